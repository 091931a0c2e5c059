/*
 * Each timestamp is formatted with the fragment's day-only pattern and read as an eight-digit
 * integer, and o2 is compared before o1 so later days sort first.
 */
package com.telsalin.qr.ui.history

import com.telsalin.qr.bean.History
import java.text.SimpleDateFormat
import java.util.Comparator
import java.util.Locale

// Orders histories by calendar day, newest day first.
class HistoryDateComparator<T>(
        private val owner: HistoryListObserver
) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Entries on the same day compare equal, so the stable sortedWith keeps their incoming
        // order within that day.
        return compareValues(
                SimpleDateFormat(owner.fragment.dateFormat, Locale.US).format((o2 as History).timeStamp).toInt(),
                SimpleDateFormat(owner.fragment.dateFormat, Locale.US).format((o1 as History).timeStamp).toInt()
        )
    }
}
