/*
 * Hosts the four main pages in a pager with a tab strip, a banner ad and a card that shows how
 * many uses remain. refreshCountDisplay reads the "vip" flag and "available_count" from m.b() and
 * either hides the card, the tips and the ad, or shows the count with an icon. The count is
 * redrawn on resume, when the loading screen returns with request code 66666, and after showAdThen
 * when the card starts an ad directly.
 */
package com.telsalin.qr.ui.home

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.load
import coil.request.ImageRequest
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.telsalin.qr.R
import com.telsalin.qr.ad.BannerHolder
import com.telsalin.qr.manager.BillingClientManager
import com.telsalin.qr.ui.base.BaseActivity
import r.d.a.b.m

class HomeActivity : BaseActivity() {

    companion object {
        /**
         * Kept in the companion so listeners holding only the activity can call it; it looks the
         * views up again on each call.
         */
        fun refreshCountDisplay(activity: HomeActivity) {
            // For VIP users the card and tips are hidden, and removing the container's children
            // drops any loaded banner.
            if (m.b().a("vip", false)) {
                activity.findViewById<ConstraintLayout>(R.id.card).visibility = View.GONE
                activity.findViewById<ConstraintLayout>(R.id.cl_tips).visibility = View.GONE
                activity.findViewById<FrameLayout>(R.id.fl_ad_container).removeAllViews()
            } else {
                // available_count defaults to 3 when it has never been stored.
                activity.findViewById<TextView>(R.id.tv_count).text =
                        m.b().d("available_count", 3).toString()

                // With one use or fewer left, an animated up icon is shown; otherwise the static
                // ic_up icon is loaded into the same view.
                if (m.b().d("available_count", 3) <= 1) {
                    val imageView = activity.findViewById<ImageView>(R.id.iv_count)
                    // A separate loader is built on each call, with ImageDecoderDecoder on Android
                    // P and later and GifDecoder on earlier versions, to play anim_up.
                    val imageLoader = ImageLoader.Builder(activity)
                            .componentRegistry {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                    add(ImageDecoderDecoder())
                                } else {
                                    add(GifDecoder())
                                }
                            }
                            .build()
                    val request = ImageRequest.Builder(imageView.context)
                            .data(R.drawable.anim_up)
                            .target(imageView)
                            .build()
                    imageLoader.enqueue(request)
                } else {
                    val imageView = activity.findViewById<ImageView>(R.id.iv_count)
                    imageView.load(R.drawable.ic_up)
                }
            }
        }
    }

    /**
     * Created in onCreate and destroyed in onDestroy.
     */
    private var adController: BannerHolder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        adController = BannerHolder(null)
        adController!!.load(
                this,
                "ca-app-pub-0000000000000000/0000000000",
                findViewById(R.id.fl_ad_container)
        )
        // Saves the launching intent's "page" extra under "page", or "iap" when the extra or the
        // extras bundle is missing.
        m.b().a.edit().putString("page", intent?.extras?.getString("page") ?: "iap").apply()
        findViewById<ViewPager2>(R.id.viewpager).also {
            it.adapter = HomePagerAdapter(this)
        }
        findViewById<TabLayout>(R.id.tab_layout).also {
            // tabCount == 0 is true only for the first tab added, so only that tab starts
            // selected.
            it.addTab(
                    it.newTab().apply {
                        setText(getString(R.string.home))
                        setIcon(R.drawable.ic_scan)
                    },
                    it.tabCount == 0
            )
        }
        findViewById<TabLayout>(R.id.tab_layout).also {
            it.addTab(
                    it.newTab().apply {
                        setText(getString(R.string.generator))
                        setIcon(R.drawable.ic_add)
                    },
                    it.tabCount == 0
            )
        }
        findViewById<TabLayout>(R.id.tab_layout).also {
            it.addTab(
                    it.newTab().apply {
                        setText(getString(R.string.history))
                        setIcon(R.drawable.ic_history)
                    },
                    it.tabCount == 0
            )
        }
        findViewById<TabLayout>(R.id.tab_layout).also {
            it.addTab(
                    it.newTab().apply {
                        setText(getString(R.string.setting))
                        setIcon(R.drawable.ic_setting)
                    },
                    it.tabCount == 0
            )
        }
        // attach() rebuilds the tab strip from the pager's four pages, and HomeTabConfigurator
        // gives each tab the same text and icon as the tabs added above.
        TabLayoutMediator(
                findViewById(R.id.tab_layout),
                findViewById(R.id.viewpager),
                HomeTabConfigurator(this)
        ).attach()
        findViewById<ConstraintLayout>(R.id.card).setOnClickListener(HomeCardClickListener(this))
        findViewById<ConstraintLayout>(R.id.cl_tips).also {
            // The tips panel appears only while show_tips is still at its default of true; the
            // flag is cleared at once, so later launches hide it.
            it.visibility = if (m.b().a.getBoolean("show_tips", true)) View.VISIBLE else View.GONE
            m.b().a.edit().putBoolean("show_tips", false).apply()
        }
        // Tapping tv_get hides the tips panel for this session.
        findViewById<TextView>(R.id.tv_get).setOnClickListener(HomeTipsCloseListener(this))
    }

    override fun onResume() {
        super.onResume()
        // Posted to the view's queue so the refresh runs after onResume returns, and again on
        // every resume.
        findViewById<ImageView>(R.id.iv_count).post {
            refreshCountDisplay(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A RESULT_OK result passes true to showAdThen and any other result passes false; in both
        // cases the count is redrawn after the ad.
        if (requestCode == 66666 && resultCode == Activity.RESULT_OK) {
            showAdThen(true) {
                refreshCountDisplay(this)
            }
        } else if (requestCode == 66666) {
            showAdThen(false) {
                refreshCountDisplay(this)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the banner and ends the billing connection when the activity is destroyed.
        adController?.destroy()
        BillingClientManager.endConnection()
    }
}
