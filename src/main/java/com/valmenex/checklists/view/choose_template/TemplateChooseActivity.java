/*
 * Shows the user a list of checklist templates stored for the current app language and opens the
 * checklist creation screen for the one tapped. onCreate picks the language tag "ar" or "en" from
 * AppConsts, wires the back button and creates the repository. getTemplates then observes the
 * repository's template query for that tag. On an emission with no rows it seeds seven built-in
 * templates for that language through the repository; on an emission with rows it builds a
 * TemplatesAdapter whose click callback passes the chosen Template to CheckListCreationActivity.
 * The language field and the repository are shared state that must be set before getTemplates
 * runs.
 */
package com.valmenex.checklists.view.choose_template;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmenex.checklists.R;
import com.valmenex.checklists.interfaces.TemplateChoosed;
import com.valmenex.checklists.model.AppConsts;
import com.valmenex.checklists.model.Template;
import com.valmenex.checklists.repositories.TempletesRepo;
import com.valmenex.checklists.view.adapters.TemplatesAdapter;
import com.valmenex.checklists.view.creation.CheckListCreationActivity;

import java.util.HashMap;
import java.util.List;

/**
 * Holds the views, the language tag and the repository as package-private fields that are all
 * filled in during onCreate; none of them is set before then.
 */
public class TemplateChooseActivity extends AppCompatActivity {
    RecyclerView templatesRv;
    ImageView backIv;
    /**
     * Either "ar" or "en", set once in onCreate. It is used both as the query filter and to choose
     * which seed set to insert.
     */
    String language;

    /**
     * Created in onCreate with this activity as its argument; the query and every seed insert go
     * through this one instance.
     */
    TempletesRepo templetesRepo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they find no views.
        setContentView(R.layout.activity_template_choose);

        templatesRv = findViewById(R.id.recyclerview_choose_template);
        backIv = findViewById(R.id.imageview_activity_choose_template_back);

        // The flag from AppConsts decides both the tag and the back icon. In the Arabic case the
        // layout's back drawable is replaced with the right-pointing chevron; in the English case
        // the layout's own drawable stays.
        if (AppConsts.appConsts.getArabic())
        {
            backIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron_right_black_24dp));
            language = "ar";

        } else {
            language = "en";

        }

        // Tapping back only calls finish, so the activity closes and the previous screen in the
        // back stack shows again; nothing is saved here.
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The repository must exist and language must be set before getTemplates, since the
        // observer reads both.
        templetesRepo = new TempletesRepo(this);

        // Loading starts last, after the views and the tag are ready, because the first emission
        // can call setTemplatesAdapter, which needs templatesRv.
        getTemplates();

    }

    /**
     * Subscribes to the template query for the current language with this activity as lifecycle
     * owner, so the observer is bound to the activity's lifecycle rather than living on its own.
     */
    private void getTemplates() {

        templetesRepo.getAllTemplates(language).observe(this, new Observer<List<Template>>() {
            @Override
            public void onChanged(List<Template> templates) {
                // A null list and an empty list are treated alike: both mean no templates exist
                // for this tag yet. For example, a first run in English gets an empty list, so the
                // seven English templates are inserted.
                if (templates == null || templates.size() < 1)
                {

                    // Any tag other than "en" falls to the Arabic branch; since language is only
                    // ever set to "ar" or "en", this branch means Arabic.
                    if (language.equals("en"))
                    {
                        // The seeding branch sets no adapter, so the list stays empty for this
                        // call; the templates appear only when a later emission brings rows.
                        createEnglishTemplates();
                    } else {

                        createArabicTemplates();
                    }

                } else {

                    // Every non-empty emission rebuilds the adapter from the new list, so the
                    // screen follows the latest query result.
                    setTemplatesAdapter(templates);
                }
            }
        });
    }

    /**
     * Inserts seven English templates one at a time, each with a name, the "en" tag and a map of
     * item names to false. The maps hold 11, 9, 25, 8, 7, 16 and 9 items in turn.
     */
    private void createEnglishTemplates() {
        Template wp = new Template();
        wp.setTemplateName("Before & After Work");
        // The language tag must equal the value passed to getAllTemplates, so these rows fall
        // under the same query that found none.
        wp.setTemplateLanguage("en");
        // Each value starts as false, so every item of a seeded template begins unticked. HashMap
        // keeps no insertion order, so the order of the put calls fixes no order of the items, and
        // a repeated key would just overwrite the earlier entry.
        HashMap<String, Boolean> wpItems = new HashMap<>();
        wpItems.put("Keys", false);
        wpItems.put("Back Bag", false);
        wpItems.put("Wallet", false);
        wpItems.put("Glasses", false);
        wpItems.put("Mobile Charger", false);
        wpItems.put("Pen", false);
        wpItems.put("Notebook", false);
        wpItems.put("Headphones", false);
        wpItems.put("Watch", false);
        wpItems.put("Pocket Money", false);
        wpItems.put("Check In/Out", false);
        wp.setCheckItems(wpItems);

        // Each template is inserted as soon as it is built; the inserts are separate calls, not
        // one batch.
        templetesRepo.insert(wp);

        Template bad = new Template();
        bad.setTemplateName("Before & After Driving");
        // Every later template repeats the same tag so that all seven fall under the same "en"
        // query.
        bad.setTemplateLanguage("en");
        HashMap<String, Boolean> badItems = new HashMap<>();
        badItems.put("Check Fuel", false);
        badItems.put("Check Oil", false);
        badItems.put("Check Tier Pressure", false);
        badItems.put("Check Coolant Level", false);
        badItems.put("Driving License", false);
        badItems.put("Vehicle License", false);
        badItems.put("Seat Belt", false);
        badItems.put("Brakes Oil Levels", false);
        badItems.put("Lights", false);
        bad.setCheckItems(badItems);

        templetesRepo.insert(bad);

        Template bt = new Template();
        bt.setTemplateName("Before Travelling");
        bt.setTemplateLanguage("en");
        HashMap<String, Boolean> btItems = new HashMap<>();
        btItems.put("Keys", false);
        btItems.put("Money", false);
        btItems.put("National ID Card", false);
        btItems.put("Glasses", false);
        btItems.put("Mobile Charger", false);
        btItems.put("Pen", false);
        btItems.put("Notebook", false);
        btItems.put("Headphones", false);
        btItems.put("Tooth Brush", false);
        btItems.put("Passport", false);
        btItems.put("First Aid Kit", false);
        btItems.put("Enough Clothes", false);
        btItems.put("A Book to Read",false);
        btItems.put("Towel", false);
        btItems.put("Laptop & Charger", false);
        btItems.put("Driving License", false);
        btItems.put("Credit Cards", false);
        btItems.put("Necessary Documents", false);
        btItems.put("Snacks", false);
        btItems.put("Napkins", false);
        btItems.put("Accessories", false);
        btItems.put("Kids Stuff", false);
        btItems.put("Turn Off Electricity", false);
        btItems.put("Close Gas Valve", false);
        btItems.put("Close Water Valve", false);
        bt.setCheckItems(btItems);

        templetesRepo.insert(bt);

        Template sleep = new Template();
        sleep.setTemplateName("Before Sleeping");
        sleep.setTemplateLanguage("en");
        HashMap<String, Boolean> sleepItems = new HashMap<>();
        sleepItems.put("Tooth Brush", false);
        sleepItems.put("Reading", false);
        sleepItems.put("Dinner", false);
        sleepItems.put("Drink Milk", false);
        sleepItems.put("Wash Feet", false);
        sleepItems.put("Connect Phone to Charger", false);
        sleepItems.put("Lock The Doors", false);
        sleepItems.put("Switch Off Lights", false);
        sleep.setCheckItems(sleepItems);

        templetesRepo.insert(sleep);

        Template monthly = new Template();
        monthly.setTemplateName("Monthly");
        monthly.setTemplateLanguage("en");
        HashMap<String, Boolean> monthlyItems = new HashMap<>();
        monthlyItems.put("House Rent", false);
        monthlyItems.put("Electricity Bill", false);
        monthlyItems.put("Water Bill", false);
        monthlyItems.put("Internet Bill", false);
        monthlyItems.put("Gas Bill", false);
        monthlyItems.put("Car Installment", false);
        monthlyItems.put("House Expenses", false);
        monthly.setCheckItems(monthlyItems);

        templetesRepo.insert(monthly);

        Template kitchen = new Template();
        kitchen.setTemplateName("Kitchen");
        kitchen.setTemplateLanguage("en");
        HashMap<String, Boolean> kitchenItems = new HashMap<>();
        kitchenItems.put("Vegetables", false);
        kitchenItems.put("Fruits", false);
        kitchenItems.put("Salt", false);
        kitchenItems.put("Sugar", false);
        kitchenItems.put("Oil", false);
        kitchenItems.put("Cheese", false);
        kitchenItems.put("Meat", false);
        kitchenItems.put("Chicken", false);
        kitchenItems.put("Fish", false);
        kitchenItems.put("Milk", false);
        kitchenItems.put("Coffee", false);
        kitchenItems.put("Tea", false);
        kitchenItems.put("Vinegar", false);
        kitchenItems.put("Wheat", false);
        kitchenItems.put("Rice", false);
        kitchenItems.put("Macaroni", false);
        kitchen.setCheckItems(kitchenItems);

        templetesRepo.insert(kitchen);

        Template babyBag = new Template();
        babyBag.setTemplateName("Baby bag");
        babyBag.setTemplateLanguage("en");
        HashMap<String, Boolean> babyBagItems = new HashMap<>();
        babyBagItems.put("Milk", false);
        babyBagItems.put("Water", false);
        babyBagItems.put("Diapers", false);
        babyBagItems.put("Spare Clothes", false);
        babyBagItems.put("Napkins", false);
        babyBagItems.put("Wipes", false);
        babyBagItems.put("Towels", false);
        babyBagItems.put("Medicines", false);
        babyBagItems.put("Toys", false);
        babyBag.setCheckItems(babyBagItems);

        // After this last insert all seven English templates have been handed to the repository;
        // the method itself returns nothing and updates no view.
        templetesRepo.insert(babyBag);



    }

    /**
     * Builds the Arabic set the same way as the English one, again seven templates, with 10, 9,
     * 25, 8, 8, 16 and 9 items. The counts differ from the English set for the work and monthly
     * templates, so a change to one set does not carry over to the other.
     */
    private void createArabicTemplates() {
        Template wp = new Template();
        wp.setTemplateName("العمل");
        // The tag here must be "ar" to match the value onCreate sets for Arabic; with any other
        // tag the Arabic query would stay empty and each visit would insert another full set.
        wp.setTemplateLanguage("ar");
        HashMap<String, Boolean> wpItems = new HashMap<>();
        wpItems.put("مفاتيح", false);
        wpItems.put("حقيبة", false);
        wpItems.put("محفظة نقود", false);
        wpItems.put("نظارات", false);
        wpItems.put("شاحن موبايل", false);
        wpItems.put("قلم", false);
        wpItems.put("مفكرة", false);
        wpItems.put("سماعات رأس", false);
        wpItems.put("ساعة", false);
        wpItems.put("نقود", false);
        wp.setCheckItems(wpItems);

        templetesRepo.insert(wp);

        Template bad = new Template();
        bad.setTemplateName("قيادة");
        bad.setTemplateLanguage("ar");
        HashMap<String, Boolean> badItems = new HashMap<>();
        badItems.put("فحص الزيت", false);
        badItems.put("تأكد من كفاية الوقود", false);
        badItems.put("فحص ضغط الاطارات", false);
        badItems.put("فحص مياه الموتور", false);
        badItems.put("رخصة القيادة", false);
        badItems.put("رخصة المركبه", false);
        badItems.put("فحص زيت الفرامل", false);
        badItems.put("الاضاءات", false);
        badItems.put("حزام الامان", false);
        bad.setCheckItems(badItems);

        templetesRepo.insert(bad);
        Template bt = new Template();
        bt.setTemplateName("سفر");
        bt.setTemplateLanguage("ar");
        HashMap<String, Boolean> btItems = new HashMap<>();
        btItems.put("مفاتيح", false);
        btItems.put("نقود", false);
        btItems.put("البطاقة الشخصيه", false);
        btItems.put("نظارات", false);
        btItems.put("شاحن موبايل", false);
        btItems.put("قلم", false);
        btItems.put("مفكرة", false);
        btItems.put("سماعات رأس", false);
        btItems.put("فرشاه ومعجون أسنان", false);
        btItems.put("جواز السفر", false);
        btItems.put("مستلزمات الإسعافات الأولية", false);
        btItems.put("ملابس كافيه", false);
        btItems.put("كتاب", false);
        btItems.put("منشفة", false);
        btItems.put("لابتوب + الشاحن", false);
        btItems.put("رخصة القيادة", false);
        btItems.put("بطاقة الإئتمان", false);
        btItems.put("مستندات", false);
        btItems.put("اطعمه خفيفه", false);
        btItems.put("مناديل ورقية", false);
        btItems.put("اكسسوارات", false);
        btItems.put("متعلقات الأطفال", false);
        btItems.put("الكهرباء", false);
        btItems.put("الغاز", false);
        btItems.put("المياة", false);

        bt.setCheckItems(btItems);

        templetesRepo.insert(bt);

        Template sleep = new Template();
        sleep.setTemplateName("النوم");
        sleep.setTemplateLanguage("ar");
        HashMap<String, Boolean> sleepItems = new HashMap<>();
        sleepItems.put("غسيل الأسنان", false);
        sleepItems.put("قراءه", false);
        sleepItems.put("العشاء", false);
        sleepItems.put("شرب اللبن", false);
        sleepItems.put("غسيل القدمين", false);
        sleepItems.put("توصيل الموبايل بالشاحن", false);
        sleepItems.put("قفل باب المنزل", false);
        sleepItems.put("إطفاء الأنوار", false);
        sleep.setCheckItems(sleepItems);

        templetesRepo.insert(sleep);

        Template monthly = new Template();
        monthly.setTemplateName("الشهريه");
        monthly.setTemplateLanguage("ar");
        HashMap<String, Boolean> monthlyItems = new HashMap<>();
        monthlyItems.put("إيجار المنزل", false);
        monthlyItems.put("فاتورة الكهرباء", false);
        monthlyItems.put("فاتورة المياه", false);
        monthlyItems.put("فاتورة الغاز", false);
        monthlyItems.put("فاتورة الانترنت", false);
        monthlyItems.put("الجمعية", false);
        monthlyItems.put("قسط العربيه", false);
        monthlyItems.put("مصروف البيت", false);
        monthly.setCheckItems(monthlyItems);

        templetesRepo.insert(monthly);

        Template kitchen = new Template();
        kitchen.setTemplateName("مطبخ");
        kitchen.setTemplateLanguage("ar");
        HashMap<String, Boolean> kitchenItems = new HashMap<>();
        kitchenItems.put("خضار", false);
        kitchenItems.put("فواكه", false);
        kitchenItems.put("ملح", false);
        kitchenItems.put("سكر", false);
        kitchenItems.put("زيت", false);
        kitchenItems.put("جبن", false);
        kitchenItems.put("لحم", false);
        kitchenItems.put("دخاج", false);
        kitchenItems.put("سمك", false);
        kitchenItems.put("لبن", false);
        kitchenItems.put("قهوة", false);
        kitchenItems.put("شاي", false);
        kitchenItems.put("خل", false);
        kitchenItems.put("دقيق", false);
        kitchenItems.put("رز", false);
        kitchenItems.put("مكرونه", false);
        kitchen.setCheckItems(kitchenItems);

        templetesRepo.insert(kitchen);

        Template babyBag = new Template();
        babyBag.setTemplateName("شنطة الرضع");
        babyBag.setTemplateLanguage("ar");
        HashMap<String, Boolean> babyBagItems = new HashMap<>();
        babyBagItems.put("لبن", false);
        babyBagItems.put("مياه", false);
        babyBagItems.put("حفاضات", false);
        babyBagItems.put("ملابس اضافية", false);
        babyBagItems.put("مناديل ورقية", false);
        babyBagItems.put("مناديل مبللة", false);
        babyBagItems.put("منشفة", false);
        babyBagItems.put("أدوية", false);
        babyBagItems.put("ألعاب", false);
        babyBag.setCheckItems(babyBagItems);

        templetesRepo.insert(babyBag);
    }

    /**
     * Builds a new adapter and layout manager for the given list and attaches both to templatesRv,
     * replacing whatever adapter was there before.
     */
    private void setTemplatesAdapter(final List<Template> templates) {
        // The TemplateChoosed callback receives the position of the tapped row and looks it up in
        // the same final list the adapter was built with, so the position indexes that list.
        TemplatesAdapter adapter = new TemplatesAdapter(this, templates, new TemplateChoosed() {
            @Override
            public void onTemplateChoosed(int position) {
                // The intent targets CheckListCreationActivity and carries the whole Template
                // object as an extra, so Template has to be a type putExtra accepts, such as
                // Serializable or Parcelable.
                Intent intent = new Intent(TemplateChooseActivity.this, CheckListCreationActivity.class);
                // The "template" key must match the key CheckListCreationActivity reads.
                intent.putExtra("template", templates.get(position));
                // The chooser stays on the back stack after this start, since finish is not called
                // here.
                startActivity(intent);
            }
        });

        // LinearLayoutManager built with only a context lays the rows out in a single vertical
        // list.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        templatesRv.setLayoutManager(layoutManager);
        templatesRv.setAdapter(adapter);
    }
}
