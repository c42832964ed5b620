/*
 * Wraps HistoryDao for HistoryList entries. The list of all entries is a LiveData obtained once in
 * the constructor and shared by every caller, while the per-checklist query runs fresh on each
 * call. insert and deletePost run their DAO calls in AsyncTasks, which by default execute one
 * after another in submission order.
 */
package com.valmenex.checklists.repositories;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.valmenex.checklists.database.DataBase;
import com.valmenex.checklists.database.HistoryDao;
import com.valmenex.checklists.model.HistoryList;

import java.util.List;

public class HistoryRepo {
    HistoryDao historyDao;

    public LiveData<List<HistoryList>> getHistoryList() {
        return historyList;
    }

    LiveData<List<HistoryList>> historyList;

    public HistoryRepo(Context context){
        DataBase dataBase = DataBase.getInstance(context);
        historyDao = dataBase.historyDao();
        // Cached here and returned by getHistoryList.
        historyList = historyDao.getAllHistoryLists();
    }

    /**
     * Not cached: each call asks the DAO for a new LiveData filtered by checklistId, so repeated
     * calls return separate LiveData objects.
     */
    public LiveData<List<HistoryList>> getSpecificCheclistHistory(String checklistId){
        return historyDao.getSpecificChecklistHistory(checklistId);
    }

    public void insert(HistoryList historyList){
        new inserAsyncTask(historyDao).execute(historyList);

    }
    public void deletePost (final HistoryList historyItem){
        new AsyncTask<Void,Void,Void>(){
            @Override
            protected Void doInBackground(Void... voids) {
                historyDao.deleteHistoryItem(historyItem);
                return null;
            }
        }.execute();
    }
    /**
     * Inserts only historyLists[0]; the class is static so it holds no reference to the
     * repository.
     */
    private static class inserAsyncTask extends AsyncTask<HistoryList,Void , Void> {
        HistoryDao asyncDao;
        inserAsyncTask (HistoryDao dao){
            asyncDao = dao;
        }
        @Override
        protected Void doInBackground(HistoryList... historyLists) {
            asyncDao.insert(historyLists[0]);
            return null;
        }
    }
}
