/*
 * Toggles the torch on click, but only after camera permission was granted: the fragment's
 * flashlightOn flag is flipped, then copied into the label's selected state and into the QR view's
 * torch.
 */
package com.telsalin.qr.ui.scan

import android.view.View
import android.widget.TextView
import com.google.zxing.client.android.widget.QrView
import com.telsalin.qr.R

class FlashlightClickListener(private val scanFragment: ScanFragment) : View.OnClickListener {
    override fun onClick(view2: View) {
        if (scanFragment.cameraGranted) {
            scanFragment.flashlightOn = !scanFragment.flashlightOn
            (scanFragment.findCachedView(R.id.flashlight_tv) as TextView).isSelected = scanFragment.flashlightOn
            (scanFragment.findCachedView(R.id.qr_view) as QrView).setTorch(scanFragment.flashlightOn)
        }
    }
}
