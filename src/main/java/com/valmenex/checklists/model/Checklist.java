/*
 * A serializable checklist record with an id, a name and a HashMap from String keys to Boolean
 * values, exposed through plain getters and setters.
 */
package com.valmenex.checklists.model;

import java.io.Serializable;
import java.util.HashMap;

public class Checklist implements Serializable {

    String checklistId;

    public String getChecklistId() {
        return checklistId;
    }

    public void setChecklistId(String checklistId) {
        this.checklistId = checklistId;
    }

    public String getCheckListName() {
        return checkListName;
    }

    public void setCheckListName(String checkListName) {
        this.checkListName = checkListName;
    }

    String checkListName;

    public HashMap<String, Boolean> getCheckItems() {
        return checkItems;
    }

    public void setCheckItems(HashMap<String, Boolean> checkItems) {
        this.checkItems = checkItems;
    }

    /**
     * getCheckItems returns this same map, not a copy, so changes made through it alter the
     * record; the field stays null until setCheckItems is called.
     */
    HashMap<String, Boolean> checkItems;

}
