/*
 * Implements HistoryDao against a Room database for historylist_table. The constructor builds two
 * statement adapters once: one binds a HistoryList's fields to an insert-or-replace, the other
 * binds its date_created to a delete, and each write method runs its adapter inside its own
 * transaction. The two read methods return LiveData whose Callable re-runs the query whenever the
 * invalidation tracker reports a write to historylist_table, turning each cursor row back into a
 * HistoryList. The items map goes through DataTypeConverter as a single string in both directions.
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

import com.valmenex.checklists.model.HistoryList;
import com.valmenex.checklists.utils.DataTypeConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryDao_Impl implements HistoryDao {
  // Shared database handle; both adapters and both LiveData queries run against it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<HistoryList> __insertionAdapterOfHistoryList;

  private final EntityDeletionOrUpdateAdapter<HistoryList> __deletionAdapterOfHistoryList;

  public HistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistoryList = new EntityInsertionAdapter<HistoryList>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with an existing key or unique constraint overwrites
        // it instead of failing. The placeholder order fixes the bind indices used below, with
        // date_created at 1 and items at 6.
        return "INSERT OR REPLACE INTO `historylist_table` (`date_created`,`checklist_id`,`checklist_name`,`progress`,`reminder_start_time`,`items`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryList value) {
        stmt.bindLong(1, value.getDateCreated());
        // Nullable string fields are written as SQL NULL through bindNull rather than passed to
        // bindString.
        if (value.getChecklistId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChecklistId());
        }
        if (value.getCheckListName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCheckListName());
        }
        stmt.bindLong(4, value.getProgress());
        stmt.bindLong(5, value.getReminderStartTime());
        final String _tmp;
        // The check-item map is stored as one string built by DataTypeConverter, and a null result
        // is stored as NULL in column 6.
        _tmp = DataTypeConverter.HashmapToString(value.getCheckItems());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
      }
    };
    this.__deletionAdapterOfHistoryList = new EntityDeletionOrUpdateAdapter<HistoryList>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on date_created alone, so the other fields of the passed entity play no
        // part. An entity whose timestamp matches no row deletes nothing.
        return "DELETE FROM `historylist_table` WHERE `date_created` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryList value) {
        stmt.bindLong(1, value.getDateCreated());
      }
    };
  }

  @Override
  public void insert(final HistoryList entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHistoryList.insert(entity);
      // Marking success before endTransaction commits the write. If the insert throws, this line
      // is skipped and endTransaction rolls the transaction back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteHistoryItem(final HistoryList entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity's date_created and runs the DELETE.
      __deletionAdapterOfHistoryList.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<HistoryList>> getAllHistoryLists() {
    // Newest first: rows with date_created 200 and 100 come out in that order.
    final String _sql = "SELECT * from historylist_table ORDER BY date_created DESC";
    // The statement is taken from Room's pool with zero bind arguments. It is kept by the Callable
    // below and released only in that Callable's finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // While the LiveData is observed, the Callable re-runs after each write that touches
    // historylist_table, so callers get refreshed lists without calling again. The false argument
    // means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"historylist_table"}, false, new Callable<List<HistoryList>>() {
      @Override
      public List<HistoryList> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up once per run, not once per row. A missing column throws
          // here instead of yielding -1.
          final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "date_created");
          final int _cursorIndexOfChecklistId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_id");
          final int _cursorIndexOfCheckListName = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_name");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfReminderStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "reminder_start_time");
          final int _cursorIndexOfCheckItems = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
          // The list is presized from the row count so it does not have to grow while rows are
          // added.
          final List<HistoryList> _result = new ArrayList<HistoryList>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final HistoryList _item;
            _item = new HistoryList();
            final long _tmpDateCreated;
            _tmpDateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
            _item.setDateCreated(_tmpDateCreated);
            final String _tmpChecklistId;
            _tmpChecklistId = _cursor.getString(_cursorIndexOfChecklistId);
            _item.setChecklistId(_tmpChecklistId);
            final String _tmpCheckListName;
            _tmpCheckListName = _cursor.getString(_cursorIndexOfCheckListName);
            _item.setCheckListName(_tmpCheckListName);
            final int _tmpProgress;
            _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
            _item.setProgress(_tmpProgress);
            final long _tmpReminderStartTime;
            _tmpReminderStartTime = _cursor.getLong(_cursorIndexOfReminderStartTime);
            _item.setReminderStartTime(_tmpReminderStartTime);
            final HashMap<String, Boolean> _tmpCheckItems;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfCheckItems);
            // Rebuilds the map from the stored string, reversing the conversion done in the insert
            // adapter.
            _tmpCheckItems = DataTypeConverter.stringToHashmap(_tmp);
            _item.setCheckItems(_tmpCheckItems);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Hands the pooled statement back once the Callable is garbage-collected.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<HistoryList>> getSpecificChecklistHistory(final String checklistId) {
    final String _sql = "SELECT * from historylist_table Where checklist_id = ? ORDER BY date_created DESC";
    // One bind slot for the checklist_id placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null checklistId is bound as SQL NULL. Because checklist_id = NULL is never true in SQL,
    // the returned list is then empty.
    if (checklistId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, checklistId);
    }
    // Uses the same refresh rule and row mapping as getAllHistoryLists, restricted to the bound
    // checklist_id for the whole life of this LiveData.
    return __db.getInvalidationTracker().createLiveData(new String[]{"historylist_table"}, false, new Callable<List<HistoryList>>() {
      @Override
      public List<HistoryList> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "date_created");
          final int _cursorIndexOfChecklistId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_id");
          final int _cursorIndexOfCheckListName = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_name");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfReminderStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "reminder_start_time");
          final int _cursorIndexOfCheckItems = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
          final List<HistoryList> _result = new ArrayList<HistoryList>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final HistoryList _item;
            _item = new HistoryList();
            final long _tmpDateCreated;
            _tmpDateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
            _item.setDateCreated(_tmpDateCreated);
            final String _tmpChecklistId;
            _tmpChecklistId = _cursor.getString(_cursorIndexOfChecklistId);
            _item.setChecklistId(_tmpChecklistId);
            final String _tmpCheckListName;
            _tmpCheckListName = _cursor.getString(_cursorIndexOfCheckListName);
            _item.setCheckListName(_tmpCheckListName);
            final int _tmpProgress;
            _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
            _item.setProgress(_tmpProgress);
            final long _tmpReminderStartTime;
            _tmpReminderStartTime = _cursor.getLong(_cursorIndexOfReminderStartTime);
            _item.setReminderStartTime(_tmpReminderStartTime);
            final HashMap<String, Boolean> _tmpCheckItems;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfCheckItems);
            _tmpCheckItems = DataTypeConverter.stringToHashmap(_tmp);
            _item.setCheckItems(_tmpCheckItems);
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
