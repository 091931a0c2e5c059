/*
 * Tests the result screen opened on a History entry. It checks how each kind of content is split
 * into labeled lines under the raw text: Wi-Fi, contact card, phone, mail, SMS, geo, link, barcode
 * and plain text. It also checks which action buttons show and what each one starts or copies.
 * open builds the same intent for scanned and history entries apart from the from_history flag.
 * Only fresh scans may show an interstitial, add credit and open the sponsor screen. Some tests
 * change the default locale to pick regional map and search hosts, so it is restored after each
 * test.
 */
package com.telsalin.qr.result

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.view.View
import android.widget.TextView
import com.google.android.gms.ads.MobileAds
import com.telsalin.qr.AppTestBase
import com.telsalin.qr.R
import com.telsalin.qr.ad.AdManager
import com.telsalin.qr.bean.History
import com.telsalin.qr.ui.result.ResultActivity
import com.telsalin.qr.ui.sponsor.SponsorActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import r.d.a.b.m
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ResultActivityTest : AppTestBase() {
    /**
     * Captured when the test instance is created, so restoreLocale can undo a setDefault made
     * inside the test.
     */
    private val locale = Locale.getDefault()
    private val buttons = listOf(R.id.operate_acb1, R.id.operate_acb2, R.id.operate_acb3, R.id.operate_acb4)

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    /** Starts ResultActivity as ScanFragment (fresh) or the history list (fromHistory) does. */
    private fun open(content: String, title: String = "", format: String = "qr", fromHistory: Boolean = true): ResultActivity {
        // The entry has type 0, the given format and title, and the content to display, stamped
        // with the current time.
        val intent = Intent(app, ResultActivity::class.java)
            .putExtra("history", History(System.currentTimeMillis(), 0, format, title, "", content))
        if (fromHistory) intent.putExtra("from_history", true)
        // Idles after setup so posted work, such as opening a link on its own, has run before the
        // caller checks.
        return Robolectric.buildActivity(ResultActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun ResultActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The labels of the visible buttons, in order. */
    private fun ResultActivity.labels() =
        buttons.map { findViewById<TextView>(it) }.filter { it.visibility == View.VISIBLE }.map { it.text.toString() }

    /**
     * Returns the next started activity, or null when the click started none.
     */
    private fun ResultActivity.click(id: Int): Intent? {
        findViewById<View>(id).performClick()
        idle()
        return shadowOf(app).nextStartedActivity
    }

    /**
     * Renders action, data and extras sorted by key, so expected strings do not depend on bundle
     * order. With no extras the tail is empty, which leaves a trailing space after the data.
     */
    private fun Intent.summary() = "$action $data " +
        (extras?.keySet()?.sorted()?.joinToString { "$it=${extras!!.get(it)}" } ?: "")

    /**
     * Calling toString on a null text gives the string "null", so an empty clipboard shows up as a
     * mismatch rather than a crash.
     */
    private fun clip() = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
        .primaryClip?.getItemAt(0)?.text.toString()

    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text.toString()

    @Test
    fun scannedWifiShowsItsFieldsConnectsAndCopies() {
        // A fresh Wi-Fi scan titled with the generator's Wi-Fi label gets the title WLAN, four
        // field lines and four buttons.
        val result = open("WIFI:S:Home;T:WPA;P:secret;H:false;", app.getString(R.string.generator_wifi), fromHistory = false)
        assertEquals("WLAN", result.text(R.id.title_tv))
        val content = result.findViewById<TextView>(R.id.content_tv)
        assertEquals("WIFI:S:Home;T:WPA;P:secret;H:false;\nSSID: Home\nEncryption type: WPA\nPassword: secret\nHidden network: false",
            content.text.toString())
        // maxLines must fit all five lines: the raw content plus the four fields.
        assertTrue(content.text.lines().size <= content.maxLines) // each field line shows
        assertEquals(listOf("Connect to network", "Copy Network name", "Copy Password", "Share"), result.labels())

        // Connect starts no activity. It adds the network with SSID and key in quotes, enables it
        // and toasts.
        assertNull(result.click(R.id.operate_acb1))
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val added = wifi.configuredNetworks.single()
        assertEquals("\"Home\"" to "\"secret\"", added.SSID to added.preSharedKey)
        assertEquals(added.networkId to true, shadowOf(wifi).lastEnabledNetwork.let { it.first to it.second })
        assertEquals("Wi-Fi network added", toast())
        val toasts = ShadowToast.shownToastCount()
        shadowOf(wifi).setAddNetworkFailure() // the system refuses the next network
        // After the refused add, the last enabled network and the toast count are unchanged, so a
        // failed add neither enables anything nor toasts.
        assertNull(open("WIFI:S:Open;P:;T:None;H:false;").click(R.id.operate_acb1))
        assertEquals(added.networkId to toasts, shadowOf(wifi).lastEnabledNetwork.first to ShadowToast.shownToastCount())

        // acb3 copies the password and toasts; acb4 shares the raw content through a chooser.
        result.click(R.id.operate_acb3)
        assertEquals("secret" to "Copied to clipboard", clip() to toast())
        val share = result.click(R.id.operate_acb4)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to "WIFI:S:Home;T:WPA;P:secret;H:false;", share.action to share.getStringExtra(Intent.EXTRA_TEXT))

        result.findViewById<View>(R.id.back_iv).performClick()
        assertTrue(result.isFinishing)
    }

    @Test
    fun wifiFieldsParseInAnyOrderAndOpenNetworksShowNoPassword() {
        // The fields may come in any order, but the lines always read SSID, encryption, password,
        // hidden. An empty password drops its line, and its expected copy defaults to an empty
        // string.
        mapOf(
            "WIFI:P:pw;S:Cafe;T:WEP;H:true;" to "SSID: Cafe\nEncryption type: WEP\nPassword: pw\nHidden network: true",
            "WIFI:T:WPA;H:false;P:k3y;S:Lab;" to "SSID: Lab\nEncryption type: WPA\nPassword: k3y\nHidden network: false",
            "WIFI:S:Open;P:;T:None;H:false;" to "SSID: Open\nEncryption type: None\nHidden network: false",
        ).forEach { (content, lines) ->
            val result = open(content)
            assertEquals(content + "\n" + lines, result.text(R.id.content_tv))
            result.click(R.id.operate_acb2)
            val ssid = clip()
            result.click(R.id.operate_acb3)
            assertEquals(content, lines.substringAfter("SSID: ").substringBefore("\n") to
                (lines.substringAfter("Password: ", "").substringBefore("\n")), ssid to clip())
        }
    }

    @Test
    fun eachKindSplitsItsContentIntoLinesAndActions() {
        // The UK locale sets the regional host expected in the directions link.
        Locale.setDefault(Locale.UK)
        data class Case(val content: String, val lines: String, val labels: List<String>, val intents: List<String>)
        listOf(
            Case("MECARD:N:Ann;TEL:456;", "Name: Ann\nPhone number: 456", listOf("Add contact", "Copy Name", "Copy Number", "Share"),
                listOf("android.intent.action.INSERT_OR_EDIT null name=Ann, phone=456")),
            Case("MECARD:TEL:123;N:Bob;", "Name: Bob\nPhone number: 123", listOf("Add contact", "Copy Name", "Copy Number", "Share"),
                listOf("android.intent.action.INSERT_OR_EDIT null name=Bob, phone=123")),
            Case("TEL:555123", "Phone number: 555123", listOf("Dial number", "Copy Number", "Share"),
                listOf("android.intent.action.DIAL tel:555123 ")),
            Case("SMTP:a@b.com:hello there", "Email: a@b.com\nMessage: hello there", listOf("Send email", "Copy Email", "Share"),
                listOf("android.intent.action.SENDTO mailto:a@b.com android.intent.extra.TEXT=hello there")),
            Case("SMSTO:555:hi you", "Number: 555\nMessage: hi you", listOf("Send message", "Copy Number", "Share"),
                listOf("android.intent.action.SENDTO smsto:555 sms_body=hi you")),
            Case("geo:40.7,-74.0", "Latitude: 40.7\nLongitude: -74.0", listOf("Show on map", "Get directions", "Share"),
                listOf("android.intent.action.VIEW geo:40.7,-74.0 ",
                    "android.intent.action.VIEW http://maps.google.co.uk/maps?f=d&daddr=40.7,-74.0 ")),
            Case("https://example.com/a", "URL: https://example.com/a", listOf("Browse website", "Copy Link", "Share"),
                listOf("android.intent.action.VIEW https://example.com/a ")),
        ).forEach { case ->
            val result = open(case.content)
            // The case content doubles as the assertion message, so a failure names the case.
            assertEquals(case.content, case.content + "\n" + case.lines, result.text(R.id.content_tv))
            assertEquals(case.content, case.labels, result.labels())
            // Only the first intents.size buttons are clicked; copy and share are left out, and
            // each click must start an activity.
            assertEquals(case.content, case.intents, case.intents.indices.map { result.click(buttons[it])!!.summary() })
        }
        // The copy buttons copy the split-out parts.
        open("SMSTO:555:hi you").click(R.id.operate_acb2)
        assertEquals("555", clip())

        // Plain text gets no field lines, only the raw content, and only copy and share buttons.
        val text = open("just text")
        assertEquals("just text" to listOf("Copy Text", "Share"), text.text(R.id.content_tv) to text.labels())
    }

    @Test
    fun barcodeSearchesAndAutoOpenOfBarcodesAndLinks() {
        // The German locale picks the regional host of the product search on the first barcode
        // button.
        Locale.setDefault(Locale.GERMANY)
        val barcode = open("9780201379624", "Barcode", "barcode")
        // With the auto-open flag unset, neither a barcode nor a link starts anything by itself.
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(listOf("Search product on the web", "Search on Amazon", "Search on eBay", "Share"), barcode.labels())
        assertEquals(listOf("http://www.google.de/m/products?q=9780201379624", "https://www.amazon.com/s?k=9780201379624",
            "https://www.ebay.com/sch/i.html?_nkw=9780201379624"),
            (0..2).map { barcode.click(buttons[it])!!.dataString })
        open("https://example.com/a")
        assertNull(shadowOf(app).nextStartedActivity)

        // With the flag set, a barcode opens the product search and a link opens itself, while
        // plain text still opens nothing.
        m.b().g("open_web_page_automatically", true)
        open("9780201379624", "Barcode", "barcode")
        assertEquals("http://www.google.de/m/products?q=9780201379624", shadowOf(app).nextStartedActivity.dataString)
        open("https://example.com/a")
        assertEquals("https://example.com/a", shadowOf(app).nextStartedActivity.dataString)
        open("just text")
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun freshResultShowsInterstitialThenAddsCreditAndOpensSponsorAtFiveUses() {
        // Opened from history, even with used_count at 5, the screen adds no credit and starts
        // nothing.
        m.b().f("used_count", 5)
        open("TEL:1")
        assertEquals(3, m.b().d("available_count", 3))
        assertNull(shadowOf(app).nextStartedActivity)

        MobileAds.setTestFill(true)
        // Preloads an interstitial on a throwaway activity with test fill on, so the fresh open
        // has one to show; the log is then cleared so only this open's InterstitialAd lines count.
        AdManager.instance.loadInterstitial(Robolectric.buildActivity(Activity::class.java).get()) {}
        idle()
        ShadowLog.clear()
        open("TEL:1", fromHistory = false)
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").any { it.msg.startsWith("shown") })
        // The fresh result raises available_count from 3 to 4 and, with used_count at 5, starts
        // SponsorActivity.
        assertEquals(4, m.b().d("available_count", 3))
        val sponsor = shadowOf(app).nextStartedActivity
        assertEquals(SponsorActivity::class.java.name, sponsor.component?.className)
    }
}
