/*
 * Click handler that only closes the rate dialog it was given.
 */
package com.telsalin.qr.ui.dialog

import android.view.View

class DismissClickListener(val dialog: RateDialog) : View.OnClickListener {
  override fun onClick(v: View?) {
    dialog.dismiss()
  }
}
