/*
 * Forwards a click to the result activity's normal back-press handling.
 */
package com.telsalin.qr.ui.result

import android.view.View

class BackClickListener(private val activity: ResultActivity) : View.OnClickListener {

  override fun onClick(view: View) {
    activity.onBackPressed()
  }

}
