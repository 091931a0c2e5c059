/*
 * Gives each home tab its label and icon while TabLayoutMediator builds the strip. Positions 0 to
 * 3 match HomePagerAdapter's fragments.
 */
package com.telsalin.qr.ui.home

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.telsalin.qr.R

class HomeTabConfigurator(private val activity: HomeActivity) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // A position outside 0 to 3 leaves the tab with no text or icon.
        when (position) {
            0 -> {
                tab.setText(activity.getString(R.string.home))
                tab.setIcon(R.drawable.ic_scan)
            }
            1 -> {
                tab.setText(activity.getString(R.string.generator))
                tab.setIcon(R.drawable.ic_add)
            }
            2 -> {
                tab.setText(activity.getString(R.string.history))
                tab.setIcon(R.drawable.ic_history)
            }
            3 -> {
                tab.setText(activity.getString(R.string.setting))
                tab.setIcon(R.drawable.ic_setting)
            }
        }
    }
}
