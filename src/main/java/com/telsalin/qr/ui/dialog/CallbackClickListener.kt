/*
 * Click handler that closes the purchase dialog, then runs its callback.
 */
package com.telsalin.qr.ui.dialog

import android.view.View

class CallbackClickListener(val dialog: PurchaseDialog) : View.OnClickListener {
  override fun onClick(v: View?) {
    dialog.dismiss()
    dialog.callback()
  }
}
