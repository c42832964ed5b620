/*
 * Shows history entries as one list that mixes header rows and ordinary rows, choosing each row's
 * type from the entry's header flag. getItemViewType maps the flag to TYPE_HEADER or TYPE_ITEM,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder tells the
 * holders apart with instanceof and fills them in. Both kinds show the checklist name and
 * progress, switching to a done icon at exactly 100; header rows also show the creation date. Taps
 * on either kind go to HistoryItemClickListener with the row's position.
 */
package com.valmenex.checklists.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmenex.checklists.R;
import com.valmenex.checklists.interfaces.HistoryItemClickListener;
import com.valmenex.checklists.model.HistoryViewList;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class HistoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<HistoryViewList> historyLists;
    private static final int TYPE_HEADER = 0;  // Declaring Variable to Understand which View is being worked on
    private static final int TYPE_ITEM = 1;    // IF the view under inflation and population is header or Item
    /**
     * Receives the adapter position of any tapped row, whether header or item.
     */
    HistoryItemClickListener listener;

    public HistoryListAdapter(Context context, List<HistoryViewList> historyLists, HistoryItemClickListener listener) {
        this.context = context;
        this.historyLists = historyLists;
        this.listener = listener;
    }

    // method that provides the string value of the date filed needed.....
    // it takes two arguments: the date in millis , and the string format
    public static String getDate(long milliSeconds, String dateFormat) {

        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat , new Locale("ar"));

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        // Calendar.getInstance uses the device's default time zone, so the same milliseconds can
        // fall on a different day on devices in other zones.
        calendar.setTimeInMillis(milliSeconds);
        // Text fields such as month or day names follow the Arabic locale the formatter was built
        // with.
        return formatter.format(calendar.getTime());
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


         // Each call inflates a new row, and viewType comes from getItemViewType, which returns
         // only TYPE_HEADER or TYPE_ITEM.
         LayoutInflater inflater = LayoutInflater.from(context);
        if(viewType == TYPE_ITEM) {
//Inflating the layout elements for the list items

            View view = inflater.inflate(R.layout.item_history, parent, false);
            HistoryHolder vhItem = new HistoryHolder(view);
            return vhItem;

//Inflating the layout elements for the list header

        } else if(viewType == TYPE_HEADER) {

            // The header layout has its own view ids, so it needs the separate
            // HistoryHeaderHolder.
            View view = inflater.inflate(R.layout.item_history_header,parent,false);

            HistoryHeaderHolder vhHeader = new HistoryHeaderHolder(view);
            return vhHeader;
        }
        return new HistoryHolder(null);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The entry is fetched before the type check because both branches read the same fields
        // from it.
        HistoryViewList historyViewList = historyLists.get(position);

        //Populating the list item elements with their appropriate values

        if(holder instanceof HistoryHolder) {
            HistoryHolder vhItem =(HistoryHolder)holder;
            vhItem.checklistNameTv.setText(historyViewList.getCheckListName());

            // Exactly 100 replaces the bar and the percent text with the done icon; any other
            // value, for example 40, sets the bar to 40 and shows "40%". Each branch sets all
            // three visibilities because a recycled holder keeps the previous row's state.
            if (historyViewList.getProgress() != 100){
                vhItem.progressBar.setProgress(historyViewList.getProgress());
                vhItem.doneIv.setVisibility(View.GONE);
                vhItem.progressBar.setVisibility(View.VISIBLE);
                vhItem.progressTv.setVisibility(View.VISIBLE);
                vhItem.progressTv.setText(historyViewList.getProgress() + "%");
            }else {
                vhItem.doneIv.setVisibility(View.VISIBLE);
                vhItem.progressBar.setVisibility(View.GONE);
                vhItem.progressTv.setVisibility(View.GONE);
            }

            // Reports the position captured at bind time, as an index into historyLists.
            vhItem.historyItemCv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClicked(position);
                }
            });

            //Populating list header element with appropriate values

        } else if(holder instanceof HistoryHeaderHolder) {

            HistoryHeaderHolder vhHeader =(HistoryHeaderHolder) holder;
            vhHeader.checklistNameTv.setText(historyViewList.getCheckListName());
            // getDateCreated gives milliseconds, shown as a two-digit day, a two-digit month and a
            // four-digit year separated by slashes.
            vhHeader.dateTv.setText(getDate(historyViewList.getDateCreated(),"dd/MM/yyyy"));
            // Uses the same progress rule as item rows, where only 100 counts as done.
            if (historyViewList.getProgress() != 100){
                vhHeader.progressBar.setProgress(historyViewList.getProgress());
                vhHeader.doneIv.setVisibility(View.GONE);
                vhHeader.progressBar.setVisibility(View.VISIBLE);
                vhHeader.progressTv.setVisibility(View.VISIBLE);
                vhHeader.progressTv.setText(historyViewList.getProgress() + "%");
            }else {
                vhHeader.doneIv.setVisibility(View.VISIBLE);
                vhHeader.progressBar.setVisibility(View.GONE);
                vhHeader.progressTv.setVisibility(View.GONE);
            }

            vhHeader.historyItemCv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClicked(position);
                }
            });

        }


    }

    @Override
    public int getItemCount() {
        return historyLists.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Headers appear wherever flagged entries sit in historyLists; the adapter does no
        // grouping of its own.
        if(historyLists.get(position).getHeader()) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    /**
     * Holds the views of item_history, looked up once per inflated row.
     */
    class HistoryHolder extends RecyclerView.ViewHolder {
        CardView historyItemCv;
        TextView checklistNameTv;
        ProgressBar progressBar;
        ImageView doneIv;
        TextView progressTv;


        public HistoryHolder(@NonNull View itemView) {
            super(itemView);
            historyItemCv = itemView.findViewById(R.id.cardview_item_history);
            checklistNameTv = itemView.findViewById(R.id.textview_item_history_checklist_name);
            progressBar = itemView.findViewById(R.id.progressbar_item_history_checklist);
            doneIv = itemView.findViewById(R.id.imageview_item_history_checklist_done);
            progressTv = itemView.findViewById(R.id.textview_item_history_progress);
        }
    }

    /**
     * Mirrors HistoryHolder for item_history_header and adds the date text.
     */
    class HistoryHeaderHolder extends RecyclerView.ViewHolder {
        CardView historyItemCv;
        TextView checklistNameTv;
        ProgressBar progressBar;
        ImageView doneIv;
        TextView dateTv;
        TextView progressTv;

        public HistoryHeaderHolder(@NonNull View itemView) {
            super(itemView);

            historyItemCv = itemView.findViewById(R.id.cardview_item_history_header);
            checklistNameTv = itemView.findViewById(R.id.textview_item_history_header_checklist_name);
            progressBar = itemView.findViewById(R.id.progressbar_item_history_header_checklist);
            doneIv = itemView.findViewById(R.id.imageview_item_history_header_checklist_done);
            dateTv = itemView.findViewById(R.id.textview_item_history_header_date);
            progressTv = itemView.findViewById(R.id.textview_item_history_header_progress);
        }
    }
}
