/*
 * Lets the user build a checklist from a template, from an existing checklist or from nothing,
 * tick or add items, rename it, and save only the ticked items. onCreate must run initView, then
 * getIntentExtra, then setCheckItemAdapter: the intent step writes the title view and fills
 * checklistItems, and the adapter is built over that map. The map checklistItems is shared by the
 * adapter callbacks, addNewItem and saveCheckListToDatabase. The name lives on whichever of
 * checklist or templete is non-null. Every click goes through onClick, picked by view tag, and is
 * logged as an analytics event.
 */
package com.valmenex.checklists.view.creation;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valmenex.checklists.R;
import com.valmenex.checklists.interfaces.ChecklistItemStateChanged;
import com.valmenex.checklists.model.AppConsts;
import com.valmenex.checklists.model.Checklist;
import com.valmenex.checklists.model.Template;
import com.valmenex.checklists.repositories.CheckListsRepo;
import com.valmenex.checklists.view.adapters.CheckItemsAdapter;
import com.valmenex.checklists.view.home.HomeActivity;

import java.util.HashMap;

/**
 * One onClick serves all five clickable views, told apart by the integer tags that initView sets.
 */
public class CheckListCreationActivity extends AppCompatActivity implements View.OnClickListener {

    //region init views

    RecyclerView recyclerView;
    FloatingActionButton saveBtn;
    TextView checklistNameTv;
    ImageView editIv, backIv, addItemIv;
    EditText checkListNameEt, checkItemNameEt;
    Button saveChecklistNameBtn;
    LinearLayout bottomSheet;
    BottomSheetBehavior bottomSheetBehavior;

    //endregion

    //region init variables
    Template templete;
    /**
     * Set when the screen is started with a checklist extra or with no extra. It stays null only
     * in the template case, where templete holds the name instead.
     */
    Checklist checklist;
    /**
     * Maps item text to its ticked state. Because the text is the key, adding an existing name
     * overwrites its state instead of making a second row.
     */
    HashMap<String, Boolean> checklistItems;
    /**
     * Holds only the ticked entries of checklistItems. It is rebuilt on every save attempt.
     */
    HashMap<String, Boolean> toBeSavedMap;
    CheckItemsAdapter adapter;
    CheckListsRepo repo;

    FirebaseAnalytics analytics;
    /**
     * Event name for the last click. onClick sets it in each switch case and then passes it to
     * logEvent.
     */
    String action;
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_list_creation);
        initView();
        // Runs after initView because it writes to checklistNameTv, and before setCheckItemAdapter
        // because it sets checklistItems.
        getIntentExtra();
        setCheckItemAdapter();
        // analytics and repo are read only from click handlers, so setting them after the views
        // and adapter is enough.
        analytics = FirebaseAnalytics.getInstance(this);
        repo = new CheckListsRepo(this);

    }

    private void initView() {

        recyclerView = findViewById(R.id.recyclerview_check_items);
        saveBtn = findViewById(R.id.floating_button_activity_checklist_creation_save);
        checklistNameTv = findViewById(R.id.textview_activity_checklist_creation_checklist_name);
        editIv = findViewById(R.id.imageview_activity_checklist_creation_edit);
        backIv = findViewById(R.id.imageview_activity_checklist_creation_back);
        /********************************************************************** /
         *                          bottom sheet                               /
         *********************************************************************/
        checkListNameEt = findViewById(R.id.edittext_bottom_sheet_edit_name_name);
        saveChecklistNameBtn = findViewById(R.id.button_bottom_sheet_edit_name_save);

        /********************************************************************** /
         *                          check item layout                               /
         *********************************************************************/
        checkItemNameEt = findViewById(R.id.edittext_view_activity_checklist_creation_checklist_add);
        addItemIv = findViewById(R.id.imageview_view_activity_checklist_creation_checklist_add);

        // In Arabic mode the back icon becomes a right-pointing chevron, to suit right-to-left
        // layout.
        if (AppConsts.appConsts.getArabic())
            backIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_right_black_24dp));

        checkItemNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The add icon turns the primary colour while the field has text and grey when it
                // is empty, matching when addNewItem actually adds something.
                if (s.length() > 0) {
                    addItemIv.setColorFilter(ContextCompat.getColor(CheckListCreationActivity.this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                } else {
                    addItemIv.setColorFilter(ContextCompat.getColor(CheckListCreationActivity.this, R.color.textColorGray), PorterDuff.Mode.SRC_IN);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        checkItemNameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any of four IME actions adds the item. Since && binds tighter than ||, a
                // hardware Enter key-down is a separate alternative. Returning true consumes the
                // action, so the keyboard does not also apply its default.
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_NEXT ||
                        actionId == EditorInfo.IME_ACTION_SEARCH ||
                        event.getAction() == KeyEvent.ACTION_DOWN &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                    addNewItem();
                    return true;
                }
                return false;
            }
        });

        /********************************************************************** /
         *                          initialize bottom sheet                               /
         *********************************************************************/
        bottomSheet = findViewById(R.id.linear_layout_bottom_sheet_edit_name);
        // This behaviour drives the name-editing sheet: showEditName expands it and
        // saveChecklistName collapses it.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

        /********************************************************************** /
         *                          views listeners                               /
         *********************************************************************/
        saveBtn.setOnClickListener(this);
        editIv.setOnClickListener(this);
        backIv.setOnClickListener(this);
        saveChecklistNameBtn.setOnClickListener(this);
        addItemIv.setOnClickListener(this);

        /********************************************************************** /
         *                          set views tags                             /
         *********************************************************************/

        saveBtn.setTag(0);
        editIv.setTag(1);
        backIv.setTag(2);
        saveChecklistNameBtn.setTag(3);
        addItemIv.setTag(4);
    }

    private void getIntentExtra() {
        // A template extra wins over a checklist extra. With neither, a new Checklist gets the
        // default name string and an id that is the current time in milliseconds as text. In that
        // case the title view keeps its layout text.
        if (getIntent().getSerializableExtra("template") != null) {
            templete = (Template) getIntent().getSerializableExtra("template");
            checklistItems = templete.getCheckItems();
            checklistNameTv.setText(templete.getTemplateName());

        } else if (getIntent().getSerializableExtra("checklist") != null) {
            checklist = (Checklist) getIntent().getSerializableExtra("checklist");
            checklistItems = checklist.getCheckItems();
            checklistNameTv.setText(checklist.getCheckListName());
        } else {
            checklistItems = new HashMap<>();
            checklist = new Checklist();
            checklist.setCheckListName(getString(R.string.new_checklist));
            checklist.setChecklistId(String.valueOf(System.currentTimeMillis()));
        }
    }

    private void setCheckItemAdapter() {
        // Tick changes are written straight into checklistItems. A delete removes the key and
        // refreshes the whole list, because the position argument is not used.
        adapter = new CheckItemsAdapter(this, checklistItems, true, true, new ChecklistItemStateChanged() {
            @Override
            public void onItemStateChanged(String key, boolean state) {
                checklistItems.put(key, state);
            }

            @Override
            public void onItemDeleteClicked(String key, int pos) {
                checklistItems.remove(key);
                adapter.notifyDataSetChanged();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Copies only the entries whose value is true. For example, {Milk=true, Eggs=false} saves just
     * Milk, while {Eggs=false} saves nothing and shows the no_item_chosen toast. The name and id
     * come from checklist when it is set. Otherwise the template name is used with a fresh
     * millisecond id, so each save from a template makes a new checklist. After inserting, it
     * opens HomeActivity without finishing this screen.
     */
    private void saveCheckListToDatabase() {

        toBeSavedMap = null;
        for (String key : checklistItems.keySet()) {
            if (checklistItems.get(key)) {
                // toBeSavedMap is created afresh on each save click, on first use.
                if (toBeSavedMap == null) {
                    toBeSavedMap = new HashMap<>();
                }
                toBeSavedMap.put(key, checklistItems.get(key));
            }
        }
        if (toBeSavedMap != null && toBeSavedMap.size() > 0) {
            Checklist toBeSavedChecklist = new Checklist();
            if (checklist != null) {
                toBeSavedChecklist.setCheckListName(checklist.getCheckListName());
                toBeSavedChecklist.setChecklistId(checklist.getChecklistId());
            } else {
                toBeSavedChecklist.setCheckListName(templete.getTemplateName());
                toBeSavedChecklist.setChecklistId(String.valueOf(System.currentTimeMillis()));
            }
            toBeSavedChecklist.setCheckItems(toBeSavedMap);
            repo.insert(toBeSavedChecklist);
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.checklist_saved), Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, HomeActivity.class));
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_item_chosen), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {

        // Records the clicked view's resource id under Button_Id, alongside the event name.
        Bundle params = new Bundle();
        params.putInt("Button_Id", v.getId());

        switch ((Integer) v.getTag()) {
            case 0:
                action = "saveCheckListToDatabaseClicked";
                saveCheckListToDatabase();
                break;
            case 1:
                action = "editChecklistNameClicked";
                showEditName();
                break;
            case 2:
                action = "backChecklistCreationClicked";
                finish();
                break;
            case 3:
                action = "saveChecklistNameClicked";
                saveChecklistName();
                break;
            case 4:
                action = "addNewItemClicked";
                addNewItem();
                break;
        }
        // Logged after the handler has run, so a save or back click is recorded even though it
        // starts or ends an activity.
        analytics.logEvent(action, params);
    }

    private void showEditName() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        if (checklist != null) {
            // The field is prefilled only when the name differs from the default new-checklist
            // string, so a new checklist opens the sheet with an empty field. In the template case
            // the template name is prefilled.
            if (!checklist.getCheckListName().equals(getString(R.string.new_checklist)))
                checkListNameEt.setText(checklist.getCheckListName());
        } else {
            checkListNameEt.setText(templete.getTemplateName());
        }
    }

    private void addNewItem() {
        if (!checkItemNameEt.getText().toString().isEmpty()) {
            // A new item starts ticked, so it is saved unless the user unticks it. The adapter is
            // then rebuilt rather than notified, which redraws the list from the updated map.
            checklistItems.put(checkItemNameEt.getText().toString(), true);
            checkItemNameEt.setText("");
            setCheckItemAdapter();
        }
    }

    private void saveChecklistName() {
        // An empty name is refused with an error on the field. A non-empty name is stored on
        // checklist or templete, the same object that saveCheckListToDatabase later reads the name
        // from.
        if (!checkListNameEt.getText().toString().isEmpty()) {
            if (checklist != null)
                checklist.setCheckListName(checkListNameEt.getText().toString());
            else
                templete.setTemplateName(checkListNameEt.getText().toString());
            checklistNameTv.setText(checkListNameEt.getText().toString());
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            checkListNameEt.setError(getResources().getString(R.string.please_enter_checklist_name));
        }

    }
}
