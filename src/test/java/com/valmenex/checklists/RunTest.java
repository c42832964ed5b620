/*
 * Checks running a stored checklist into a history entry, how the history screens list and reopen
 * entries, and the calendar reminder a reopened entry can set. History rows are inserted through
 * HistoryRepo with fixed times from at, so their order and day grouping are known. Each test waits
 * on the stored list before looking at the screens. The reminder tests grant or deny the calendar
 * permission and read back the rows the content resolver received.
 */
package com.valmenex.checklists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;

import com.valmenex.checklists.model.HistoryList;
import com.valmenex.checklists.repositories.HistoryRepo;
import com.valmenex.checklists.view.adapters.HistoryListAdapter;
import com.valmenex.checklists.view.checklist_viewing.CheckListViewActivity;
import com.valmenex.checklists.view.home.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Running a checklist, the history, and a reminder. */
public class RunTest extends ScreenTest {

    private static final int HISTORY = R.id.recyclerview_activity_history;
    private static final int ITEMS = R.id.recylerview_activity_checklist_view_check_items;

    /**
     * Builds a fixed local time at a whole hour on the given day. Milliseconds are cleared because
     * getInstance starts from the current time; without that, two calls for the same day and hour
     * would differ and checks on dateCreated would fail.
     */
    private static long at(int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2026, Calendar.MARCH, day, hour, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The items are copied into a new HashMap, so the caller's map is not shared with the entry.
     */
    private static HistoryList entry(String id, String name, long created, int progress, Map<String, Boolean> items) {
        HistoryList entry = new HistoryList();
        entry.setChecklistId(id);
        entry.setCheckListName(name);
        entry.setDateCreated(created);
        entry.setProgress(progress);
        entry.setCheckItems(new HashMap<>(items));
        return entry;
    }

    /**
     * Waits until the stored history has exactly count entries and returns them.
     */
    private List<HistoryList> history(int count) {
        return value(new HistoryRepo(context).getHistoryList(), stored -> stored.size() == count);
    }

    private static Activity openHistory(HomeActivity home) {
        select(home, R.id.nav_drawer_activity_home_history);
        return follow(home);
    }

    @Test
    public void aRunStoresItsTicksAndProgress() {
        store(checklist("1", "Work", "Keys", "Wallet", "Pen"));
        HomeActivity home = launch();
        Activity details = details(home);
        click(details, R.id.button_fragment_details_add);
        Activity run = follow(details);
        // A run started from details has no reminder button; one reopened from history does.
        assertEquals(View.GONE, run.findViewById(R.id.imageview_activity_checklist_view_reminder).getVisibility());
        List<View> rows = rows(run, ITEMS, 3);
        for (String item : Arrays.asList("Keys", "Wallet", "Pen")) {
            assertFalse(box(rows, item).isChecked());
        }
        box(rows, "Keys").performClick();
        box(rows, "Wallet").performClick();

        long before = System.currentTimeMillis();
        click(run, R.id.floating_activity_checklist_view_save);
        assertTrue(follow(run) instanceof HomeActivity);
        HistoryList saved = history(1).get(0);
        // Two of three ticked stores 66, the percentage rounded down rather than to 67.
        assertEquals(Arrays.asList("1", "Work", 66), Arrays.asList(saved.getChecklistId(), saved.getCheckListName(), saved.getProgress()));
        Map<String, Boolean> ticks = ticked("Keys", "Wallet");
        ticks.put("Pen", false);
        assertEquals(ticks, saved.getCheckItems());
        assertTrue(saved.getDateCreated() >= before && saved.getDateCreated() <= System.currentTimeMillis());
    }

    @Test
    public void historyListsEntriesNewestFirstUnderDayHeaders() {
        HomeActivity home = launch();
        Activity all = openHistory(home);
        // The history screen shows its empty text before any entry exists.
        waitFor(() -> all.findViewById(R.id.textview_activity_history_empty).getVisibility() == View.VISIBLE);

        Map<String, Boolean> items = ticked("Keys");
        items.put("Wallet", false);
        HistoryRepo repo = new HistoryRepo(context);
        // Three entries over two days: day 9 at 18:00, then day 10 at 10:00 and at 9:00.
        repo.insert(entry("1", "Work", at(9, 18), 50, items));
        repo.insert(entry("1", "Work", at(10, 10), 66, items));
        repo.insert(entry("2", "Travel", at(10, 9), 100, items));
        history(3);

        List<View> rows = rows(all, HISTORY, 3);
        assertEquals(View.GONE, all.findViewById(R.id.textview_activity_history_empty).getVisibility());
        // Newest first: the day 10, 10:00 entry opens under its date header with 66%. The 9:00
        // Travel entry shares that day, so it has no header, and at 100 it shows a done icon
        // instead of a percentage. The day 9 entry starts a new header.
        assertEquals(Arrays.asList(HistoryListAdapter.getDate(at(10, 10), "dd/MM/yyyy"), "Work", "66%"), shown(rows.get(0)));
        assertEquals(Arrays.asList("Travel", "[ic_done_24dp]"), shown(rows.get(1)));
        assertEquals(Arrays.asList(HistoryListAdapter.getDate(at(9, 18), "dd/MM/yyyy"), "Work", "50%"), shown(rows.get(2)));

        rows.get(1).performClick();
        // An entry opened from the full history is view-only, with no save button.
        assertEquals(View.GONE, follow(all).findViewById(R.id.floating_activity_checklist_view_save).getVisibility());

        store(checklist("1", "Work", "Keys", "Wallet"));
        home = launch();
        Activity details = details(home);
        click(details, R.id.textview_activity_checklist_details_history);
        Activity mine = follow(details);
        // From a checklist's details, history lists only that checklist's two entries.
        rows = rows(mine, HISTORY, 2);
        rows.get(0).findViewById(R.id.cardview_item_history_header).performClick();
        Activity run = follow(mine);
        List<View> ticks = rows(run, ITEMS, 2);
        // Reopening restores the stored ticks; ticking Wallet makes two of two ticked, so progress
        // becomes 100.
        assertTrue(box(ticks, "Keys").isChecked() && !box(ticks, "Wallet").isChecked());
        box(ticks, "Wallet").performClick();
        click(run, R.id.floating_activity_checklist_view_save);
        follow(run);
        HistoryList updated = value(new HistoryRepo(context).getHistoryList(), stored -> stored.get(0).getProgress() == 100).get(0);
        // The save updates that entry in place: there are still three, and it keeps its original
        // creation time.
        assertEquals(3, history(3).size());
        assertEquals(at(10, 10), updated.getDateCreated());
    }

    /** Opens a stored history entry from the drawer's history, where a reminder can be set. */
    private CheckListViewActivity reopen() {
        Map<String, Boolean> items = new HashMap<>();
        items.put("Keys", false);
        new HistoryRepo(context).insert(entry("1", "Work", at(10, 10), 0, items));
        history(1);
        Activity all = openHistory(launch());
        rows(all, HISTORY, 1).get(0).findViewById(R.id.cardview_item_history_header).performClick();
        return (CheckListViewActivity) follow(all);
    }

    /** Sets 15 January 2027, 9:30 in the open date dialog and the time dialog after it. */
    private static void pickJanuaryFifteenth() {
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2027, Calendar.JANUARY, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !time.isShowing());
    }

    @Test
    public void aReminderAsksForTheCalendarThenWritesTheEvent() {
        CheckListViewActivity run = reopen();

        String[] calendar = {Manifest.permission.WRITE_CALENDAR};
        click(run, R.id.imageview_activity_checklist_view_reminder);
        // The first tap only requests WRITE_CALENDAR; a denial passed back opens no date dialog.
        assertEquals(Manifest.permission.WRITE_CALENDAR, shadowOf(run).getLastRequestedPermission().requestedPermissions[0]);
        run.onRequestPermissionsResult(615, calendar, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(ShadowDialog.getLatestDialog());

        // After granting, the same result callback opens the date picker.
        shadowOf(run.getApplication()).grantPermissions(calendar);
        run.onRequestPermissionsResult(615, calendar, new int[]{PackageManager.PERMISSION_GRANTED});
        pickJanuaryFifteenth();
        click(run, R.id.floating_activity_checklist_view_save);

        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(run.getContentResolver()).getInsertStatements();
        assertEquals("content://com.android.calendar/events", inserts.get(0).getUri().toString());
        ContentValues event = inserts.get(0).getContentValues();
        Calendar start = Calendar.getInstance();
        start.set(2027, Calendar.JANUARY, 15, 9, 30, 0);
        long startTime = event.getAsLong(CalendarContract.Events.DTSTART);
        // Compared in whole seconds because start keeps the current milliseconds from getInstance,
        // which set does not clear.
        assertEquals(start.getTimeInMillis() / 1000, startTime / 1000);
        // The event ends six hours after it starts: 6 × 3600 × 1000 = 21,600,000 ms.
        assertEquals(startTime + 6 * 3600 * 1000, (long) event.getAsLong(CalendarContract.Events.DTEND));
        assertEquals("Work", event.getAsString(CalendarContract.Events.TITLE));
        assertEquals("content://com.android.calendar/reminders", inserts.get(1).getUri().toString());
        // The second insert is the reminder, tied to the event with id 1.
        assertEquals(1L, (long) inserts.get(1).getContentValues().getAsLong(CalendarContract.Reminders.EVENT_ID));
        // The reminder start is also stored on the history entry, equal to the event's start.
        assertEquals(startTime, value(new HistoryRepo(context).getHistoryList(), stored -> stored.get(0).getReminderStartTime() != 0).get(0).getReminderStartTime());
    }

    /** A calendar store that keeps no event, as one without the reminder's calendar. */
    public static class NoCalendar extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void theRunIsSavedWhenTheCalendarKeepsNoEvent() {
        // Registers NoCalendar for the calendar authority, so the event insert returns null.
        Robolectric.setupContentProvider(NoCalendar.class, "com.android.calendar");
        CheckListViewActivity run = reopen();
        shadowOf(run.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        click(run, R.id.imageview_activity_checklist_view_reminder);
        pickJanuaryFifteenth();
        // Even with no event kept, saving still goes home and stores the reminder start on the
        // entry.
        click(run, R.id.floating_activity_checklist_view_save);
        assertTrue(follow(run) instanceof HomeActivity);
        value(new HistoryRepo(context).getHistoryList(), stored -> stored.get(0).getReminderStartTime() != 0);
    }
}
