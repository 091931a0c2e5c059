package com.telsalin.qr.ui.detail

import android.view.View

class BackClickListener(private val activity: DetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A tap on back_iv goes through the activity's back dispatcher.
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
