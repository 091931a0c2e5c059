/*
 * Follow-up action handed to showAdThen: reopens the gallery when the gallery button started the
 * flow, otherwise shows lastResult if one is stored.
 */
package com.telsalin.qr.ui.scan

import com.google.zxing.BarcodeFormat

class ScanResultAction(private val fragment: ScanFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.galleryRequested) {
            ScanFragment.openGallery(fragment)
        } else {
            fragment.lastResult?.let {
                fragment.showScanResult(it.barcodeFormat == BarcodeFormat.QR_CODE, it.text)
            }
        }
    }
}
