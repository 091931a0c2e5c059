/*
 * Retry action that verifies the stored payload again, but only when showOnSuccess is true.
 */
package com.telsalin.qr.ui.sponsor

internal class VerifyPromptAction(
        private val activity: SponsorActivity,
        private val showOnSuccess: Boolean,
        private val payload: String,
) : () -> Unit {

    override fun invoke() {
        if (showOnSuccess) SponsorActivity.verifyPurchase(activity, payload)
    }

}
