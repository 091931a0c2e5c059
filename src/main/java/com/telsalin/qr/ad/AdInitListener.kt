/*
 * Forwards the ads SDK's initialization callback to the activity's UI thread and runs onDone
 * there; the status it receives is not read.
 */
package com.telsalin.qr.ad

import android.app.Activity
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

/** Runs [onDone] on the activity's main thread once the ads SDK has initialized. */
class AdInitListener(
    private val onDone: () -> Unit,
    private val activity: Activity
) : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
        activity.runOnUiThread { onDone() }
    }
}
