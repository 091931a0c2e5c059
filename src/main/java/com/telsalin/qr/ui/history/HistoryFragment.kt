/*
 * Hosts two history pages, scan and create, in a ViewPager2 whose tabs TabLayoutMediator keeps in
 * step with the pager. A delete button opens a confirmation dialog, and on confirm it asks
 * AppViewModel to delete records for the current tab's type. currentTab picks both the dialog
 * wording and the delete type, but onViewCreatedContent never assigns it. A
 * HistoryPageChangeListener built with this fragment is registered on the pager after the mediator
 * is attached.
 */
package com.telsalin.qr.ui.history

import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.telsalin.qr.R
import com.telsalin.qr.ResourceIds
import com.telsalin.qr.ui.base.BaseFragment
import com.telsalin.qr.ui.dialog.ConfirmDialog
import com.telsalin.qr.viewmodel.AppViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 历史记录.<br></br>
 *
 */
class HistoryFragment : BaseFragment(R.layout.fragment_history) {

    /**
     * Obtained lazily through Koin's viewModel delegate.
     */
    private val viewModel by viewModel<AppViewModel>()

    private lateinit var mTitles: List<String>
    /**
     * Indexes mTitles and is passed to deleteByTypeCoroutine, so it should stay 0 or 1.
     */
    var currentTab = 0

    override fun onViewCreatedContent() {
        // The order matches tab positions: 0 is scan and 1 is create.
        mTitles = listOf(getString(R.string.scan), getString(R.string.create))
        (requireView().findViewById<ImageView>(ResourceIds.delete_iv)).setOnClickListener {
            ConfirmDialog.show(
                requireActivity(),
                title = resources.getString(R.string.delete_tips, mTitles[currentTab]),
                content = resources.getString(R.string.delete_tips2, mTitles[currentTab]),
                cancelText = getString(R.string.cancel),
                confirmText = getString(R.string.ok),
            ) {
                //确定
                viewModel.deleteByTypeCoroutine(currentTab)
            }
        }

        // Once attach runs, the mediator removes these tabs and rebuilds them from the pager
        // adapter.
        val tabLayout = requireView().findViewById<TabLayout>(ResourceIds.tab_layout).apply {
            addTab(this.newTab().apply { setText(getString(R.string.scan)) }, tabCount == 0)
            addTab(this.newTab().apply { setText(getString(R.string.create)) }, tabCount == 0)
        }

        val viewPager = requireView().findViewById<ViewPager2>(ResourceIds.viewpager).apply {
            adapter = HistoryPagerAdapter(this@HistoryFragment)
        }
        // Labels each tab by position: 0 becomes scan and any other position becomes create.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.setText(getString(if (position == 0) R.string.scan else R.string.create))
        }.attach()

        //add listener
        viewPager.registerOnPageChangeCallback(
            HistoryPageChangeListener(
                this
            )
        )
    }
}
