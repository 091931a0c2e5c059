/*
 * Handles a tap on a pushed notification. An optional url extra is wrapped in a view intent. An
 * optional page extra opens the sponsor screen or the rating dialog on the current top activity.
 */
package com.telsalin.qr.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.os.bundleOf
import com.blankj.utilcode.util.ActivityUtils
import com.telsalin.qr.ui.base.BaseActivity
import com.telsalin.qr.ui.splash.SplashActivity
import r.c.a.e.k0.n0

class NotificationClickReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        val url = intent?.getStringExtra("url")
        url?.let {
            val mIntent = Intent(Intent.ACTION_VIEW)
            // Uri.parse does not validate its input, so any string becomes the intent data.
            mIntent.data = Uri.parse(it)
            // A receiver runs outside any activity task, so the view intent carries NEW_TASK.
            mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            n0.c0(mIntent)
        }
        // This is read independently of url, so one tap can both open a link and route to a page.
        val page = intent?.getStringExtra("page")
        if (page != null) {
            // When no activity is alive, the page goes to SplashActivity in a bundle and nothing else
            // runs here.
            val activity = ActivityUtils.getTopActivity() ?: kotlin.run {
                n0.b0(bundleOf("page" to page), SplashActivity::class.java)
                return
            }
            // The top activity must extend BaseActivity because the casts are unchecked, and any
            // other page value does nothing.
            when (page) {
                "iap" -> {
                    (activity as BaseActivity).openSponsorIfNotVip()
                }
                "rating" -> {
                    (activity as BaseActivity).showRatingDialog(true)
                }
            }
        }
    }
}
