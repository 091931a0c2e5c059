/*
 * Base for dialogs that inflate a layout given by the subclass in onCreate. Each time the dialog
 * starts, it stretches the window to the real screen width minus side padding, dims behind by
 * dimAmount and wraps the height. It also applies a shared background and stops outside taps from
 * cancelling the dialog.
 */
package com.telsalin.qr.ui.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import com.blankj.utilcode.util.ConvertUtils
import com.telsalin.qr.R
import r.c.a.e.k0.n0

abstract class BaseDialog(activity: Activity): Dialog(activity) {

    protected val dimAmount = 0.5f

    protected val sidePaddingDp = 24

    private var layoutId: Int = 0

    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Queried once per creation, so subclasses must return a valid layout resource.
        layoutId = getLayoutId()
        setContentView(layoutId)
    }

    override fun onStart() {
        super.onStart()

        // Every window edit is null-safe, so without a window nothing is resized, though the
        // outside-tap rule still applies.
        val window = window
        val lp = window?.attributes
        lp?.dimAmount = dimAmount
        if (lp != null) {
            // real screen width, or -1 without a window manager
            val windowManager = n0.S().getSystemService(Context.WINDOW_SERVICE) as WindowManager?
            val screenWidth = if (windowManager == null) {
                -1
            } else {
                val point = Point()
                // getRealSize includes the system bars, so the width is measured from the full
                // display.
                windowManager.defaultDisplay.getRealSize(point)
                point.x
            }
            // Leaves sidePaddingDp, converted by dp2px, on each side; if dp2px(24) gives 72 on a 1080
            // screen, width is 936.
            lp.width = screenWidth - (ConvertUtils.dp2px(sidePaddingDp.toFloat()) * 2)
        }
        lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Writing the attributes back is what makes the window apply the new size and dim.
        window?.attributes = lp
        window?.setBackgroundDrawableResource(R.drawable.background_base_dialog)
        // Runs on every start; only outside taps are blocked, and the back button is not changed
        // here.
        setCanceledOnTouchOutside(false)
    }
}
