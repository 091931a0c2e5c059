/*
 * Takes each history list the DAO emits, sorts it by day, stores it on the fragment, and rebuilds
 * the adapter's rows.
 */
package com.telsalin.qr.ui.history

import androidx.lifecycle.Observer
import com.telsalin.qr.bean.History

class HistoryListObserver(val fragment: HistoryListFragment) : Observer<List<History>> {
    override fun onChanged(histories: List<History>?) {
        // A null emission leaves the list as it was.
        histories?.let {
            val sorted = it.sortedWith(HistoryDateComparator<History>(this))
            fragment.histories = sorted
            fragment.adapter.also { adapter ->
                adapter.items.clear()
                adapter.items.add(History(title = "ad"))
                adapter.items.addAll(sorted)
                adapter.items.add(History(title = "space"))
                adapter.notifyDataSetChanged()
            }
        }
    }
}
