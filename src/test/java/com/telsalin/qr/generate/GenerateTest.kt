/*
 * Generates codes through GenerateActivity and checks what each kind saves. Each screen is opened
 * from the generators.json asset, its fields are filled and next is tapped. The result is read
 * from the "history" extra of the DetailActivity start, or from the latest toast when a check
 * fails. Native graphics mode lets the rendered QR bitmap be decoded back with ZXing.
 */
package com.telsalin.qr.generate

import android.app.Activity
import android.content.*
import android.graphics.*
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.net.wifi.*
import android.os.Environment
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.*
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.*
import com.google.gson.Gson
import com.google.zxing.*
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.telsalin.qr.*
import com.telsalin.qr.bean.*
import com.telsalin.qr.ui.detail.DetailActivity
import com.telsalin.qr.ui.generate.GenerateActivity
import com.telsalin.qr.ui.generator.GeneratorFragment
import com.telsalin.qr.ui.home.HomeActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.*
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GenerateTest : AppTestBase() {
    /**
     * Fails unless exactly one entry has the given title; that Generator goes in as the
     * "generator" extra.
     */
    private fun open(kind: String) = Robolectric.buildActivity(GenerateActivity::class.java, Intent().putExtra("generator",
        Gson().fromJson(app.assets.open("generators.json").reader(), Array<Generator>::class.java).single { it.title == kind })).setup().get()

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * Selects by the displayed item text; single fails when no row or several rows match.
     */
    private fun pick(item: String) = ShadowListPopupWindow.getLatestListPopupWindow().run {
        performItemClick((0 until listView!!.count).single { listView!!.getItemAtPosition(it) == item })
    }

    private fun GenerateActivity.next(content: String, extra: String) {
        findViewById<EditText>(R.id.content_content_et).setText(content)
        findViewById<EditText>(R.id.extra_content_et).setText(extra)
        click(R.id.next_tv)
    }

    /**
     * Copies the pixels into a luminance source and decodes them; QRCodeReader throws when no code
     * is found, which fails the test.
     */
    private fun decode(b: Bitmap) = IntArray(b.width * b.height).let {
        b.getPixels(it, 0, b.width, 0, 0, b.width, b.height)
        QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(b.width, b.height, it)))).text
    }

    @Test
    fun wlanCodeFromListToDetailAndShared() {
        // WifiConfiguration SSIDs carry quotes, yet the picker below offers the name as plain
        // Home.
        app.getSystemService(WifiManager::class.java).addNetwork(WifiConfiguration().apply { SSID = "\"Home\"" })
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Switches to page 1 without animation and lets a second of main-looper time pass, so the
        // fragment is created and laid out.
        home.findViewById<ViewPager2>(R.id.viewpager).setCurrentItem(1, false)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val list = home.supportFragmentManager.fragments.filterIsInstance<GeneratorFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(10, list.adapter!!.itemCount) // ad row, 8 kinds, spacer
        list.children.single { it.findViewById<TextView>(R.id.title_tv)?.text == "WLAN" }.performClick()
        // The WLAN row starts GenerateActivity for a result, and its intent is reused to build the
        // screen.
        val request = shadowOf(home).nextStartedActivityForResult
        val gen = Robolectric.buildActivity(GenerateActivity::class.java, request.intent).setup().get()
        gen.click(R.id.ssid_select_iv); pick("Home")
        gen.click(R.id.encryption_type_cl); pick("WEP")
        gen.click(R.id.hidden_network_cb)
        gen.next("Home", "s3cret")
        // S is the network, P the password, T the encryption and H the hidden flag, matching the
        // detail labels checked next.
        val code = "WIFI:S:Home;P:s3cret;T:WEP;H:true;"
        val detail = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(gen).nextStartedActivity).setup().get()
        assertEquals("WLAN,Network name: Home,Hidden network: true,Encryption type: WEP,Password: s3cret",
            listOf(R.id.title_tv, R.id.content_tv, R.id.hidden_network_tv, R.id.encryption_type_tv, R.id.extra_tv)
                .joinToString(",") { detail.findViewById<TextView>(it).text })
        val qr = (detail.findViewById<ImageView>(R.id.qr_iv).drawable as BitmapDrawable).bitmap
        // The image is sized in dp, so 207dp is compared in pixels for the test's density.
        assertEquals(ConvertUtils.dp2px(207f), qr.height)
        assertEquals(code, decode(qr))

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val target = ComponentName("com.example", "Share")
        shadowOf(app.packageManager).addActivityIfNotPresent(target)
        shadowOf(app.packageManager).addIntentFilterForActivity(target, IntentFilter(Intent.ACTION_SEND).apply { addDataType("image/*") })
        detail.click(R.id.share_acb)
        // Polls up to 99 times, 50 ms apart. The sleep gives work on other threads time to finish
        // before the looper runs, and firstNotNullOf throws if no send appears.
        val sent = (1..99).firstNotNullOf { Thread.sleep(50); idle(); shadowOf(app).nextStartedActivity?.takeIf { it.action == Intent.ACTION_SEND } }
        // Exactly one PNG must exist under Pictures/QR Scanner.
        val png = File(PathUtils.getExternalPicturesPath(), "QR Scanner").listFiles()!!.single()
        val uri = Uri.decode(sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString())
        // The stream goes through the utilcode provider, and the decoded URI ends with that file's
        // path.
        assertTrue(uri, uri.startsWith("content://com.telsalin.qr.utilcode.provider/") && uri.endsWith(png.path))
        assertEquals("image/* $code", "${sent.type} ${sent.getStringExtra(Intent.EXTRA_TEXT)}")
    }

    @Test
    fun eachKindChecksItsFieldsAndSavesItsCode() {
        SPUtils.getInstance().put("vip", true)
        // Each row reads kind|content|extra|expected, and empty fields stay as empty strings, so
        // "Text|||please input Text" splits into four parts with both inputs blank.
        for ((kind, content, extra, result) in """
        Text|||please input Text
        Text|hello||hello
        Link|www.example.com||please input correct Link
        Link|https://e.com||https://e.com
        WLAN|Home||please input Password
        WLAN|Cafe||WIFI:S:Cafe;P:;T:None;H:false;
        Business card|Ann|12a|please input correct Phone number
        Business card|Ann|5551234|MECARD:N:Ann;TEL:5551234;
        Phone|555-12||please input correct Phone number
        Phone|5551234||TEL:5551234
        Email|a@b|hi|please input correct Email address
        Email|a@b.co||please input Message
        Email|a@b.co|hi|SMTP:a@b.co:hi
        SMS|abc|hi|please input correct Phone number
        SMS|5551234|hi|SMSTO:5551234:hi
        Location|181|30|please input correct Longitude
        Location|120.5|90.5|please input correct Latitude
        Location|120.5|30.2|geo:30.2,120.5""".trimIndent().lines().map { it.split("|") }) {
            val gen = open(kind)
            if (content == "Cafe") {
                assertEquals(View.GONE, gen.findViewById<View>(R.id.ssid_select_iv).visibility) // no saved networks
                // With no saved networks the encryption still has to be chosen; None gives T:None
                // in the code.
                gen.click(R.id.encryption_type_cl); pick("None")
            }
            gen.next(content, extra)
            val saved = shadowOf(gen).nextStartedActivity?.getSerializableExtra("history") as History?
            assertEquals(result, saved?.run { "$type $format ${this.content}" }?.removePrefix("1 qr ")
                ?: ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message).text.trimEnd()) // the titles end in ": "
        }
    }

    @Test
    fun locationFieldsTakeTypedSignsAndDecimals() {
        SPUtils.getInstance().put("vip", true)
        val gen = open("Location")
        for ((id, typed) in listOf(R.id.content_content_et to "-74.05", R.id.extra_content_et to "-33.9"))
            // commitText goes through the field's input connection as a keyboard would, so the
            // minus signs and decimals take the same path as real typing.
            gen.findViewById<EditText>(id).onCreateInputConnection(EditorInfo())!!.commitText(typed, 1)
        gen.click(R.id.next_tv)
        // The first field is longitude and the second latitude, as the 181 and 90.5 rows show, so
        // geo:latitude,longitude gives -33.9 and then -74.05.
        assertEquals("geo:-33.9,-74.05", (shadowOf(gen).nextStartedActivity.getSerializableExtra("history") as History).content)
    }
}
