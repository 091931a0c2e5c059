/*
 * Opens an SMS composer addressed to split[1], with split[2] as the message text.
 */
package com.telsalin.qr.ui.result

import android.content.Intent
import android.net.Uri
import android.view.View

import r.c.a.e.k0.n0

class SendSmsListener(private val split: Array<String>) : View.OnClickListener {

  override fun onClick(v: View?) {
    val number = split[1]
    val smsBody = split[2]

    val smsUri = Uri.parse("smsto:$number")
    val sendIntent = Intent(Intent.ACTION_SENDTO, smsUri)
    // Messaging apps read the sms_body extra to prefill the text. The array needs at least three
    // entries.
    sendIntent.putExtra("sms_body", smsBody)
    n0.c0(n0.V(sendIntent, true))
  }
}
