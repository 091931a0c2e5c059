/*
 * Builds a two-button confirmation dialog from optional texts and callbacks, normally created
 * through the companion's show helper. Either button first dismisses the dialog and then invokes
 * its own callback, if one was passed.
 */
package com.telsalin.qr.ui.dialog

import android.os.Bundle
import android.view.View
import com.telsalin.qr.R
import com.telsalin.qr.ui.base.BaseDialog
import kotlinx.android.synthetic.main.dialog_confirm.*
import androidx.fragment.app.FragmentActivity

open class ConfirmDialog(
  private val activity: FragmentActivity,
  private val title: String?,
  private val content: String?,
  private val cancelText: String?,
  private val confirmText: String?,
  private val cancelCallback: (() -> Unit)?,
  private val confirmCallback: (() -> Unit)?
) : BaseDialog(activity) {
  companion object {
    fun show(
      activity: FragmentActivity,
      title: String? = null,
      content: String? = null,
      cancelText: String? = null,
      confirmText: String? = null,
      cancelCallback: (() -> Unit)? = null,
      confirmCallback: (() -> Unit)? = null
    ) {
      // The dialog is skipped when the activity is finishing or destroyed, so nothing is shown
      // over a window that is going away.
      if (!activity.isFinishing && !activity.isDestroyed) {
        ConfirmDialog(
            activity,
            title,
            content,
            cancelText,
            confirmText,
            cancelCallback,
            confirmCallback
        ).show()
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    title_tv.text = title ?: ""
    // Only a null title hides its view; null content and button texts still show, just as blank
    // text.
    title_tv.visibility = if (title == null) View.GONE else View.VISIBLE
    content_tv.text = content ?: ""

    cancel_tv.text = cancelText ?: ""
    confirm_tv.text = confirmText ?: ""

    cancel_tv.setOnClickListener {
      // Dismissal comes before the callback, so the dialog closes even when no callback was given.
      dismiss()
      cancelCallback?.invoke()
    }
    confirm_tv.setOnClickListener {
      dismiss()
      confirmCallback?.invoke()
    }
  }

  override fun getLayoutId(): Int = R.layout.dialog_confirm
}
