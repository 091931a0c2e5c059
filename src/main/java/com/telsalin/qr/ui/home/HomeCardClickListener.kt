/*
 * The card opens the reward dialog. Its first action shows an ad at once if AdManager has one
 * ready; otherwise it opens LoadingDialog for a result with code 66666, which
 * HomeActivity.onActivityResult handles. Its second action calls openSponsorIfNotVip.
 */
package com.telsalin.qr.ui.home

import android.view.View
import com.telsalin.qr.ad.AdManager
import com.telsalin.qr.ui.dialog.LoadingDialog
import com.telsalin.qr.ui.dialog.RewardDialog
import r.c.a.e.k0.n0

class HomeCardClickListener(private val activity: HomeActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        RewardDialog.show(
                activity,
                {
                    if (AdManager.instance.isReady()) {
                        activity.showAdThen(true) {
                            HomeActivity.refreshCountDisplay(activity)
                        }
                    } else {
                        n0.e0(activity, LoadingDialog::class.java, 66666)
                    }
                },
                { activity.openSponsorIfNotVip() }
        )
    }
}
