/*
 * Callbacks that report a click or a delete request on a checklist, by list position.
 */
package com.valmenex.checklists.interfaces;

public interface ChecklistChoosed {
    public void onCheckListItemClicked(int position);
    public void onItemDeleteClicked(int position);
}
