package com.telsalin.qr

import android.view.View
import android.widget.TextView
import com.telsalin.qr.ui.home.HomeActivity
import com.telsalin.qr.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SplashTest : AppTestBase() {
    @Test
    fun firstLaunchShowsStartAndOpensHome() {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.start_acb).visibility)
        println(activity.findViewById<TextView>(R.id.privacy_policy_tv).text)
        activity.findViewById<View>(R.id.start_acb).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component?.className)
    }
}
