package com.telsalin.qr.ui.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

abstract class BaseFragment(layoutResID: Int) : Fragment() {

    init {
        // The layout id is stored in g0 at construction, before any lifecycle callback runs.
        g0 = layoutResID
    }

    abstract fun onViewCreatedContent()

    abstract fun onResumeContent()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        onViewCreatedContent()
    }

    override fun U() {
        // Q is set before subclass resume code runs.
        Q = true
        onResumeContent()
    }
}
