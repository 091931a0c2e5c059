/*
 * Error dialog offering to retry later or to contact support. Its message is built with SpanUtils
 * as plain text followed by a spaced, colored and underlined address. Each of three views gets a
 * RetryDialogClickListener tagged with its own index.
 */
package com.telsalin.qr.ui.dialog

import android.graphics.Color
import android.os.Bundle
import com.blankj.utilcode.util.SpanUtils
import com.telsalin.qr.R
import com.telsalin.qr.ui.base.BaseDialog
import kotlinx.android.synthetic.main.dialog_retry_tip.*
import androidx.fragment.app.FragmentActivity

class RetryDialog(
  val activity: FragmentActivity,
  val onRetryLaterClickListener: () -> Unit,
  val onContactUsClickListener: () -> Unit
) :
  BaseDialog(activity) {
  companion object {
    fun show(
      activity: FragmentActivity,
      onRetryLaterClickListener: () -> Unit,
      onContactUsClickListener: () -> Unit
    ) {
      if (!activity.isFinishing && !activity.isDestroyed) {
        RetryDialog(activity, onRetryLaterClickListener, onContactUsClickListener).show()
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Styled message followed by the highlighted contact address
    val spanUtils = SpanUtils.with(tv_content)
    spanUtils.append("Something wrong, please try again later.\nOr contact us via ")
    spanUtils.appendSpace(8)
    spanUtils.append("support@mail.example")
    // Color and underline apply to the most recently appended span, the address, not to the
    // leading message.
    spanUtils.setForegroundColor(Color.parseColor("#008EFC"))
    spanUtils.setUnderline()
    spanUtils.create()

    // Indices 0, 1 and 2 let the shared listener class tell apart the message text, the
    // retry-later button and the close icon.
    tv_content.setOnClickListener(RetryDialogClickListener(0,this))
    tv_retry_later.setOnClickListener(RetryDialogClickListener(1,this))
    iv_close.setOnClickListener(RetryDialogClickListener(2,this))
  }

  override fun getLayoutId() = R.layout.dialog_retry_tip
}
