/*
 * Launches the app through ScreenTest's helpers and checks the home screen it reaches. One test
 * expects both stored checklists to be named and no empty-list image; the other switches to Arabic
 * from the drawer, waits until the database stores it, and relaunches to find the Arabic image and
 * an English menu item.
 */
package com.valmenex.checklists;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.material.navigation.NavigationView;
import com.valmenex.checklists.database.DataBase;
import com.valmenex.checklists.model.AppConsts;
import com.valmenex.checklists.view.home.HomeActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** The start: the launcher loads the stored language and opens the home screen. */
public class StartTest extends ScreenTest {

    @Test
    public void launcherOpensHomeWithTheStoredChecklists() {
        store(checklist("1", "Groceries", "Milk"), checklist("2", "Before Travelling", "Passport"));
        HomeActivity home = launch();
        // Waits for both rows, since shown reads only views already laid out.
        rows(home, R.id.recyclerview_content_home, 2);
        List<String> shown = shown(home.getWindow().getDecorView());
        System.out.println("Home screen shows: " + shown);
        assertFalse(AppConsts.appConsts.getArabic());
        assertTrue(shown.containsAll(Arrays.asList("Groceries", "Before Travelling")));
        assertFalse(shown.contains("[empty_checklist]"));
    }

    @Test
    public void theStoredLanguageHoldsOnANewStart() {
        HomeActivity home = launch();
        select(home, R.id.nav_drawer_activity_home_language);
        value(DataBase.getInstance(context).appDao().getAppConsts(), stored -> stored != null && stored.getArabic());
        // Clearing the in-memory copy makes the next launch take the language from the database
        // rather than keep the one already set in memory.
        AppConsts.appConsts = null;

        home = launch();
        assertTrue(AppConsts.appConsts.getArabic());
        List<String> shown = shown(home.getWindow().getDecorView());
        assertTrue(shown.contains("[empty_checklist_ar]"));
        NavigationView drawer = home.findViewById(R.id.nav_view);
        assertTrue(drawer.getMenu().findItem(R.id.nav_drawer_activity_home_language).getTitle().toString().equals("English"));
    }
}
