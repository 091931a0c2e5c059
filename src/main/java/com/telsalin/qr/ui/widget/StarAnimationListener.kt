/*
 * When a released star's scale-back ends, replays the pop-in for stars 0 through index, then after
 * 100 ms DelayedStepRunnable reports index+1.
 */
package com.telsalin.qr.ui.widget

import android.view.animation.Animation
import com.telsalin.qr.ui.widget.RatingBar.Companion.animateStarsAndThen

class StarAnimationListener(val bar: RatingBar, val index: Int) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        bar.animateStarsAndThen(index + 1) {
            bar.postDelayed(DelayedStepRunnable(this), 100)
        }
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
