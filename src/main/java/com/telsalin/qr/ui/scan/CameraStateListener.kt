/*
 * Records the camera permission outcome on the fragment, then calls resume on its QR view if that
 * view exists.
 */
package com.telsalin.qr.ui.scan

import com.google.zxing.client.android.widget.QrView
import com.telsalin.qr.R

class CameraStateListener(private val scanFragment: ScanFragment) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        scanFragment.cameraGranted = value
        (scanFragment.findCachedView(R.id.qr_view) as QrView?)?.resume()
    }
}
