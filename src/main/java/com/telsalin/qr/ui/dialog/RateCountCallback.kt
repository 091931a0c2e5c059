package com.telsalin.qr.ui.dialog

import r.d.a.b.m

class RateCountCallback(val dialog: RateDialog) : Function1<Int, Unit> {
  override fun invoke(count: Int) {
    // The star count is recorded before the dialog closes and either callback runs.
    m.b().f("rate_count", count)
    // More than three stars goes to the rate callback, otherwise to the later callback
    if (count > 3) {
      dialog.dismiss()
      dialog.onRateClick?.invoke()
    } else {
      dialog.dismiss()
      dialog.onLaterClick?.invoke()
    }
  }
}
