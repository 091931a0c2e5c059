package com.telsalin.qr.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.sign

/**
 * Wraps a scrollable child inside a [ViewPager2] and decides, per gesture,
 * whether the child or the parents get the touch events.
 */
class NestedScrollableHost(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Movement within this distance does not yet decide who owns the gesture.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        parentViewPager?.let { parent ->
            parent.orientation.let { orientation ->
                fun canChildScroll(direction: Float) =
                    canScroll(orientation, direction)

                // If the child cannot scroll either way along the pager axis, the disallow flag is
                // left alone and the pager handles swipes as usual.
                if (canChildScroll(-1f) || canChildScroll(1f)) {
                    // Only handle the gesture when the child can scroll in the pager's orientation
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            lastTouchX = event.x // record for further event evaluation
                            lastTouchY = event.y
                            // On down the child claims the gesture, and the move handling below
                            // may hand it back to the parents.
                            this.parent.requestDisallowInterceptTouchEvent(true)
                        }
                        MotionEvent.ACTION_MOVE -> {
                            val dx = event.x - lastTouchX
                            val dy = event.y - lastTouchY
                            val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL

                            // movement along the pager's orientation counts half
                            val scaledDx = abs(dx) * if (isVpHorizontal) .5f else 1f
                            // Halving movement along the pager axis biases the decision toward
                            // perpendicular. For example, in a horizontal pager dx 20 and dy 12
                            // compare as 10 against 12, which counts as perpendicular.
                            val scaledDy = abs(dy) * if (isVpHorizontal) 1f else .5f

                            if (scaledDx > touchSlop || scaledDy > touchSlop) {
                                if (isVpHorizontal == (scaledDy > scaledDx)) {
                                    // Gesture is perpendicular to the pager, allow all parents to intercept
                                    this.parent.requestDisallowInterceptTouchEvent(false)
                                } else {
                                    // The sign of the delta gives the finger direction, and
                                    // canScroll checks the opposite content direction.
                                    if (canChildScroll(if (isVpHorizontal) dx else dy)) {
                                        // Child can scroll, disallow all parents to intercept
                                        this.parent.requestDisallowInterceptTouchEvent(true)
                                    } else {
                                        // Child cannot scroll, allow all parents to intercept
                                        this.parent.requestDisallowInterceptTouchEvent(false)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The host itself never intercepts; it only toggles the parents' disallow flag.
        return super.onInterceptTouchEvent(event)
    }

    /**
     * Whether the child can scroll against the sign of [delta]
     *
     * @param orientation Horizontal or vertical orientation
     */
    fun canScroll(orientation: Int, delta: Float): Boolean {
        // A finger moving right (delta > 0) scrolls content left, giving direction -1. A delta of
        // 0 gives direction 0.
        val direction = -sign(delta).toInt()
        return when (orientation) {
            // 0 and 1 match ViewPager2.ORIENTATION_HORIZONTAL and ORIENTATION_VERTICAL.
            0 -> child?.canScrollHorizontally(direction) == true
            1 -> child?.canScrollVertically(direction) == true
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * Only the first child is consulted.
     */
    private val child: View?
        get() = if (childCount > 0) getChildAt(0) else null
    private val parentViewPager: ViewPager2?
        get() {
        // This walks past intermediate parents to the nearest ViewPager2, and returns null when
        // there is none, in which case the intercept adds nothing.
        var v: View? = this.parent as? View
        while (v != null && v !is ViewPager2) {
            v = v.parent as? View
        }
        return v as? ViewPager2
    }
}
