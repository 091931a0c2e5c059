/*
 * Dismisses the reward dialog on every tap, then calls the watch or purchase handler for kinds 1
 * and 2 when one is set; any other kind only dismisses.
 */
package com.telsalin.qr.ui.dialog

import android.view.View

/**
 * One listener for the reward dialog's views: 0 closes, 1 watches an ad, 2 purchases. Each
 * dismisses the dialog first.
 */
class RewardDialogClickListener(private val kind: Int, private val dialog: RewardDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        when (kind) {
            1 -> dialog.onWatchClick?.invoke()
            2 -> dialog.onPurchaseClick?.invoke()
        }
    }
}
