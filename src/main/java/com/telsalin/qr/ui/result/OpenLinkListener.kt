/*
 * Opens the stored scan content as a link, in a new task, in whichever app handles it.
 */
package com.telsalin.qr.ui.result

import android.content.Intent
import android.net.Uri
import android.view.View

import r.c.a.e.k0.n0

class OpenLinkListener(private val activity: ResultActivity) : View.OnClickListener {

  override fun onClick(view: View) {
    val content = ResultActivity.getHistoryOf(activity).content
    // Uri.parse does not validate, so any content yields an intent, and its scheme decides the
    // target app.
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(content))
        .apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP }
    n0.c0(intent)
  }
}
