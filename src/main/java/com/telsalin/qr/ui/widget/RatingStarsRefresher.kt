/*
 * After the intro animation, sets all five stars to one image, then sets the first N to the filled
 * image, where N is the stored "rate_count" preference, default 0.
 */
package com.telsalin.qr.ui.widget

import android.widget.ImageView
import com.blankj.utilcode.util.SPUtils

class RatingStarsRefresher(private val bar: RatingBar) : () -> Unit {
    override fun invoke() {
        for (i in 0 until 5) {
            (bar.getChildAt(i) as ImageView).setImageResource(2131230959)
        }
        // show as many filled stars as the stored rating
        val rates = SPUtils.getInstance().getInt("rate_count", 0)
        for (i in 0 until rates) {
            (bar.getChildAt(i) as ImageView).setImageResource(2131230958)
        }
    }

}
