/*
 * Shows the ad-removal sponsor screen and drives its one-time purchase. Tapping the sponsor panel
 * launches the Play billing flow, the result returns through PurchaseResultCallback, and a
 * purchase's JSON goes to AppViewModel for verification. Retry dialogs lead back into these
 * companion methods through small function objects, so a missing product re-enters
 * startPurchaseFlow and a failed verification re-enters verifyPurchase with the same payload.
 * BillingClientManager holds the shared product, client and purchaseCallback.
 */
package com.telsalin.qr.ui.sponsor

import android.app.ProgressDialog
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.android.billingclient.api.BillingFlowParams
import com.blankj.utilcode.util.SpanUtils
import com.telsalin.qr.R
import com.telsalin.qr.ResourceIds
import com.telsalin.qr.manager.BillingClientManager
import com.telsalin.qr.ui.base.BaseActivity
import com.telsalin.qr.ui.dialog.RetryDialog
import com.telsalin.qr.viewmodel.AppViewModel

import org.koin.androidx.viewmodel.ext.android.viewModel

class SponsorActivity : BaseActivity() {

    private val viewModel: AppViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sponsor)
        findViewById<ImageView>(ResourceIds.iv_close).setOnClickListener {
            finish()
        }
        findViewById<ConstraintLayout>(ResourceIds.cl_sponsor).setOnClickListener {
            startPurchaseFlow(this)
        }
        // The price comes from the loaded product and falls back to the fixed US$1.99 label while
        // product details are unavailable.
        val spanUtils = SpanUtils.with(findViewById(ResourceIds.tv_user_agreement))
                .append("Remove all annoying ads & Unblock all functions.\n")
                .append("One Time Payment ${BillingClientManager.findRemoveAdsProduct()?.price ?: "US\$1.99"} without extra cost.\n")
                .append("Google Play is eligible to process the payment.\n")
                .append("Understand and agree to our ")
                .appendSpace(8)
                .append("user agreement")
        // SpanUtils underlines only the span appended last, so just "user agreement" is
        // underlined, and create() writes the text into the view given to with().
        spanUtils.setUnderline()
        spanUtils.append(".")
                .create()
        findViewById<TextView>(ResourceIds.tv_user_agreement).setOnClickListener {
        }

    }

    companion object {

        /**
         * With the default showOnSuccess of false, the dialog's retry action does nothing.
         */
        internal fun showRetryPrompt(activity: SponsorActivity, payload: String = "", showOnSuccess: Boolean = false) {
            RetryDialog.show(activity, VerifyPromptAction(activity, showOnSuccess, payload), SupportEmailSender)
        }

        internal fun startPurchaseFlow(activity: SponsorActivity) {
            // No product details yet, so reconnect and offer a retry that calls this method again.
            if (BillingClientManager.findRemoveAdsProduct() == null) {
                BillingClientManager.startConnection()
                RetryDialog.show(activity, LaunchPurchaseAction(activity), SupportEmailSenderCopy)
            } else {
                val callback = PurchaseResultCallback(activity)
                // Looked up again because the result is nullable.
                val skuDetails = BillingClientManager.findRemoveAdsProduct()
                if (skuDetails != null) {
                    val params = BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetails)
                            .build()
                    val responseCode = BillingClientManager.billingClient?.launchBillingFlow(activity, params)?.responseCode
                    // The purchase callback is only kept when the billing flow was launched
                    if (responseCode == 0) {
                        BillingClientManager.purchaseCallback = callback
                    }
                }
            }
        }

        internal fun showPaymentFailureDialog(activity: SponsorActivity, payload: String, showOnSuccess: Boolean) {
            RetryDialog.show(activity, VerifyPromptAction(activity, showOnSuccess, payload), SupportEmailSender)
        }

        internal fun verifyPurchase(activity: SponsorActivity, payload: String) {
            // The dialog can be cancelled by the user, and VerifyResultCallback cancels it
            // whatever the result.
            val dialog = ProgressDialog.show(activity, "", "Verifying...", false, true)
            activity.viewModel.verifyGooglePlay(payload, VerifyResultCallback(activity, dialog, payload))
        }

    }

}
