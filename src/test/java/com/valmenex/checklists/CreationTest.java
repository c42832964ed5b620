/*
 * Drives the checklist creation screen through the UI helpers inherited from ScreenTest, then
 * reads what Room stored to check it. Two private helpers frame most tests: choose goes from home
 * through the custom-or-template choice to the creation screen, and save presses save and waits
 * until home's list and the repository both hold the expected count. The tests cover a custom
 * list, a template copy, template seeding per language, and editing. Each checks that only ticked
 * items reach storage.
 */
package com.valmenex.checklists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valmenex.checklists.database.DataBase;
import com.valmenex.checklists.model.AppConsts;
import com.valmenex.checklists.model.Checklist;
import com.valmenex.checklists.repositories.CheckListsRepo;
import com.valmenex.checklists.view.choose_template.TemplateChooseActivity;
import com.valmenex.checklists.view.home.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

/** Creating a checklist, custom or from a template, and editing one. */
public class CreationTest extends ScreenTest {

    private static final int ADD = R.id.imageview_view_activity_checklist_creation_checklist_add;
    private static final int ITEMS = R.id.recyclerview_check_items;
    private static final int SAVE = R.id.floating_button_activity_checklist_creation_save;

    /** Opens the creation screen from home's add button, through the choice of custom or template. */
    private Activity choose(HomeActivity home, int card) {
        click(home, R.id.floating_button_add_checklist);
        Activity choose = follow(home);
        click(choose, card);
        return follow(choose);
    }

    /** Saves, and returns the checklists stored once home is reached. */
    private List<Checklist> save(Activity create, int count) {
        // Checking the toast first tells a save that was refused apart from one that stored but
        // did not navigate.
        click(create, SAVE);
        assertEquals("Checklist saved", ShadowToast.getTextOfLatestToast());
        Activity home = follow(create);
        rows(home, R.id.recyclerview_content_home, count);
        // The predicate gives the exact size the stored list must reach, since the insert is not
        // done on this thread.
        return value(new CheckListsRepo(context).getCheckListItems(), stored -> stored.size() == count);
    }

    @Test
    public void aCustomChecklistKeepsJustItsTickedItems() {
        Activity create = choose(launch(), R.id.cardview_activity_choose_custom);
        // An unnamed custom list starts with this placeholder name.
        assertEquals("New checklist", text(create, R.id.textview_activity_checklist_creation_checklist_name));
        // With nothing ticked, the save is refused and no screen follows.
        click(create, SAVE);
        assertEquals("Tick at least one item", ShadowToast.getTextOfLatestToast());

        EditText item = create.findViewById(R.id.edittext_view_activity_checklist_creation_checklist_add);
        item.setText("Keys");
        click(create, ADD);
        item.setText("Wallet");
        // Wallet is entered through the keyboard's Done action and then the add button; the
        // three-row count below shows a single Wallet row.
        item.onEditorAction(EditorInfo.IME_ACTION_DONE);
        click(create, ADD);
        item.setText("Pen");
        click(create, ADD);
        List<View> rows = rows(create, ITEMS, 3);
        // New items start ticked, so Keys and Wallet both count until Wallet is unticked.
        assertTrue(box(rows, "Keys").isChecked() && box(rows, "Wallet").isChecked());
        box(rows, "Wallet").performClick();
        row(rows, "Pen").findViewById(R.id.imageview_item_check_item_delete).performClick();
        rows(create, ITEMS, 2);

        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(create.findViewById(R.id.linear_layout_bottom_sheet_edit_name));
        click(create, R.id.imageview_activity_checklist_creation_edit);
        EditText name = create.findViewById(R.id.edittext_bottom_sheet_edit_name_name);
        // A custom list has no name to prefill, so the sheet opens empty; saving it empty sets the
        // field error and the sheet stays expanded.
        assertEquals("", name.getText().toString());
        click(create, R.id.button_bottom_sheet_edit_name_save);
        assertEquals("Please enter the checklist's name", name.getError().toString());
        waitFor(() -> sheet.getState() == BottomSheetBehavior.STATE_EXPANDED);
        name.setText("Morning");
        click(create, R.id.button_bottom_sheet_edit_name_save);
        assertEquals("Morning", text(create, R.id.textview_activity_checklist_creation_checklist_name));
        // A valid name updates the title and collapses the sheet.
        waitFor(() -> sheet.getState() == BottomSheetBehavior.STATE_COLLAPSED);

        Checklist saved = save(create, 1).get(0);
        assertEquals("Morning", saved.getCheckListName());
        // Pen was deleted and Wallet unticked, so the stored map holds only Keys mapped to true.
        assertEquals(Collections.singletonMap("Keys", true), saved.getCheckItems());
    }

    @Test
    public void aTemplateIsSeededOnceAndSavedAsANewChecklist() {
        Activity templates = choose(launch(), R.id.cardview_activity_choose_templates);
        // Seven English templates are listed; Monthly is one of them and has seven items of its
        // own, none ticked.
        row(rows(templates, R.id.recyclerview_choose_template, 7), "Monthly").performClick();
        Activity create = follow(templates);
        assertEquals("Monthly", text(create, R.id.textview_activity_checklist_creation_checklist_name));
        List<View> rows = rows(create, ITEMS, 7);
        assertFalse(box(rows, "Gas Bill").isChecked());
        box(rows, "Gas Bill").performClick();
        box(rows, "Water Bill").performClick();
        click(create, R.id.imageview_activity_checklist_creation_edit);
        EditText name = create.findViewById(R.id.edittext_bottom_sheet_edit_name_name);
        // A template's name prefills the sheet, unlike a custom list's.
        assertEquals("Monthly", name.getText().toString());
        name.setText("Bills");
        click(create, R.id.button_bottom_sheet_edit_name_save);

        Checklist saved = save(create, 1).get(0);
        assertEquals("Bills", saved.getCheckListName());
        assertEquals(ticked("Gas Bill", "Water Bill"), saved.getCheckItems());
        // The saved checklist carries a positive numeric id of its own.
        assertTrue(Long.parseLong(saved.getChecklistId()) > 0);

        // Opening the chooser again must not seed a second time: the English query still returns
        // seven, not fourteen.
        rows(start(new Intent(context, TemplateChooseActivity.class)), R.id.recyclerview_choose_template, 7);
        assertEquals(7, value(DataBase.getInstance(context).templetesDao().getAllTemplates("en"), stored -> true).size());
    }

    @Test
    public void arabicSeedsTheArabicTemplates() {
        // The static language flag is set directly, as SplashActivity would after reading storage,
        // so the chooser seeds the Arabic set.
        AppConsts.appConsts = new AppConsts();
        AppConsts.appConsts.setArabic(true);
        Activity templates = start(new Intent(context, TemplateChooseActivity.class));
        row(rows(templates, R.id.recyclerview_choose_template, 7), "مطبخ");
        // Seeding is per language: the Arabic run stores no English templates.
        assertTrue(value(DataBase.getInstance(context).templetesDao().getAllTemplates("en"), stored -> true).isEmpty());
    }

    @Test
    public void editingAChecklistReplacesItUnderTheSameId() {
        store(checklist("1", "Work", "Keys", "Wallet"));
        HomeActivity home = launch();
        Activity details = details(home);
        click(details, R.id.floating_fragment_details_edit);
        Activity create = follow(details);
        assertEquals("Work", text(create, R.id.textview_activity_checklist_creation_checklist_name));
        // Wallet is unticked and Pen is added ticked, so three rows show.
        box(rows(create, ITEMS, 2), "Wallet").performClick();
        ((EditText) create.findViewById(R.id.edittext_view_activity_checklist_creation_checklist_add)).setText("Pen");
        click(create, ADD);
        rows(create, ITEMS, 3);

        Checklist saved = save(create, 1).get(0);
        // Editing replaces the row under id 1 instead of adding a second checklist, which save's
        // count of one also checks.
        assertEquals("1", saved.getChecklistId());
        assertEquals(ticked("Keys", "Pen"), saved.getCheckItems());

        // The same creation screen is used again without reopening it; unticking Keys and saving
        // leaves only Pen, and the predicate waits for the stored map to shrink to one.
        box(rows(create, ITEMS, 3), "Keys").performClick();
        click(create, SAVE);
        assertEquals("a second save drops an unticked item", ticked("Pen"),
                value(new CheckListsRepo(context).getCheckListItems(), stored -> stored.get(0).getCheckItems().size() == 1).get(0).getCheckItems());
    }
}
