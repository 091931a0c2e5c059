/*
 * Drives the scan screen end to end under Robolectric. openHome builds HomeActivity and finds its
 * ScanFragment. frame and picture build real ZXing-encoded images, which enter through the camera
 * preview callback or through a gallery pick result. Each outcome is read back in three places:
 * the History extra on the started ResultActivity (startedHistory), the rows of the history table
 * (savedRows) and the available_count value (credits). qr, home and scan exist only after
 * openHome, and the camera tests call qr.surfaceCreated before feeding any frame.
 */
package com.telsalin.qr.scan

import android.Manifest.permission.*
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.UtilsTransActivity
import com.google.android.gms.ads.MobileAds
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.client.android.widget.QrView
import com.telsalin.qr.AppTestBase
import com.telsalin.qr.R
import com.telsalin.qr.ad.AdManager
import com.google.gson.Gson
import com.telsalin.qr.bean.Generator
import com.telsalin.qr.bean.History
import com.telsalin.qr.ui.generate.GenerateActivity
import com.telsalin.qr.db.AppDatabase
import com.telsalin.qr.ui.dialog.*
import com.telsalin.qr.ui.home.HomeActivity
import com.telsalin.qr.ui.result.ResultActivity
import com.telsalin.qr.ui.scan.ScanFragment
import com.telsalin.qr.ui.sponsor.SponsorActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowListPopupWindow
import r.d.a.b.m
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanTest : AppTestBase() {
    /**
     * Kept so tests can pause and resume Home; home and scan are replaced on every openHome call.
     */
    private lateinit var controller: ActivityController<HomeActivity>
    private lateinit var home: HomeActivity
    private lateinit var scan: ScanFragment
    /**
     * A getter, so the view is looked up again on each use; requireView throws if scan has no view
     * yet.
     */
    private val qr get() = scan.requireView().findViewById<QrView>(R.id.qr_view)

    private fun openHome(routing: Boolean = false, intent: Intent? = null) {
        // Set before the activity is built so its first view sees the flag; only
        // firstViewRoutesByStoredPageOnce passes true.
        AdManager.pendingFlag.set(routing)
        controller = Robolectric.buildActivity(HomeActivity::class.java, intent).setup()
        home = controller.get()
        // Lets posted work run so the fragment is attached before it is searched for.
        idle()
        // single fails the test unless exactly one ScanFragment is attached.
        scan = home.supportFragmentManager.fragments.single { it is ScanFragment } as ScanFragment
    }

    /** Hands the camera a 640x480 NV21 frame with [text] as a QR code in its Y plane. */
    private fun frame(text: String) {
        val bits = MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 640, 480)
        // The Y plane is the first 640*480 = 307200 bytes, indexed row by row, so byte 641 is x 1,
        // y 1. A set module becomes 0 (black) and an unset one becomes -1, which is 255 unsigned
        // (white). The trailing 153600 chroma bytes are -128, which is 128 unsigned, the neutral
        // value, so the frame is plain grey-scale.
        val nv21 = ByteArray(640 * 480 * 3 / 2) { if (it >= 640 * 480) -128 else if (bits[it % 640, it / 640]) 0 else -1 }
        // Delivers the bytes to the preview callback registered on c_3.b, as a real preview frame
        // would.
        shadowOf(qr.cameraManager.c_3.b).invokePreviewCallback(nv21)
        // Decoding runs on the looper behind decodeHandler, so that looper is drained first; the
        // main idle then runs whatever the decode posted back.
        shadowOf(qr.decodeHandler.b.a().looper).idle()
        idle()
    }

    /** A picked PNG file holding [text] as a CODE_128 barcode, or blank. */
    private fun picture(text: String?): Uri {
        val bits = text?.let { MultiFormatWriter().encode(it, BarcodeFormat.CODE_128, 440, 240) }
        // Row-major like the frame, so pixel 441 is x 1, y 1. With a null text, bits is null and
        // every pixel is white, giving a picture with no code in it.
        val pixels = IntArray(440 * 240) { if (bits?.get(it % 440, it / 440) == true) Color.BLACK else Color.WHITE }
        // nanoTime keeps the two pictures made in one test in separate files.
        val file = File(app.cacheDir, "pick${System.nanoTime()}.png")
        // PNG is lossless, so the quality of 100 has no effect; use closes the file before the Uri
        // is handed out.
        file.outputStream().use { Bitmap.createBitmap(pixels, 440, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    private fun startedHistory(): History {
        // Takes the next started activity off the queue, so each call consumes one start.
        val next = shadowOf(home).nextStartedActivity
        assertEquals(ResultActivity::class.java.name, next.component?.className)
        return next.getSerializableExtra("history") as History
    }

    /** The history rows, once there are [n] (saved on an IO thread). */
    private fun savedRows(n: Int): List<String> {
        // Polls up to 50 times, 100 ms apart, about 5 seconds in all.
        for (i in 0 until 50) {
            val rows = AppDatabase.instance!!.query("SELECT * FROM history ORDER BY timeStamp", null).use { c ->
                List(c.count) { c.moveToNext(); (1..5).joinToString(" ") { c.getString(it) } }
            }
            // Returns as soon as at least n rows exist, so any extra rows come back too.
            if (rows.size >= n) return rows
            Thread.sleep(100)
        }
        // An empty list after the time runs out makes the caller's assertEquals fail and show the
        // missing rows.
        return emptyList()
    }

    /**
     * Defaults to 3 when nothing is stored; each result shown lowers it by one, as the first
     * test's 2 and then 1 show.
     */
    private fun credits() = m.b().a.getInt("available_count", 3)

    @Test
    fun cameraFrameIsSavedAndOpensResultAndScansAgainAfterResume() {
        // Granted before Home is built, so the fragment can open the camera without asking.
        shadowOf(app).grantPermissions(CAMERA)
        openHome()
        // Calls the surface callback directly; this is what brings up the camera objects that
        // frame feeds.
        qr.surfaceCreated(qr.surfaceView.holder)
        frame("https://example.com/page?q=1")
        val h = startedHistory()
        assertEquals(listOf(0, "qr", "Link", "ic_website", "https://example.com/page?q=1"),
                listOf(h.type, h.format, h.title, h.icon, h.content))
        assertEquals(2, credits())
        // The result screen covers Home and closes: pause releases the camera, resume reopens it.
        controller.pause(); idle()
        // Pause must clear both c_3 and decodeHandler; a later frame then needs the resume to
        // rebuild them.
        assertNull(qr.cameraManager.c_3)
        assertNull(qr.decodeHandler)
        controller.resume(); idle()
        frame("WIFI:S:home;T:WPA;P:secret;H:false;")
        assertEquals("WLAN ic_wifi", startedHistory().let { "${it.title} ${it.icon}" })
        // Both scans are stored in timeStamp order, the first scan first.
        assertEquals(listOf("0 qr Link ic_website https://example.com/page?q=1",
                "0 qr WLAN ic_wifi WIFI:S:home;T:WPA;P:secret;H:false;"), savedRows(2))
        // 3 minus the two scans.
        assertEquals(1, credits())
    }

    @Test
    fun flashlightTogglesTorchOnlyOnceCameraGranted() {
        openHome()
        val button = scan.requireView().findViewById<TextView>(R.id.flashlight_tv)
        // Without the camera grant the click lights nothing; instead it starts the asking screen
        // that the next line builds.
        button.performClick()
        assertFalse(button.isSelected)
        // The user grants on blankj's asking screen; the grant lands in CameraStateListener.
        val ask = Robolectric.buildActivity(UtilsTransActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(app).grantPermissions(CAMERA)
        // Request code 1 and grant result 0, which is PackageManager.PERMISSION_GRANTED.
        ask.onRequestPermissionsResult(1, arrayOf(CAMERA), intArrayOf(0))
        assertTrue(scan.cameraGranted)
        qr.surfaceCreated(qr.surfaceView.holder)
        val camera = qr.cameraManager.c_3.b
        button.performClick()
        assertTrue(button.isSelected)
        assertEquals("on", camera.parameters.flashMode) // the camera stand-in offers no torch mode
        button.performClick()
        assertFalse(button.isSelected)
        assertEquals("off", camera.parameters.flashMode)
    }

    @Test
    fun galleryPictureWithCodeOpensResultAndWithoutShowsOoops() {
        shadowOf(app).grantPermissions(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        val pick = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        // Registers an activity for the pick intent so that it resolves; the package and class
        // names are arbitrary.
        shadowOf(app.packageManager).addResolveInfoForIntent(pick,
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "g"; name = "g.Pick" } })
        openHome()
        // The barcode picture runs first, then the blank one, against the same Home.
        for ((picture, kind) in listOf(picture("CODE128-42") to "barcode", picture(null) to "none")) {
            scan.requireView().findViewById<TextView>(R.id.scan_image_tv).performClick()
            idle()
            val request = shadowOf(home).nextStartedActivityForResult
            // filterEquals compares action, data, type, component and categories, but not extras.
            assertTrue(pick.filterEquals(request.intent))
            // Answers the pick with the picture's file Uri, as a gallery returning RESULT_OK
            // would.
            shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(picture))
            idle()
            if (kind == "barcode") {
                val h = startedHistory()
                assertEquals("barcode Barcode ic_barcode CODE128-42", "${h.format} ${h.title} ${h.icon} ${h.content}")
                assertEquals(listOf("0 barcode Barcode ic_barcode CODE128-42"), savedRows(1))
            } else {
                val dialog = ShadowDialog.getLatestDialog() as ConfirmDialog
                assertEquals("Ooops, fail to resolve the QR Code. Please try again.",
                        dialog.findViewById<TextView>(R.id.content_tv).text.toString())
                assertEquals("OK", dialog.findViewById<TextView>(R.id.confirm_tv).text.toString())
                // Drains every started activity; a ResultActivity start would carry a component,
                // so none may.
                assertTrue(generateSequence { shadowOf(home).nextStartedActivity }.none { it.component != null })
            }
        }
        // 3 minus the one picture that decoded; the blank one costs nothing.
        assertEquals(2, credits())
    }

    @Test
    fun wlanCodeMadeOnGenerateScreenScansAsWlanWithConnect() {
        shadowOf(app).grantPermissions(CAMERA)
        openHome()
        val wlan = Gson().fromJson(app.assets.open("generators.json").reader(), Array<Generator>::class.java).single { it.title == "WLAN" }
        val gen = Robolectric.buildActivity(GenerateActivity::class.java, Intent().putExtra("generator", wlan)).setup().get()
        gen.findViewById<View>(R.id.encryption_type_cl).performClick()
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(2) // None, WEP, WPA
        gen.findViewById<EditText>(R.id.content_content_et).setText("Guest Net")
        gen.findViewById<EditText>(R.id.extra_content_et).setText("hunter22")
        gen.findViewById<View>(R.id.next_tv).performClick()
        // The scanned text is exactly what GenerateActivity wrote, not a hand-written string.
        val code = (shadowOf(gen).nextStartedActivity.getSerializableExtra("history") as History).content
        qr.surfaceCreated(qr.surfaceView.holder)
        frame(code)
        val next = shadowOf(home).nextStartedActivity
        val h = next.getSerializableExtra("history") as History
        assertEquals("WLAN ic_wifi $code", "${h.title} ${h.icon} ${h.content}")
        // Built from the very intent Home started, as the system would do.
        val result = Robolectric.buildActivity(ResultActivity::class.java, next).setup().get()
        assertEquals("Connect to network", result.findViewById<TextView>(R.id.operate_acb1).text.toString())
        // The newlines on both sides check that the password sits on a line of its own.
        assertTrue(result.findViewById<TextView>(R.id.content_tv).text.contains("\nPassword: hunter22\n"))
    }

    @Test
    fun classificationRulesOfShowScanResult() {
        openHome()
        // Each pair gives the text and its expected title, icon and format. The near misses (geo
        // with latitude 91, TEL with a dash, a link after a newline) must fall back to Text.
        val cases = listOf(
                "http://a.b/c" to "Link ic_website qr",
                "WIFI:T:WEP;S:cafe;P:pw;H:true;" to "WLAN ic_wifi qr",
                "MECARD:N:Bob;TEL:12345;" to "Business card ic_contact qr",
                "TEL:5551234" to "Phone ic_tel qr",
                "SMTP:bob@mail.com:hi there" to "Email ic_email qr",
                "SMSTO:5551234:hello you" to "SMS ic_sms qr",
                "geo:37.42,-122.08" to "Location ic_location qr",
                "geo:91.0,10.0" to "Text ic_text qr",
                "TEL:555-1234" to "Text ic_text qr",
                "just some words" to "Text ic_text qr",
                "line one\nhttp://a.b/c" to "Text ic_text qr",
                "http://a.b/c" to "Barcode ic_barcode barcode")
        for ((text, expected) in cases) {
            // The first argument is true for every qr case; only the last case passes false, and
            // the same link then comes out as Barcode.
            scan.showScanResult(expected.endsWith(" qr"), text)
            val h = startedHistory()
            assertEquals("$expected $text", "${h.title} ${h.icon} ${h.format} ${h.content}")
        }
    }

    @Test
    fun noCreditScanShowsRewardDialogWhoseActionsGoThroughScanDialogAction() {
        shadowOf(app).grantPermissions(CAMERA)
        openHome()
        qr.surfaceCreated(qr.surfaceView.holder)
        // commit writes synchronously, so the very next frame already sees no credit.
        m.b().a.edit().putInt("available_count", 0).commit()
        frame("pay me")
        val dialog = ShadowDialog.getLatestDialog() as RewardDialog
        // With no credit the result waits: nothing is started until the dialog is answered.
        assertNull(shadowOf(home).nextStartedActivity)
        dialog.findViewById<TextView>(R.id.purchase_tv).performClick()
        val sponsor = shadowOf(home).nextStartedActivityForResult
        assertEquals(SponsorActivity::class.java.name to 888, sponsor.intent.component?.className to sponsor.requestCode)
        // No ad ready: LoadingDialog; it finds none either, so 1 is added and the waiting result shows.
        dialog.findViewById<TextView>(R.id.watch_tv).performClick()
        val loading = shadowOf(home).nextStartedActivityForResult
        assertEquals(LoadingDialog::class.java.name, loading.intent.component?.className)
        // Cancelled: LoadingDialog found no ad either.
        shadowOf(home).receiveResult(loading.intent, Activity.RESULT_CANCELED, null)
        idle()
        assertEquals("pay me Text", startedHistory().let { "${it.content} ${it.title}" })
        // The 1 added is spent by the result that then shows, leaving 0.
        assertEquals(0, credits())
        // An ad ready: it is shown, adds 3, then the waiting result shows.
        MobileAds.setTestFill(true)
        AdManager.instance.loadInterstitial(home) {}
        idle()
        dialog.findViewById<TextView>(R.id.watch_tv).performClick()
        idle()
        assertEquals("pay me Text", startedHistory().let { "${it.content} ${it.title}" })
        // 0, plus the 3 added, minus the one result shown, gives 2.
        assertEquals(2, credits())
    }

    @Test
    fun noCreditGalleryRewardDialogOpensSponsorOrWaitsForAdThenGallery() {
        shadowOf(app).grantPermissions(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        openHome()
        m.b().a.edit().putInt("available_count", 0).commit()
        val scanImage = scan.requireView().findViewById<TextView>(R.id.scan_image_tv)
        scanImage.performClick()
        idle()
        (ShadowDialog.getLatestDialog() as RewardDialog).findViewById<TextView>(R.id.purchase_tv).performClick()
        val sponsor = shadowOf(home).nextStartedActivityForResult
        assertEquals(SponsorActivity::class.java.name to 888, sponsor.intent.component?.className to sponsor.requestCode)
        // Opening Sponsor adds no credit by itself.
        assertEquals(0, credits())
        scanImage.performClick()
        idle()
        (ShadowDialog.getLatestDialog() as RewardDialog).findViewById<TextView>(R.id.watch_tv).performClick()
        val loading = shadowOf(home).nextStartedActivityForResult
        assertEquals(LoadingDialog::class.java.name, loading.intent.component?.className)
        shadowOf(home).receiveResult(loading.intent, Activity.RESULT_CANCELED, null)
        idle()
        // After the cancelled loading, the gallery pick starts instead of a result screen.
        assertEquals(Intent.ACTION_PICK, shadowOf(home).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun firstViewRoutesByStoredPageOnce() {
        shadowOf(app).grantPermissions(CAMERA)
        openHome(routing = true) // no page extra: "iap"
        val sponsor = shadowOf(home).nextStartedActivityForResult
        assertEquals(SponsorActivity::class.java.name, sponsor.intent.component?.className)
        // The camera is not requested while the routed screen is on top.
        assertFalse(scan.cameraGranted)
        shadowOf(home).receiveResult(sponsor.intent, Activity.RESULT_CANCELED, null)
        idle()
        // Returning from Sponsor lets the camera request go ahead.
        assertTrue(scan.cameraGranted)
        assertFalse(AdManager.pendingFlag.get()) // used up: later views only ask for the camera

        m.b().a.edit().putBoolean("vip", true).commit()
        openHome(routing = true)
        // A vip user is not routed anywhere, and the camera is granted at once.
        assertNull(shadowOf(home).nextStartedActivityForResult)
        assertTrue(scan.cameraGranted)
        m.b().a.edit().putBoolean("vip", false).commit()
        MobileAds.setTestFill(true)
        AdManager.loadSecondInterstitial(home, null)
        idle()
        openHome(routing = true, intent = Intent().putExtra("page", "rating")) // routes after the ad
        // The stored page rating opens the RateDialog in place of an activity.
        assertTrue(ShadowDialog.getLatestDialog() is RateDialog)
        assertNull(shadowOf(home).nextStartedActivityForResult)
        assertFalse(AdManager.pendingFlag.get())
    }
}
