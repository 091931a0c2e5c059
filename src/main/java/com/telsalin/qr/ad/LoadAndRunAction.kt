/*
 * Ends the scan screen's interstitial the same way on both outcomes: onReady runs first, then the
 * companion loads a fresh second interstitial, so the next scan can show one.
 */
package com.telsalin.qr.ad

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * Handed to the scan screen's interstitial: once the ad is gone (or could not show), runs
 * [onReady] and starts loading the next one.
 */
class LoadAndRunAction(
    private val activity: Activity,
    private val onReady: () -> Unit
) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() = runAndReload()

    override fun onAdFailedToShowFullScreenContent(error: AdError) = runAndReload()

    private fun runAndReload() {
        onReady()
        AdManager.loadSecondInterstitial(activity, null)
    }
}
