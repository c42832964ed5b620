/*
 * Declares history-list storage: insert, delete, and two observable list queries, one of which
 * takes a checklist id.
 */
package com.valmenex.checklists.database;

import androidx.lifecycle.LiveData;

import com.valmenex.checklists.model.HistoryList;

import java.util.List;

public interface HistoryDao {
    void insert(HistoryList historyList);

    void deleteHistoryItem(HistoryList historyList);

    LiveData<List<HistoryList>> getAllHistoryLists();

    LiveData<List<HistoryList>> getSpecificChecklistHistory(String checklistId);
}
