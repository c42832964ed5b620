/*
 * Implements ChecklistDao on checklists_table, where each Checklist row is its id, its name and
 * its items stored as text. Insert and delete run through adapters, each wrapped in its own
 * transaction. getAllChecklists returns LiveData whose query reruns whenever the invalidation
 * tracker flags checklists_table. Item maps pass through DataTypeConverter in both directions:
 * HashmapToString when writing and stringToHashmap when reading.
 */
package com.valmenex.checklists.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valmenex.checklists.model.Checklist;
import com.valmenex.checklists.utils.DataTypeConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChecklistDao_Impl implements ChecklistDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<Checklist> __insertionAdapterOfChecklist;

    private final EntityDeletionOrUpdateAdapter<Checklist> __deletionAdapterOfChecklist;

    public ChecklistDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // The insert is keyed on checklist_id, so saving a checklist whose id already exists
        // overwrites that row instead of adding one.
        this.__insertionAdapterOfChecklist = new EntityInsertionAdapter<Checklist>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `checklists_table` (`checklist_id`,`checklist_name`,`items`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Checklist value) {
                // The schema declares checklist_id NOT NULL, so binding NULL here makes SQLite
                // reject the insert with a constraint error.
                if (value.getChecklistId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getChecklistId());
                }
                if (value.getCheckListName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCheckListName());
                }
                final String _tmp;
                // Whatever the converter returns as null is stored as SQL NULL.
                _tmp = DataTypeConverter.HashmapToString(value.getCheckItems());
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp);
                }
            }
        };
        // Deletion matches on checklist_id alone; the name and items of the passed object play no
        // part.
        this.__deletionAdapterOfChecklist = new EntityDeletionOrUpdateAdapter<Checklist>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `checklists_table` WHERE `checklist_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Checklist value) {
                if (value.getChecklistId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getChecklistId());
                }
            }
        };
    }

    @Override
    public void insert(final Checklist checklist) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfChecklist.insert(checklist);
            // The transaction is marked successful only once the insert returns; if the insert
            // throws, endTransaction rolls it back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteCheckListItem(final Checklist checklist) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns the number of deleted rows, which is discarded, so deleting an id
            // with no row does nothing and reports nothing.
            __deletionAdapterOfChecklist.handle(checklist);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public LiveData<List<Checklist>> getAllChecklists() {
        final String _sql = "SELECT * from checklists_table";
        // The query is built once and reused on every re-query, then released in finalize when the
        // callable is collected.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __db.getInvalidationTracker().createLiveData(new String[]{"checklists_table"}, false, new Callable<List<Checklist>>() {
            @Override
            public List<Checklist> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfChecklistId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_id");
                    final int _cursorIndexOfCheckListName = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_name");
                    final int _cursorIndexOfCheckItems = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
                    // The list is presized to the cursor's row count, so an empty table yields an
                    // empty list, never null.
                    final List<Checklist> _result = new ArrayList<Checklist>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Checklist _item;
                        _item = new Checklist();
                        // Each nullable column is checked first so that SQL NULL becomes a Java
                        // null.
                        if (_cursor.isNull(_cursorIndexOfChecklistId)) {
                            _item.setChecklistId(null);
                        } else {
                            _item.setChecklistId(_cursor.getString(_cursorIndexOfChecklistId));
                        }
                        if (_cursor.isNull(_cursorIndexOfCheckListName)) {
                            _item.setCheckListName(null);
                        } else {
                            _item.setCheckListName(_cursor.getString(_cursorIndexOfCheckListName));
                        }
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfCheckItems)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfCheckItems);
                        }
                        // A NULL items column still goes through stringToHashmap, so that method's
                        // result for null decides what the item map holds.
                        _item.setCheckItems(DataTypeConverter.stringToHashmap(_tmp));
                        _result.add(_item);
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
