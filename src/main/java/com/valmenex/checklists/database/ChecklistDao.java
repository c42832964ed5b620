/*
 * Declares checklist storage: insert, delete one checklist, and observe every stored checklist.
 */
package com.valmenex.checklists.database;

import androidx.lifecycle.LiveData;

import com.valmenex.checklists.model.Checklist;

import java.util.List;

public interface ChecklistDao {

    void insert(Checklist checklist);

    void deleteCheckListItem(Checklist checklist);

    LiveData<List<Checklist>> getAllChecklists();
}
