/*
 * Shows a row of five star images that pop in on creation and react to touch. Pressing a star
 * enlarges it, and releasing it scales it back. When that ends, StarAnimationListener replays the
 * pop-in for the stars up to the released one, then reports its 1-based position to touchListener
 * through DelayedStepRunnable. The listener classes reach the private animation helpers through
 * the companion's extension wrappers.
 */
package com.telsalin.qr.ui.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.ConvertUtils

class RatingBar(context: Context) : LinearLayout(context) {

    val animations = mutableListOf<Animation>()
    var touchListener: ((Int) -> Unit)? = null
        private set

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            ConvertUtils.dp2px(48.0f)
        )
        // Exactly five children are added; the refresher and the touch listener loop over indices
        // 0 to 4.
        for(i in 0 until 5) {
            addView(
                ImageView(context).apply {
                    visibility = View.INVISIBLE
                }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                    weight = 1f
                }
            )
        }
        // Once all five stars have popped in, RatingStarsRefresher sets each star's image from the
        // stored rating.
        animateStars(5, RatingStarsRefresher(this))
        for(i in 0 until 5) {
            getChildAt(i).apply {
                // The tag is the star's 0-based index, which StarTouchListener reads back.
                tag = i
                setOnTouchListener(StarTouchListener(this@RatingBar))
            }
        }
    }

    // pops in the first n stars one after another, then runs [then]
    private fun animateStars(n: Int, then: () -> Unit) {
        for(i in 0 until n) {
            val star = getChildAt(i) as ImageView
            star.setImageResource(2131230958)
            star.visibility = View.VISIBLE

            val scaleAnimation = ScaleAnimation(
                0f,
                1f,
                0f,
                1f,
                Animation.RELATIVE_TO_SELF,
                .5f,
                Animation.RELATIVE_TO_SELF,
                .5f
            )
            animations.add(scaleAnimation)
            // For n = 3 each star grows over 300 ms, starting 0, 100 and 200 ms in, so the last
            // ends at 500 ms; with equal durations and the largest offset it ends last, which is
            // why only its listener runs the follow-up.
            scaleAnimation.duration = (n * 100).toLong()
            scaleAnimation.startOffset = (i * 100).toLong()

            val owner = star
            owner.startAnimation(scaleAnimation)
            if(i == n - 1) {
                scaleAnimation.setAnimationListener(AnimationEndCallback(then))
            }
        }
    }

    // scales a star; once it is back to normal size the stars up to it are replayed
    private fun scaleStar(star: View, by: Float, times: Int) {

        val scaleAnimation = ScaleAnimation(
            1f,
            by,
            1f,
            by,
            Animation.RELATIVE_TO_SELF,
            .5f,
            Animation.RELATIVE_TO_SELF,
            .5f
        )
        animations.add(scaleAnimation)
        scaleAnimation.duration = 200
        // Keeps the 1.6x size after the 200 ms press animation while the finger stays down.
        scaleAnimation.fillAfter = true

        star.startAnimation(scaleAnimation)

        // Only the release animation, which runs from scale 1 to 1, triggers the replay; the press
        // animation has no listener.
        if(by == 1f){
            scaleAnimation.setAnimationListener(StarAnimationListener(this, times))
        }
    }

    /**
     * The listener receives the released star's 1-based position, from 1 to 5.
     */
    fun setOnTouchLister(listener: ((Int) -> Unit)?) {
        touchListener = listener
    }

    class AnimationEndCallback(private val cb: () -> Unit) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}

        override fun onAnimationEnd(animation: Animation?) { cb.invoke() }

        override fun onAnimationRepeat(animation: Animation?) {}

    }

    companion object {
        fun RatingBar.animateStarsAndThen(n: Int, next: () -> Unit) = animateStars(n, next)

        fun RatingBar.scaleStar(star: View, by: Float, times: Int) = scaleStar(star, by, times)
    }
}
