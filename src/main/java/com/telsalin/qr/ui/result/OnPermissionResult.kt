/*
 * Whatever the permission result, adds an available count and may show the sponsor.
 */
package com.telsalin.qr.ui.result

class OnPermissionResult(private val activity: ResultActivity) : (Boolean) -> Unit {
  override fun invoke(granted: Boolean) {
    activity.addAvailableCount()
    activity.showSponsorIfNeeded()
  }
}
