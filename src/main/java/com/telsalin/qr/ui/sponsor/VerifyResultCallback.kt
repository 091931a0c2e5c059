/*
 * Handles the verification result: success shows PurchaseDialog, which closes the screen, and
 * failure shows a retry that verifies the same payload again.
 */
package com.telsalin.qr.ui.sponsor

import android.app.ProgressDialog

import com.telsalin.qr.ui.dialog.PurchaseDialog

internal class VerifyResultCallback(
        internal val activity: SponsorActivity,
        private val dialog: ProgressDialog?,
        private val payload: String,
) : (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        dialog?.cancel()
        if (result) {
            // A dialog cannot attach its window to a finishing or destroyed activity.
            if (!activity.isFinishing && !activity.isDestroyed) {
                PurchaseDialog(activity, FinishActivityAction(this)).show()
            }
        } else SponsorActivity.showPaymentFailureDialog(activity, payload, showOnSuccess = true)
    }

}
