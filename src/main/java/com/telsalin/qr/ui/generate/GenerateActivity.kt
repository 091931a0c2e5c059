/*
 * Builds a QR payload from form input for one content type and saves it as a history entry. The
 * type arrives as a Generator extra, and onCreate tailors labels, input types and the WLAN-only
 * SSID, hidden-network and encryption controls by comparing its title to localized strings.
 * Tapping next runs validateInput, then either saveRecord directly or, when the "vip" flag is
 * false and "available_count" is at most 0, a RewardDialog whose watch path returns through
 * onAdFinished, possibly by way of request code 66666 and onActivityResult. saveRecord copies the
 * form into the Generator, formats the payload per type, inserts a History through AppViewModel
 * and passes it on with DetailActivity.
 */
package com.telsalin.qr.ui.generate

import android.app.Activity
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListPopupWindow
import android.widget.Switch
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf

import com.telsalin.qr.R
import com.telsalin.qr.ad.AdManager
import com.telsalin.qr.ad.BannerHolder
import com.telsalin.qr.bean.Generator
import com.telsalin.qr.bean.History
import com.telsalin.qr.ui.base.BaseActivity
import com.telsalin.qr.ui.detail.DetailActivity
import com.telsalin.qr.ui.dialog.ConfirmDialog
import com.telsalin.qr.ui.dialog.LoadingDialog
import com.telsalin.qr.ui.dialog.RewardDialog
import com.telsalin.qr.viewmodel.AppViewModel

import org.koin.androidx.viewmodel.ext.android.viewModel

import r.c.a.e.k0.n0
import r.d.a.b.l
import r.d.a.b.m
import r.d.a.b.s_2

class GenerateActivity : BaseActivity() {
    /**
     * Read once on first access from the "generator" extra; a missing extra gives a default
     * Generator, and every later title comparison works against whatever that default holds.
     */
    private val generator by lazy {
        (intent?.extras?.getSerializable("generator") as Generator?) ?: Generator()
    }
    /**
     * One popup is shared by the SSID and encryption pickers, so opening either dismisses the one
     * left open before.
     */
    private var ssidPopup: ListPopupWindow? = null
    private val viewModel: AppViewModel by viewModel()

    /**
     * Kept so onDestroy can release the banner loaded into ad_container.
     */
    private var adHelper: BannerHolder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_generate)
        adHelper = BannerHolder(null).apply {
            load(
                this@GenerateActivity,
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                findViewById<FrameLayout>(R.id.ad_container)
            )
        }
        findViewById<ImageView>(R.id.back_iv).setOnClickListener { onBackPressed() }
        // getIdentifier looks up a drawable by the name in generator.icon and returns 0 when no
        // such drawable exists.
        findViewById<ImageView>(R.id.icon_iv).setImageResource(
            resources.getIdentifier(generator.icon, "drawable", packageName)
        )
        findViewById<TextView>(R.id.title_tv).text = generator.title
        findViewById<TextView>(R.id.content_title_tv).text = generator.contentTitle
        findViewById<EditText>(R.id.content_content_et).hint = generator.contentHint
        // Phone, SMS and location get a numeric keyboard; only location adds the decimal and
        // signed flags, so a value like -74.0 can be typed.
        if (generator.title == getString(R.string.text_phone) ||
            generator.title == getString(R.string.text_sms) ||
            generator.title == getString(R.string.text_geographic_location)
        ) {
            findViewById<EditText>(R.id.content_content_et).inputType = InputType.TYPE_CLASS_NUMBER or
                (if (generator.title == getString(R.string.text_geographic_location)) InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED else 0)
        }
        if (generator.title == getString(R.string.text_wlan)) {
            findViewById<ImageView>(R.id.ssid_select_iv).visibility = View.VISIBLE
            findViewById<ViewGroup>(R.id.hidden_network_cl).visibility = View.VISIBLE
            findViewById<ViewGroup>(R.id.encryption_type_cl).visibility = View.VISIBLE
            // A null configuredNetworks is treated as empty. WifiConfiguration wraps SSIDs in
            // double quotes, which are stripped, so "Home" in quotes becomes Home.
            val wifiManager = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
            val wifiConfiguration = wifiManager.configuredNetworks ?: emptyList()
            val ssids = wifiConfiguration.map {
                it.SSID.replace("\"", "")
            }
            // With no saved networks the picker arrow is hidden and the SSID must be typed.
            if (ssids.isEmpty()) {
                findViewById<ImageView>(R.id.ssid_select_iv).visibility = View.GONE
            }
            // The SSID popup anchors to the whole content row, and showSsidOrEncryptionList uses
            // that anchor id to tell the two pickers apart.
            findViewById<ImageView>(R.id.ssid_select_iv).setOnClickListener {
                showSsidOrEncryptionList(
                    findViewById<ConstraintLayout>(R.id.content_cl), ssids
                )
            }

            // These literal strings are written into encryption_type_tv and later become the T
            // field of the WIFI payload.
            findViewById<ConstraintLayout>(R.id.encryption_type_cl).setOnClickListener {
                showSsidOrEncryptionList(it, listOf("None", "WEP", "WPA"))
            }
        }
        // The second field appears only when the Generator has an extraTitle. Business card and
        // location limit it to numbers, and location again allows a sign and a decimal point.
        if (!TextUtils.isEmpty(generator.extraTitle)) {
            findViewById<ViewGroup>(R.id.extra_cl).visibility = View.VISIBLE
            findViewById<TextView>(R.id.extra_title_tv).text = generator.extraTitle
            findViewById<EditText>(R.id.extra_content_et).hint = generator.extraHint
            if (generator.title == getString(R.string.text_business_card) || generator.title == getString(
                    R.string.text_geographic_location
                )
            ) {
                findViewById<EditText>(R.id.extra_content_et).inputType =
                    InputType.TYPE_CLASS_NUMBER or
                    (if (generator.title == getString(R.string.text_geographic_location)) InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED else 0)
            }
        }
        // Validation runs first, and on failure the handler returns before the gate below is
        // checked.
        findViewById<TextView>(R.id.next_tv).setOnClickListener {
            if (!validateInput()) {
                return@setOnClickListener
            }
            // A RewardDialog opens only when "vip" is false and "available_count" is 0 or less.
            // With no stored count the default of 3 lets the record be saved directly.
            if (!m.b().a.getBoolean("vip", false) && m.b().a.getInt("available_count", 3) <= 0) {
                RewardDialog.show(this, onWatchClick = {
                    if (AdManager.instance.isReady()) {
                        onAdFinished(true)
                    } else {
                        n0.e0(this, LoadingDialog::class.java, 66666)
                    }
                }, onPurchaseClick = {
                    openSponsorIfNotVip()
                })
            } else {
                saveRecord()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 66666 is handled here. RESULT_OK calls onAdFinished(true), and any other
        // result code for that request calls onAdFinished(false).
        if (requestCode == 66666 && resultCode == Activity.RESULT_OK) {
            onAdFinished(true)
        } else if (requestCode == 66666) {
            onAdFinished(false)
        }
    }

    /**
     * Passes the use flag to showAdThen along with saveRecord as the step to run after it, so
     * whether the save happens depends on showAdThen.
     */
    private fun onAdFinished(use: Boolean) {
        showAdThen(use) {
            saveRecord()
        }
    }

    override fun onBackPressed() {
        // With an ad ready, back first asks for confirmation and only Yes goes on to exitApp;
        // otherwise back behaves as the default.
        if (AdManager.instance.isReady()) {
            ConfirmDialog.show(this,
                title = null,
                content = "Do you want to exit?",
                cancelText = "NO",
                confirmText = "Yes", confirmCallback = {
                    exitApp()
                })
        } else {
            super.onBackPressed()
        }
    }

    private fun exitApp() {
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Checks run in order, and the first failure shows its message and returns false. Titles lose
     * their colons in messages, so a title of "Phone:" appears as "Phone".
     */
    private fun validateInput(): Boolean {
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.content_content_et).text)) {
            s_2.a(getString(R.string.text_please_input, generator.contentTitle.replace(":", "")))
            return false
        }
        // WLAN needs the extra field unless no encryption is chosen; other types need it whenever it is shown
        if ((generator.title == getString(R.string.text_wlan) &&
                    findViewById<TextView>(R.id.encryption_type_tv).text != getString(R.string.text_none)) ||
            (generator.title != getString(R.string.text_wlan) && !TextUtils.isEmpty(generator.extraTitle))
        ) {
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.extra_content_et).text)) {
                s_2.a(getString(R.string.text_please_input, generator.extraTitle.replace(":", "")))
                return false
            }
        }
        if (generator.title == getString(R.string.text_link) && !l.b(
                "[\\S]+://[\\S]+", findViewById<EditText>(R.id.content_content_et).text
            )
        ) {
            s_2.a(getString(R.string.text_please_input_correct, generator.contentTitle.replace(":", "")))
            return false
        }
        if (generator.title == getString(R.string.text_business_card) && !l.b(
                "[\\d]+", findViewById<EditText>(R.id.extra_content_et).text
            )
        ) {
            s_2.a(getString(R.string.text_please_input_correct, generator.extraTitle.replace(":", "")))
            return false
        }
        if (generator.title == getString(R.string.text_phone) && !l.b(
                "[\\d]+", findViewById<EditText>(R.id.content_content_et).text
            )
        ) {
            s_2.a(getString(R.string.text_please_input_correct, generator.contentTitle.replace(":", "")))
            return false
        }
        if (generator.title == getString(R.string.text_email) && !l.b(
                "[\\S]+@[\\S]+\\.[\\S]+", findViewById<EditText>(R.id.content_content_et).text
            )
        ) {
            s_2.a(getString(R.string.text_please_input_correct, generator.contentTitle.replace(":", "")))
            return false
        }
        if (generator.title == getString(R.string.text_sms) && !l.b(
                "[\\d]+", findViewById<EditText>(R.id.content_content_et).text
            )
        ) {
            s_2.a(getString(R.string.text_please_input_correct, generator.contentTitle.replace(":", "")))
            return false
        }
        // The first pattern's alternatives cover 0, 1–99, 100–179 and 180 with only zeros after
        // the point, and the second covers 0–90 the same way. Each allows an optional sign and up
        // to ten decimals. saveRecord writes extra before content, so these act as longitude and
        // latitude.
        if (generator.title == getString(R.string.text_geographic_location) && !l.b(
                "[\\-\\+]?(0(\\.\\d{1,10})?|([1-9](\\d)?)(\\.\\d{1,10})?|1[0-7]\\d{1}(\\.\\d{1,10})?|180(\\.0{1,10})?)",
                findViewById<EditText>(R.id.content_content_et).text
            )
        ) {
            s_2.a(getString(R.string.text_please_input_correct, generator.contentTitle.replace(":", "")))
            return false
        }
        if (generator.title == getString(R.string.text_geographic_location) && !l.b(
                "[\\-\\+]?((0|([1-8]\\d?)|9)(\\.\\d{1,10})?|90(\\.0{1,10})?)",
                findViewById<EditText>(R.id.extra_content_et).text
            )
        ) {
            s_2.a(getString(R.string.text_please_input_correct, generator.extraTitle.replace(":", "")))
            return false
        }
        return true
    }

    /**
     * Does nothing for an empty list. The previous popup is dismissed before being replaced, so
     * its dismiss listener restores its own arrow state first.
     */
    private fun showSsidOrEncryptionList(anchor: View, list: List<String>) {
        if (list.isNotEmpty()) {
            ssidPopup?.dismiss()
            ssidPopup = ListPopupWindow(this)
            ssidPopup?.setAdapter(
                ArrayAdapter(
                    this,
                    android.R.layout.simple_list_item_1,
                    list
                )
            )
            ssidPopup?.setBackgroundDrawable(getDrawable(R.drawable.button_bg_bottom_right))
            ssidPopup?.setAnchorView(anchor)
            // The arrow's selected state flips when the popup opens and flips back in the dismiss
            // listener, which also fires after a pick because the item listener dismisses.
            if (anchor.id == R.id.content_cl) {
                findViewById<ImageView>(R.id.ssid_select_iv).isSelected =
                    !findViewById<ImageView>(R.id.ssid_select_iv).isSelected
                ssidPopup?.setOnDismissListener {
                    findViewById<ImageView>(R.id.ssid_select_iv).isSelected =
                        !findViewById<ImageView>(R.id.ssid_select_iv).isSelected
                }
                // A picked SSID replaces the content field text. The encryption branch below
                // writes to encryption_type_tv instead, which validateInput and saveRecord read.
                ssidPopup?.setOnItemClickListener { parent, view, position, id ->
                    findViewById<EditText>(R.id.content_content_et).setText(
                        list[position]
                    )
                    ssidPopup?.dismiss()
                }
            } else {
                findViewById<ImageView>(R.id.encryption_type_iv).isSelected =
                    !findViewById<ImageView>(R.id.encryption_type_iv).isSelected
                ssidPopup?.setOnDismissListener {
                    findViewById<ImageView>(R.id.encryption_type_iv).isSelected =
                        !findViewById<ImageView>(R.id.encryption_type_iv).isSelected
                }
                ssidPopup?.setOnItemClickListener { parent, view, position, id ->
                    findViewById<TextView>(R.id.encryption_type_tv).text = list[position]
                    ssidPopup?.dismiss()
                }
            }
            ssidPopup?.show()
        }
    }

    /**
     * recordUsage runs before anything is built. The form is then copied into the shared
     * Generator, so the History below reflects the fields as saved.
     */
    private fun saveRecord() {
        recordUsage()
        generator.contentDetail = findViewById<EditText>(R.id.content_content_et).text.toString()
        generator.extraDetail = findViewById<EditText>(R.id.extra_content_et).text.toString()
        // Hidden-network and encryption values are read from their controls only for WLAN.
        if (generator.title == getString(R.string.text_wlan)) {
            generator.hiddenNetwork = findViewById<Switch>(R.id.hidden_network_cb).isChecked
            generator.encryptionType = findViewById<TextView>(R.id.encryption_type_tv).text.toString()
        }
        val code = when (generator.title) {
            getString(R.string.text_text) -> generator.contentDetail
            getString(R.string.text_link) -> generator.contentDetail
            // The hidden and encryption values come from the switch and picker copied just above.
            // For example, "WIFI:S:Home;P:pw;T:WPA;H:false;". For any other type they keep
            // whatever the Generator held.
            getString(R.string.text_wlan) -> "WIFI:S:${generator.contentDetail};P:${generator.extraDetail};T:${generator.encryptionType};H:${generator.hiddenNetwork};"
            // Name Ann and phone 123 give MECARD:N:Ann;TEL:123;. Location puts extraDetail first,
            // so extra 40.7 and content -74.0 give geo:40.7,-74.0. A title that matches no branch
            // stores an empty content.
            getString(R.string.text_business_card) -> "MECARD:N:${generator.contentDetail};TEL:${generator.extraDetail};"
            getString(R.string.text_phone) -> "TEL:${generator.contentDetail}"
            getString(R.string.text_email) -> "SMTP:${generator.contentDetail}:${generator.extraDetail}"
            getString(R.string.text_sms) -> "SMSTO:${generator.contentDetail}:${generator.extraDetail}"
            getString(R.string.text_geographic_location) -> "geo:${generator.extraDetail},${generator.contentDetail}"
            else -> ""
        }
        // Type 1 and format "qr" are fixed for every record made here, and the raw fields are kept
        // alongside the built content.
        val history = History(
            timeStamp = System.currentTimeMillis(),
            type = 1,
            format = "qr",
            title = generator.title,
            icon = generator.icon,
            content = code,
            contentTitle = generator.contentTitle,
            contentDetail = generator.contentDetail,
            hiddenNetwork = generator.hiddenNetwork,
            encryptionType = generator.encryptionType,
            extraTitle = generator.extraTitle,
            extraDetail = generator.extraDetail
        )
        // The record is inserted through AppViewModel, and the same History object is bundled
        // under "history" and passed to n0.b0 with DetailActivity.
        viewModel.insert(history)
        val bundle = bundleOf("history" to history)
        n0.b0(bundle, DetailActivity::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the banner after the activity's own teardown.
        adHelper?.destroy()
    }
}
