package com.telsalin.qr.ui.result

import android.view.View

class ActionClickListener(private val activity: ResultActivity) : View.OnClickListener {

  override fun onClick(view: View) {
    // Opening is left to ResultActivity so every caller shares the same logic.
    ResultActivity.openContentUrlOf(activity)
  }

}
