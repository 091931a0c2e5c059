/*
 * Tests the rating dialog opened from the home screen. It covers the five-star bar, the value
 * stored under rate_count when a star is tapped, whether the store page opens, and the use counts
 * at which the dialog shows without being forced. Before home starts, a store app is registered
 * for the market link so that intent resolves, and activities started during startup are drained.
 * Animation waits advance the shadowed main looper clock, not real time.
 */
package com.telsalin.qr.rating

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.telsalin.qr.AppTestBase
import com.telsalin.qr.R
import com.telsalin.qr.ui.dialog.RateDialog
import com.telsalin.qr.ui.home.HomeActivity
import com.telsalin.qr.ui.widget.RatingBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import r.d.a.b.m
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RatingTest : AppTestBase() {
    /**
     * Compared with createdFromResId of each star's drawable: filled marks a lit star and empty an
     * unlit one.
     */
    private val filled = 2131230958
    private val empty = 2131230959
    private val store = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.telsalin.qr"))
    private lateinit var home: HomeActivity

    @Before
    fun openHome() {
        // A store app that can take the market link.
        val storeApp = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "store"; name = "Store" } }
        shadowOf(app.packageManager).addResolveInfoForIntent(store, storeApp)
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle()
        // Drains intents started during startup so each test sees only its own.
        while (shadowOf(app).nextStartedActivity != null) Unit
    }

    /**
     * Advances the main looper clock by 2 s so delayed animation steps run.
     */
    private fun settle() = ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)

    /** The forced dialog, after its stars have popped in. */
    private fun openDialog(): Pair<RateDialog, RatingBar> {
        // Passing true forces the dialog; its RatingBar is the first child of
        // star_view_container_fl.
        home.showRatingDialog(true)
        val dialog = ShadowDialog.getLatestDialog() as RateDialog
        val bar = dialog.findViewById<FrameLayout>(R.id.star_view_container_fl).getChildAt(0) as RatingBar
        settle()
        return dialog to bar
    }

    /**
     * The drawable resource each of the five star ImageViews was created from, in order.
     */
    private fun RatingBar.images() = (0 until 5).map { shadowOf((getChildAt(it) as ImageView).drawable).createdFromResId }

    /**
     * Sends a down then an up at (5, 5) on one star, running 300 ms of looper time after each,
     * then settles. star is zero-based, so tap(3) taps the fourth star.
     */
    private fun RatingBar.tap(star: Int) {
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val now = SystemClock.uptimeMillis()
            getChildAt(star).dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5f, 5f, 0))
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        }
        settle()
    }

    @Test
    fun fourthStarStoresFourAndOpensTheStorePage() {
        val (dialog, bar) = openDialog()
        assertEquals("Rate QR Scanner", dialog.findViewById<TextView>(R.id.title_tv).text.toString())
        assertEquals(List(5) { empty }, bar.images())
        assertTrue((0 until 5).all { bar.getChildAt(it).visibility == View.VISIBLE })

        // Four stars stores 4, closes the dialog and opens the market link with ACTION_VIEW.
        bar.tap(3)
        assertEquals(4, m.b().d("rate_count", -1))
        assertFalse(dialog.isShowing)
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(store.data, opened.data)
        assertEquals(Intent.ACTION_VIEW, opened.action)
    }

    @Test
    fun threeOrFewerStarsSayThanksAfterRestoringTheCount() {
        m.b().f("rate_count", 2)
        val (dialog, bar) = openDialog()
        // With rate_count at 2, the dialog opens with the first two stars lit.
        assertEquals(listOf(filled, filled, empty, empty, empty), bar.images())

        // tap(2) is the third star: 3 is stored, nothing starts and a Success! toast shows
        // instead.
        bar.tap(2)
        assertEquals(3, m.b().d("rate_count", -1))
        assertFalse(dialog.isShowing)
        assertNull(shadowOf(app).nextStartedActivity)
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message)
        assertEquals("Success!", toast.text.toString())

        val (again, _) = openDialog()
        // Closing with close_iv leaves the stored 3 unchanged.
        again.findViewById<View>(R.id.close_iv).performClick()
        assertFalse(again.isShowing)
        assertEquals(3, m.b().d("rate_count", -1))
    }

    @Test
    fun showsOnlyAtUsesThreeElevenAndNineteenUnlessForced() {
        var last = ShadowDialog.getLatestDialog()
        // For each used_count from 0 to 20, one unforced call is made. A new dialog instance means
        // it showed, and each one is dismissed before the next round.
        val shownAt = (0..20).filter { used ->
            m.b().f("used_count", used)
            home.showRatingDialog()
            val dialog = ShadowDialog.getLatestDialog()
            (dialog !== last).also { last = dialog; dialog?.dismiss() }
        }
        assertEquals(listOf(3, 11, 19), shownAt)

        // Once home is finishing, even a forced call shows nothing, so the latest dialog is still
        // the last one seen.
        home.finish()
        home.showRatingDialog(true)
        assertTrue(ShadowDialog.getLatestDialog() === last)
    }
}
