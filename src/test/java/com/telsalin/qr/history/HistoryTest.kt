/*
 * Drives the history screens end to end under Robolectric. Rows are seeded through the Room DAO, a
 * scan result is fed to the scanner view's callback and a text code is saved from the generator.
 * The history fragment's tab lists are then read back by binding their adapters by hand. Saving
 * and list updates finish off the main thread, so every read goes through await, which polls until
 * a lookup succeeds. A second test checks that two inserts with one timestamp leave only the later
 * row, and that reopening after Room's identity table is dropped still opens.
 */
package com.telsalin.qr.history

import android.content.Intent
import android.view.View
import android.widget.*
import androidx.room.Room
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.client.android.widget.QrView
import com.telsalin.qr.*
import com.telsalin.qr.bean.*
import com.telsalin.qr.db.AppDatabase
import com.telsalin.qr.ui.detail.DetailActivity
import com.telsalin.qr.ui.generate.GenerateActivity
import com.telsalin.qr.ui.history.*
import com.telsalin.qr.ui.home.HomeActivity
import com.telsalin.qr.ui.result.ResultActivity
import com.telsalin.qr.ui.scan.ScanFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HistoryTest : AppTestBase() {
    /**
     * Polls up to 100 rounds of a 50 ms sleep plus 20 ms of main-looper work and returns the first
     * non-null result of get. An exception from get counts as not ready. If every round fails,
     * firstNotNullOf throws NoSuchElementException, so a wait is capped at roughly seven seconds.
     */
    private fun <T> await(get: () -> T?): T =
        (1..100).firstNotNullOf { Thread.sleep(50); ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); runCatching(get).getOrNull() }

    /**
     * Looked up from Koin on each access, so it always reaches the database the app currently
     * holds.
     */
    private val dao get() = GlobalContext.get().get<AppDatabase>().historyDao()

    /** Each row of a tab as bound: "date|content" under a header, else "content". */
    private fun rows(history: HistoryFragment, type: Int) = history.childFragmentManager.fragments
        .filterIsInstance<HistoryListFragment>().single { it.pageType == type }.adapter.let { a ->
            (1 until a.itemCount - 1).map { p ->
                val row = a.createViewHolder(FrameLayout(app), 1).also { a.bindViewHolder(it, p) }.itemView
                // Positions from 1 to itemCount - 2 are read, leaving out the adapter's first and
                // last positions. Each row gets a fresh holder of view type 1 inside a throwaway
                // FrameLayout. The expectations below assume date_tv is visible only on the first
                // row of each day.
                val date = row.findViewById<TextView>(R.id.date_tv)
                (if (date.visibility == View.VISIBLE) "${date.text}|" else "") + row.findViewById<TextView>(R.id.content_tv).text to row
            }
        }

    @Test
    fun scanAndSaveShowInTheirTabsReopenAndDeleteOneTab() {
        val day = SimpleDateFormat("yyyy-MM-dd")
        // old is one day (86400000 ms) before now, so its date prefix differs from today's; older
        // is 1000 ms earlier and is expected under the same header.
        val old = System.currentTimeMillis() - 86400000
        runBlocking { for ((t, c) in listOf(old - 1000 to "older", old to "old")) dao.insertHistory(History(t, 1, content = c)) }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Delivers a QR result through the callback the scanner view calls on a decode; it is
        // expected to show up as the only row of tab 0.
        await { home.supportFragmentManager.fragments.filterIsInstance<ScanFragment>().single() }.requireView()
            .findViewById<QrView>(R.id.qr_view).callback.onResult(Result("https://e.org", null, null, BarcodeFormat.QR_CODE))
        // Page 2 of the home pager holds the history fragment; passing false switches without a
        // smooth scroll.
        home.findViewById<ViewPager2>(R.id.viewpager).setCurrentItem(2, false)
        val history = await { home.supportFragmentManager.fragments.filterIsInstance<HistoryFragment>().single() }
        history.requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        // Waiting for the two seeded rows makes sure tab 1's list has loaded before the generator
        // adds a third.
        await { rows(history, 1).takeIf { it.size == 2 } }

        val gen = Robolectric.buildActivity(GenerateActivity::class.java,
            Intent().putExtra("generator", Generator(title = "Text"))).setup().get()
        gen.findViewById<EditText>(R.id.content_content_et).setText("note")
        gen.findViewById<View>(R.id.next_tv).performClick()
        val now = day.format(System.currentTimeMillis())
        // The newest row comes first, and older shares the header of old's day, so it carries no
        // date prefix.
        assertEquals(listOf("$now|note", "${day.format(old)}|old", "older"),
            await { rows(history, 1).map { it.first }.takeIf { it.size == 3 } })
        assertEquals("$now|https://e.org", rows(history, 0).single().first)

        // Drains the activities started so far, so the loop below sees only the intents its clicks
        // start.
        while (shadowOf(home).nextStartedActivity != null) Unit
        // The first row of each tab must reopen its own screen with from_history set: tab 0 opens
        // the result screen and tab 1 the detail screen.
        for ((type, screen) in listOf(0 to ResultActivity::class.java, 1 to DetailActivity::class.java)) {
            rows(history, type)[0].second.performClick()
            val reopened = shadowOf(home).nextStartedActivity
            assertEquals(screen.name to true, reopened.component!!.className to reopened.getBooleanExtra("from_history", false))
        }

        history.requireView().findViewById<View>(R.id.delete_iv).performClick() // on the create tab
        ShadowDialog.getLatestDialog().run {
            assertEquals("Delete Create history|All Create records will be deleted. Continue?",
                listOf(R.id.title_tv, R.id.content_tv).joinToString("|") { findViewById<TextView>(it).text })
            findViewById<View>(R.id.confirm_tv).performClick()
        }
        // Confirming clears only the selected type: tab 1 empties while the scanned row in tab 0
        // stays.
        await { rows(history, 1).takeIf { it.isEmpty() } }
        assertEquals(1, rows(history, 0).size)
    }

    @Test
    fun sameTimeStampReplacesAndSchemaValidatesOnOpen() {
        var seen: List<String>? = null
        dao.observeHistory(1).observeForever { seen = it.map { h -> h.content } }
        // Both rows share timestamp 1, and the wait passes only when the observed list is exactly
        // [second], so the later insert replaced the earlier one.
        runBlocking { for (c in listOf("first", "second")) dao.insertHistory(History(1, 1, content = c)) }
        await { seen?.takeIf { it == listOf("second") } }
        // Without Room's identity row, opening validates the schema it finds.
        AppDatabase.instance!!.run { openHelper.writableDatabase.execSQL("DROP TABLE room_master_table"); close() }
        // A new database built on the same file name is opened writable, which runs the check; an
        // exception there fails the test.
        Room.databaseBuilder(app, AppDatabase::class.java, "history").build().run { openHelper.writableDatabase; close() }
    }
}
