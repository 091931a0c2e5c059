/*
 * Opens map directions to the scanned point: the latitude is passed in, and the longitude comes
 * from splits[1].
 */
package com.telsalin.qr.ui.result

import android.content.Intent
import android.net.Uri
import android.view.View

import r.c.a.e.k0.n0
import r.f.f.x.a.h

class OpenMapListener(private val activity: ResultActivity, private val latitude: String, private val splits: Array<String>) : View.OnClickListener {

  override fun onClick(view: View) {
    val longitude = splits[1]
    // The text from h.a goes right after "maps.google.". daddr takes "latitude,longitude", e.g.
    // 48.85 and 2.35 give daddr=48.85,2.35.
    val uri = "http://maps.google." + h.a(h.a, activity) + "/maps?f=d&daddr=$latitude,$longitude"
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        .apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP }
    n0.c0(intent)
  }

}
