/*
 * Shows one History record as a square QR image plus text rows, surrounded by ads. The record
 * comes lazily from the intent extras, and onCreate reads it to build both the QR bitmap and the
 * text views. The share button gets a listener only when a bitmap was built. saveBitmap keeps its
 * task on the activity so onDestroy can cancel it, and ShareClickListener reaches the record
 * through getBeanFrom.
 */
package com.telsalin.qr.ui.detail

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.ThreadUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.telsalin.qr.R
import com.telsalin.qr.ad.AdManager
import com.telsalin.qr.bean.History
import com.telsalin.qr.ui.base.BaseActivity
import java.util.HashMap
import kotlinx.android.synthetic.main.activity_detail.*

class DetailActivity : BaseActivity() {

    /**
     * Set by saveBitmap so onDestroy can cancel the latest pending save; a second save
     * replaces the first.
     */
    private var savingTask: ThreadUtils.Task<Long>? = null

    // Missing extras or a missing key both give false.
    private val fromHistory by lazy { intent?.extras?.getBoolean("from_history", false) ?: false }

    // A missing or wrong-typed extra falls back to an empty History(); being lazy, it is read once
    // on first use.
    private val bean by lazy { intent?.extras?.getSerializable("history") as History? ?: History() }

    companion object {

        fun getBeanFrom(activity: DetailActivity): History {
            return activity.bean
        }

        /**
         * The file name is the current millis, e.g. 1234 gives <pictures>/<app name>/1234.png.
         */
        fun saveBitmap(activity: DetailActivity, bitmap: Bitmap?, callback: ((path: String) -> Unit)?) {
            val now = System.currentTimeMillis()
            val filePath = "${PathUtils.getExternalPicturesPath()}/${activity.getString(R.string.app_name)}/$now.png"
            val t = SaveBitmapTask(filePath, bitmap, callback)
            // The task is stored before it is queued, so onDestroy can cancel it even if it has
            // not started.
            activity.savingTask = t
            ThreadUtils.executeByIo(t)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_detail)

        // The interstitial is skipped when opened from history, but the native ad is always
        // requested.
        if (!fromHistory) {
            AdManager.instance.showInterstitial(this, AdLoadedHandler(this))
        }
        AdManager.instance.showNative(this, fl_ad_container)
        back_iv.setOnClickListener(BackClickListener(this))

        // qr
        val content = bean.content
        // Both sides use the same dp value, so the image is square; at density 3, 207dp gives
        // 621px.
        val width = ConvertUtils.dp2px(207.0f)
        val height = ConvertUtils.dp2px(207.0f)
        var qrBitmap: Bitmap? = null
        // Empty content leaves qrBitmap null, so no image is set and share gets no listener.
        if (!TextUtils.isEmpty(content)) {
            val hints = HashMap<EncodeHintType, Any>()
            // UTF-8 lets non-ASCII content encode correctly.
            hints[EncodeHintType.CHARACTER_SET] = "utf-8"
            try {
                val matrix = MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints)
                // render the bit matrix into ARGB pixels
                val pixels = IntArray(width * height)
                for (y in 0 until height) {
                    // Rows are row-major: pixel (x, y) sits at y*width+x, e.g. (2, 1) at width 621
                    // is index 623.
                    val offset = y * width
                    for (x in 0 until width) {
                        pixels[offset + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
                    }
                }
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                qrBitmap = bitmap
                bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
            } catch (e: WriterException) {
                e.printStackTrace()
            }
        }
        qrBitmap?.let { bitmap ->
            qr_iv.setImageBitmap(bitmap)
            share_acb.setOnClickListener(ShareClickListener(bitmap, this))
        }

        // detail
        title_tv.text = bean.title
        // Appends to whatever text the view already holds, so any layout text stays as a prefix.
        content_tv.text = StringBuilder().append(content_tv.text).append(bean.contentTitle).append(bean.contentDetail).toString()
        // Wi-Fi records are detected by comparing the title with the localized kind_wifi string.
        if (bean.title == getString(R.string.kind_wifi)) {
            hidden_network_tv.visibility = View.VISIBLE
            hidden_network_tv.text = StringBuilder().append(hidden_network_tv.text).append(getString(R.string.hidden_network)).append(": ").append("${bean.hiddenNetwork}").toString()
            encryption_type_tv.visibility = View.VISIBLE
            encryption_type_tv.text = StringBuilder().append(encryption_type_tv.text).append(getString(R.string.encryption_type)).append(": ").append(bean.encryptionType).toString()
        }
        // The extra row appears only when extraTitle is non-empty.
        if (!TextUtils.isEmpty(bean.extraTitle)) {
            extra_tv.visibility = View.VISIBLE
            extra_tv.text = StringBuilder().append(extra_tv.text).append(bean.extraTitle).append(bean.extraDetail).toString()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the most recent save is cancelled, because earlier tasks were overwritten.
        savingTask?.let {
            ThreadUtils.cancel(it)
        }
        AdManager.instance.loadNative(this, null)
    }
}
