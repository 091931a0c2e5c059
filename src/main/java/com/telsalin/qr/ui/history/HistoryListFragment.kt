/*
 * Shows one page of history. The "type" argument sets pageType, which selects the rows the DAO
 * query observes, and a HistoryListObserver sorts each emission into the adapter. onCreate must
 * read the argument before onViewCreatedContent runs, because both the lazily built adapter and
 * the query use pageType.
 */
package com.telsalin.qr.ui.history

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telsalin.qr.R
import com.telsalin.qr.bean.History
import com.telsalin.qr.ui.base.BaseFragment
import com.telsalin.qr.viewmodel.AppViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class HistoryListFragment : BaseFragment(R.layout.fragment_history_list) {
    /**
     * Read from arguments in onCreate; HistoryPagerAdapter passes 0 or 1.
     */
    var pageType = 0
    /**
     * Sorted copy of the latest emission, written by HistoryListObserver and read by
     * HistoryItemClickHandler; it stays empty until the first emission.
     */
    var histories: List<History> = emptyList()

    /**
     * Day-only pattern, so the comparator's formatted value is an integer that grows with the
     * date.
     */
    val dateFormat = "yyyyMMdd"

    /**
     * Built on first access, after onCreate has set pageType.
     */
    val adapter: HistoryAdapter by lazy {
        HistoryAdapter(pageType)
    }

    private val viewModel by viewModel<AppViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            pageType = it.getInt("type")
        }
    }

    override fun onViewCreatedContent() {
        adapter.onItemClickListener = HistoryItemClickHandler(this)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).also {
            it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        // The observer is tied to this fragment's lifecycle, so updates stop once the fragment is
        // destroyed.
        viewModel.appRepository.appDatabase.historyDao().observeHistory(pageType)
            .observe(this, HistoryListObserver(this))
    }
}
