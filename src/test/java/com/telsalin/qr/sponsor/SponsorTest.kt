/*
 * Tests the sponsor purchase path and the verify request behind it. The static fields of the
 * billing manager are reset after each test and again before each open. open builds
 * SponsorActivity, with or without a product price. buyWithStore registers a Play store service so
 * the purchase flow can open, and reading paid then reports a purchase back to the manager.
 * Results are read from the latest dialog, from verifyService's recorded requests and from the vip
 * value. Verify replies arrive asynchronously, which waitFor bridges by polling.
 */
package com.telsalin.qr.sponsor

import android.app.ProgressDialog
import android.content.ComponentName
import android.content.IntentFilter
import android.os.Binder
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import com.android.billingclient.api.Purchase
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.telsalin.qr.*
import com.telsalin.qr.manager.BillingClientManager as Billing
import com.telsalin.qr.ui.dialog.*
import com.telsalin.qr.ui.splash.SplashActivity
import com.telsalin.qr.ui.sponsor.SponsorActivity
import com.telsalin.qr.utils.AesCipherUtils.decrypt
import com.telsalin.qr.utils.AesCipherUtils.encrypt
import com.telsalin.qr.viewmodel.AppViewModel
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import r.b.a.a.*
import r.d.a.b.m

@RunWith(RobolectricTestRunner::class)
class SponsorTest : AppTestBase() {
    private val json = """{"orderId":"GPA.1"}"""
    /**
     * 16 characters long; a shorter key makes decrypt return empty, as aesRoundTripsAndErrors
     * checks.
     */
    private val key = "YOUR_SECRET_KEY_"
    private val vip get() = m.b().a("vip", false)
    /**
     * A getter, so each read calls Billing.a again; a bare paid statement therefore reports one
     * purchase of json.
     */
    private val paid get() = Billing.a(e(0), mutableListOf(Purchase(json, "sig")))

    private fun waitFor(cond: () -> Boolean) {
        // Waits up to 20 seconds, checking every 20 ms and running the main looper in between;
        // assertTrue fails the test once time is up.
        val end = System.currentTimeMillis() + 20000
        while (!cond()) { assertTrue(System.currentTimeMillis() < end); Thread.sleep(20); idle() }
    }

    private fun dialog() = ShadowDialog.getLatestDialog()
    private fun tap(id: Int) = dialog().findViewById<View>(id).performClick()
    private fun SponsorActivity.click(id: Int) = findViewById<View>(id).performClick()
    private fun SponsorActivity.text() = findViewById<TextView>(R.id.tv_user_agreement).text

    @After
    fun reset() {
        // These are static fields, so they would carry over from one test to the next; open calls
        // this too, so each activity starts clean.
        Billing.billingClient = null
        Billing.setupResultCode = -1
        Billing.purchaseCallback = null
        Billing.skuDetailsList = listOf()
    }

    private fun open(price: String? = null): SponsorActivity {
        reset()
        // Without a price the product list stays empty, which noProductOffersRetry relies on.
        if (price != null) Billing.skuDetailsList = listOf(h("""{"productId":"remove_ads_unlimited_function","price":"$price"}"""))
        return Robolectric.buildActivity(SponsorActivity::class.java).setup().get()
    }

    // the store is on the device: buy opens the flow
    private fun buyWithStore(): SponsorActivity {
        val store = ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService")
        val pm = shadowOf(app.packageManager)
        pm.addServiceIfNotPresent(store)
        pm.addIntentFilterForService(store, IntentFilter("com.android.vending.billing.InAppBillingService.BIND"))
        // The Binder answers bindService, so the connection to the store can succeed.
        shadowOf(app).setComponentNameAndServiceForBindService(store, Binder())
        // startConnection and idle run before the click, so the store is already connected when
        // buy is pressed.
        return open("€2.29").also { Billing.startConnection(); idle(); it.click(R.id.cl_sponsor) }
    }

    @Test
    fun noProductOffersRetry() {
        val activity = open()
        val text = activity.text() as Spanned
        // With no product, the text falls back to US$1.99.
        assertTrue(text.contains("One Time Payment US\$1.99 without extra cost."))
        val line = text.getSpans(0, text.length, UnderlineSpan::class.java).single()
        assertEquals("user agreement", text.substring(text.getSpanStart(line), text.getSpanEnd(line)))

        activity.click(R.id.cl_sponsor)
        assertEquals(3, Billing.setupResultCode) // restarted: no store
        val retry = dialog() as RetryDialog
        // The part after the last '>' is the address shown, and the mailto link must match it.
        val shown = retry.findViewById<TextView>(R.id.tv_content).text.split('>').last()
        tap(R.id.tv_content)
        assertEquals("mailto:$shown", shadowOf(activity).nextStartedActivity.dataString)
        assertFalse(retry.isShowing)

        activity.click(R.id.cl_sponsor)
        val first = dialog()
        tap(R.id.tv_retry_later) // asks again
        // Retry later closes the old dialog and shows a fresh one.
        assertTrue(!first.isShowing && dialog() !== first && dialog().isShowing)
        tap(R.id.iv_close)
        // Close only dismisses the dialog; nothing is started.
        assertFalse(dialog().isShowing || shadowOf(activity).nextStartedActivity != null)
        activity.click(R.id.iv_close)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun paidPurchaseIsThanked() {
        FirebaseAnalytics.clearLoggedEvents()
        AppEventsLogger.clearLoggedEvents()
        val activity = buyWithStore()
        assertTrue(activity.text().contains("Payment €2.29 without"))
        verifyService.setPaid(true)
        paid
        val progress = dialog() as ProgressDialog
        assertEquals("Verifying...", shadowOf(progress).message)
        waitFor { dialog() is PurchaseDialog }
        assertFalse(progress.isShowing)
        assertEquals(json, verifyService.lastParam("payload"))
        assertTrue(vip)
        for (logged in listOf(FirebaseAnalytics.getLoggedEvents(), AppEventsLogger.getLoggedEvents()))
            // Each logger records one Purchase event with amount 1.99, not the €2.29 shown.
            assertEquals("[Purchase 1.99]", logged.map { "${it.first} ${it.second.getDouble("amount")}" }.toString())
        tap(R.id.tv_enjoy_now)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun otherOutcomes() {
        // With price "x" the flow does not open, so no purchase callback is stored.
        open("x").click(R.id.cl_sponsor) // the flow did not open
        assertNull(Billing.purchaseCallback)

        buyWithStore()
        Billing.a(e(6), null) // no purchase: a prompt whose retry verifies nothing
        val prompt = dialog() as RetryDialog
        tap(R.id.tv_retry_later)
        Thread.sleep(300); idle()
        // The same dialog after 300 ms shows that the retry sent no verify.
        assertSame(prompt, dialog())

        buyWithStore()
        paid // unpaid: failure dialog, whose retry verifies the same payload
        waitFor { dialog() !== prompt && dialog() is RetryDialog }
        assertFalse(vip)
        verifyService.setPaid(true)
        tap(R.id.tv_retry_later)
        waitFor { dialog() is PurchaseDialog }
        // Two requests: the failed verify and its retry.
        assertEquals(2, verifyService.requestCount)
        assertEquals(json, verifyService.lastParam("payload"))
    }

    @Test
    fun verifyStoresTheReply() {
        val model = GlobalContext.get().get<AppViewModel>()
        // purchased, pending, reply code c, vip before -> callback, vip after; last: service down
        for (c in listOf("TT0F TT", "TF0F FT", "FT0T FF", "TT1T FT", "TT1F FF", "TT0T FT")) {
            // c[2] - '0' turns the digit character into the reply code, so '1' gives 1.
            verifyService.run { purchased = c[0] == 'T'; pending = c[1] == 'T'; replyCode = c[2] - '0' }
            if (c == "TT0T FT") verifyService.stop()
            m.b().g("vip", c[3] == 'T')
            var result: Boolean? = null
            model.verifyGooglePlay("token-1") { result = it }
            waitFor { result != null }
            // c is the failure message, so a failure names its case. For example, "TF0F FT" is
            // purchased, not pending, code 0 and vip false, which must give callback false and vip
            // true after.
            assertEquals(c, c[5] == 'T', result)
            assertEquals(c, c[6] == 'T', vip)
        }
        // the service gives c 0 only with advid, timeZone, pn and avc sent
        assertEquals("/iap_product/verify token-1", "${verifyService.lastPath} ${verifyService.lastParam("payload")}")
    }

    @Test
    fun splashReverifiesAndStoresVip() {
        verifyService.setPaid(true)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        waitFor { vip }
        assertEquals("/iap_product/reverify", verifyService.lastPath)
    }

    @Test
    fun aesRoundTripsAndErrors() {
        // The result is compared with the trimmed input, so "  trimmed  " must come back as
        // "trimmed".
        for (s in listOf("a=1&b=2", "ünïcødé ✓", "", "  trimmed  ")) assertEquals(s.trim(), decrypt(encrypt(s, key), key))
        assertEquals("", decrypt(encrypt("abc", key), "short")) // a key that is not 16 bytes
        assertEquals(24, encrypt("abc", "short").length) // the IV alone
        // Undecodable input yields an empty string rather than an exception.
        for (garbage in listOf("garbage!!", "", "AAAA")) assertEquals("", decrypt(garbage, key))
    }
}
