/*
 * Handles the gallery button by marking the flow as gallery-started and asking for storage
 * permission. Once access is granted, it opens the picker while the stored available_count is
 * above zero, which reads as 3 when the key was never stored. At zero or below it shows
 * RewardDialog with two ScanDialogAction entries, 0 and 1. Denial does nothing.
 */
package com.telsalin.qr.ui.scan

import android.view.View
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.SPUtils
import com.telsalin.qr.ui.dialog.RewardDialog

class GalleryClickListener(private val scanFragment: ScanFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        scanFragment.galleryRequested = true
        scanFragment.requestPermission(PermissionConstants.STORAGE) { granted ->
            if (granted) {
                if (SPUtils.getInstance().getInt("available_count", 3) > 0) {
                    ScanFragment.openGallery(scanFragment)
                } else {
                    RewardDialog.show(
                        scanFragment.requireActivity(),
                        ScanResultListener.ScanDialogAction(0, ScanResultListener(scanFragment)),
                        ScanResultListener.ScanDialogAction(1, ScanResultListener(scanFragment))
                    )
                }
            }
        }
    }
}
