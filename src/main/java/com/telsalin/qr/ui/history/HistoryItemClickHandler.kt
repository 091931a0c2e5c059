/*
 * Opens the screen for a tapped history entry, handing n0.b0 a bundle with the entry and a
 * from-history flag.
 */
package com.telsalin.qr.ui.history

import androidx.core.os.bundleOf
import com.telsalin.qr.ui.detail.DetailActivity
import com.telsalin.qr.ui.result.ResultActivity
import r.c.a.e.k0.n0

class HistoryItemClickHandler(private val fragment: HistoryListFragment) : (Int) -> Unit {
    override fun invoke(position: Int) {
        // A position at or past the end of histories is ignored, so it raises no index error.
        if (position < fragment.histories.size) {
            // Entries of type 0 open ResultActivity and every other type opens DetailActivity.
            n0.b0(
                    bundleOf(
                            "history" to fragment.histories[position],
                            "from_history" to true
                    ),
                    if (fragment.histories[position].type == 0) ResultActivity::class.java else DetailActivity::class.java
            )
        }
    }
}
