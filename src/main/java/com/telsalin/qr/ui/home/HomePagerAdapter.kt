/*
 * Maps the home pager's four positions to the scan, generator, history and settings fragments, in
 * the same order in which HomeTabConfigurator labels the tabs.
 */
package com.telsalin.qr.ui.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.telsalin.qr.ui.generator.GeneratorFragment
import com.telsalin.qr.ui.history.HistoryFragment
import com.telsalin.qr.ui.scan.ScanFragment
import com.telsalin.qr.ui.setting.SettingFragment

class HomePagerAdapter(activity: FragmentActivity) :
    FragmentStateAdapter(activity.supportFragmentManager, activity.lifecycle) {
    override fun getItemCount(): Int = 4

    /**
     * Any other position gets a blank Fragment, though getItemCount keeps positions between 0 and
     * 3.
     */
    override fun createFragment(position: Int) = when (position) {
        0 -> ScanFragment()
        1 -> GeneratorFragment()
        2 -> HistoryFragment()
        3 -> SettingFragment()
        else -> Fragment()
    }
}
