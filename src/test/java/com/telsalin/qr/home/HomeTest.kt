/*
 * Checks the home screen under Robolectric with native graphics. The tests cover the four tabs and
 * their page fragments, the credit counter and its icon, the first-run tips, the reward dialog and
 * the banner ad and its removal on destroy. They also check what VIP hides, that the page extra is
 * stored, and the settings switches with their contact and share intents. launch waits for the
 * counter icon, so every test reads views only after that drawable is set or about five seconds
 * have passed.
 */
package com.telsalin.qr.home

import android.content.Intent
import android.graphics.drawable.Animatable
import android.graphics.drawable.BitmapDrawable
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.material.tabs.TabLayout
import com.telsalin.qr.AppTestBase
import com.telsalin.qr.R
import com.telsalin.qr.ui.dialog.RewardDialog
import com.telsalin.qr.ui.generator.GeneratorFragment
import com.telsalin.qr.ui.history.HistoryFragment
import com.telsalin.qr.ui.home.HomeActivity
import com.telsalin.qr.ui.scan.ScanFragment
import com.telsalin.qr.ui.setting.SettingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import r.d.a.b.m

/** Native graphics, so that Coil decodes anim_up into a real animated drawable. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeTest : AppTestBase() {
    /**
     * Runs the activity through setup, then up to 50 times idles and checks iv_count. It returns
     * as soon as a drawable is set; otherwise it returns after about 5 s of 100 ms sleeps, with
     * whatever the view holds.
     */
    private fun launch(intent: Intent? = null): ActivityController<HomeActivity> {
        val controller = Robolectric.buildActivity(HomeActivity::class.java, intent).setup()
        // Coil decodes off the main thread.
        repeat(50) {
            idle()
            if (controller.get().findViewById<ImageView>(R.id.iv_count).drawable != null) return controller
            Thread.sleep(100)
        }
        return controller
    }

    private fun HomeActivity.view(id: Int) = findViewById<View>(id)

    @Test
    fun homeShowsTabsPagesCountTipsBannerAndReward() {
        // Test fill makes ad requests succeed, so the banner has a child to count and later to
        // lose.
        MobileAds.setTestFill(true)
        val controller = launch()
        val home = controller.get()
        val tabs = home.findViewById<TabLayout>(R.id.tab_layout)
        val pages = listOf(ScanFragment::class, GeneratorFragment::class, HistoryFragment::class, SettingFragment::class)
        val titles = listOf(R.string.home, R.string.generator, R.string.history, R.string.setting).map { app.getString(it) }
        assertEquals(4, tabs.tabCount)
        for (i in 0 until 4) {
            assertEquals(titles[i], tabs.getTabAt(i)!!.text)
            assertNotNull(tabs.getTabAt(i)!!.icon)
            tabs.getTabAt(i)!!.select()
            idle()
            // ViewPager2's fragment adapter tags each page "f" plus its position, which is how the
            // fragment behind tab i is found.
            assertEquals(pages[i], home.supportFragmentManager.findFragmentByTag("f$i")!!::class)
        }
        // With no count set beforehand the counter reads 3 and the icon is a still bitmap; the
        // next test shows that a count of 1 gives an Animatable drawable instead.
        assertEquals("3", (home.view(R.id.tv_count) as TextView).text)
        val icon = (home.view(R.id.iv_count) as ImageView).drawable
        assertTrue(icon is BitmapDrawable && icon !is Animatable)
        // Although no page extra was passed, the stored page reads iap after this first launch.
        assertEquals("iap", m.b().a.getString("page", null))
        val banner = (home.view(R.id.fl_ad_container) as ViewGroup).getChildAt(0) as AdView
        assertEquals(1, banner.childCount)

        // Tips show on a first launch, and tv_get hides them; tapping the card must open a
        // RewardDialog that is showing.
        assertEquals(View.VISIBLE, home.view(R.id.cl_tips).visibility)
        home.view(R.id.tv_get).performClick()
        assertEquals(View.GONE, home.view(R.id.cl_tips).visibility)
        home.view(R.id.card).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is RewardDialog && ShadowDialog.getLatestDialog().isShowing)

        // Taking the activity through pause, stop and destroy empties the banner view, so the ad
        // goes with the activity.
        controller.pause().stop().destroy()
        assertEquals(0, banner.childCount)
    }

    @Test
    fun countAtOneGetsTheAnimatedIcon() {
        m.b().f("available_count", 1)
        val home = launch().get()
        assertEquals("1", (home.view(R.id.tv_count) as TextView).text)
        assertTrue((home.view(R.id.iv_count) as ImageView).drawable is Animatable)
    }

    @Test
    fun vipHidesCardTipsAndBanner() {
        // With vip set, the card and tips are gone and the ad container stays empty even though
        // test fill is on.
        m.b().g("vip", true)
        MobileAds.setTestFill(true)
        val home = launch().get()
        assertEquals(View.GONE, home.view(R.id.card).visibility)
        assertEquals(View.GONE, home.view(R.id.cl_tips).visibility)
        assertEquals(0, (home.view(R.id.fl_ad_container) as ViewGroup).childCount)
    }

    @Test
    fun secondLaunchHasNoTipsAndStoresItsPage() {
        // Running a first launch to its end makes the second one a later launch, which shows no
        // tips; the second launch's page extra replaces the stored one.
        launch().pause().stop().destroy()
        val home = launch(Intent(app, HomeActivity::class.java).putExtra("page", "rating")).get()
        assertEquals(View.GONE, home.view(R.id.cl_tips).visibility)
        assertEquals("rating", m.b().a.getString("page", null))
    }

    @Test
    fun settingsShowAndStoreSwitchesAndStartContactAndShare() {
        val defaults = PreferenceManager.getDefaultSharedPreferences(app)
        // Only the beep flag is written after clearing the defaults, so vibrate is absent and its
        // switch reading true shows that its default is true.
        defaults.edit().clear().putBoolean("preferences_play_beep", false).commit()
        m.b().g("open_web_page_automatically", true)
        val home = launch().get()
        home.findViewById<TabLayout>(R.id.tab_layout).getTabAt(3)!!.select()
        idle()
        val page = home.supportFragmentManager.findFragmentByTag("f3")!!.requireView()
        val switches = listOf(R.id.open_web_page_automatically_cb, R.id.beep_cb, R.id.vibrate_cb)
                .map { page.findViewById<Switch>(it) }
        assertEquals(listOf(true, false, true), switches.map { it.isChecked })
        // One click toggles each switch, so every value flips: the web-page flag is read back with
        // a default of true, while beep and vibrate are read from the default SharedPreferences.
        switches.forEach { it.performClick() }
        assertFalse(m.b().a("open_web_page_automatically", true))
        assertTrue(defaults.getBoolean("preferences_play_beep", false))
        assertFalse(defaults.getBoolean("preferences_vibrate", true))

        // Contact starts an ACTION_SENDTO mail intent. Share goes through a chooser, so the
        // ACTION_SEND intent carrying the store link is read from EXTRA_INTENT.
        page.findViewById<View>(R.id.contact_us_tv).performClick()
        val mail = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:support@mail.example", mail.dataString)
        page.findViewById<View>(R.id.share_app_tv).performClick()
        val share = shadowOf(home).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.telsalin.qr",
                share.getStringExtra(Intent.EXTRA_TEXT))
    }
}
