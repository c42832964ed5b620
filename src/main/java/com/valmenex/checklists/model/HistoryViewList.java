/*
 * A plain, non-serializable holder with the same dateCreated, checkListName and progress as
 * HistoryList, but with no id or item map, plus an isHeader flag.
 */
package com.valmenex.checklists.model;

public class HistoryViewList {

    public long getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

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

    long dateCreated;

    String checkListName;

    int progress;

    /**
     * A boxed Boolean that is null until setHeader is called; unboxing getHeader() before then
     * throws NullPointerException.
     */
    Boolean isHeader;

    public Boolean getHeader() {
        return isHeader;
    }

    public void setHeader(Boolean header) {
        isHeader = header;
    }
}
