/*
 * Fragment base that inflates the layout given to its constructor and routes view creation and
 * resume to subclass hooks.
 */
package com.telsalin.qr.ui.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

abstract class BaseFragment(layoutResID: Int) : Fragment(layoutResID) {

    abstract fun onViewCreatedContent()

    open fun onResumeContent() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view and the saved state are not passed on, so subclasses reach the view through
        // requireView.
        onViewCreatedContent()
    }

    override fun onResume() {
        // super.onResume runs before subclass resume code.
        super.onResume()
        onResumeContent()
    }
}
