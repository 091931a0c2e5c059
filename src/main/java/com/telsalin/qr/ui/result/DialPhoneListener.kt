/*
 * Opens the dialer with the number from split[1] filled in but not called.
 */
package com.telsalin.qr.ui.result

import android.content.Intent
import android.net.Uri
import android.view.View

import r.c.a.e.k0.n0

class DialPhoneListener(private val split: Array<String>) : View.OnClickListener {

  override fun onClick(v: View?) {
    // Index 1 holds the number, so the array needs at least two entries.
    val number = split[1]
    val dialIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number"))
    n0.c0(n0.V(dialIntent, true))
  }
}
