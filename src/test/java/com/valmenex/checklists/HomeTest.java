/*
 * Checks the home list against what is stored: the placeholder when empty, rows appearing as
 * checklists are stored, deletion behind a confirmation dialog, and the read-only details screen a
 * tap opens. Checklists are put in storage through the inherited store helper and read back
 * through CheckListsRepo.
 */
package com.valmenex.checklists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.valmenex.checklists.repositories.CheckListsRepo;
import com.valmenex.checklists.view.checklist_details.CheckListDetailsActivity;
import com.valmenex.checklists.view.home.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** The home list, deleting a checklist, and a checklist's details. */
public class HomeTest extends ScreenTest {

    @Test
    public void homeShowsThePlaceholderUntilAChecklistIsStored() {
        HomeActivity home = launch();
        assertTrue(shown(home.getWindow().getDecorView()).contains("[empty_checklist]"));
        assertEquals(View.GONE, home.findViewById(R.id.recyclerview_content_home).getVisibility());
        // Storing while home is open updates the list without a relaunch: one row with the name
        // and delete icon, and the placeholder hidden.
        store(checklist("1", "Work", "Keys"));
        assertEquals(Arrays.asList("Work", "[ic_delete_24dp]"), shown(rows(home, R.id.recyclerview_content_home, 1).get(0)));
        assertEquals(View.GONE, home.findViewById(R.id.imageview_content_home_placeholder).getVisibility());
    }

    @Test
    public void deleteAsksFirstAndRemovesOnlyOnOk() {
        store(checklist("1", "Work", "Keys"), checklist("2", "Travel", "Passport"));
        HomeActivity home = launch();
        CheckListsRepo repo = new CheckListsRepo(context);

        row(rows(home, R.id.recyclerview_content_home, 2), "Work").findViewById(R.id.imageview_item_checklist_checklist_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel only closes the dialog; both checklists stay stored.
        dialog.findViewById(R.id.btn_dialog_sure_delete_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, value(repo.getCheckListItems(), stored -> true).size());

        row(rows(home, R.id.recyclerview_content_home, 2), "Work").findViewById(R.id.imageview_item_checklist_checklist_delete).performClick();
        // OK removes Work; the adapter's count drops to one at once, and storage keeps only the
        // checklist with id 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure_delete_ok).performClick();
        RecyclerView list = home.findViewById(R.id.recyclerview_content_home);
        assertEquals("the adapter agrees with notifyItemRemoved", 1, list.getAdapter().getItemCount());
        assertEquals("2", value(repo.getCheckListItems(), stored -> stored.size() == 1).get(0).getChecklistId());
        assertEquals(Arrays.asList("Travel"), shown(rows(home, R.id.recyclerview_content_home, 1).get(0)).subList(0, 1));

        // Deleting the last checklist brings the placeholder back and hides the list.
        rows(home, R.id.recyclerview_content_home, 1).get(0).findViewById(R.id.imageview_item_checklist_checklist_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure_delete_ok).performClick();
        waitFor(() -> home.findViewById(R.id.imageview_content_home_placeholder).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.recyclerview_content_home).getVisibility());
    }

    @Test
    public void aTapOpensTheChecklistsDetailsReadOnly() {
        store(checklist("1", "Work", "Keys", "Wallet"));
        HomeActivity home = launch();
        Activity details = details(home);
        assertTrue(details instanceof CheckListDetailsActivity);

        // Details show each item unticked and disabled, with no delete icon, so nothing can be
        // changed here.
        List<View> items = rows(details, R.id.recyclerview_fragment_details_check_items, 2);
        for (View item : items) {
            CheckBox box = item.findViewById(R.id.checkbox_item_check_item);
            assertFalse(box.isChecked() || box.isEnabled());
            assertEquals(View.GONE, item.findViewById(R.id.imageview_item_check_item_delete).getVisibility());
        }
        // After the first shown element, the next two are the checklist's name and the history
        // link.
        assertEquals(Arrays.asList("Work", "History"), shown(details.findViewById(android.R.id.content)).subList(1, 3));

        click(details, R.id.imageview_activity_checklist_details_back);
        assertTrue(details.isFinishing());
        Activity again = details(home);
        // The system back starts home explicitly rather than just closing details.
        again.onBackPressed();
        assertEquals(HomeActivity.class.getName(), nextIntent(again).getComponent().getClassName());
        assertTrue("back leaves no details screen behind home", again.isFinishing());
    }
}
