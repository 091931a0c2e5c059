/*
 * Loading screen, built as an activity, that waits for an interstitial ad and returns RESULT_OK to
 * its caller once one is ready. If loading reports failure, it finishes without setting a result.
 */
package com.telsalin.qr.ui.dialog

import android.app.Activity
import android.os.Bundle
import com.telsalin.qr.R
import com.telsalin.qr.ad.AdManager
import com.telsalin.qr.ui.base.BaseActivity

class LoadingDialog : BaseActivity() {
  companion object {
    private fun finishWithOk(dialog: LoadingDialog) {
      dialog.setResult(Activity.RESULT_OK)
      dialog.finish()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(getLayoutId())
    // Outside touches cannot close it, so only the ad outcome ends this screen.
    setFinishOnTouchOutside(false)

    if (AdManager.instance.isReady()) {
      finishWithOk(this)
    } else {
      AdManager.instance.loadInterstitial(this) {
        if (it) finishWithOk(this) else finish()
      }
    }
  }

  // Back is ignored while the ad is loading
  override fun onBackPressed() {
  }

  private fun getLayoutId() = R.layout.dialog_watch_ad_loading
}
