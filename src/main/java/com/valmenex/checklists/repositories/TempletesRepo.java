/*
 * Wraps TempletesDao for Template records. Reads are per-language queries passed straight to the
 * DAO, and insert runs the DAO write in an AsyncTask away from the calling thread. Unlike the
 * other repositories, its constructor fetches no LiveData.
 */
package com.valmenex.checklists.repositories;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.valmenex.checklists.database.DataBase;
import com.valmenex.checklists.database.TempletesDao;
import com.valmenex.checklists.model.Template;

import java.util.List;

public class TempletesRepo {
    TempletesDao templetesDao;


    /**
     * No cached LiveData here; each call runs a fresh DAO query for templateLanguage.
     */
    public LiveData<List<Template>> getAllTemplates(String templateLanguage) {
        return templetesDao.getAllTemplates(templateLanguage);
    }

    public TempletesRepo(Context context){
        DataBase dataBase = DataBase.getInstance(context);
        templetesDao = dataBase.templetesDao();
    }
    /**
     * Queued on the default serial AsyncTask executor, so inserts reach the DAO in the order they
     * are called.
     */
    public void insert(Template template){
        new inserAsyncTask(templetesDao).execute(template);

    }
    /**
     * A static nested task that holds only the DAO; any Template arguments beyond the first are
     * ignored.
     */
    private static class inserAsyncTask extends AsyncTask<Template,Void , Void> {
        TempletesDao asyncDao;
        inserAsyncTask (TempletesDao dao){
            asyncDao = dao;
        }
        @Override
        protected Void doInBackground(Template... templates) {
            asyncDao.insert(templates[0]);
            return null;
        }
    }
}
