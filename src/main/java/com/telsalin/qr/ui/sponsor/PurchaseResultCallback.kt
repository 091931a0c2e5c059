/*
 * Routes a billing result: a missing purchase leads to a retry prompt, otherwise the purchase's
 * original JSON is sent for verification.
 */
package com.telsalin.qr.ui.sponsor

import com.android.billingclient.api.Purchase

internal class PurchaseResultCallback(private val activity: SponsorActivity) : (Purchase?) -> Unit {

    override fun invoke(purchase: Purchase?) {
        if (purchase == null) SponsorActivity.showRetryPrompt(activity)
        else SponsorActivity.verifyPurchase(activity, purchase.originalJson)
    }

}
