/*
 * Reports the tapped star's 1-based position to the bar's listener, if set.
 */
package com.telsalin.qr.ui.widget

class DelayedStepRunnable(private val action: StarAnimationListener) : Runnable {
    override fun run() {
        action.bar.touchListener?.invoke(action.index + 1)
    }
}
