/*
 * Finishes any open ResultActivity through ActivityUtils; back does nothing more here.
 */
package com.telsalin.qr.ui.result

import com.blankj.utilcode.util.ActivityUtils

/**
 * Back on the result screen closes it.
 */
object BackPressHook {
    fun onBack() {
        ActivityUtils.finishActivity(ResultActivity::class.java)
    }
}
