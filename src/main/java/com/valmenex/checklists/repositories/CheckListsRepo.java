/*
 * Wraps ChecklistDao. The full checklist list is a LiveData obtained once at construction, while
 * insert and deleteCheckList hand their DAO calls to an AsyncTask off the calling thread. The
 * default AsyncTask.execute runs tasks serially, so writes reach the DAO in the order they were
 * requested.
 */
package com.valmenex.checklists.repositories;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.valmenex.checklists.database.ChecklistDao;
import com.valmenex.checklists.database.DataBase;
import com.valmenex.checklists.model.Checklist;

import java.util.List;

public class CheckListsRepo {
    ChecklistDao checklistDao;
    LiveData<List<Checklist>> checkLists;

    public LiveData<List<Checklist>> getCheckListItems() {
        return checkLists;
    }

    public CheckListsRepo(Context context){
        DataBase dataBase = DataBase.getInstance(context);
        checklistDao = dataBase.checklistDao();
        // Shared by every caller of getCheckListItems; no later call queries the DAO again.
        checkLists = checklistDao.getAllChecklists();
    }

    /**
     * The anonymous task captures the checklist, which is declared final, and runs the delete on a
     * background thread.
     */
    public void deleteCheckList(final Checklist checklistItem){
        new AsyncTask<Void,Void,Void>(){
            @Override
            protected Void doInBackground(Void... voids) {
                checklistDao.deleteCheckListItem(checklistItem);
                return null;
            }
        }.execute();
    }

    public void insert(Checklist checklist){
        new inserAsyncTask(checklistDao).execute(checklist);

    }
    /**
     * A static nested task that keeps only the DAO reference; only checklists[0] is inserted, and
     * any further arguments are ignored.
     */
    private static class inserAsyncTask extends AsyncTask<Checklist,Void , Void> {
        ChecklistDao asyncDao;
        inserAsyncTask (ChecklistDao dao){
            asyncDao = dao;
        }
        @Override
        protected Void doInBackground(Checklist... checklists) {
            asyncDao.insert(checklists[0]);
            return null;
        }
    }
}
