/*
 * After setup, the virtual main clock is advanced so that delayed splash work finishes. The intent
 * from the Start click is then turned back into an activity through its class name and built the
 * same way. show walks the decor view for visible texts, notes the splash progress bar and draws
 * the whole window into an ARGB bitmap saved as PNG.
 */
package com.telsalin.qr.start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.telsalin.qr.AppTestBase
import com.telsalin.qr.R
import com.telsalin.qr.ui.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

/**
 * Starts the app as Android would (App, then the launcher activity), lets the splash run, presses
 * Start and shows each screen it reaches: its visible texts on stdout and a PNG in target/screens/.
 * Run it with `mvn -q test -Dtest=StartExample`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartExample : AppTestBase() {

    @Test
    fun start() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        show("splash", splash)
        // Advances the paused main clock by 30 seconds, running every delayed step due within that
        // time.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS)
        show("splash-done", splash)

        splash.findViewById<View>(R.id.start_acb).performClick()
        val intent = shadowOf(splash).nextStartedActivity
        val home = Robolectric.buildActivity(
            Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        show("home", home)
    }

    private fun show(name: String, activity: Activity) {
        val root = activity.window.decorView
        println("== $name (${activity.javaClass.simpleName}) ==")
        texts(root).forEach { println("  $it") }
        splashProgress(root)?.let { println("  [progress bar shown]") }
        // createBitmap throws on a zero width or height, so the window must already be laid out,
        // which setup() gives.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png").apply { parentFile?.mkdirs() }
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  -> ${file.path}")
    }

    /**
     * Null when the layout has no progress view or the view is hidden.
     */
    private fun splashProgress(root: View) = root.findViewById<View>(R.id.progress)?.takeIf { it.isShown }

    /**
     * A hidden view returns nothing for itself and its children. TabLayout is matched before
     * ViewGroup so its tab titles are listed instead of its child views. Blank texts are dropped.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TabLayout -> (0 until view.tabCount).map { "[tab] ${view.getTabAt(it)?.text}" }
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
