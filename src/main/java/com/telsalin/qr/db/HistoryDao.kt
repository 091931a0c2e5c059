/*
 * Room access to history rows grouped by type: watch newest-first, insert, or delete them all.
 */
package com.telsalin.qr.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.telsalin.qr.bean.History

@Dao
interface HistoryDao {
    /**
     * The LiveData re-emits the list each time the table changes.
     */
    @Query("SELECT * FROM history WHERE type = :type ORDER BY timeStamp DESC")
    fun observeHistory(type: Int): LiveData<List<History>>
    /**
     * The default conflict strategy aborts on a duplicate timeStamp.
     */
    @Insert
    suspend fun insertHistory(history: History)
    @Query("DELETE FROM history WHERE type = :type")
    suspend fun deleteHistory(type: Int)
}
