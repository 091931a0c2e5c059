/*
 * Dialog shown after a purchase. On creation it logs a Purchase event with an amount of 1.99 to
 * both Firebase Analytics and the Facebook app events logger. Its enjoy-now button closes the
 * dialog and then runs the supplied callback.
 */
package com.telsalin.qr.ui.dialog

import android.os.Bundle
import androidx.core.os.bundleOf
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.telsalin.qr.R
import com.telsalin.qr.ui.base.BaseDialog
import kotlinx.android.synthetic.main.dialog_purchased.*
import androidx.fragment.app.FragmentActivity
import r.c.a.e.k0.n0

class PurchaseDialog(
  val activity: FragmentActivity,
  val callback: () -> Unit
) :
    BaseDialog(activity) {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // The same bundle goes to both loggers, sent each time the dialog is created rather than on a
    // button press.
    val bundle = bundleOf(
        "amount" to 1.99
    )
    FirebaseAnalytics.getInstance(n0.S()).logEvent(
        "Purchase",
        bundle
    )
    AppEventsLogger.newLogger(n0.S()).logEvent(
        "Purchase",
        bundle
    )

    tv_enjoy_now.setOnClickListener(CallbackClickListener(this))
  }

  override fun getLayoutId(): Int = R.layout.dialog_purchased

}
