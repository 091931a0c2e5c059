/*
 * Dialog with close, watch and purchase views, each wired to a RewardDialogClickListener by index.
 * Its optional callbacks are public properties, and a companion helper shows it only while the
 * activity is alive.
 */
package com.telsalin.qr.ui.dialog

import android.os.Bundle
import com.telsalin.qr.R
import com.telsalin.qr.ui.base.BaseDialog
import kotlinx.android.synthetic.main.dialog_reward.*
import androidx.fragment.app.FragmentActivity

class RewardDialog(
  private val activity: FragmentActivity,
  val onWatchClick: (() -> Unit)?,
  val onPurchaseClick: (() -> Unit)?
) : BaseDialog(activity) {
  companion object {
    fun show(
      activity: FragmentActivity,
      onWatchClick: (() -> Unit)?,
      onPurchaseClick: (() -> Unit)?
    ) {
      // As with the other show helpers, nothing happens once the activity is finishing or
      // destroyed.
      if (!activity.isFinishing && !activity.isDestroyed) {
        RewardDialog(
            activity,
            onWatchClick,
            onPurchaseClick
        ).show()
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    close_iv.setOnClickListener(RewardDialogClickListener(0,this))

    // The number 3 fills the placeholder in the unlock text.
    content_tv.text = activity.getString(R.string.unlocak_save_scanned_codes, 3)
    watch_tv.setOnClickListener(RewardDialogClickListener(1,this))
    purchase_tv.setOnClickListener(RewardDialogClickListener(2,this))
  }

  override fun getLayoutId(): Int = R.layout.dialog_reward
}
