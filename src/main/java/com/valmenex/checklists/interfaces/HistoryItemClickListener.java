/*
 * Callbacks for a delete or a click on a history entry, identified by position.
 */
package com.valmenex.checklists.interfaces;

public interface HistoryItemClickListener {
    void onDeleteClicked(int position);
    void onItemClicked(int position);
}
