package com.telsalin.qr.ui.detail

import android.view.View

class BackClickListener(private val activity: DetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A tap on back_iv is delegated to f_2.a on the activity.
        activity.f_2.a()
    }
}
