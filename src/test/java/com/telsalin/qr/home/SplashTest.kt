/*
 * Covers the splash screen under Robolectric. A first launch shows a start button and a privacy
 * line in place of progress. Pressing start clears first_launch, opens home with a page extra,
 * finishes the splash and sends the purchase re-check. A later launch goes straight to home and
 * forwards the incoming page. launch idles the main looper for one second after setup so the
 * progress bar can finish before the checks. The last test checks that back on one splash also
 * finishes an earlier one.
 */
package com.telsalin.qr.home

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.telsalin.qr.AppTestBase
import com.telsalin.qr.R
import com.telsalin.qr.ad.AdManager
import com.telsalin.qr.ui.home.HomeActivity
import com.telsalin.qr.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import r.d.a.b.m
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SplashTest : AppTestBase() {
    private fun launch(intent: Intent? = null): SplashActivity {
        val activity = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        // Without the ads callback's fast ticks the bar would need about 27 s.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return activity
    }

    @Test
    fun firstLaunchShowsStartAndPrivacyLineThenOpensHome() {
        // The flag sits on AdManager itself, so it is reset here to keep state from earlier tests
        // out of this launch.
        AdManager.initialized.set(false)
        val activity = launch()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progress).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.start_acb).visibility)
        val privacy = activity.findViewById<TextView>(R.id.privacy_policy_tv)
        // The privacy line is the two strings joined with nothing between them; clicking it opens
        // the policy page with ACTION_VIEW.
        assertEquals(app.getString(R.string.in_order_to_use_app) + app.getString(R.string.privacy_policy),
                privacy.text.toString())
        privacy.performClick()
        val policy = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, policy.action)
        assertEquals("https://policy.example/privacy-policy.html", policy.dataString)

        activity.findViewById<View>(R.id.start_acb).performClick()
        assertFalse(m.b().a("first_launch", true))
        val home = shadowOf(activity).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, home.component?.className)
        assertTrue(home.extras!!.containsKey("page"))
        assertTrue(activity.isFinishing)
        // The purchase re-check went out to the service.
        repeat(50) { if (verifyService.lastPath == null) Thread.sleep(100) }
        assertEquals("/iap_product/reverify", verifyService.lastPath)
    }

    @Test
    fun laterLaunchGoesHomeWithThePage() {
        m.b().g("first_launch", false)
        // With first_launch false no start button appears, and the page extra reaches home
        // unchanged.
        val activity = launch(Intent(app, SplashActivity::class.java).putExtra("page", "rating"))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.start_acb).visibility)
        val home = shadowOf(activity).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, home.component?.className)
        assertEquals("rating", home.getStringExtra("page"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backClosesEveryActivity() {
        // The second splash is started while the first is still open; back on it must finish both.
        val other = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        assertTrue(other.isFinishing)
    }
}
