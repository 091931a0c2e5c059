/*
 * Closes the sponsor screen that owns the given verification callback.
 */
package com.telsalin.qr.ui.sponsor

internal class FinishActivityAction(private val parent: VerifyResultCallback) : () -> Unit {

    override fun invoke() {
        parent.activity.finish()
    }

}
