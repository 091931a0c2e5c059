/*
 * Finishes every activity ActivityUtils has on record.
 */
package com.telsalin.qr.ui.splash

import com.blankj.utilcode.util.ActivityUtils

/**
 * Closes the app by finishing every open activity.
 */
object ExitHelper {
    fun close() {
        ActivityUtils.finishAllActivities()
    }
}
