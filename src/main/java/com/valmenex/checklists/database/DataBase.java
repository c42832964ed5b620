/*
 * Holds one process-wide Room database named "checklists_database" and hands out its DAOs;
 * getInstance builds it lazily under the class lock, from the application context rather than the
 * caller's.
 */
package com.valmenex.checklists.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The app's Room database; Room finds its generated DataBase_Impl by name.
 */
public abstract class DataBase extends RoomDatabase {

    private static DataBase instance;

    public static synchronized DataBase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), DataBase.class, "checklists_database").build();
        }
        return instance;
    }

    public abstract TempletesDao templetesDao();

    public abstract ChecklistDao checklistDao();

    public abstract HistoryDao historyDao();

    public abstract AppDao appDao();
}
