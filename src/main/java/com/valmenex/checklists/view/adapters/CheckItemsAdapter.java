/*
 * Shows a map of checklist item labels to checked states as rows of check boxes, each with a
 * delete icon. Each bind takes the map's keys in the map's iteration order and picks the key at
 * the row's position, so row order follows the HashMap, not the order entries were added. Check
 * toggles and delete taps go back through the ChecklistItemStateChanged callback with that key;
 * the adapter never changes the map itself.
 */
package com.valmenex.checklists.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmenex.checklists.R;
import com.valmenex.checklists.interfaces.ChecklistItemStateChanged;

import java.util.HashMap;

public class CheckItemsAdapter extends RecyclerView.Adapter<CheckItemsAdapter.CheckItemsHolder> {

    /**
     * Maps each label to its checked state and is held by reference, so the caller's changes show
     * only after it notifies the adapter.
     */
    HashMap<String, Boolean> checkItemsList;
    ChecklistItemStateChanged stateChanged;
    /**
     * When false, every row is shown unchecked, disabled and grayed, whatever state the map
     * stores.
     */
    Boolean itemsEnabled;
    Boolean editable;
    Context context;
    /**
     * Rebuilt on each bind from the map's key set, so position n maps to the nth key in iteration
     * order.
     */
    private String[] mKeys;

    public CheckItemsAdapter(Context context, HashMap<String, Boolean> checkitemsList, Boolean itemsEnabled , Boolean editable , ChecklistItemStateChanged stateChanged) {
        this.context = context;
        this.checkItemsList = checkitemsList;
        this.stateChanged = stateChanged;
        this.itemsEnabled = itemsEnabled;
        this.editable = editable;
    }

    @NonNull
    @Override
    public CheckItemsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_check_item, parent, false);
        return new CheckItemsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CheckItemsHolder holder, int position) {
        mKeys = checkItemsList.keySet().toArray(new String[checkItemsList.size()]);
        String key = mKeys[position];
        holder.checkBox.setText(key);

        if (!itemsEnabled){
            holder.checkBox.setChecked(false);
            holder.checkBox.setEnabled(false);
            holder.checkBox.setTextColor(context.getResources().getColor(R.color.textColorGray));
        }else {
            holder.checkBox.setChecked(checkItemsList.get(key));
        }

        if (editable){
            holder.deleteIv.setVisibility(View.VISIBLE);
        }else {
            holder.deleteIv.setVisibility(View.GONE);
        }


        // Attached after setChecked, so setting the initial state during this bind does not report
        // a change for this key.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                stateChanged.onItemStateChanged(key , isChecked);
            }
        });

        holder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the key together with the position captured at bind time.
                stateChanged.onItemDeleteClicked(key, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return checkItemsList.size();
    }

    @Override
    public void onViewRecycled(@NonNull CheckItemsHolder holder) {
        // Clearing the listener keeps a recycled box from reporting a change under its old key
        // when the next bind calls setChecked.
        holder.checkBox.setOnCheckedChangeListener(null);
        super.onViewRecycled(holder);
    }

    class CheckItemsHolder extends RecyclerView.ViewHolder{

        CheckBox checkBox;
        ImageView deleteIv;

        public CheckItemsHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox_item_check_item);
            deleteIv = itemView.findViewById(R.id.imageview_item_check_item_delete);
        }
    }
}
