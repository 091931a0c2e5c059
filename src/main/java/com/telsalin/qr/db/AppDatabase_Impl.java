package com.telsalin.qr.db;

import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.work.impl.WorkDatabase;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import p.h0.r.g;
import p.x.i;
import p.x.o_2;
import p.x.q_2;
import p.x.r_2;

/**
 * 应用数据库实现层
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * volatile so the unlocked read in historyDao sees a fully built instance.
     */
    public volatile HistoryDao _historyDao;
    @Override
    public p.z.a.c e(i configuration) {
        r_2 _openCallback = new r_2(configuration, new r_2.a(1) {
            @Override
            public void a(p.z.a.b _db) {
                // timeStamp is the primary key, so two entries with the same timestamp share one
                // row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `History` (`timeStamp` INTEGER NOT NULL, `type` INTEGER NOT NULL, `format` TEXT NOT NULL, `title` TEXT NOT NULL, `icon` TEXT NOT NULL, `content` TEXT NOT NULL, `content_title` TEXT NOT NULL, `content_detail` TEXT NOT NULL, `hidden_network` INTEGER NOT NULL, `encryption_type` TEXT NOT NULL, `extra_title` TEXT NOT NULL, `extra_detail` TEXT NOT NULL, PRIMARY KEY(`timeStamp`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Same hash as the first string passed to r_2 below; the two change together with
                // the schema.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '93c309d0528f81aaed9a8a024417dfaf')");
            }

            @Override
            public void b(p.z.a.b _db) {
                // Drops History; the loop afterwards only rejects null callback entries.
                _db.execSQL("DROP TABLE IF EXISTS `History`");
                List<q_2.b> _callbacks = AppDatabase_Impl.this.g;
                if (_callbacks != null) {
                    for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                        if (_callbacks.get(_i) == null) {
                            throw new NullPointerException();
                        }
                    }
                }
            }

            @Override
            public void c(p.z.a.b _db) {
                List<q_2.b> _callbacks = AppDatabase_Impl.this.g;
                if (_callbacks != null) {
                    for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                        if (_callbacks.get(_i) == null) {
                            throw new NullPointerException();
                        }
                    }
                }
            }

            @Override
            public void d(p.z.a.b _db) {
                // Stored before m and the open callbacks run.
                AppDatabase_Impl.this.a_5 = _db;
                AppDatabase_Impl.this.m(_db);
                List<q_2.b> _callbacks = AppDatabase_Impl.this.g;
                if (_callbacks != null) {
                    for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                        // A null entry throws before its statement runs; a non-null entry that is
                        // not a g throws ClassCastException.
                        if ((g) _callbacks.get(_i) == null) {
                            throw new NullPointerException();
                        }
                        // 每个打开回调都在事务中执行一次清理语句
                        _db.beginTransaction();
                        try {
                            _db.execSQL(WorkDatabase.v());
                            _db.setTransactionSuccessful();
                        } finally {
                            _db.endTransaction();
                        }
                    }
                }
            }

            @Override
            public void f(p.z.a.b _db) {
                MediaSessionCompat.L(_db);
            }

            @Override
            public r_2.b g(p.z.a.b _db) {
                // Expected schema; each entry must agree with the CREATE TABLE above, or
                // validation reports a mismatch.
                final HashMap<String, p.x.z.b.a> _columnsHistory = new HashMap<String, p.x.z.b.a>(12);
                _columnsHistory.put("timeStamp", new p.x.z.b.a("timeStamp", "INTEGER", true, 1, null, 1));
                _columnsHistory.put("type", new p.x.z.b.a("type", "INTEGER", true, 0, null, 1));
                _columnsHistory.put("format", new p.x.z.b.a("format", "TEXT", true, 0, null, 1));
                _columnsHistory.put("title", new p.x.z.b.a("title", "TEXT", true, 0, null, 1));
                _columnsHistory.put("icon", new p.x.z.b.a("icon", "TEXT", true, 0, null, 1));
                _columnsHistory.put("content", new p.x.z.b.a("content", "TEXT", true, 0, null, 1));
                _columnsHistory.put("content_title", new p.x.z.b.a("content_title", "TEXT", true, 0, null, 1));
                _columnsHistory.put("content_detail", new p.x.z.b.a("content_detail", "TEXT", true, 0, null, 1));
                _columnsHistory.put("hidden_network", new p.x.z.b.a("hidden_network", "INTEGER", true, 0, null, 1));
                _columnsHistory.put("encryption_type", new p.x.z.b.a("encryption_type", "TEXT", true, 0, null, 1));
                _columnsHistory.put("extra_title", new p.x.z.b.a("extra_title", "TEXT", true, 0, null, 1));
                _columnsHistory.put("extra_detail", new p.x.z.b.a("extra_detail", "TEXT", true, 0, null, 1));
                final HashSet<p.x.z.b.b_2> _foreignKeysHistory = new HashSet<p.x.z.b.b_2>(0);
                final HashSet<p.x.z.b.d> _foreignKeysHistory2 = new HashSet<p.x.z.b.d>(0);
                final p.x.z.b _infoHistory = new p.x.z.b("History", _columnsHistory, _foreignKeysHistory, _foreignKeysHistory2);
                final p.x.z.b _existingHistory = p.x.z.b.a(_db, "History");
                // Any difference returns false with both descriptions in the message instead of
                // throwing here.
                if (!_infoHistory.equals(_existingHistory)) {
                    return new r_2.b(false, "History(com.telsalin.qr.bean.History).\n"
                            + " Expected:\n" + _infoHistory + "\n"
                            + " Found:\n" + _existingHistory);
                }
                return new r_2.b(true, null);
            }

            @Override
            public void e(p.z.a.b _db) {
            }
        }, "93c309d0528f81aaed9a8a024417dfaf", "170a81056b32efbd727ee3ab2c4859a4");
        final Context _context = configuration.b;
        final String _name = configuration.c;
        // Fails fast on a missing context before the SQLite configuration is built.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final p.z.a.c.b _sqliteConfig = new p.z.a.c.b(_context, _name, _openCallback, false);
        return configuration.a.a(_sqliteConfig);
    }

    @Override
    public o_2 d() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only History is tracked; there are no shadow tables or views.
        return new o_2(this, _shadowTablesMap, _viewTables, "History");
    }

    @Override
    public List<p.x.y.b> g() {
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends p.x.y.a>> h() {
        return new HashSet<>();
    }

    @Override
    public Map<Class<?>, List<Class<?>>> i() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(HistoryDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public HistoryDao historyDao() {
        if (_historyDao != null) {
            return _historyDao;
        } else {
            // Double-checked locking: at most one HistoryDaoImpl is built even when threads race
            // on the first call.
            synchronized(this) {
                if(_historyDao == null) {
                    _historyDao = new HistoryDaoImpl(this);
                }
                return _historyDao;
            }
        }
    }
}
