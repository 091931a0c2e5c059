/*
 * Exercises push handling under Robolectric. A data-only message is handed to the messaging
 * service, and the notification it posts is read from the shadowed NotificationManager. A tap is
 * simulated by broadcasting straight to the click receiver. Images come from a MockWebServer that
 * renders PNGs on each request. receive waits for a new notification because images are fetched on
 * a background pool, and tap idles the looper so the receiver's work has run before the checks.
 */
package com.telsalin.qr.push

import android.app.Notification.*
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import com.google.firebase.messaging.RemoteMessage
import com.telsalin.qr.*
import com.telsalin.qr.receiver.NotificationClickReceiver
import com.telsalin.qr.service.MyFirebaseMessagingService
import com.telsalin.qr.ui.dialog.RateDialog
import com.telsalin.qr.ui.home.HomeActivity
import okhttp3.mockwebserver.*
import okio.Buffer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import r.d.a.b.m
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // as on a device, decodeStream(null) gives null
class PushTest : AppTestBase() {
    private val url = "https://example.com/x"
    /**
     * Read afresh on each access, so comparing sizes before and after shows whether a message
     * posted anything.
     */
    private val posted get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * Waits up to 2 s, sleeping 20 ms and idling each round, for the count to grow. When nothing
     * is posted, as with incomplete messages, it simply returns after the timeout.
     */
    private fun receive(vararg data: Pair<String, String>) {
        val before = posted.size
        val message = RemoteMessage.Builder("x").apply { data.forEach { addData(it.first, it.second) } }.build()
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onMessageReceived(message)
        val end = System.currentTimeMillis() + 2000 // fetched on blankj's IO pool
        while (posted.size == before && System.currentTimeMillis() < end) { Thread.sleep(20); idle() }
    }

    private fun tap(vararg extras: Pair<String, String>) {
        app.sendBroadcast(Intent(app, NotificationClickReceiver::class.java).apply { extras.forEach { putExtra(it.first, it.second) } })
        idle()
    }

    @Test
    fun messageWithImagesPostsNotification() {
        val server = MockWebServer()
        server.dispatcher = object : Dispatcher() {
            // Each request gets a new PNG, 48 wide for /icon and 200 wide otherwise, both 48 tall,
            // so only the icon is square.
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(Buffer().write(ByteArrayOutputStream().also {
                ImageIO.write(BufferedImage(if (request.path == "/icon") 48 else 200, 48, BufferedImage.TYPE_INT_RGB), "png", it)
            }.toByteArray()))
        }
        receive("title" to "Hello", "content" to "World", "icon" to server.url("/icon").toString(),
            "image" to server.url("/image").toString(), "url" to url, "page" to "rating")
        server.shutdown()
        val n = posted.single()
        assertEquals(app.packageName, n.channelId) // blankj's default
        assertEquals("Hello World", "${n.extras.getCharSequence(EXTRA_TITLE)} ${n.extras.getCharSequence(EXTRA_TEXT)}")
        assertEquals(R.drawable.icon_notification, n.smallIcon.resId)
        // Masking the flags with FLAG_AUTO_CANCEL tests just that bit.
        assertEquals(FLAG_AUTO_CANCEL, n.flags and FLAG_AUTO_CANCEL)
        val icon = n.getLargeIcon().loadDrawable(app)!!
        assertEquals(icon.intrinsicWidth, icon.intrinsicHeight) // the square one
        assertEquals(200, (n.extras.get(EXTRA_PICTURE) as Bitmap).width)
        // The content intent is a broadcast to the click receiver that carries the message's url
        // and page.
        assertEquals("true .receiver.NotificationClickReceiver $url rating", shadowOf(n.contentIntent).run {
            "$isBroadcastIntent ${savedIntent.component!!.shortClassName} ${savedIntent.getStringExtra("url")} ${savedIntent.getStringExtra("page")}" })
    }

    @Test
    fun incompleteMessagePostsNothing() {
        // A missing content and an empty title each post nothing; only the complete message after
        // them posts.
        receive("title" to "Hello")
        receive("title" to "", "content" to "World")
        assertTrue(posted.isEmpty())
        receive("title" to "T", "content" to "C") // no images: posted plain
        // The Elvis chain checks in one assertion that both the large icon and the big picture are
        // null.
        assertNull(posted.single().getLargeIcon() ?: posted.single().extras.get(EXTRA_PICTURE))
    }

    @Test
    fun tapOnOlderNotificationCarriesItsOwnMessage() {
        receive("title" to "What's new", "content" to "C", "url" to url)
        receive("title" to "Sale", "content" to "C", "page" to "iap")
        assertEquals(2, posted.size)
        // Sending the older notification's intent must start only a VIEW of its own url, with no
        // second activity for the newer message's page, so each notification keeps its own extras.
        posted.first { it.extras.getCharSequence(EXTRA_TITLE) == "What's new" }.contentIntent.send()
        idle()
        val started = shadowOf(app).nextStartedActivity
        assertEquals("${Intent.ACTION_VIEW} $url", "${started.action} ${started.dataString}")
        assertNull(shadowOf(app).nextStartedActivity) // no page of the newer message
    }

    @Test
    fun tapActsOnTopActivityOrStartsSplash() {
        // With no activity open, the receiver starts the splash and passes the page on.
        tap("page" to "iap") // no activity open
        val splash = shadowOf(app).nextStartedActivity
        assertEquals(".ui.splash.SplashActivity iap", "${splash.component!!.shortClassName} ${splash.getStringExtra("page")}")

        // With vip set and home on top, the url opens from that activity and the rating page shows
        // a RateDialog. Once vip is cleared, iap starts SponsorActivity for a result with request
        // code 888.
        m.b().g("vip", true)
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        tap("url" to url, "page" to "rating")
        assertEquals(url, shadowOf(activity).nextStartedActivity.dataString)
        assertTrue((ShadowDialog.getLatestDialog() as RateDialog).isShowing)
        m.b().g("vip", false)
        tap("page" to "iap")
        val sponsor = shadowOf(activity).nextStartedActivityForResult
        assertEquals(".ui.sponsor.SponsorActivity 888", "${sponsor.intent.component!!.shortClassName} ${sponsor.requestCode}")
    }
}
