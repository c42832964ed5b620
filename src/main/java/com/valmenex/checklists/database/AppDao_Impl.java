/*
 * Implements AppDao over app_consts_table, whose one nullable integer column, is_arabic, holds the
 * Boolean AppConsts value. Writes use a reusable insertion adapter or a shared delete statement,
 * and each runs inside its own transaction. Reads return LiveData that reruns its query whenever
 * the invalidation tracker reports a change to that table.
 */
package com.valmenex.checklists.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valmenex.checklists.model.AppConsts;

import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDao_Impl implements AppDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<AppConsts> __insertionAdapterOfAppConsts;

    private final SharedSQLiteStatement __preparedStmtOfDeleteCurrent;

    public AppDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // The INSERT OR REPLACE is compiled once and rebound on each call. Because is_arabic is
        // the primary key, inserting a value that is already present replaces that row.
        this.__insertionAdapterOfAppConsts = new EntityInsertionAdapter<AppConsts>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `app_consts_table` (`is_arabic`) VALUES (?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AppConsts value) {
                final Integer _tmp;
                // true binds 1, false binds 0, and a null Boolean binds NULL.
                _tmp = value.getArabic() == null ? null : (value.getArabic() ? 1 : 0);
                if (_tmp == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, _tmp);
                }
            }
        };
        this.__preparedStmtOfDeleteCurrent = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE from app_consts_table";
                return _query;
            }
        };
    }

    @Override
    public void insert(final AppConsts appConsts) {
        // The transaction is marked successful only after the insert returns, so an exception
        // leaves it unmarked and endTransaction rolls it back.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfAppConsts.insert(appConsts);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteCurrent() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released only after it ends, so it
        // goes back for reuse even when the delete throws. With no WHERE clause, every row is
        // removed.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCurrent.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteCurrent.release(_stmt);
        }
    }

    @Override
    public LiveData<AppConsts> getAppConsts() {
        final String _sql = "SELECT * from app_consts_table";
        // The query object is built once and reused on every re-query. It is released in finalize
        // below, when the callable is collected.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __db.getInvalidationTracker().createLiveData(new String[]{"app_consts_table"}, false, new Callable<AppConsts>() {
            @Override
            public AppConsts call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfArabic = CursorUtil.getColumnIndexOrThrow(_cursor, "is_arabic");
                    final AppConsts _result;
                    // Only the first row the cursor yields is mapped, and an empty table makes the
                    // LiveData emit null.
                    if (_cursor.moveToFirst()) {
                        _result = new AppConsts();
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfArabic)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfArabic);
                        }
                        // 0 reads as false, any other integer such as 2 reads as true, and NULL
                        // reads as null.
                        _result.setArabic(_tmp == null ? null : _tmp != 0);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
