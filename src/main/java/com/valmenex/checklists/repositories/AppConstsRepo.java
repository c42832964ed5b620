/*
 * Wraps AppDao for AppConsts. Reads come through a LiveData fetched once in the constructor, and
 * writes run in AsyncTasks so the DAO calls leave the calling thread. By default AsyncTask.execute
 * runs tasks one at a time in submission order, so calling deleteCurrent and then insert applies
 * them in that order.
 */
package com.valmenex.checklists.repositories;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.valmenex.checklists.database.AppDao;
import com.valmenex.checklists.database.DataBase;
import com.valmenex.checklists.model.AppConsts;

public class AppConstsRepo {
    AppDao appDao;

    public LiveData<AppConsts> getAppConsts() {
        return appConsts;
    }

    LiveData<AppConsts> appConsts;

    public AppConstsRepo(Context context){
        DataBase dataBase = DataBase.getInstance(context);
        appDao = dataBase.appDao();
        // Fetched only once here, so every caller of getAppConsts gets this same LiveData object.
        appConsts = appDao.getAppConsts();
    }

    public void deleteCurrent(){
        new AsyncTask<Void,Void,Void>(){
            @Override
            protected Void doInBackground(Void... voids) {
                appDao.deleteCurrent();
                return null;
            }
        }.execute();
    }

    public void insert(AppConsts appConsts){
        new inserAsyncTask(appDao).execute(appConsts);
    }
    /**
     * Static, so the task holds only the DAO and not the repository; it inserts just the first
     * argument.
     */
    private static class inserAsyncTask extends AsyncTask<AppConsts,Void , Void> {
        AppDao asyncDao;
        inserAsyncTask (AppDao dao){
            asyncDao = dao;
        }
        @Override
        protected Void doInBackground(AppConsts... appConsts) {
            asyncDao.insert(appConsts[0]);
            return null;
        }
    }
}
