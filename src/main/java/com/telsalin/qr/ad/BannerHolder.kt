/*
 * Builds one banner AdView at a time and attaches it only after it fills, replacing whatever the
 * container holds; destroy frees the current view.
 */
package com.telsalin.qr.ad

import android.app.Activity
import android.view.ViewGroup
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

/**
 * Loads a banner ([size], or the standard banner when null) and puts it into its container only
 * once it fills.
 */
class BannerHolder(private val size: AdSize?) {
    private var adView: AdView? = null

    fun load(activity: Activity, unitId: String, container: ViewGroup) {
        // Frees the previous view first, so repeated calls never leave two banners loading.
        destroy()
        adView = AdView(activity).apply {
            setAdUnitId(unitId)
            setAdSize(size ?: AdSize.BANNER)
            setAdListener(object : AdListener() {
                // An unfilled banner is never attached, so the container keeps its old content.
                override fun onAdLoaded() {
                    container.removeAllViews()
                    container.addView(this@apply)
                }
            })
            loadAd(AdRequest.Builder().build())
        }
    }

    fun destroy() {
        adView?.destroy()
        adView = null
    }
}
