/*
 * Room DAO for History rows, with three operations on one shared database. insertHistory and
 * deleteHistory are suspend functions: each hands a Callable to CoroutinesRoom.execute, and the
 * Callable opens its own transaction while the caller resumes through the Continuation.
 * observeHistory builds a query for one type and returns LiveData whose compute function reruns
 * whenever the invalidation tracker reports a change to history. Inserts bind the twelve fields of
 * a History to a prepared statement, and reads map each cursor row back into a History.
 */
package com.telsalin.qr.db;

import android.database.Cursor;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.lifecycle.LiveData;

import com.telsalin.qr.bean.History;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class HistoryDaoImpl implements HistoryDao {
    public final RoomDatabase __db;
    /**
     * Compiles the insert once and binds each History into it; it is used only inside
     * insertHistory's transaction.
     */
    public final EntityInsertionAdapter<History> __insertionAdapterOfHistory;
    /**
     * A single compiled DELETE shared between calls; each caller acquires it and must release it
     * when done.
     */
    public final SharedSQLiteStatement __deletionAdapterOfHistory;
    public HistoryDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfHistory = new EntityInsertionAdapter<History>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE lets a row with an existing timeStamp overwrite the old one; e.g.
                // inserting two entries both stamped 1000 leaves only the second.
                return "INSERT OR REPLACE INTO `History` (`timeStamp`,`type`,`format`,`title`,`icon`,`content`,`content_title`,`content_detail`,`hidden_network`,`encryption_type`,`extra_title`,`extra_detail`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, History value) {
                // Placeholders are numbered from 1 in the column order of the query above. A null
                // string is bound as NULL, which the NOT NULL columns of History reject, so the
                // insert throws.
                statement.bindLong(1, value.timeStamp);
                statement.bindLong(2, value.type);
                if (value.format == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.format);
                }
                if (value.title == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.title);
                }
                if (value.icon == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.icon);
                }
                if (value.content == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.content);
                }
                if (value.contentTitle == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.contentTitle);
                }
                if (value.contentDetail == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.contentDetail);
                }
                final int _tmp;
                // The boolean is stored as 1 or 0, and observeHistory reads any nonzero value back
                // as true.
                _tmp = value.hiddenNetwork ? 1 : 0;
                statement.bindLong(9, _tmp);
                if (value.encryptionType == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.encryptionType);
                }
                if (value.extraTitle == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.extraTitle);
                }
                if (value.extraDetail == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.extraDetail);
                }
            }
        };
        this.__deletionAdapterOfHistory = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every row of the given type at once; the lower-case name still matches
                // History, because SQLite table names are case-insensitive.
                return "DELETE FROM history WHERE type=?";
            }
        };
    }

    @Override
    public Object insertHistory(final History history,
            Continuation<? super Unit> p1) {
        // The true flag marks this as transactional work for CoroutinesRoom, and the suspend call
        // completes with Unit once the Callable returns.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // endTransaction sits in finally, so it runs even when the insert throws;
                // setTransactionSuccessful is reached only after the insert succeeds.
                __db.beginTransaction();
                try {
                    __insertionAdapterOfHistory.insert(history);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, p1);
    }

    @Override
    public Object deleteHistory(final int type, Continuation<? super Unit> p1) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Acquired and bound before beginTransaction, outside the try, so a failure here
                // skips both it and the finally.
                final SupportSQLiteStatement _stmt = __deletionAdapterOfHistory.acquire();
                // The statement is bound on each call with the requested type; any number of
                // matching rows, including none, is deleted.
                _stmt.bindLong(1, type);
                __db.beginTransaction();
                try {
                    // The affected-row count is discarded.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // Ending the transaction comes before the release, and both run on success or
                    // failure, so the next call can acquire the statement.
                    __db.endTransaction();
                    // 释放共享的删除语句
                    __deletionAdapterOfHistory.release(_stmt);
                }
            }
        }, p1);
    }

    @Override
    public LiveData<List<History>> observeHistory(int type) {
        // The pooled query has one argument slot, and == acts as = in SQLite. Rows come back
        // newest first; e.g. timestamps 100, 300 and 200 return as 300, 200, 100.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM history WHERE type ==? ORDER BY timeStamp DESC", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, type);
        // Names the table for the tracker to watch, so writes from insertHistory and deleteHistory
        // trigger a rerun.
        final String[] _tableNames = {"history"};
        final Callable<List<History>> _computeFunction = new Callable<List<History>>() {
            @Override
            public List<History> call() throws Exception {
                // Each run opens a fresh cursor on the same bound query; false means the cursor is
                // not copied, and no cancellation signal is passed.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Indices are looked up by name once per run, and a missing column throws
                    // instead of reading the wrong one.
                    final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
                    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                    final int _cursorIndexOfContentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "content_title");
                    final int _cursorIndexOfContentDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "content_detail");
                    final int _cursorIndexOfHiddenNetwork = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden_network");
                    final int _cursorIndexOfEncryptionType = CursorUtil.getColumnIndexOrThrow(_cursor, "encryption_type");
                    final int _cursorIndexOfExtraTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "extra_title");
                    final int _cursorIndexOfExtraDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "extra_detail");
                    // Sized from the row count so the list does not need to grow.
                    final List<History> _result = new ArrayList<History>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final History _item;
                        final long _tmpTimeStamp;
                        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                        final int _tmpType;
                        _tmpType = _cursor.getInt(_cursorIndexOfType);
                        final String _tmpFormat;
                        // A NULL column maps to a null field, mirroring the null binding used on
                        // insert.
                        if (_cursor.isNull(_cursorIndexOfFormat)) {
                            _tmpFormat = null;
                        } else {
                            _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
                        }
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        final String _tmpIcon;
                        if (_cursor.isNull(_cursorIndexOfIcon)) {
                            _tmpIcon = null;
                        } else {
                            _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
                        }
                        final String _tmpContent;
                        if (_cursor.isNull(_cursorIndexOfContent)) {
                            _tmpContent = null;
                        } else {
                            _tmpContent = _cursor.getString(_cursorIndexOfContent);
                        }
                        final String _tmpContentTitle;
                        if (_cursor.isNull(_cursorIndexOfContentTitle)) {
                            _tmpContentTitle = null;
                        } else {
                            _tmpContentTitle = _cursor.getString(_cursorIndexOfContentTitle);
                        }
                        final String _tmpContentDetail;
                        if (_cursor.isNull(_cursorIndexOfContentDetail)) {
                            _tmpContentDetail = null;
                        } else {
                            _tmpContentDetail = _cursor.getString(_cursorIndexOfContentDetail);
                        }
                        final boolean _tmpHiddenNetwork;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfHiddenNetwork);
                        _tmpHiddenNetwork = _tmp != 0;
                        final String _tmpEncryptionType;
                        if (_cursor.isNull(_cursorIndexOfEncryptionType)) {
                            _tmpEncryptionType = null;
                        } else {
                            _tmpEncryptionType = _cursor.getString(_cursorIndexOfEncryptionType);
                        }
                        final String _tmpExtraTitle;
                        if (_cursor.isNull(_cursorIndexOfExtraTitle)) {
                            _tmpExtraTitle = null;
                        } else {
                            _tmpExtraTitle = _cursor.getString(_cursorIndexOfExtraTitle);
                        }
                        final String _tmpExtraDetail;
                        if (_cursor.isNull(_cursorIndexOfExtraDetail)) {
                            _tmpExtraDetail = null;
                        } else {
                            _tmpExtraDetail = _cursor.getString(_cursorIndexOfExtraDetail);
                        }
                        // The constructor arguments follow the table's column order.
                        _item = new History(_tmpTimeStamp,_tmpType,_tmpFormat,_tmpTitle,_tmpIcon,_tmpContent,_tmpContentTitle,_tmpContentDetail,_tmpHiddenNetwork,_tmpEncryptionType,_tmpExtraTitle,_tmpExtraDetail);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed even when mapping a row throws.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // The query goes back to the pool only when the Callable itself is finalized, not
                // after each run, because the LiveData reruns it on every change.
                _statement.release();
            }
        };
        // false means the compute function runs outside a transaction; the LiveData recomputes
        // whenever the tracker reports a change to history.
        return __db.getInvalidationTracker().createLiveData(_tableNames, false, _computeFunction);
    }
}
