/*
 * Shows a splash progress bar while ads, messaging topics, billing and a background reverify start
 * up, then either waits for a first-launch start button or goes straight to home. Timed Handler
 * messages drive the progress: code 0 jumps once, code 1 ticks slowly, code 2 ticks fast after the
 * ad callback, and code 3 finishes. The forwarded "page" extra reaches HomeActivity through n0.b0.
 */
package com.telsalin.qr.ui.splash

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.os.bundleOf

import com.blankj.utilcode.util.SpanUtils
import com.google.android.gms.ads.MobileAds
import com.google.firebase.messaging.FirebaseMessaging
import com.telsalin.qr.R
import com.telsalin.qr.ad.AdInitListener
import com.telsalin.qr.ad.AdManager
import com.telsalin.qr.manager.BillingClientManager
import com.telsalin.qr.ui.base.BaseActivity
import com.telsalin.qr.ui.home.HomeActivity
import com.telsalin.qr.ui.widget.CustomProgressBar
import com.telsalin.qr.viewmodel.AppViewModel
import com.telsalin.qr.viewmodel.ReverifyCoroutine

import r.c.a.e.k0.n0
import r.d.a.b.m

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

class SplashActivity : BaseActivity(), Handler.Callback {
    /**
     * Built with the activity as its callback, so every delayed message comes back to
     * handleMessage on the constructing thread.
     */
    private val handler = Handler(this)

    /**
     * Progress counts toward 300, the value at which the splash finishes.
     */
    private var progress: Int = 0

    private val viewModel: AppViewModel by viewModel()
    /**
     * Without an ad callback, 0 gives 30 and then code 1 adds 1 every 100 ms, so 300 takes about
     * 27 s. If the callback arrives at 40, code 2 goes 90, 140 and so on up to 340 in six ticks.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            0 -> {
                progress += 30

            }

            1 -> {
                progress += 1
            }

            2 -> {
                // 广告回调后加速
                progress += 50
            }

            3 -> {
                findViewById<CustomProgressBar>(R.id.progress).apply {
                    setVisibility(View.GONE)
                }
                // The flag defaults to true, so a fresh install shows the start button instead of
                // leaving at once.
                if (m.b()
                        .a("first_launch", true)
                ) {
                    // 首次进入显示开始按钮
                    findViewById<AppCompatButton>(R.id.start_acb).apply {
                        visibility = View.VISIBLE
                    }
                    findViewById<TextView>(R.id.privacy_policy_tv).apply {
                        SpanUtils.with(this).apply {
                            this.append(getString(R.string.in_order_to_use_app))
                            this.append(getString(R.string.privacy_policy))
                        }.create()
                    }
                } else {
                    navigateToHome()
                }
                // Returning here without scheduling another message ends the tick chain.
                return true
            }
        }
        // The bar is clamped to 300 even when a +50 step overshoots, and code 3 follows 200 ms
        // later.
        if (progress >= 300) {
            findViewById<CustomProgressBar>(R.id.progress).apply {
                setProgress(300)
            }

            handler.sendEmptyMessageDelayed(3, 200)
        } else {
            findViewById<CustomProgressBar>(R.id.progress).apply {
                setProgress(progress)
            }
            // Code 0 fires only once and hands over to code 1, while codes 1 and 2 keep
            // rescheduling themselves.
            val nextMessage = if (msg.what == 0) 1 else msg.what
            handler.sendEmptyMessageDelayed(nextMessage, 100)
        }
        return true
    }

    /**
     * Super is not called, so the default back handling, which would finish the activity, does not
     * run.
     */
    override fun onBackPressed() {
        ExitHelper.close()
        BillingClientManager.endConnection()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // The messaging topic, "dev" or "all", depends on n0.Z().
        if (n0.Z()) {
            FirebaseMessaging.getInstance()
                .subscribeToTopic("dev")
        } else {
            FirebaseMessaging.getInstance()
                .subscribeToTopic("all")
        }
        findViewById<TextView>(R.id.privacy_policy_tv).setOnClickListener(
            PrivacyPolicyClickListener
        )
        // Clearing the flag makes every later launch skip the button and go straight home.
        findViewById<AppCompatButton>(R.id.start_acb).setOnClickListener {
            m.b()
                .g("first_launch", false)
            navigateToHome()
        }
        // The ad callback cancels the pending slow ticks before starting code 2; otherwise the
        // slow and fast chains would both advance progress.
        val privacyFlowListener: () -> Unit = {
            AdManager.loadSecondInterstitial(
                this,
            ) {
                if (!isFinishing && !isDestroyed) {
                    handler.removeMessages(0)
                    handler.removeMessages(1)
                    handler.sendEmptyMessage(2)
                }
            }
        }

        // getAndSet makes only the first caller in the process initialize MobileAds, and later
        // splashes run the listener directly.
        if (!AdManager.initialized.getAndSet(true)) {
            MobileAds.initialize(this, AdInitListener(privacyFlowListener, this))
        } else {
            privacyFlowListener()
        }
        handler.sendEmptyMessage(0)
        // The reverify runs on the IO dispatcher, off the main thread.
        viewModel.applicationScope.launch(Dispatchers.IO) { viewModel.ReverifyCoroutine() }
        BillingClientManager.startConnection()
    }

    /**
     * The finishing or destroyed guard keeps a late message or tap from opening home twice.
     */
    private fun navigateToHome() {
        if (!isFinishing && !isDestroyed) {
            AdManager.splashFinished.set(true)

            // The "page" extra may be null and is forwarded unchanged.
            val page = intent?.getStringExtra("page")

            n0.b0(
                bundleOf("page" to page),
                HomeActivity::class.java
            )
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping every pending message stops ticks from touching views after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null)
    }
}
