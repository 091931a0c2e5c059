/*
 * Drives the credit flow through real screens: the reward dialog's three buttons, the
 * LoadingDialog round trip with request code 66666, the sponsor screen with request code 888, and
 * the count that ad fill raises and usage lowers. MobileAds.setTestFill decides whether ad loads
 * succeed, so each test switches it around the step that needs an ad, and the base class switches
 * it off afterwards.
 */
package com.telsalin.qr.credit

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.gms.ads.MobileAds
import com.telsalin.qr.AppTestBase
import com.telsalin.qr.R
import com.telsalin.qr.ad.AdManager
import com.telsalin.qr.bean.Generator
import com.telsalin.qr.bean.History
import com.telsalin.qr.ui.detail.DetailActivity
import com.telsalin.qr.ui.dialog.LoadingDialog
import com.telsalin.qr.ui.dialog.RewardDialog
import com.telsalin.qr.ui.generate.GenerateActivity
import com.telsalin.qr.ui.home.HomeActivity
import com.telsalin.qr.ui.sponsor.SponsorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowActivity.IntentForResult
import r.d.a.b.m

@RunWith(RobolectricTestRunner::class)
class CreditTest : AppTestBase() {
    /** Takes the activities started so far (for a result or not), oldest first. */
    private fun started(host: Activity) = generateSequence { shadowOf(host).nextStartedActivityForResult }.toList()

    private fun IntentForResult.isOf(cls: Class<*>) = intent.component?.className == cls.name

    /** Taps [button] in the reward dialog that is showing, which must close it. */
    private fun tapReward(button: Int) {
        val dialog = ShadowDialog.getLatestDialog() as RewardDialog
        assertTrue(dialog.isShowing)
        assertEquals("Watch an ad to unlock 3 more saves and scans.",
            dialog.findViewById<TextView>(R.id.content_tv).text.toString())
        dialog.findViewById<View>(button).performClick()
        assertFalse(dialog.isShowing)
    }

    /** Runs the LoadingDialog that [host] started for 66666 and hands its result back, as Android would. */
    private fun runLoading(host: Activity) {
        // single fails unless exactly one LoadingDialog was started since the last drain.
        val request = started(host).single { it.isOf(LoadingDialog::class.java) }
        assertEquals(66666, request.requestCode)
        // setup runs the dialog's lifecycle. It must finish by itself once the looper idles, and
        // then its result code and intent go back to the host.
        val loading = Robolectric.buildActivity(LoadingDialog::class.java, request.intent).setup().get()
        idle()
        assertTrue(loading.isFinishing)
        shadowOf(host).receiveResult(request.intent, shadowOf(loading).resultCode, shadowOf(loading).resultIntent)
        idle()
    }

    @Test
    fun homeCardWatchAddsOneWithoutFillAndThreeWithFill() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle()
        val count = home.findViewById<TextView>(R.id.tv_count)
        // A fresh install starts at 3.
        assertEquals("3", count.text.toString())
        started(home) // what the scan page started on its own

        home.findViewById<View>(R.id.card).performClick()
        tapReward(R.id.watch_tv)
        runLoading(home)
        // Without fill the watch still credits 1: 3 becomes 4.
        assertEquals("4", count.text.toString())

        MobileAds.setTestFill(true)
        home.findViewById<View>(R.id.card).performClick()
        tapReward(R.id.watch_tv)
        runLoading(home)
        // With fill the ad shows and credits 3: 4 becomes 7.
        assertEquals("7", count.text.toString())

        // The shown ad's successor is loaded by now, so watch shows it at once.
        MobileAds.setTestFill(false)
        home.findViewById<View>(R.id.card).performClick()
        tapReward(R.id.watch_tv)
        idle()
        // 7 plus 3 gives 10 without any LoadingDialog, because showInterstitial started the
        // successor's load while fill was still on.
        assertEquals("10", count.text.toString())
        assertTrue(started(home).none { it.isOf(LoadingDialog::class.java) })
    }

    @Test
    fun generateAtZeroGoesThroughRewardDialog() {
        m.b().f("available_count", 0)
        val text = Generator("ic_text", "Text", "Text:", "Enter any text")
        val intent = Intent(app, GenerateActivity::class.java).putExtra("generator", text)
        val generate = Robolectric.buildActivity(GenerateActivity::class.java, intent).setup().get()
        idle()
        generate.findViewById<EditText>(R.id.content_content_et).setText("hello")
        val next = generate.findViewById<View>(R.id.next_tv)
        started(generate)

        next.performClick()
        tapReward(R.id.close_iv)
        // Close starts nothing, so the code stays unsaved.
        assertTrue(started(generate).isEmpty())

        next.performClick()
        tapReward(R.id.purchase_tv)
        // Purchase opens SponsorActivity for a result with 888.
        assertEquals(888, started(generate).single { it.isOf(SponsorActivity::class.java) }.requestCode)

        MobileAds.setTestFill(true)
        next.performClick()
        tapReward(R.id.watch_tv)
        runLoading(generate)
        // 0, plus 3 for the ad shown, less the save's 1.
        assertEquals(2, m.b().d("available_count", -1))
        assertEquals(1, m.b().d("used_count", -1))
        // The saved History travels as the "history" extra, and its content is the typed text.
        val detail = shadowOf(app).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, detail.component?.className)
        assertEquals("hello", (detail.getSerializableExtra("history") as History).content)
    }

    @Test
    fun usageFloorsAtZeroAndSponsorOpensAtFiveTenFifteenForNonVip() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle()
        m.b().f("available_count", 1)
        started(home)
        // Each of the 16 rounds records one use, asks for the sponsor, and pairs any
        // SponsorActivity start with its round number.
        val sponsors = (1..16).map { use ->
            home.recordUsage()
            home.showSponsorIfNeeded()
            started(home).filter { it.isOf(SponsorActivity::class.java) }.map { use to it }
        }.flatten()
        // The sponsor opens at uses 5, 10 and 15, each time with 888.
        assertEquals(listOf(5 to 888, 10 to 888, 15 to 888), sponsors.map { it.first to it.second.requestCode })
        // 1 available less 16 uses stops at 0 rather than -15, while used_count counts all 16.
        assertEquals(0, m.b().d("available_count", -1))
        assertEquals(16, m.b().d("used_count", -1))

        m.b().g("vip", true)
        m.b().f("used_count", 4)
        // 4 plus this use makes 5, a sponsor round, yet vip suppresses it.
        home.recordUsage()
        home.showSponsorIfNeeded()
        assertTrue(started(home).none { it.isOf(SponsorActivity::class.java) })

        // Coming back from the sponsor screen spends the ready interstitial, without credit.
        MobileAds.setTestFill(true)
        // Fill is on only for this load, so once the ad shows, its successor cannot fill.
        AdManager.instance.loadInterstitial(home) {}
        idle()
        MobileAds.setTestFill(false)
        shadowOf(home).receiveResult(sponsors.last().second.intent, Activity.RESULT_CANCELED, null)
        idle()
        // false here shows the ad was taken and no replacement filled.
        assertFalse(AdManager.instance.isReady())
        assertEquals(0, m.b().d("available_count", -1))
    }
}
