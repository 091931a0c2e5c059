/*
 * Supplies two history pages as child fragments of the host and gives each page its index as the
 * "type" argument, which selects its rows.
 */
package com.telsalin.qr.ui.history

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class HistoryPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment.childFragmentManager, fragment.lifecycle) {
    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int) = HistoryListFragment().apply {
        arguments = Bundle().apply {
            putInt("type", position)
        }
    }
}
