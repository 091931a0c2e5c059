/*
 * Rating dialog that hosts a custom RatingBar and passes the chosen star count to
 * RateCountCallback. That callback dismisses the dialog and calls onRateClick for counts above
 * three, or onLaterClick otherwise. The close icon only dismisses.
 */
package com.telsalin.qr.ui.dialog

import android.os.Bundle
import com.telsalin.qr.R
import com.telsalin.qr.ui.base.BaseDialog
import com.telsalin.qr.ui.widget.RatingBar
import kotlinx.android.synthetic.main.dialog_rate.*
import androidx.fragment.app.FragmentActivity

class RateDialog(val activity: FragmentActivity, val onLaterClick: (() -> Unit)?, val onRateClick: (() -> Unit)?) :
  BaseDialog(activity) {
  private lateinit var starView: RatingBar
  /**
   * Requires onCreate to have set starView first, or the lateinit access throws.
   */
  override fun dismiss() {
    super.dismiss()
    starView.animations.forEach { it.cancel() }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    title_tv.text =
        activity.getString(R.string.rate_us, activity.getString(R.string.app_name))

    content_tv.text = activity.getString(R.string.rate_us_content)

    close_iv.setOnClickListener(DismissClickListener(this))

    starView = RatingBar(activity)
    starView.setOnTouchLister(RateCountCallback(this))
    star_view_container_fl.addView(starView)
  }

  override fun getLayoutId() = R.layout.dialog_rate
}
