/*
 * Lists templates as cards by reusing the checklist row layout, showing each template's name with
 * the delete icon hidden. Tapping a card passes the row position to the TemplateChoosed callback,
 * and the adapter does nothing else with the choice.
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
import com.valmenex.checklists.interfaces.TemplateChoosed;
import com.valmenex.checklists.model.Template;

import java.util.List;

public class TemplatesAdapter extends RecyclerView.Adapter<TemplatesAdapter.TemplatesHolder> {

    List<Template> templates;
    TemplateChoosed templateChoosed;
    Context context;

    public TemplatesAdapter(Context context, List<Template> templates, TemplateChoosed templateChoosed) {
        this.templates = templates;
        this.templateChoosed = templateChoosed;
        this.context = context;
    }

    @NonNull
    @Override
    public TemplatesHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Shares item_checklist with CheckListsAdapter, so layout changes there affect both lists,
        // and this holder must use the same view ids.
        View view = LayoutInflater.from(context).inflate(R.layout.item_checklist, parent, false);
        return new TemplatesHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TemplatesHolder holder, int position) {
        Template template = templates.get(position);

        holder.templateNameTv.setText(template.getTemplateName());
        // Hidden on every bind because the shared layout includes the delete icon and no delete
        // action is wired for templates here.
        holder.deleteIv.setVisibility(View.GONE);

        holder.templateItemCv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index captured at bind time, into templates.
                templateChoosed.onTemplateChoosed(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    class TemplatesHolder extends RecyclerView.ViewHolder {

        TextView templateNameTv;
        CardView templateItemCv;
        ImageView deleteIv;

        public TemplatesHolder(@NonNull View itemView) {
            super(itemView);

            // These ids belong to the checklist layout rather than a template-specific one.
            templateNameTv = itemView.findViewById(R.id.textview_item_checklist_checklist_name);
            templateItemCv = itemView.findViewById(R.id.cardview_item_checklist_item);
            deleteIv = itemView.findViewById(R.id.imageview_item_checklist_checklist_delete);
        }
    }
}
