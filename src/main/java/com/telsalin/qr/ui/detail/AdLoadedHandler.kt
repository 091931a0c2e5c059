/*
 * Interstitial callback that ignores its flag and calls two activity steps in order.
 */
package com.telsalin.qr.ui.detail

class AdLoadedHandler(private val activity: DetailActivity) : ((Boolean) -> Unit) {
    override fun invoke(loaded: Boolean) {
        activity.showAdThen()
        activity.showSponsorIfNeeded()
    }
}
