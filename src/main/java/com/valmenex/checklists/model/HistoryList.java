/*
 * A serializable record that pairs a checklistId and a name with a String-to-Boolean map, two long
 * values (dateCreated and reminderStartTime) and an int progress. HistoryRepo stores these records
 * and queries them, filtering by checklistId to fetch the entries of one checklist.
 */
package com.valmenex.checklists.model;

import java.io.Serializable;
import java.util.HashMap;

public class HistoryList implements Serializable {

    /**
     * Primitive fields default to 0 when never set, so an unset dateCreated, progress or
     * reminderStartTime reads as 0 rather than failing.
     */
    long dateCreated;

    public long getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

    String checkListName;

    public String getCheckListName() {
        return checkListName;
    }

    public void setCheckListName(String checkListName) {
        this.checkListName = checkListName;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    int progress;

    public HashMap<String, Boolean> getCheckItems() {
        return checkItems;
    }

    public void setCheckItems(HashMap<String, Boolean> checkItems) {
        this.checkItems = checkItems;
    }

    public String getChecklistId() {
        return checklistId;
    }

    public void setChecklistId(String checklistId) {
        this.checklistId = checklistId;
    }

    /**
     * Links the entry to one checklist; HistoryRepo.getSpecificCheclistHistory queries by this
     * value.
     */
    String checklistId;

    /**
     * getCheckItems returns this map by reference, so edits made through the getter change this
     * entry.
     */
    HashMap<String, Boolean> checkItems;

    public long getReminderStartTime() {
        return reminderStartTime;
    }

    public void setReminderStartTime(long reminderStartTime) {
        this.reminderStartTime = reminderStartTime;
    }

    long reminderStartTime;
}
