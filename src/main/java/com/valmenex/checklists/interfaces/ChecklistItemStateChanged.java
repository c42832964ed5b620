/*
 * Callbacks for changing an item's checked state or deleting it at a position.
 */
package com.valmenex.checklists.interfaces;

public interface ChecklistItemStateChanged {
    public void onItemStateChanged(String item, boolean state);
    public void onItemDeleteClicked(String item, int position);
}
