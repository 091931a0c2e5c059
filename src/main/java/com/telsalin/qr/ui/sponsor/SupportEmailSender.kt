/*
 * Builds a mailto intent to support with an empty body, flagged for a new task, and hands it to
 * n0.c0.
 */
package com.telsalin.qr.ui.sponsor

import android.content.Intent
import android.net.Uri

import r.c.a.e.k0.n0

internal object SupportEmailSender : () -> Unit {
    override fun invoke() {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@mail.example"))
        intent.putExtra(Intent.EXTRA_TEXT, "")
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        n0.c0(intent)
    }

}
