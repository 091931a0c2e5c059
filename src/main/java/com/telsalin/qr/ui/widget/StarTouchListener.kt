/*
 * On every touch event, resets all five star images, then on press enlarges the touched star 1.6x
 * and on release scales it back.
 */
package com.telsalin.qr.ui.widget

import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.telsalin.qr.ui.widget.RatingBar.Companion.scaleStar

class StarTouchListener(private val bar: RatingBar) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        for (i in 0 until 5) {
            (bar.getChildAt(i) as ImageView).setImageResource(2131230959)
        }
        val pos = v.tag as Int
        if(event.action == MotionEvent.ACTION_DOWN) {
            bar.scaleStar(v, 1.6f, pos)
        } else if(event.action == MotionEvent.ACTION_UP) {
            bar.scaleStar(v, 1f, pos)
        }
        // Returning true consumes the DOWN, so the star keeps receiving the matching UP.
        return true
    }

}
