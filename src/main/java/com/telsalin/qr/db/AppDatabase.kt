/*
 * Room database over the History entity at schema version 1, handing out HistoryDao.
 */
package com.telsalin.qr.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.telsalin.qr.bean.History

@Database(entities = [History::class], version = 1)
abstract class AppDatabase: RoomDatabase() {
    companion object {

        /**
         * Volatile makes a write to this shared instance visible to other threads.
         */
        @Volatile
        var instance: AppDatabase? = null
    }

    abstract fun historyDao(): HistoryDao
}
