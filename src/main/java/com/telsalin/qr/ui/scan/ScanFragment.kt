/*
 * Runs the QR scanner screen. It asks for camera permission, possibly after an interstitial and a
 * sponsor or rating step, and decodes codes either live through QrView or from a gallery image.
 * Each decoded text is classified and saved as a History record before the result screen opens.
 * Shared state lives in public fields that the listener classes read and write: cameraGranted
 * gates the flashlight, pause and resume, while galleryRequested and lastResult tell
 * ScanResultAction what to do after an ad. Views are looked up through a per-id cache that is
 * cleared on resume and on view destruction.
 */
package com.telsalin.qr.ui.scan

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.hardware.SensorManager
import android.os.Message
import android.provider.MediaStore
import androidx.core.os.bundleOf
import android.util.Log
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SPUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.client.android.widget.QrView
import com.google.zxing.common.HybridBinarizer
import com.telsalin.qr.R
import com.telsalin.qr.ad.AdManager
import com.telsalin.qr.ad.LoadAndRunAction
import com.telsalin.qr.bean.History
import com.telsalin.qr.ui.base.BaseActivity
import com.telsalin.qr.ui.base.BaseFragment
import com.telsalin.qr.ui.dialog.ConfirmDialog
import com.telsalin.qr.ui.result.ResultActivity
import com.telsalin.qr.ui.sponsor.SponsorActivity
import com.telsalin.qr.viewmodel.AppViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import r.c.a.e.k0.n0
import r.f.f.x.a.k
import java.util.HashMap

class ScanFragment : BaseFragment(R.layout.fragment_scan) {
    /**
     * Lazily created map from view id to found view; an entry is null when the lookup found
     * nothing, so the next call searches again.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Set by CameraStateListener from the permission result; while false, flashlight clicks do
     * nothing and the onPause and onResume posts skip the scanner.
     */
    var cameraGranted = false
    /**
     * Torch state toggled by FlashlightClickListener and mirrored into the flashlight label's
     * selected state.
     */
    var flashlightOn = false
    /**
     * Set true by GalleryClickListener before it asks for storage access; ScanResultAction then
     * reopens the gallery instead of showing lastResult.
     */
    var galleryRequested = false
    /**
     * Read by ScanResultAction; while null, that action shows nothing.
     */
    var lastResult: Result? = null

    private val scanViewModel: AppViewModel by viewModel()

    override fun onViewCreatedContent() {
        // getAndSet clears the shared flag atomically, so only one view creation takes the ad
        // path; every other creation just requests camera permission.
        if (AdManager.pendingFlag.getAndSet(false)) {
            val activity = requireActivity()
            // Picks the step after the ad from the stored page value. For iap, a non-vip user goes
            // to SponsorActivity with request code 1, whose result in onActivityResult shows an
            // interstitial and then starts the camera. For rating, the camera starts and the
            // rating dialog shows. Any other value only starts the camera.
            val onReady: () -> Unit = {
                when (SPUtils.getInstance().getString("page")) {
                    "iap" -> {
                        if (SPUtils.getInstance().getBoolean("vip", false)) startCamera(this@ScanFragment)
                        else n0.f0(this@ScanFragment, SponsorActivity::class.java, 1)
                    }
                    "rating" -> {
                        startCamera(this@ScanFragment)
                        (requireActivity() as BaseActivity).showRatingDialog(true)
                    }
                    else -> startCamera(this@ScanFragment)
                }
            }
            // vip users skip the interstitial entirely.
            if (SPUtils.getInstance().getBoolean("vip", false)) {
                onReady()
            } else {
                val intAd = AdManager.secondInterstitial
                // A loaded ad runs onReady through LoadAndRunAction; when none is ready, a new
                // load is started and onReady runs at once without waiting for it.
                if (intAd != null && intAd.isLoaded()) {
                    AdManager.secondInterstitial?.show(activity, LoadAndRunAction(activity, onReady))
                } else {
                    AdManager.loadSecondInterstitial(activity, null)
                    onReady()
                }
            }
        } else {
            // Without the pending flag the camera permission request goes out directly, using the
            // same listener as startCamera.
            requestPermission(PermissionConstants.CAMERA, CameraStateListener(this))
        }
        (findCachedView(R.id.flashlight_tv) as TextView).setOnClickListener(FlashlightClickListener(this))
        (findCachedView(R.id.scan_image_tv) as TextView).setOnClickListener(GalleryClickListener(this))
        (findCachedView(R.id.qr_view) as QrView).setCallback(ScanResultListener(this))
    }


    /**
     * Returns the cached view for resId, or finds it under the fragment's root and caches it;
     * returns null while the fragment has no view.
     */
    fun findCachedView(resId: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var view: View? = viewCache!![resId]
        if (view == null) {
            val root = this.view ?: return null
            view = root.findViewById(resId)
            viewCache!![resId] = view
        }
        return view
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 0 is the request code openGallery uses for the image picker; a result other than
        // RESULT_OK for it is ignored.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val uri = data.data
                if (uri != null) {
                    var result: Result? = null
                    val stream = context?.contentResolver?.openInputStream(uri)
                    // use closes the stream after decoding; a null stream or an undecodable image
                    // leaves bitmap null and ends in the failure dialog.
                    val bitmap = stream.use { BitmapFactory.decodeStream(it) }
                    if (bitmap != null) {
                        // One int per pixel: a 1000 x 800 image needs 800,000 entries.
                        val arr = IntArray(bitmap.width * bitmap.height)
                        bitmap.getPixels(arr, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
                        // The ARGB pixels become luminance values, binarized by HybridBinarizer,
                        // so MultiFormatReader can search every format it supports, not only QR.
                        val bBitmap = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, arr)))
                        val hints = HashMap<DecodeHintType, Any>()
                        hints[DecodeHintType.CHARACTER_SET] = "utf-8"
                        try {
                            // NotFoundException means no code was found; result stays null and the
                            // dialog below is shown.
                            result = MultiFormatReader().apply { setHints(hints) }.decodeWithState(bBitmap)
                            Log.e("QrScanner", "result: " + result.text)
                        } catch (e: NotFoundException) {
                            e.printStackTrace()
                        }
                    }
                    if (result == null) {
                        ConfirmDialog.show(requireActivity(), content = "Ooops, fail to resolve the QR Code. Please try again.", confirmText = "OK")
                    } else {
                        // The decoded format decides between QR text classification and the plain
                        // barcode label.
                        showScanResult(result.barcodeFormat == BarcodeFormat.QR_CODE, result.text)
                    }
                }
            }
        } else if (requestCode == 66666) {
            // Request code 66666 reports whether that flow ended with RESULT_OK.
            handleSponsorResult(resultCode == Activity.RESULT_OK)
        } else if (requestCode == 1) {
            // Request code 1 matches the SponsorActivity launch in onViewCreatedContent; whatever
            // the result code, the interstitial is shown and the camera started afterwards.
            AdManager.showInterstitial(requireActivity()) { startCamera(this) }
        }
    }

    /**
     * Builds a History entry from decoded text, stores it through the view model, records usage on
     * the host activity, then passes the record under the key history along with ResultActivity to
     * n0.b0.
     */
    fun showScanResult(isQr: Boolean, text: String) {
        val time = System.currentTimeMillis()
        val format = if (isQr) "qr" else "barcode"
        val desc = if (isQr) {
            when {
                RegexUtils.isMatch("[\\S]+://[\\S]+", text) -> getString(R.string.generator_website)
                RegexUtils.isMatch("WIFI:(S:.*|P:.*|T:(WPA|WEP|None)|H:(true|false));(S:.*|P:.*|T:(WPA|WEP|None)|H:(true|false));(S:.*|P:.*|T:(WPA|WEP|None)|H:(true|false));(S:.*|P:.*|T:(WPA|WEP|None)|H:(true|false));", text) -> getString(R.string.generator_wifi)
                RegexUtils.isMatch("MECARD:(TEL:[\\d]+||N:[\\S]+);(TEL:[\\d]+||N:[\\S]+);", text) -> getString(R.string.generator_contact)
                RegexUtils.isMatch("TEL:[\\d]+", text) -> getString(R.string.generator_tel)
                RegexUtils.isMatch("SMTP:[\\S]+@[\\S]+\\.[\\S]+:[\\S]+.+", text) -> getString(R.string.generator_email)
                RegexUtils.isMatch("SMSTO:[\\d]+:[\\S]+.+", text) -> getString(R.string.generator_sms)
                RegexUtils.isMatch("geo:[\\-\\+]?((0|([1-8]\\d?)|9)(\\.\\d{1,10})?|90(\\.0{1,10})?),[\\-\\+]?(0(\\.\\d{1,10})?|([1-9](\\d)?)(\\.\\d{1,10})?|1[0-7]\\d{1}(\\.\\d{1,10})?|180(\\.0{1,10})?)", text) -> getString(R.string.generator_location)
                RegexUtils.isMatch(".*", text) -> getString(R.string.generator_text)
                else -> getString(R.string.generator_text)
            }
        } else getString(R.string.barcode)
        val content = text
        // Icon names use the same patterns in the same order as the label above, so label and icon
        // always agree; non-QR codes get ic_barcode.
        val iconName = if (isQr) {
            when {
                RegexUtils.isMatch("[\\S]+://[\\S]+", content) -> "ic_website"
                RegexUtils.isMatch("WIFI:(S:.*|P:.*|T:(WPA|WEP|None)|H:(true|false));(S:.*|P:.*|T:(WPA|WEP|None)|H:(true|false));(S:.*|P:.*|T:(WPA|WEP|None)|H:(true|false));(S:.*|P:.*|T:(WPA|WEP|None)|H:(true|false));", content) -> "ic_wifi"
                RegexUtils.isMatch("MECARD:(TEL:[\\d]+||N:[\\S]+);(TEL:[\\d]+||N:[\\S]+);", content) -> "ic_contact"
                RegexUtils.isMatch("TEL:[\\d]+", content) -> "ic_tel"
                RegexUtils.isMatch("SMTP:[\\S]+@[\\S]+\\.[\\S]+:[\\S]+.+", content) -> "ic_email"
                RegexUtils.isMatch("SMSTO:[\\d]+:[\\S]+.+", content) -> "ic_sms"
                RegexUtils.isMatch("geo:[\\-\\+]?((0|([1-8]\\d?)|9)(\\.\\d{1,10})?|90(\\.0{1,10})?),[\\-\\+]?(0(\\.\\d{1,10})?|([1-9](\\d)?)(\\.\\d{1,10})?|1[0-7]\\d{1}(\\.\\d{1,10})?|180(\\.0{1,10})?)", content) -> "ic_location"
                RegexUtils.isMatch(".*", content) -> "ic_text"
                else -> "ic_text"
            }
        } else "ic_barcode"
        val record = History(time, 0, format, desc, iconName, content)
        scanViewModel.insert(record)
        (requireActivity() as BaseActivity).recordUsage()
        n0.b0(bundleOf("history" to record), ResultActivity::class.java)
    }

    /**
     * Wraps callback in PermissionResultCallback, so it receives true on grant and false on
     * denial.
     */
    fun requestPermission(permission: String, callback: (Boolean) -> Unit) {
        PermissionUtils.permission(permission).callback(PermissionResultCallback(callback)).request()
    }

    /**
     * Hands the outcome to the host activity's showAdThen with ScanResultAction as the follow-up;
     * showAdForScanner does the same for a given fragment.
     */
    fun handleSponsorResult(success: Boolean) {
        (requireActivity() as BaseActivity).showAdThen(success, ScanResultAction(this))
    }

    override fun onResumeContent() {
        // Dropping cached views on resume makes later lookups search the current view tree again.
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (findCachedView(R.id.qr_view) as QrView).powerStatusReceiver.a()
        // Cleared so no view from the destroyed tree is returned after a new view is created.
        viewCache?.clear()
    }

    override fun onPause() {
        super.onPause()
        (findCachedView(R.id.qr_view) as QrView).post {
            // The teardown below runs posted on the QR view's queue and is skipped entirely when
            // camera permission was not granted.
            if (cameraGranted) {
                val qrView = findCachedView(R.id.qr_view) as QrView?
                if (qrView != null) {
                    // Stop decoding and the camera preview
                    val handler = qrView.decodeHandler
                    // A null handler means decoding is not running, so the decode shutdown is
                    // skipped.
                    if (handler != null) {
                        handler.c_3 = r.f.f.x.a.c.a.DONE
                        val cameraManager = handler.d
                        // Both steps hold the lock on handler.d; each field is nulled or flag
                        // reset after use, so a repeated pause skips work already done.
                        synchronized(cameraManager) {
                            if (cameraManager.d != null) {
                                cameraManager.d.c()
                                cameraManager.d = null
                            }
                            if (cameraManager.c_3 != null && cameraManager.h) {
                                cameraManager.c_3.b.stopPreview()
                                val previewCallback = cameraManager.l
                                previewCallback.b = null
                                previewCallback.c = 0
                                cameraManager.h = false
                            }
                        }
                        // The quit message goes to the handler returned by handler.b.a(), then
                        // join waits at most 500 ms; an interrupt is swallowed so the rest of the
                        // teardown still runs.
                        Message.obtain(handler.b.a(), k.quit).sendToTarget()
                        try {
                            handler.b.join(500L)
                        } catch (e: InterruptedException) {
                            // keep shutting down
                        }
                        // Pending success and failure messages are dropped so no decode result is
                        // delivered after pausing.
                        handler.removeMessages(k.decode_succeeded)
                        handler.removeMessages(k.decode_failed)
                        qrView.decodeHandler = null
                    }
                    val inactivityTimer = qrView.powerStatusReceiver
                    // Unregistering happens only when c is true, and c is then cleared, so a
                    // second pause logs a warning instead of unregistering twice.
                    synchronized(inactivityTimer) {
                        inactivityTimer.a()
                        if (inactivityTimer.c) {
                            inactivityTimer.a.unregisterReceiver(inactivityTimer.b)
                            inactivityTimer.c = false
                        } else {
                            Log.w("g", "PowerStatusReceiver was never registered?")
                        }
                    }
                    val lightManager = qrView.beepManager
                    // The sensor listener is removed only while c is set, and b and c are nulled
                    // afterwards, so this runs once per registration.
                    if (lightManager.c != null) {
                        (lightManager.a.getSystemService("sensor") as SensorManager).unregisterListener(lightManager)
                        lightManager.b = null
                        lightManager.c = null
                    }
                    qrView.ambientLightManager.close()
                    // Release the camera
                    val driver = qrView.cameraManager
                    // Locking driver keeps the release and the clearing of c_3, e and f together;
                    // a null c_3 means there is nothing to release.
                    if (driver != null) {
                        synchronized(driver) {
                            if (driver.c_3 != null) {
                                driver.c_3.b.release()
                                driver.c_3 = null
                                driver.e = null
                                driver.f = null
                            }
                        }
                    }
                    // Without a surface, the QR view removes itself from the surface holder's
                    // callbacks.
                    if (!qrView.hasSurface) {
                        val surfaceView = qrView.surfaceView
                        if (surfaceView != null) {
                            surfaceView.holder.removeCallback(qrView)
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        (findCachedView(R.id.qr_view) as QrView).post {
            if (cameraGranted) {
                (findCachedView(R.id.qr_view) as QrView?)?.resume()
            }
        }
    }

    companion object {
        /**
         * CameraStateListener stores the result in cameraGranted and resumes the QR view.
         */
        fun startCamera(fragment: ScanFragment) {
            fragment.requestPermission(PermissionConstants.CAMERA, CameraStateListener(fragment))
        }

        /**
         * Starts an image pick from external storage with request code 0, which onActivityResult
         * decodes; any exception is only printed, so a failed launch leaves the click without
         * visible effect.
         */
        fun openGallery(fragment: ScanFragment) {
            try {
                n0.g0(Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), fragment, 0, null)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        fun showAdForScanner(fragment: ScanFragment, vipVerified: Boolean) {
            (fragment.requireActivity() as BaseActivity).showAdThen(vipVerified, ScanResultAction(fragment))
        }
    }
}
