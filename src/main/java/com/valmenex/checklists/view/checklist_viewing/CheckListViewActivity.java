/*
 * Lets the user tick the items of one checklist entry received in the "checklist" extra,
 * optionally pick a date and time for a calendar reminder, and save the result as a new
 * HistoryList through HistoryRepo. The adapter's state callback writes each tick straight into the
 * entry's item map. saveHistoryToDatabase later reads that map to count checked items and compute
 * progress. The reminder flow runs in order: permission check, date dialog, then time dialog,
 * which leaves the chosen moment in startTime. Saving writes the calendar event and its alert
 * through the calendar content provider, then inserts the entry and opens HomeActivity.
 */
package com.valmenex.checklists.view.checklist_viewing;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valmenex.checklists.R;
import com.valmenex.checklists.interfaces.ChecklistItemStateChanged;
import com.valmenex.checklists.model.AppConsts;
import com.valmenex.checklists.model.HistoryList;
import com.valmenex.checklists.repositories.HistoryRepo;
import com.valmenex.checklists.view.adapters.CheckItemsAdapter;
import com.valmenex.checklists.view.home.HomeActivity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

public class CheckListViewActivity extends AppCompatActivity implements View.OnClickListener {

    TextView checklistNameTv;
    RecyclerView checkListItemsRv;
    HistoryList historyList;
    CheckItemsAdapter adapter;
    FloatingActionButton saveFb;
    ImageView reminderIv, backIv;
    HistoryRepo repo;
    HashMap<String, Boolean> checkedItems;
    /**
     * Request code that onRequestPermissionsResult matches in order to reopen the date picker
     * after a grant.
     */
    private static final int CALENDERPERMISSIONREQUESTCODE = 615;
    /**
     * Created in datePicker and reused by timePicker, so the date dialog must run before the time
     * dialog.
     */
    Calendar calendar;
    DatePickerDialog datePickerDialog;
    TimePickerDialog timePickerDialog;
    /**
     * Reminder time in epoch milliseconds. It stays 0 when no time was picked, and saving then
     * skips reminder creation.
     */
    long startTime;
    String action;
    FirebaseAnalytics analytics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_list_view);

        // initView must come before getExtras, which sets text and visibility on the views found
        // here.
        initView();

        getExtras();

        setRecylerAdapter();

        analytics = FirebaseAnalytics.getInstance(this);

        repo = new HistoryRepo(this);
    }

    private void initView() {

        checklistNameTv = findViewById(R.id.textview_activity_checklist_view_name);
        checkListItemsRv = findViewById(R.id.recylerview_activity_checklist_view_check_items);
        saveFb = findViewById(R.id.floating_activity_checklist_view_save);
        reminderIv = findViewById(R.id.imageview_activity_checklist_view_reminder);
        backIv = findViewById(R.id.imageview_activity_checklist_view_back);

        if(AppConsts.appConsts.getArabic()) {
            backIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_right_black_24dp));
        }

        saveFb.setOnClickListener(this);
        reminderIv.setOnClickListener(this);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tag 0 means save and tag 1 means reminder in onClick.
        saveFb.setTag(0);
        reminderIv.setTag(1);
    }

    private void getExtras() {

        historyList = (HistoryList) getIntent().getSerializableExtra("checklist");
        checklistNameTv.setText(historyList.getCheckListName());
        // A fully done entry (progress 100) hides the save button, so it can only be viewed.
        if (historyList.getProgress() == 100) {
            saveFb.setVisibility(View.GONE);
        }
        // For an entry opened as new, the reminder icon is hidden when the passed entry carries no
        // reminder time (0L).
        if (getIntent().getBooleanExtra("new", false)) {
            if (historyList.getReminderStartTime() == 0L) {
                reminderIv.setVisibility(View.GONE);
            }
        }
    }

    private void setRecylerAdapter() {

        // A history entry without a creation date starts with every item unchecked
        if (historyList.getDateCreated() == 0) {

            // The reset writes into the map of the received entry itself. For example, {milk=true,
            // eggs=false} becomes {milk=false, eggs=false}.
            for (String key : historyList.getCheckItems().keySet())
                historyList.getCheckItems().put(key, false);
        }

        adapter = new CheckItemsAdapter(this, historyList.getCheckItems(), true, false, new ChecklistItemStateChanged() {
            @Override
            public void onItemDeleteClicked(String itemName, int position) {

            }

            @Override
            public void onItemStateChanged(String checkItem, boolean isChecked) {

                // Each tick or untick overwrites that item's value in the shared map, so a later
                // save sees the latest state without asking the adapter.
                historyList.getCheckItems().put(checkItem, isChecked);

            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        checkListItemsRv.setLayoutManager(linearLayoutManager);
        checkListItemsRv.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {

        Bundle bundle = new Bundle();
        bundle.putInt("Button_Id", view.getId());
        int tag = (int) view.getTag();
        switch (tag) {
            case 0:
                saveHistoryToDatabase();
                action = "saveHistoryToDatabaseClicked";
                break;

            case 1:
                datePicker();
                action = "createReminderClicked";
                break;
        }
        // The event is logged after the action has run, including after a save has already started
        // HomeActivity.
        analytics.logEvent(action, bundle);
    }

    private void datePicker() {

        // When the permission is missing, askForPermission starts the request and returns false.
        // The dialog is then opened from onRequestPermissionsResult instead.
        if (askForPermission()) {
            calendar = Calendar.getInstance();
            datePickerDialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {

                            // monthOfYear is 0-based, the same convention Calendar uses, so it
                            // passes unchanged into calendar.set.
                            timePicker(year, monthOfYear, dayOfMonth);
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        }
    }

    private void timePicker(final int year, final int monthOfYear, final int dayOfMonth) {

        // The dialog opens at the current hour and minute held by calendar, and false selects the
        // 12-hour clock.
        timePickerDialog = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {

                        // Seconds are set to zero, while milliseconds keep whatever value the
                        // instance took from Calendar.getInstance.
                        calendar.set(year, monthOfYear, dayOfMonth, hourOfDay, minute, 0);

                        //set the reminder value
                        startTime = calendar.getTimeInMillis();

                        // A green tint on the reminder icon is the only sign that a time is set.
                        // Nothing is written to the calendar until save.
                        reminderIv.setColorFilter(ContextCompat.getColor(CheckListViewActivity.this, android.R.color.holo_green_dark), PorterDuff.Mode.SRC_IN);

                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                false);

        timePickerDialog.show();
    }

    private void saveHistoryToDatabase() {

        // startTime stays 0 until a time is picked. The reminder is written before the entry; a
        // calendar that keeps no event is logged, and the entry is still saved.
        if (startTime != 0L) {
            try {
                createReminder();
            } catch (Exception e) {
                Log.e("error", e.getMessage() + "");
            }
        }

        // checkedItems holds only the keys whose value is true, so its size is the checked count.
        checkedItems = new HashMap<>();
        for (String key : historyList.getCheckItems().keySet())
            if (historyList.getCheckItems().get(key))
                checkedItems.put(key, true);

        // A new HistoryList is built from the edited entry and inserted, rather than the received
        // object itself.
        HistoryList item = new HistoryList();
        item.setCheckListName(historyList.getCheckListName());
        item.setCheckItems(historyList.getCheckItems());
        // An entry that already has a creation date keeps it, and a fresh one (0) is stamped with
        // the current time.
        if (historyList.getDateCreated() != 0)
            item.setDateCreated(historyList.getDateCreated());
        else
            item.setDateCreated(System.currentTimeMillis());
        // The division is done in float and the cast truncates. With 3 of 4 checked, 0.75 × 100
        // gives 75; with 1 of 3, 33.33… gives 33. An empty item map gives 0f/0 = NaN, which the
        // int cast turns into 0.
        item.setProgress((int) (((float) checkedItems.size() / historyList.getCheckItems().size()) * 100));
        item.setChecklistId(historyList.getChecklistId());
        // Stored even when it is 0, which means no reminder.
        item.setReminderStartTime(startTime);

        // Save The changes
        repo.insert(item);

        // Go to home page
        goToHomePage();
    }

    private void createReminder() {

        ContentValues calEvent = new ContentValues();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            calEvent.put(CalendarContract.Events.CALENDAR_ID, 3);
        } else {
            calEvent.put(CalendarContract.Events.CALENDAR_ID, 1);
        }

        calEvent.put(CalendarContract.Events.TITLE, historyList.getCheckListName());
        calEvent.put(CalendarContract.Events.DESCRIPTION, "Tamam");
        calEvent.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        calEvent.put(CalendarContract.Events.DTSTART, startTime);
        // The event lasts six hours
        calEvent.put(CalendarContract.Events.DTEND, startTime + 21600000L);
        // HAS_ALARM 1 marks the event as having reminders.
        calEvent.put(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_CONFIRMED);
        calEvent.put(CalendarContract.Events.HAS_ALARM, 1);
        // Inserting into the events URI returns the new row's URI, and its last path segment is
        // the numeric event id the reminder row must point to.
        Uri uri = getContentResolver().insert(Uri.parse("content://com.android.calendar/events"), calEvent);
        String id = uri.getLastPathSegment();
        long eventId = Long.parseLong(id);

        final ContentValues reminderValues = new ContentValues();
        reminderValues.put(CalendarContract.Reminders.EVENT_ID, eventId);
        // In the Reminders table, MINUTES is how long before DTSTART the alert fires, here one
        // minute.
        reminderValues.put(CalendarContract.Reminders.MINUTES, 1);
        reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);

        //Save reminder
        try {
            // A failure here is only logged, so the event row stays without its alert.
            getContentResolver().insert(Uri.parse("content://com.android.calendar/reminders"), reminderValues);
        } catch (Exception e) {
            Log.e("error", e.getMessage() + "");
        }
    }

    boolean askForPermission() {
        // Below API 23, WRITE_CALENDAR is granted at install time, so no runtime check is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (this.checkSelfPermission(Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_CALENDAR},
                        CALENDERPERMISSIONREQUESTCODE);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    private void goToHomePage() {
        Intent intent = new Intent(this, HomeActivity.class);
        // HomeActivity is started without finishing this screen, unlike
        // CheckListDetailsActivity.onBackPressed.
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == CALENDERPERMISSIONREQUESTCODE) {
            // Only the first result is checked because only WRITE_CALENDAR was requested. A denial
            // or an empty result from a cancelled request leaves the date picker closed.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                datePicker();
            }
        }
    }
}
