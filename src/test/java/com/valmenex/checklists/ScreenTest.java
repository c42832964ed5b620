package com.valmenex.checklists;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import com.valmenex.checklists.database.DataBase;
import com.valmenex.checklists.model.AppConsts;
import com.valmenex.checklists.model.Checklist;
import com.valmenex.checklists.repositories.CheckListsRepo;
import com.valmenex.checklists.view.home.HomeActivity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** Runs the app's screens as a user does, under Robolectric, with the app's own database. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    protected final Context context = RuntimeEnvironment.getApplication();

    @After
    public void closeDatabase() throws Exception {
        Field instance = DataBase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((DataBase) instance.get(null)).close();
        }
        instance.set(null, null);
        AppConsts.appConsts = null;
    }

    /** Idles the main looper until the condition holds, while background work goes on. */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Starts the manifest's launcher activity and follows it to the screen it opens. */
    protected HomeActivity launch() {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return (HomeActivity) follow(start(launcher));
    }

    protected static Activity start(Intent intent) {
        try {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The intent of the next screen that the activity starts, once it does. */
    protected static Intent nextIntent(Activity from) {
        Intent[] next = new Intent[1];
        waitFor(() -> next[0] != null || (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static Activity follow(Activity from) {
        return start(nextIntent(from));
    }

    /** The first value of the LiveData that meets the condition, once its query has given it. */
    protected static <T> T value(LiveData<T> data, Predicate<T> until) {
        List<T> values = new ArrayList<>();
        Observer<T> observer = values::add;
        data.observeForever(observer);
        waitFor(() -> values.stream().anyMatch(until));
        data.removeObserver(observer);
        return values.stream().filter(until).findFirst().get();
    }

    /** Stores checklists through the app's repository, each item ticked. */
    protected List<Checklist> store(Checklist... checklists) {
        CheckListsRepo repo = new CheckListsRepo(context);
        for (Checklist checklist : checklists) {
            repo.insert(checklist);
        }
        return value(repo.getCheckListItems(), stored -> stored.size() == checklists.length);
    }

    protected static Checklist checklist(String id, String name, String... items) {
        Checklist checklist = new Checklist();
        checklist.setChecklistId(id);
        checklist.setCheckListName(name);
        checklist.setCheckItems(ticked(items));
        return checklist;
    }

    /** The items, each ticked. */
    protected static HashMap<String, Boolean> ticked(String... items) {
        HashMap<String, Boolean> ticked = new HashMap<>();
        for (String item : items) {
            ticked.put(item, true);
        }
        return ticked;
    }

    /** Taps home's only checklist and returns its details screen. */
    protected static Activity details(HomeActivity home) {
        rows(home, R.id.recyclerview_content_home, 1).get(0).performClick();
        return follow(home);
    }

    /** Picks the item in home's drawer. */
    protected static void select(HomeActivity home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    /** The check box of the row that shows the item. */
    protected static CheckBox box(List<View> rows, String item) {
        return row(rows, item).findViewById(R.id.checkbox_item_check_item);
    }

    protected static void click(Activity screen, int id) {
        assertTrue(screen.findViewById(id).performClick());
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Waits for the list to lay out that many rows, and returns them. */
    protected static List<View> rows(Activity screen, int listId, int count) {
        RecyclerView list = screen.findViewById(listId);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The row that shows the text. */
    protected static View row(List<View> rows, String text) {
        return rows.stream().filter(row -> shown(row).contains(text)).findFirst().get();
    }

    /** What the screen shows: the text and the named images of its visible views, in order. */
    public static List<String> shown(View view) {
        List<String> shown = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return shown;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shown.add(((TextView) view).getText().toString());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            int id = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            shown.add("[" + (id > 0 ? view.getResources().getResourceEntryName(id) : "image") + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown.addAll(shown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return shown;
    }
}
