/*
 * Implements TempletesDao against a Room database for templates_table. The constructor builds one
 * insertion adapter that binds a Template's name, language and serialized items to an
 * insert-or-ignore, and insert runs that adapter inside a transaction. getAllTemplates binds the
 * language once and returns LiveData whose Callable re-queries whenever templates_table is
 * written, rebuilding each row into a Template. Each template's items map is restored through
 * DataTypeConverter.
 */
package com.valmenex.checklists.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valmenex.checklists.model.Template;
import com.valmenex.checklists.utils.DataTypeConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TempletesDao_Impl implements TempletesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Template> __insertionAdapterOfTemplate;

  public TempletesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTemplate = new EntityInsertionAdapter<Template>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips an insert that would break a key or unique constraint. The stored
        // template stays unchanged and no error is raised.
        return "INSERT OR IGNORE INTO `templates_table` (`template_name`,`template_language`,`items`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Template value) {
        // Null name or language is stored as SQL NULL at bind index 1 or 2.
        if (value.getTemplateName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTemplateName());
        }
        if (value.getTemplateLanguage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTemplateLanguage());
        }
        final String _tmp;
        // The items map is stored as one string, and a null result becomes SQL NULL at index 3.
        _tmp = DataTypeConverter.HashmapToString(value.getCheckItems());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
      }
    };
  }

  @Override
  public void insert(final Template template) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTemplate.insert(template);
      // Commits only if the insert returned normally. Otherwise endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Template>> getAllTemplates(final String templateLanguage) {
    final String _sql = "SELECT * from templates_table Where template_language = ?";
    // One bind slot for the template_language placeholder. The statement is held until the
    // Callable's finalize releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null language binds SQL NULL, which matches no row, so the list is empty.
    if (templateLanguage == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, templateLanguage);
    }
    // While the LiveData is observed, the query re-runs whenever templates_table is written. The
    // bound language stays fixed for the lifetime of this LiveData.
    return __db.getInvalidationTracker().createLiveData(new String[]{"templates_table"}, false, new Callable<List<Template>>() {
      @Override
      public List<Template> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are resolved once per run, and a missing column throws.
          final int _cursorIndexOfTemplateName = CursorUtil.getColumnIndexOrThrow(_cursor, "template_name");
          final int _cursorIndexOfTemplateLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "template_language");
          final int _cursorIndexOfCheckItems = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
          final List<Template> _result = new ArrayList<Template>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Template _item;
            _item = new Template();
            final String _tmpTemplateName;
            _tmpTemplateName = _cursor.getString(_cursorIndexOfTemplateName);
            _item.setTemplateName(_tmpTemplateName);
            final String _tmpTemplateLanguage;
            _tmpTemplateLanguage = _cursor.getString(_cursorIndexOfTemplateLanguage);
            _item.setTemplateLanguage(_tmpTemplateLanguage);
            final HashMap<String, Boolean> _tmpCheckItems;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfCheckItems);
            // Restores the map from the stored string, reversing the conversion in the insert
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
        // Returns the pooled statement when the Callable is garbage-collected.
        _statement.release();
      }
    });
  }
}
