/*
 * Handles a decoded scan. It records the scan on the fragment, then either shows the result or
 * offers a reward dialog when a non-VIP user has no scans left. The dialog's two choices are
 * ScanDialogAction objects that hold this listener to reach the fragment. Choice 0 shows an ad, or
 * a loading dialog if no ad is ready. Choice 1 opens the sponsor unless the user is VIP.
 */
package com.telsalin.qr.ui.scan

import com.google.zxing.client.android.widget.QrView
import com.telsalin.qr.ad.AdManager
import com.telsalin.qr.ui.base.BaseActivity
import com.telsalin.qr.ui.dialog.LoadingDialog
import com.telsalin.qr.ui.dialog.RewardDialog

import r.c.a.e.k0.n0
import r.d.a.b.m
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result

class ScanResultListener(private val fragment: ScanFragment) : QrView.ResultCallback {

  override fun onResult(qrCode: Result) {
    fragment.galleryRequested = false
    fragment.lastResult = qrCode
    val isVip = m.b().a.getBoolean("vip", false)
    // A missing count reads as 3. A stored 0 with vip false opens the dialog instead of the
    // result.
    if (!isVip && m.b().a.getInt("available_count", 3) <= 0) {
      RewardDialog.show(fragment.requireActivity(), ScanDialogAction(0, this),
          ScanDialogAction(1, this))
    } else {
      // The first argument is true only for QR codes and false for every other barcode format.
      fragment.showScanResult(qrCode.barcodeFormat == BarcodeFormat.QR_CODE, qrCode.text)
    }
  }

  class ScanDialogAction(private val kind: Int, private val listener: ScanResultListener) : () -> Unit {

    override fun invoke() {
      if (kind == 0) {
        if (AdManager.instance.isReady()) {
          ScanFragment.showAdForScanner(listener.fragment, true)
        } else {
          // No ad is ready, so a LoadingDialog is started through n0.f0 instead.
          n0.f0(listener.fragment, LoadingDialog::class.java, 66666)
        }
      } else if (kind == 1) {
        (listener.fragment.requireActivity() as BaseActivity).openSponsorIfNotVip()
      } else {
        throw NullPointerException()
      }
    }
  }
}
