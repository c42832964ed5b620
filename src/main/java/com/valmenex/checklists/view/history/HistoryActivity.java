/*
 * Shows saved checklist history, either all of it or only the entries for the checklist id passed
 * in the intent, as a list with a header on the first row of each day. onCreate builds the views
 * and the adapter before subscribing, because each observer callback calls mapData, and mapData
 * notifies that adapter. Each emission fully replaces two parallel lists: the raw records used for
 * click navigation, and the display rows given to the adapter. The two stay index-aligned, and an
 * empty emission swaps the list for the empty-state text.
 */
package com.valmenex.checklists.view.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmenex.checklists.R;
import com.valmenex.checklists.interfaces.HistoryItemClickListener;
import com.valmenex.checklists.model.AppConsts;
import com.valmenex.checklists.model.HistoryList;
import com.valmenex.checklists.model.HistoryViewList;
import com.valmenex.checklists.repositories.HistoryRepo;
import com.valmenex.checklists.view.adapters.HistoryListAdapter;
import com.valmenex.checklists.view.checklist_viewing.CheckListViewActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HistoryActivity extends AppCompatActivity {

    //region init views

    RecyclerView recyclerView;
    ImageView backIv;
    TextView emptyTv;

    //endregion

    //region init variables
    List<HistoryViewList> historyViewLists = new ArrayList<>();
    /**
     * Raw records in the same order as historyViewLists, so an adapter position also indexes the
     * matching record here.
     */
    List<HistoryList> historyLists = new ArrayList<>();
    HistoryListAdapter adapter;
    HistoryRepo repo;
    /**
     * Formatted day of the previous row while mapData runs, compared against each row to decide
     * whether it gets a header.
     */
    String date = "";
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        initView();
        // The adapter must exist before getIntentExtra subscribes, because the first emission
        // calls adapter.notifyDataSetChanged.
        setRecylerAdapter();
        getIntentExtra();
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerview_activity_history);
        backIv = findViewById(R.id.imageview_activity_history_back);
        emptyTv = findViewById(R.id.textview_activity_history_empty);
        if (AppConsts.appConsts.getArabic())
            backIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_right_black_24dp));

        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setRecylerAdapter() {
        adapter = new HistoryListAdapter(this, historyViewLists, new HistoryItemClickListener() {
            @Override
            public void onItemClicked(int pos) {
                Intent intent = new Intent(HistoryActivity.this, CheckListViewActivity.class);
                // The clicked position is taken from historyLists, which works because mapData
                // fills both lists in the same order.
                intent.putExtra("checklist", historyLists.get(pos));
                startActivity(intent);
            }

            @Override
            public void onDeleteClicked(int pos) {
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void getIntentExtra() {
        // A missing checklistId extra means all history is shown. Otherwise only that checklist's
        // history is observed.
        if (getIntent().getStringExtra("checklistId") != null) {
            initListener(getIntent().getStringExtra("checklistId"));
        } else {
            initListener(null);
        }
    }

    private void initListener(String checklistId) {
        repo = new HistoryRepo(this);
        // Observed with this activity as the lifecycle owner, so updates stop when it is
        // destroyed. Each change rebuilds the whole list.
        if (checklistId == null)
            repo.getHistoryList().observe(this, new Observer<List<HistoryList>>() {
                @Override
                public void onChanged(List<HistoryList> lists) {
                    if (lists.size() > 0) {
                        hideNoData();
                        mapData(lists);
                    } else {
                        showNoData();
                    }

                }
            });
        else
            repo.getSpecificCheclistHistory(checklistId).observe(this, new Observer<List<HistoryList>>() {
                @Override
                public void onChanged(List<HistoryList> lists) {
                    if (lists.size() > 0) {
                        hideNoData();
                        mapData(lists);
                    } else {
                        showNoData();
                    }
                }
            });
    }

    private void mapData(List<HistoryList> lists) {
        historyLists.clear();
        historyLists.addAll(lists);
        historyViewLists.clear();
        // start every rebuild fresh so the first item always gets its date header
        date = "";
        List<HistoryViewList> viewLists = new ArrayList<>();
        for (HistoryList list : lists) {
            HistoryViewList viewList = new HistoryViewList();
            viewList.setProgress(list.getProgress());
            viewList.setDateCreated(list.getDateCreated());
            viewList.setCheckListName(list.getCheckListName());
            // A row gets a header only when its day differs from the row before it. For example,
            // days A, A, B give headers true, false, true. A day that comes back later in the
            // list, as in A, B, A, gets a second header, so grouping depends on the order the
            // repository returns.
            if (date.equals(getDate(list.getDateCreated(), "dd/MM/yyyy"))) {
                viewList.setHeader(false);
            } else {
                viewList.setHeader(true);
            }
            viewLists.add(viewList);
            // Updated after the comparison, so each row is compared with the previous row's day
            // rather than with its own.
            date = getDate(list.getDateCreated(), "dd/MM/yyyy");
        }
        historyViewLists.addAll(viewLists);
        adapter.notifyDataSetChanged();
    }

    private void showNoData() {
        emptyTv.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

    }

    private void hideNoData() {
        emptyTv.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }


    /**
     * Formats an epoch-millisecond value with the given SimpleDateFormat pattern.
     * Calendar.getInstance uses the default time zone and locale, so the day boundaries used for
     * headers follow the device settings. With "dd/MM/yyyy" two timestamps on the same local day
     * give equal strings.
     */
    public static String getDate(long milliSeconds, String dateFormat) {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

}
