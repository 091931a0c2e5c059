/*
 * Opens the privacy policy page in a viewer app; n0.c0 receives the intent.
 */
package com.telsalin.qr.ui.splash

import android.content.Intent
import android.net.Uri
import android.view.View

import r.c.a.e.k0.n0

object PrivacyPolicyClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        // CLEAR_TOP and NEW_TASK match the contact intent, so the launch also works from a
        // non-activity context.
        val policyIntent = Intent(
            Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy-policy.html")
        ).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        n0.c0(policyIntent)
    }
}
