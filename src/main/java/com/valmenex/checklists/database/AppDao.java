/*
 * Declares insert, delete-all and observable-read operations for an AppConsts value.
 */
package com.valmenex.checklists.database;

import androidx.lifecycle.LiveData;

import com.valmenex.checklists.model.AppConsts;

public interface AppDao {
    void insert(AppConsts appConsts);

    void deleteCurrent();

    LiveData<AppConsts> getAppConsts();
}
