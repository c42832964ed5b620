/*
 * A single callback that reports which template position was chosen.
 */
package com.valmenex.checklists.interfaces;

public interface TemplateChoosed {
    public void onTemplateChoosed(int position);
}
