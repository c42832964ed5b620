package com.valmenex.checklists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valmenex.checklists.model.AppConsts;
import com.valmenex.checklists.view.home.HomeActivity;

import org.junit.Test;

import java.util.List;

/** The start: the launcher loads the stored language and opens the home screen. */
public class StartTest extends ScreenTest {

    @Test
    public void launcherOpensHomeInEnglishWhenNothingIsStored() {
        HomeActivity home = launch();
        List<String> shown = shown(home.getWindow().getDecorView());
        System.out.println("Home screen shows: " + shown);
        assertFalse(AppConsts.appConsts.getArabic());
        assertTrue(shown.contains("[empty_checklist]"));
    }
}
