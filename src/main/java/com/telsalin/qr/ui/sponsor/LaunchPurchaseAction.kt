/*
 * Starts the purchase flow again on the sponsor screen when invoked.
 */
package com.telsalin.qr.ui.sponsor

internal class LaunchPurchaseAction(private val activity: SponsorActivity) : () -> Unit {

    override fun invoke() {
        SponsorActivity.startPurchaseFlow(activity)
    }

}
