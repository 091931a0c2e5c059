/*
 * Opens the user's mail app with a pre-addressed support email; the intent is handed to n0.c0.
 */
package com.telsalin.qr.ui.setting

import android.content.Intent
import android.net.Uri
import android.view.View

import r.c.a.e.k0.n0

object ContactUsClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        val intent = Intent(
            Intent.ACTION_SENDTO,
            Uri.parse("mailto:support@mail.example")
        )
        intent.putExtra(Intent.EXTRA_TEXT, "")

        // NEW_TASK is the flag Android requires when an activity is started from a non-activity
        // context.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        n0.c0(intent)
    }
}
