/*
 * Holds one nullable Boolean flag, null until set, plus a public static slot for a shared
 * instance.
 */
package com.valmenex.checklists.model;

public class AppConsts {

    public Boolean getArabic() {
        return isArabic;
    }

    public void setArabic(Boolean arabic) {
        isArabic = arabic;
    }

    Boolean isArabic;

    public static AppConsts appConsts;

}
