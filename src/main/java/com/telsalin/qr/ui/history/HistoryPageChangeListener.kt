/*
 * Stores the index of the selected pager page in the host's currentTab.
 */
package com.telsalin.qr.ui.history

import androidx.viewpager2.widget.ViewPager2

class HistoryPageChangeListener(private val host: HistoryFragment) :
        ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        host.currentTab = position
    }
}
