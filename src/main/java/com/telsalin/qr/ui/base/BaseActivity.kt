/*
 * Shared activity base that drives usage and quota counters, read and written by key through
 * m.b(). recordUsage adds one to used_count and spends one available_count, while showAdThen and
 * addAvailableCount refill it. showSponsorIfNeeded and showRatingDialog fire at fixed used_count
 * milestones. Returning from the sponsor screen, opened with request 888, shows an interstitial.
 */
package com.telsalin.qr.ui.base

import android.content.Intent
import android.net.Uri
import com.telsalin.qr.ad.AdManager
import com.telsalin.qr.ui.dialog.RateDialog
import com.telsalin.qr.ui.sponsor.SponsorActivity
import androidx.appcompat.app.AppCompatActivity
import r.c.a.e.k0.n0
import r.d.a.b.m
import r.d.a.b.s_2

open class BaseActivity : AppCompatActivity() {

    /**
     * A single shared callback handed to RateDialog alongside the store-opening lambda.
     */
    private object SuccessToast : () -> Unit {
        override fun invoke() {
            s_2.a("Success!")
        }
    }

    fun showSponsorIfNeeded() {
        // The default of -1 matches no milestone, so the sponsor screen opens only at exactly 5,
        // 10 or 15 uses.
        val usedCount = m.b().d("used_count", -1)
        if (usedCount == 5 || usedCount == 10 || usedCount == 15) openSponsorIfNotVip()
    }

    fun showAdThen(withAd: Boolean = false, callback: (() -> Unit)? = null) {
        if (withAd) {
            // show interstitial ad
            AdManager.instance.showInterstitial(this) {
                // it is the rewarded flag: true adds 3 and runs the callback, while false adds 1
                // and skips it.
                addAvailableCount(it)
                if (it) callback?.invoke()
            }
        } else {
            // add available count
            addAvailableCount(withAd)
            // show nothing
            callback?.invoke()
        }
    }

    fun recordUsage() {
        // add used count
        val usedCount = m.b().d("used_count", 0) + 1
        m.b().f("used_count", usedCount)
        
        // decrease available count
        val availableCount = m.b().d("available_count", 3) - 1
        // With nothing stored, the first use leaves 2, and the clamp keeps a stored 0 at 0 instead
        // of -1.
        m.b().f("available_count", if (availableCount >= 0) availableCount else 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 888 is the code passed in openSponsorIfNotVip, so leaving the sponsor screen triggers an
        // interstitial.
        if (requestCode == 888) {
            AdManager.instance.showInterstitial(this, null)
        }
    }

    fun addAvailableCount(interstitialRewarded: Boolean = false) {
        // There is no upper bound, and with nothing stored a rewarded ad gives 3 + 3 = 6.
        val availableCount = m.b().d("available_count", 3) + (if (interstitialRewarded) 3 else 1)
        m.b().f("available_count", availableCount)
    }

    fun openSponsorIfNotVip() {
        // VIP users never reach the sponsor screen.
        if (m.b().a("vip", false)) return
        n0.e0(this, SponsorActivity::class.java, 888)
    }

    fun showRatingDialog(force: Boolean = false) {
        val usedCount = m.b().d("used_count", -1)
        // Fires at uses 3, 11 and 19, or whenever forced, as from a notification tap.
        if (usedCount == 3 || usedCount == 11 || usedCount == 19 || force) {
            // A dialog needs a live window, so finishing or destroyed activities are skipped.
            if (!isFinishing && !isDestroyed) RateDialog(this, SuccessToast) {
                val appPackageName = packageName // getPackageName()获取包名
                val marketIntent = Intent(Intent.ACTION_VIEW)
                marketIntent.data = Uri.parse("market://details?id=$appPackageName")
                marketIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                n0.c0(marketIntent)
            }.show()
        }
    }
}
