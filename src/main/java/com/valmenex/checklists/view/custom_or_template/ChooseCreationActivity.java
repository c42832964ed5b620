/*
 * Chooser screen with two ways to start a checklist. The custom card opens
 * CheckListCreationActivity with no extras, so that screen starts an empty new checklist with the
 * default name. The template card opens TemplateChooseActivity. The back icon finishes this
 * screen, and in Arabic mode it is swapped for a right-pointing chevron.
 */
package com.valmenex.checklists.view.custom_or_template;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.valmenex.checklists.R;
import com.valmenex.checklists.model.AppConsts;
import com.valmenex.checklists.view.choose_template.TemplateChooseActivity;
import com.valmenex.checklists.view.creation.CheckListCreationActivity;

public class ChooseCreationActivity extends AppCompatActivity {

    CardView customCv, templateCv;
    ImageView backIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_creation);

        customCv = findViewById(R.id.cardview_activity_choose_custom);
        templateCv = findViewById(R.id.cardview_activity_choose_templates);
        backIv= findViewById(R.id.imageview_activity_choose_creation_back);
        if (AppConsts.appConsts.getArabic())
            backIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_right_black_24dp));

        customCv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are attached, which sends the creation screen down its branch for a
                // blank checklist with a time-based id.
                startActivity(new Intent(ChooseCreationActivity.this, CheckListCreationActivity.class));
            }
        });
        
        templateCv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChooseCreationActivity.this, TemplateChooseActivity.class));
            }
        });
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
