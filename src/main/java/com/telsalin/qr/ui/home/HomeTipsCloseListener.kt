/*
 * Hides the tips panel when its button is tapped. The panel stays hidden on later launches,
 * because onCreate has already set show_tips to false.
 */
package com.telsalin.qr.ui.home

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.telsalin.qr.R

class HomeTipsCloseListener(private val activity: HomeActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.findViewById<ConstraintLayout>(R.id.cl_tips).visibility = View.GONE
    }
}
