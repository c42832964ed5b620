/*
 * Lists Checklist objects as cards that show each checklist's name, inflating item_checklist for
 * each row. Taps on a card and on its delete icon go to the ChecklistChoosed callback with the
 * row's position, and the caller resolves that position against its own list.
 */
package com.valmenex.checklists.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmenex.checklists.R;
import com.valmenex.checklists.interfaces.ChecklistChoosed;
import com.valmenex.checklists.model.Checklist;

import java.util.List;

public class CheckListsAdapter extends RecyclerView.Adapter<CheckListsAdapter.CheckListsHolder> {

    Context context;
    /**
     * Held by reference, and getItemCount reads its size directly, so the caller must notify the
     * adapter after changing it.
     */
    List<Checklist> checklistList;
    ChecklistChoosed checklistChoosed;

    public CheckListsAdapter(Context context, List<Checklist> checklistList, ChecklistChoosed checklistChoosed) {
        this.context = context;
        this.checklistList = checklistList;
        this.checklistChoosed = checklistChoosed;
    }

    @NonNull
    @Override
    public CheckListsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_checklist, parent, false);
        return new CheckListsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CheckListsHolder holder, int position) {

        // position ranges from 0 to size minus 1 of checklistList, because getItemCount returns
        // that size.
        Checklist checklist = checklistList.get(position);

        holder.checkListNameTv.setText(checklist.getCheckListName());

        // Both listeners pass the position captured at this bind, which is an index into
        // checklistList.
        holder.chechlistItemCv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checklistChoosed.onCheckListItemClicked(position);
            }
        });

        holder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checklistChoosed.onItemDeleteClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return checklistList.size();
    }
    /**
     * Looks up the card, the name text and the delete icon once per inflated view, so each bind
     * can reuse them.
     */
    class CheckListsHolder extends RecyclerView.ViewHolder{

        CardView chechlistItemCv;
        TextView checkListNameTv;
        ImageView deleteIv;

        public CheckListsHolder(@NonNull View itemView) {
            super(itemView);

            chechlistItemCv = itemView.findViewById(R.id.cardview_item_checklist_item);
            checkListNameTv = itemView.findViewById(R.id.textview_item_checklist_checklist_name);
            deleteIv = itemView.findViewById(R.id.imageview_item_checklist_checklist_delete);
        }
    }
}
