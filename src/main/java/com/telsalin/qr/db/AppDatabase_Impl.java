/*
 * Room implementation of the app database, holding one History table at schema version 1.
 * createOpenHelper hands the SQLite open helper a delegate that creates, drops, opens and
 * validates the schema. createInvalidationTracker watches History so that observers learn of
 * changes. historyDao hands out a single, lazily built HistoryDaoImpl, and clearAllTables empties
 * History.
 */
package com.telsalin.qr.db;

import android.content.Context;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 应用数据库实现层
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile, so a DAO published by one thread is seen fully built by the other threads reading
     * it in historyDao.
     */
    public volatile HistoryDao _historyDao;
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) sets schema version 1; of the two strings after the delegate, the first is
        // the identity hash and the second is the legacy hash.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // timeStamp is the primary key, so two entries with the same timestamp cannot
                // coexist; the DAO's INSERT OR REPLACE keeps the later one.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `History` (`timeStamp` INTEGER NOT NULL, `type` INTEGER NOT NULL, `format` TEXT NOT NULL, `title` TEXT NOT NULL, `icon` TEXT NOT NULL, `content` TEXT NOT NULL, `content_title` TEXT NOT NULL, `content_detail` TEXT NOT NULL, `hidden_network` INTEGER NOT NULL, `encryption_type` TEXT NOT NULL, `extra_title` TEXT NOT NULL, `extra_detail` TEXT NOT NULL, PRIMARY KEY(`timeStamp`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Same hash as the first string passed to RoomOpenHelper below; the two change together with
                // the schema.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '93c309d0528f81aaed9a8a024417dfaf')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `History`");
                // Only History is dropped; the loop does nothing with the registered callbacks
                // except throw NullPointerException for a null entry.
                List<RoomDatabase.Callback> _callbacks = AppDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                        if (_callbacks.get(_i) == null) {
                            throw new NullPointerException();
                        }
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                List<RoomDatabase.Callback> _callbacks = AppDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                        if (_callbacks.get(_i) == null) {
                            throw new NullPointerException();
                        }
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database is stored and the invalidation tracker is set up before the
                // callbacks run, so each callback's onOpen sees both already in place.
                AppDatabase_Impl.this.mDatabase = _db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                List<RoomDatabase.Callback> _callbacks = AppDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                        _callbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each column is given as name, type, notNull, primary key position, default and
                // origin; only timeStamp has position 1, and every column is NOT NULL with no
                // default.
                final HashMap<String, TableInfo.Column> _columnsHistory = new HashMap<String, TableInfo.Column>(12);
                _columnsHistory.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 1, null, 1));
                _columnsHistory.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsHistory.put("format", new TableInfo.Column("format", "TEXT", true, 0, null, 1));
                _columnsHistory.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsHistory.put("icon", new TableInfo.Column("icon", "TEXT", true, 0, null, 1));
                _columnsHistory.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
                _columnsHistory.put("content_title", new TableInfo.Column("content_title", "TEXT", true, 0, null, 1));
                _columnsHistory.put("content_detail", new TableInfo.Column("content_detail", "TEXT", true, 0, null, 1));
                _columnsHistory.put("hidden_network", new TableInfo.Column("hidden_network", "INTEGER", true, 0, null, 1));
                _columnsHistory.put("encryption_type", new TableInfo.Column("encryption_type", "TEXT", true, 0, null, 1));
                _columnsHistory.put("extra_title", new TableInfo.Column("extra_title", "TEXT", true, 0, null, 1));
                _columnsHistory.put("extra_detail", new TableInfo.Column("extra_detail", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysHistory = new HashSet<TableInfo.ForeignKey>(0);
                // This set holds TableInfo.Index entries and is empty, so the table must have no
                // indices to match.
                final HashSet<TableInfo.Index> _foreignKeysHistory2 = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoHistory = new TableInfo("History", _columnsHistory, _foreignKeysHistory, _foreignKeysHistory2);
                // The schema actually on disk is read and compared; any difference in columns,
                // keys or indices returns false with the expected and found text, and opening then
                // fails.
                final TableInfo _existingHistory = TableInfo.read(_db, "History");
                if (!_infoHistory.equals(_existingHistory)) {
                    return new RoomOpenHelper.ValidationResult(false, "History(com.telsalin.qr.bean.History).\n"
                            + " Expected:\n" + _infoHistory + "\n"
                            + " Found:\n" + _existingHistory);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }
        }, "93c309d0528f81aaed9a8a024417dfaf", "170a81056b32efbd727ee3ab2c4859a4");
        // A null name is passed through unchanged, and the SQLite open helper treats that as an
        // in-memory database.
        final Context _context = configuration.context;
        final String _name = configuration.name;
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views, so the tracker follows the History table alone.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "History");
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // No automatic migrations are declared, and none of them need specs.
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // HistoryDao is listed with no required type converters.
        _typeConvertersMap.put(HistoryDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public void clearAllTables() {
        // Must run off the main thread. The rows are deleted inside a transaction; the finally
        // block then ends it, forces a full WAL checkpoint, and runs VACUUM only when no outer
        // transaction is open, because SQLite refuses VACUUM inside a transaction.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `History`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public HistoryDao historyDao() {
        // Double-checked locking: the first read skips the lock once the DAO exists, and the
        // second read, under the lock, keeps two threads from each constructing a DAO.
        if (_historyDao != null) {
            return _historyDao;
        } else {
            synchronized(this) {
                if(_historyDao == null) {
                    _historyDao = new HistoryDaoImpl(this);
                }
                return _historyDao;
            }
        }
    }
}
