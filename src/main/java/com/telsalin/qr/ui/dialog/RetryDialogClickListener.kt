/*
 * Dismisses the retry dialog on every tap, then runs the contact or retry-later handler for kinds
 * 0 and 1; kind 2 and any other value only dismiss.
 */
package com.telsalin.qr.ui.dialog

import android.view.View

/**
 * One listener for the retry dialog's views: 0 contacts us, 1 retries later, 2 closes. Each
 * dismisses the dialog first.
 */
class RetryDialogClickListener(private val kind: Int, private val dialog: RetryDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        when (kind) {
            0 -> dialog.onContactUsClickListener()
            1 -> dialog.onRetryLaterClickListener()
        }
    }
}
