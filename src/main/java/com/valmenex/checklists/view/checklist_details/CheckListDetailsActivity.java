/*
 * Shows one saved checklist history entry, received as a HistoryList in the "checklist" intent
 * extra, as a list of its items, and offers three ways onward from it. onCreate must read the
 * extra before initView, because the view setup fills the title and the RecyclerView from that
 * entry. The history text, add button and edit button share one click handler. It picks a
 * destination by the Integer tag set on each view, starts that activity and logs a Firebase
 * Analytics event named after the action. The back icon only finishes this screen, while the
 * system back key opens HomeActivity first.
 */
package com.valmenex.checklists.view.checklist_details;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valmenex.checklists.R;
import com.valmenex.checklists.interfaces.ChecklistItemStateChanged;
import com.valmenex.checklists.model.AppConsts;
import com.valmenex.checklists.model.Checklist;
import com.valmenex.checklists.model.HistoryList;
import com.valmenex.checklists.view.adapters.CheckItemsAdapter;
import com.valmenex.checklists.view.checklist_viewing.CheckListViewActivity;
import com.valmenex.checklists.view.creation.CheckListCreationActivity;
import com.valmenex.checklists.view.history.HistoryActivity;
import com.valmenex.checklists.view.home.HomeActivity;

public class CheckListDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    TextView checkListNameTv, historyTv;
    RecyclerView itemsRv;
    CheckItemsAdapter adapter;
    Button addNewBtn;
    HistoryList historyItem;
    String action;
    FirebaseAnalytics analytics;
    FloatingActionButton editFb;
    ImageView backIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_list_details);

        // Must run before initView, because historyItem stays null until this line and initView
        // reads its name and items.
        getIntentExtra();

        initView();

        analytics = FirebaseAnalytics.getInstance(this);

    }

    private void initView() {

        checkListNameTv = findViewById(R.id.textview_activity_checklist_details_name);
        historyTv = findViewById(R.id.textview_activity_checklist_details_history);
        addNewBtn = findViewById(R.id.button_fragment_details_add);
        itemsRv = findViewById(R.id.recyclerview_fragment_details_check_items);
        editFb = findViewById(R.id.floating_fragment_details_edit);
        backIv = findViewById(R.id.imageview_activity_checklist_details_back);

        // When AppConsts reports Arabic, the back icon's drawable is replaced with the
        // ic_chevron_right drawable.
        if(AppConsts.appConsts.getArabic()) {
            backIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_right_black_24dp));
        }

        historyTv.setOnClickListener(this);
        addNewBtn.setOnClickListener(this);
        editFb.setOnClickListener(this);
        // Unlike the system back key (see onBackPressed), this icon only closes the screen and
        // returns to whatever lies below it on the back stack.
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Adding Tags
        historyTv.setTag(0);
        // These values must stay in step with the case labels in onClick: 0 for history, 1 for add
        // new, 2 for edit.
        addNewBtn.setTag(1);
        editFb.setTag(2);
        checkListNameTv.setText(historyItem.getCheckListName());

        setRecyclerAdapter();
    }

    private void setRecyclerAdapter() {

        // The callback does nothing here, so any item state change or delete click the adapter
        // reports is dropped by this screen.
        adapter = new CheckItemsAdapter(this,
                historyItem.getCheckItems(),
                false,
                false,
                new ChecklistItemStateChanged() {
            @Override
            public void onItemDeleteClicked(String itemName, int position) {

            }

            @Override
            public void onItemStateChanged(String checkItem, boolean isChecked) {

            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        itemsRv.setLayoutManager(linearLayoutManager);
        itemsRv.setAdapter(adapter);
    }

    private void getIntentExtra() {

        // The cast expects the sender to have stored a HistoryList under this same "checklist"
        // key.
        historyItem = (HistoryList) getIntent().getSerializableExtra("checklist");
    }

    private void goToSpecificCheckListHistory() {

        Intent intent = new Intent(this, HistoryActivity.class);
        // Only the checklist id is sent, under the "checklistId" key.
        intent.putExtra("checklistId", historyItem.getChecklistId());
        startActivity(intent);
    }

    private void goToAddNewCheckListToHistory() {

        Intent intent = new Intent(this, CheckListViewActivity.class);
        // The whole entry is sent with "new" set to true. CheckListViewActivity then hides its
        // reminder icon if the entry has no reminder time, and unticks every item when dateCreated
        // is 0.
        intent.putExtra("checklist", historyItem);
        intent.putExtra("new", true);
        startActivity(intent);
    }

    private void goToEditCheckList() {

        // The creation screen takes a Checklist rather than a HistoryList, so only the name, items
        // and id are copied over. Progress, creation date and reminder time are not carried.
        Checklist checklist = new Checklist();
        checklist.setCheckListName(historyItem.getCheckListName());
        checklist.setCheckItems(historyItem.getCheckItems());
        checklist.setChecklistId(historyItem.getChecklistId());
        Intent intent = new Intent(this, CheckListCreationActivity.class);
        intent.putExtra("checklist", checklist);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {

        // Back to the Home Page
        Intent intent = new Intent(this, HomeActivity.class);
        // finish drops this screen from the back stack once HomeActivity has been started on top
        // of it.
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View view) {

        Bundle bundle = new Bundle();
        // The analytics bundle carries the resource id of the clicked view under "Button_Id".
        bundle.putInt("Button_Id", view.getId());
        // getTag returns the Integer set in initView, and the cast unboxes it.
        int tag = (int) view.getTag();
        switch (tag) {
            case 0:
                action = "goToSpecificCheckListHistoryClicked";
                goToSpecificCheckListHistory();
                break;
            case 1:
                action = "goToAddNewCheckListToHistoryClicked";
                goToAddNewCheckListToHistory();
                break;
            case 2:
                action = "goToEditCheckListClicked";
                goToEditCheckList();
                break;
        }
        // The event is logged after the navigation call, under the action name chosen in the
        // switch.
        analytics.logEvent(action, bundle);
    }
}
