/*
 * Keeps at most one interstitial and one native ad ready, each in a nullable slot where null means
 * none is loaded. Showing an ad first empties its slot and then starts the next load, so the slot
 * refills while the ad is on screen. The companion object holds the process-wide pieces: the
 * shared instance, the splash and scan flags, and a separately loaded interstitial that is wrapped
 * in Interstitial so it can show only once. All loads go through loadInterstitialAd or AdLoader,
 * and their callbacks write the slots.
 */
package com.telsalin.qr.ad

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Keeps one interstitial and one native ad loaded ahead of use. The companion holds the splash
 * flags and the second interstitial, which the splash loads and the scan screen shows.
 */
class AdManager private constructor() {
    /**
     * A failed load never overwrites this, so it stays null until a load fills.
     */
    private var interstitial: InterstitialAd? = null
    private var nativeAd: NativeAd? = null

    /**
     * Only the interstitial slot counts; the native slot is not consulted.
     */
    fun isReady(): Boolean = interstitial != null

    /** [cb] gets true when an interstitial is ready, false when the load fails. */
    fun loadInterstitial(activity: Activity, cb: (Boolean) -> Unit) {
        // A ready ad is kept and reported at once, with no second request.
        if (interstitial != null) return cb(true)
        loadInterstitialAd(activity, INTERSTITIAL_ID) { ad ->
            if (ad != null) interstitial = ad
            cb(ad != null)
        }
    }

    /**
     * Shows the ready interstitial: [cb] gets true once it is dismissed, false when none was ready
     * or it failed to show. Either way the next one starts loading.
     */
    fun showInterstitial(activity: Activity, cb: ((Boolean) -> Unit)?) {
        // The slot is emptied before showing, so the ad is used once and the reload below finds
        // the slot null; loadInterstitial returns early while the slot is non-null.
        val ad = interstitial
        interstitial = null
        if (ad == null) {
            cb?.invoke(false)
        } else {
            ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    cb?.invoke(true)
                }

                override fun onAdFailedToShowFullScreenContent(error: AdError) {
                    cb?.invoke(false)
                }
            })
            ad.show(activity)
        }
        // This runs as soon as show is called, not on dismissal, so with fill the successor is
        // often ready by the time the ad closes.
        loadInterstitial(activity) {}
    }

    /** Puts the loaded native ad into [frame]; with none loaded, it goes there once one fills. */
    fun showNative(context: Context, frame: FrameLayout) {
        // With no ad, a successful load calls back in and finds the slot filled; a failed load
        // shows nothing in the frame.
        val ad = nativeAd ?: return loadNative(context) { if (it) showNative(context, frame) }
        // Emptied so the ad goes into one frame only and the load at the end fetches a new one.
        nativeAd = null
        val headline = TextView(context).apply { text = ad.headline }
        // Any earlier ad view in the frame is replaced, not stacked.
        frame.removeAllViews()
        // Only the headline is wired as an asset; the view is registered before setNativeAd so the
        // SDK sees it when the ad is bound.
        frame.addView(NativeAdView(context).apply {
            addView(headline)
            setHeadlineView(headline)
            setNativeAd(ad)
        })
        loadNative(context, null)
    }

    /** [cb] gets true when a native ad is ready, false when the load fails. */
    fun loadNative(context: Context, cb: ((Boolean) -> Unit)?) {
        if (nativeAd != null) {
            cb?.invoke(true)
            return
        }
        // A fill stores the ad and reports true, and a failure reports false, so cb runs once for
        // each load.
        AdLoader.Builder(context, NATIVE_ID)
            .forNativeAd { ad ->
                nativeAd = ad
                cb?.invoke(true)
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    cb?.invoke(false)
                }
            })
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    /** A loaded interstitial for the scan screen; it shows once. */
    class Interstitial(private val ad: InterstitialAd) {
        /**
         * Set before show is called, so a failed show still counts as used and isLoaded turns
         * false.
         */
        private var shown = false

        fun isLoaded(): Boolean = !shown

        fun show(activity: Activity, callback: FullScreenContentCallback) {
            shown = true
            ad.setFullScreenContentCallback(callback)
            ad.show(activity)
        }
    }

    companion object {
        private const val INTERSTITIAL_ID = "ca-app-pub-0000000000000000/0000000001"
        private const val SECOND_INTERSTITIAL_ID = "ca-app-pub-0000000000000000/0000000002"
        private const val NATIVE_ID = "ca-app-pub-0000000000000000/0000000003"

        /**
         * The single instance every screen shares; its slots persist for the life of the process.
         */
        val instance = AdManager()

        /** Set by the first splash, which initializes the ads SDK. */
        val initialized = AtomicBoolean(false)

        /** Set when the splash hands over to Home. */
        val splashFinished = AtomicBoolean(false)

        /** True until the scan screen has run its first-view routing. */
        val pendingFlag = AtomicBoolean(true)

        /** The last interstitial loaded for the scan screen; null until one fills. */
        var secondInterstitial: Interstitial? = null
            /**
             * Only loadSecondInterstitial replaces this; a failed load keeps the previous wrapper
             * even after it has shown.
             */
            private set

        /** Loads the scan screen's interstitial; [cb] runs when the load ends, filled or not. */
        fun loadSecondInterstitial(activity: Activity, cb: (() -> Unit)?) {
            // Uses its own unit id, so it never competes with the instance's interstitial slot.
            loadInterstitialAd(activity, SECOND_INTERSTITIAL_ID) { ad ->
                if (ad != null) secondInterstitial = Interstitial(ad)
                cb?.invoke()
            }
        }

        /** Shows an interstitial if one is ready, then runs [cb]. */
        fun showInterstitial(activity: Activity, cb: () -> Unit) {
            // The Boolean is dropped, so cb runs whether or not an ad was shown; when an ad is
            // shown, cb runs after it closes.
            instance.showInterstitial(activity) { cb() }
        }

        /**
         * Turns both load outcomes into one callback, with null for a failure.
         */
        private fun loadInterstitialAd(context: Context, unitId: String, done: (InterstitialAd?) -> Unit) {
            InterstitialAd.load(context, unitId, AdRequest.Builder().build(),
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(ad: InterstitialAd) = done(ad)

                    override fun onAdFailedToLoad(error: LoadAdError) = done(null)
                })
        }
    }
}
