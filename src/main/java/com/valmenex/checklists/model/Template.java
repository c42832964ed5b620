package com.valmenex.checklists.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A stored template: its name, the language it belongs to and its items. Serializable, so it can
 * travel as an Intent extra.
 */
public class Template implements Serializable {

    String templateName;

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    String templateLanguage;

    public String getTemplateLanguage() {
        return templateLanguage;
    }

    public void setTemplateLanguage(String templateLanguage) {
        this.templateLanguage = templateLanguage;
    }

    HashMap<String, Boolean> checkItems;

    public HashMap<String, Boolean> getCheckItems() {
        return checkItems;
    }

    public void setCheckItems(HashMap<String, Boolean> checkItems) {
        this.checkItems = checkItems;
    }
}
