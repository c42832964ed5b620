/*
 * Builds the SQLite database behind the four DAOs. It creates, drops and checks the schema of
 * templates_table, checklists_table, historylist_table and app_consts_table, wires an invalidation
 * tracker over those tables, and hands out one lazily created DAO per type. On open, the helper
 * either creates the tables or validates them against the expected column layout, then records the
 * database and starts invalidation tracking before user callbacks run. The DAO implementations
 * take this object as their RoomDatabase, so their transactions and LiveData refreshes all go
 * through what is set up here.
 */
package com.valmenex.checklists.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DataBase_Impl extends DataBase {
    // The field is volatile so that the unlocked first check in templetesDao sees a fully built
    // DAO published by another thread. The other three DAO fields rely on the same rule.
    private volatile TempletesDao _templetesDao;

    private volatile ChecklistDao _checklistDao;

    private volatile HistoryDao _historyDao;

    private volatile AppDao _appDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 1 is passed to the delegate, and the helper compares it with the on-disk
        // version to decide whether to create, migrate or just open the database.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Each table has a single-column primary key, and every items column is nullable
                // TEXT.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `templates_table` (`template_name` TEXT NOT NULL, `template_language` TEXT NOT NULL, `items` TEXT, PRIMARY KEY(`template_name`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `checklists_table` (`checklist_id` TEXT NOT NULL, `checklist_name` TEXT, `items` TEXT, PRIMARY KEY(`checklist_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `historylist_table` (`date_created` INTEGER NOT NULL, `checklist_id` TEXT, `checklist_name` TEXT, `progress` INTEGER NOT NULL, `reminder_start_time` INTEGER NOT NULL, `items` TEXT, PRIMARY KEY(`date_created`))");
                // app_consts_table keys on its only column, is_arabic, which may be NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `app_consts_table` (`is_arabic` INTEGER, PRIMARY KEY(`is_arabic`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This stores the same hash string that is passed to RoomOpenHelper below; on
                // later opens the helper checks the stored value against it.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'aad4cefb15dc6834534f268c06f76dc2')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `templates_table`");
                _db.execSQL("DROP TABLE IF EXISTS `checklists_table`");
                _db.execSQL("DROP TABLE IF EXISTS `historylist_table`");
                _db.execSQL("DROP TABLE IF EXISTS `app_consts_table`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set and the tracker is initialised before callbacks run, so any
                // callback that queries through this database already has change tracking in
                // place.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Any FTS sync triggers are removed before a migration runs.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The four tables are checked in turn. For each, the expected columns plus empty
                // foreign-key and index sets are compared with TableInfo.read of the live table,
                // and the first mismatch returns a failure carrying both the expected and found
                // layouts.
                final HashMap<String, TableInfo.Column> _columnsTemplatesTable = new HashMap<String, TableInfo.Column>(3);
                // Column arguments are name, type, not-null flag, position in the primary key (0
                // when not part of it) and default value; for example, template_name is NOT NULL
                // and is key column 1.
                _columnsTemplatesTable.put("template_name", new TableInfo.Column("template_name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTemplatesTable.put("template_language", new TableInfo.Column("template_language", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTemplatesTable.put("items", new TableInfo.Column("items", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTemplatesTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTemplatesTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTemplatesTable = new TableInfo("templates_table", _columnsTemplatesTable, _foreignKeysTemplatesTable, _indicesTemplatesTable);
                final TableInfo _existingTemplatesTable = TableInfo.read(_db, "templates_table");
                if (! _infoTemplatesTable.equals(_existingTemplatesTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "templates_table(com.valmenex.checklists.model.Template).\n"
                            + " Expected:\n" + _infoTemplatesTable + "\n"
                            + " Found:\n" + _existingTemplatesTable);
                }
                final HashMap<String, TableInfo.Column> _columnsChecklistsTable = new HashMap<String, TableInfo.Column>(3);
                _columnsChecklistsTable.put("checklist_id", new TableInfo.Column("checklist_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChecklistsTable.put("checklist_name", new TableInfo.Column("checklist_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChecklistsTable.put("items", new TableInfo.Column("items", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysChecklistsTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesChecklistsTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoChecklistsTable = new TableInfo("checklists_table", _columnsChecklistsTable, _foreignKeysChecklistsTable, _indicesChecklistsTable);
                final TableInfo _existingChecklistsTable = TableInfo.read(_db, "checklists_table");
                if (! _infoChecklistsTable.equals(_existingChecklistsTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "checklists_table(com.valmenex.checklists.model.Checklist).\n"
                            + " Expected:\n" + _infoChecklistsTable + "\n"
                            + " Found:\n" + _existingChecklistsTable);
                }
                final HashMap<String, TableInfo.Column> _columnsHistorylistTable = new HashMap<String, TableInfo.Column>(6);
                _columnsHistorylistTable.put("date_created", new TableInfo.Column("date_created", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistorylistTable.put("checklist_id", new TableInfo.Column("checklist_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistorylistTable.put("checklist_name", new TableInfo.Column("checklist_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistorylistTable.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistorylistTable.put("reminder_start_time", new TableInfo.Column("reminder_start_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistorylistTable.put("items", new TableInfo.Column("items", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysHistorylistTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesHistorylistTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoHistorylistTable = new TableInfo("historylist_table", _columnsHistorylistTable, _foreignKeysHistorylistTable, _indicesHistorylistTable);
                final TableInfo _existingHistorylistTable = TableInfo.read(_db, "historylist_table");
                if (! _infoHistorylistTable.equals(_existingHistorylistTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "historylist_table(com.valmenex.checklists.model.HistoryList).\n"
                            + " Expected:\n" + _infoHistorylistTable + "\n"
                            + " Found:\n" + _existingHistorylistTable);
                }
                final HashMap<String, TableInfo.Column> _columnsAppConstsTable = new HashMap<String, TableInfo.Column>(1);
                // is_arabic is key column 1 but has not-null set to false, matching the nullable
                // CREATE TABLE above; changing nullability on only one side would fail this check.
                _columnsAppConstsTable.put("is_arabic", new TableInfo.Column("is_arabic", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAppConstsTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAppConstsTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAppConstsTable = new TableInfo("app_consts_table", _columnsAppConstsTable, _foreignKeysAppConstsTable, _indicesAppConstsTable);
                final TableInfo _existingAppConstsTable = TableInfo.read(_db, "app_consts_table");
                if (! _infoAppConstsTable.equals(_existingAppConstsTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "app_consts_table(com.valmenex.checklists.model.AppConsts).\n"
                            + " Expected:\n" + _infoAppConstsTable + "\n"
                            + " Found:\n" + _existingAppConstsTable);
                }
                // This is reached only when all four tables match.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "aad4cefb15dc6834534f268c06f76dc2", "c6505f67cd2fabefd01c552140470a28");
        // The helper takes the caller's context, file name and factory, with the callback above
        // driving create, open, migrate and validate.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // The tracker watches the four entity tables, with no FTS shadow tables and no views. A
        // table left out here would never trigger LiveData refreshes in the DAOs.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "templates_table","checklists_table","historylist_table","app_consts_table");
    }

    @Override
    public void clearAllTables() {
        // Calls from the main thread are rejected before the database is touched.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The four deletes share one transaction, so either every table is emptied or, on
            // failure, none is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `templates_table`");
            _db.execSQL("DELETE FROM `checklists_table`");
            _db.execSQL("DELETE FROM `historylist_table`");
            _db.execSQL("DELETE FROM `app_consts_table`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // This runs in finally, so even after a failed delete the WAL is checkpointed into the
            // main file. VACUUM then rebuilds the file only when no outer transaction is open,
            // because SQLite refuses VACUUM inside a transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public TempletesDao templetesDao() {
        // Lazy creation uses double-checked locking: the unlocked read returns an existing DAO
        // quickly, and the second check inside the lock stops two threads from each building one.
        // Every DAO getter below repeats this pattern.
        if (_templetesDao != null) {
            return _templetesDao;
        } else {
            synchronized(this) {
                if(_templetesDao == null) {
                    _templetesDao = new TempletesDao_Impl(this);
                }
                return _templetesDao;
            }
        }
    }

    @Override
    public ChecklistDao checklistDao() {
        if (_checklistDao != null) {
            return _checklistDao;
        } else {
            synchronized(this) {
                if(_checklistDao == null) {
                    _checklistDao = new ChecklistDao_Impl(this);
                }
                return _checklistDao;
            }
        }
    }

    @Override
    public HistoryDao historyDao() {
        if (_historyDao != null) {
            return _historyDao;
        } else {
            synchronized(this) {
                if(_historyDao == null) {
                    _historyDao = new HistoryDao_Impl(this);
                }
                return _historyDao;
            }
        }
    }

    @Override
    public AppDao appDao() {
        if (_appDao != null) {
            return _appDao;
        } else {
            synchronized(this) {
                if(_appDao == null) {
                    _appDao = new AppDao_Impl(this);
                }
                return _appDao;
            }
        }
    }
}
