/*
 * Turns PermissionUtils' granted and denied callbacks into one Boolean function: true on grant,
 * false on denial.
 */
package com.telsalin.qr.ui.scan

import com.blankj.utilcode.util.PermissionUtils

// Callbacks
class PermissionResultCallback(private val callback: (Boolean) -> Unit) : PermissionUtils.SimpleCallback {
    override fun onGranted() {
        callback(true)
    }

    override fun onDenied() {
        callback(false)
    }
}
