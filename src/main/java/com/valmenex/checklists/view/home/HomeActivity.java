/*
 * Shows the user's checklists on the home screen. It keeps a local list for the adapter and
 * refills that list from the repository's observed list whenever the list changes. onCreate builds
 * the toolbar and drawer, opens any link passed in the launching intent, creates the repositories
 * and attaches the adapter before it starts observing, so the adapter exists before any data
 * arrives. Tapping a row copies that checklist into a history entry for the details screen, and
 * tapping delete goes through a confirmation dialog. The add button and the update dialog's button
 * share one click handler that branches on the view's integer tag, while drawer items branch on
 * their ids, and both log the chosen action to analytics. At startup it also subscribes to a
 * messaging topic and, when online, compares the remote version with the installed one to offer an
 * update.
 */
package com.valmenex.checklists.view.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.messaging.FirebaseMessaging;
import com.valmenex.checklists.R;
import com.valmenex.checklists.interfaces.ChecklistChoosed;
import com.valmenex.checklists.interfaces.FirebaseCallback;
import com.valmenex.checklists.model.AppConsts;
import com.valmenex.checklists.model.Checklist;
import com.valmenex.checklists.model.HistoryList;
import com.valmenex.checklists.presenter.AppInfoPresenter;
import com.valmenex.checklists.repositories.AppConstsRepo;
import com.valmenex.checklists.repositories.CheckListsRepo;
import com.valmenex.checklists.repositories.TempletesRepo;
import com.valmenex.checklists.view.adapters.CheckListsAdapter;
import com.valmenex.checklists.view.checklist_details.CheckListDetailsActivity;
import com.valmenex.checklists.view.custom_or_template.ChooseCreationActivity;
import com.valmenex.checklists.view.history.HistoryActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {

    Toolbar toolbar;
    Dialog sureDeleteDialog;
    Button deleteBtn, cancelDeleteBtn;
    DrawerLayout drawer;
    ActionBarDrawerToggle toggle;
    NavigationView navigationView;
    MenuItem languageItem;
    Menu menu;
    ImageView emptyListIv;
    FloatingActionButton addCheckListFb;
    RecyclerView checkListsRv;
    CheckListsAdapter adapter;
    /**
     * Passed to the adapter and changed in place by the observer and the delete button, never
     * reassigned, with the adapter notified after each change.
     */
    List<Checklist> checklistList = new ArrayList<>();
    CheckListsRepo checkListsRepo;
    TempletesRepo templetesRepo;
    AppConstsRepo appConstsRepo;
    FirebaseAnalytics analytics;
    /**
     * Analytics event name, set by the chosen branch of a click handler just before the event is
     * logged.
     */
    String action;
    Locale locale;
    /**
     * Kept in a field so the version callback can reuse the same presenter for the follow-up query
     * about a mandatory update.
     */
    AppInfoPresenter presenter;
    Dialog updateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initView();
        // Runs before the repositories exist, because opening a link needs only this activity.
        getIntentExtra();
        // The repositories must exist before the adapter and observer below, because initListener
        // reads checkListsRepo.
        templetesRepo = new TempletesRepo(this);
        checkListsRepo = new CheckListsRepo(this);
        appConstsRepo = new AppConstsRepo(this);
        analytics = FirebaseAnalytics.getInstance(this);
        setCheckListsAdapter();
        initListener();
        subscribeUser();
        checkForUpdates();
    }


    private void setCheckListsAdapter() {
        // The callback positions index checklistList, the same list the adapter was given.
        adapter = new CheckListsAdapter(this, checklistList, new ChecklistChoosed() {
            @Override
            public void onCheckListItemClicked(int position) {
                // The details screen receives a HistoryList under the "checklist" extra, so the
                // chosen checklist's name, items and id are copied into a new one.
                HistoryList historyList = new HistoryList();
                historyList.setCheckListName(checklistList.get(position).getCheckListName());
                historyList.setCheckItems(checklistList.get(position).getCheckItems());
                historyList.setChecklistId(checklistList.get(position).getChecklistId());
                Intent intent = new Intent(HomeActivity.this, CheckListDetailsActivity.class);
                intent.putExtra("checklist", historyList);
                startActivity(intent);
            }

            @Override
            public void onItemDeleteClicked(int position) {
                showSureDeleteDialog(position);
            }
        });
        // A LinearLayoutManager built with only a context lays rows out vertically.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        checkListsRv.setLayoutManager(manager);
        checkListsRv.setAdapter(adapter);
    }

    private void showSureDeleteDialog(int position) {
        // A new dialog is built on each call, and the button fields are rebound to it, so each
        // dialog's listener deletes the position it was opened for.
        sureDeleteDialog = new Dialog(this);
        sureDeleteDialog.setContentView(R.layout.dialog_sure_delete);
        // The window background is made transparent so only the dialog layout's own drawing shows
        // around its content.
        sureDeleteDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        sureDeleteDialog.setCancelable(true);
        deleteBtn = sureDeleteDialog.findViewById(R.id.btn_dialog_sure_delete_ok);
        cancelDeleteBtn = sureDeleteDialog.findViewById(R.id.btn_dialog_sure_delete_cancel);
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position was captured when the dialog opened. The row leaves the adapter's
                // list at once, as notifyItemRemoved needs, and the repository deletes it; the
                // observed list then delivers the new contents.
                checkListsRepo.deleteCheckList(checklistList.remove(position));
                adapter.notifyItemRemoved(position);
                sureDeleteDialog.dismiss();
            }
        });
        cancelDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sureDeleteDialog.dismiss();
            }
        });
        sureDeleteDialog.show();
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar_home_page);
        // The toolbar has to be set as the support action bar before getSupportActionBar can
        // return it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        menu = navigationView.getMenu();
        languageItem = menu.findItem(R.id.nav_drawer_activity_home_language);
        // The toggle links the toolbar's navigation icon to the drawer, and syncState makes the
        // icon match the drawer's current open or closed state.
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        addCheckListFb = findViewById(R.id.floating_button_add_checklist);
        checkListsRv = findViewById(R.id.recyclerview_content_home);
        emptyListIv = findViewById(R.id.imageview_content_home_placeholder);
        addCheckListFb.setOnClickListener(this);
        // Tag 0 selects the add-checklist branch in onClick.
        addCheckListFb.setTag(0);
        // The shared Arabic flag is read at startup. When it is set, the placeholder image
        // switches to its Arabic version and the language item is titled English, the language it
        // would switch to.
        if (AppConsts.appConsts.getArabic()) {
            emptyListIv.setImageDrawable(getResources().getDrawable(R.drawable.empty_checklist_ar));
            languageItem.setTitle(R.string.english);
        }
    }


    /**
     * A launch carrying a "url" extra opens that link at once. setLanguage removes the extra
     * before restarting, so the link is not opened a second time.
     */
    private void getIntentExtra() {
        if (getIntent().getStringExtra("url") != null)
            openLink(getIntent().getStringExtra("url"));
    }

    private void openLink(String url) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, url);
        // The link opens in a Custom Tab whose toolbar takes the app's dark primary color.
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(this, Uri.parse(url));
    }

    private void initListener() {
        // The observer is bound to this activity's lifecycle, so it gets updates only while the
        // activity is active. A non-empty list replaces the local contents and the whole adapter
        // is refreshed. An empty list only swaps the list view for the placeholder image.
        checkListsRepo.getCheckListItems().observe(this, new Observer<List<Checklist>>() {
            @Override
            public void onChanged(List<Checklist> checkLists) {
                if (checkLists.size() > 0) {
                    hideNoChecklists();
                    checklistList.clear();
                    checklistList.addAll(checkLists);
                    adapter.notifyDataSetChanged();
                } else {
                    showNoCheckLists();
                }
            }
        });
    }

    private void hideNoChecklists() {
        emptyListIv.setVisibility(View.GONE);
        checkListsRv.setVisibility(View.VISIBLE);
    }

    private void showNoCheckLists() {
        emptyListIv.setVisibility(View.VISIBLE);
        checkListsRv.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // The bundle records the clicked view's id with the event.
        Bundle bundle = new Bundle();
        bundle.putInt("Button_Id", view.getId());
        // The cast needs every view registered with this listener to carry an Integer tag. The add
        // button has tag 0 and the update button has tag 4.
        switch ((int) view.getTag()) {
            case 0:
                goToChooseCreationActivity();
                action = "addChecklistClicked";
                break;
            case 3:
                goToHistory();
                action = "goToHistoryClicked";
                break;
            case 4:
                action = "goToPlayStoreClicked";
                goToPlayStore();
                break;
        }
        analytics.logEvent(action, bundle);
    }

    private void goToChooseCreationActivity() {
        Intent intent = new Intent(HomeActivity.this, ChooseCreationActivity.class);
        startActivity(intent);
    }

    private void goToPrivacyPolicy() {
        openLink("https://app-vendor.example/privacy_policy.html");
    }

    private void goToTermsAndConditions() {
        openLink("https://app-vendor.example/terms_and_conditions.html");
    }

    private void goToHistory() {
        Intent intent = new Intent(HomeActivity.this, HistoryActivity.class);
        startActivity(intent);
    }

    private void subscribeUser() {
        // Every install is subscribed to the "All" topic, and the outcome is only written to the
        // log.
        FirebaseMessaging.getInstance().subscribeToTopic("All")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        String msg = task.isSuccessful() ? "successful" : "failed";
                        Log.e("subscription", msg);
                    }
                });
    }

    /**
     * Does nothing when offline. Otherwise it makes two reads in sequence, fetching the
     * mandatory-update flag only after the remote version has proved newer, and a null snapshot at
     * either step ends the check.
     */
    private void checkForUpdates() {
        if (isNetworkConnected()) {
            presenter = new AppInfoPresenter();
            presenter.getCurrentVersion(new FirebaseCallback() {
                @Override
                public void returnDataSnapShot(DataSnapshot dataSnapshot) {
                    if (dataSnapshot != null) {
                        String currentVersion = dataSnapshot.getValue(String.class);
                        PackageInfo pInfo;
                        try {
                            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                            // Versions are compared part by part as whole numbers, so a remote
                            // "1.10" beats an installed "1.9" and "1.2.1" beats "1.2".
                            String[] remote = currentVersion.split("\\."), installed = pInfo.versionName.split("\\.");
                            int newer = 0;
                            // The loop stops at the first part that differs. For remote "2.0.1"
                            // against installed "2.0", parts 2 and 0 tie, then 1 beats the missing
                            // part counted as 0, so newer becomes 1.
                            for (int i = 0; newer == 0 && i < Math.max(remote.length, installed.length); i++)
                                newer = Integer.compare(i < remote.length ? Integer.parseInt(remote[i]) : 0,
                                        i < installed.length ? Integer.parseInt(installed[i]) : 0);
                            if (newer > 0) {
                                presenter.getImmediateUpdate(new FirebaseCallback() {
                                    @Override
                                    public void returnDataSnapShot(DataSnapshot dataSnapshot) {
                                        if (dataSnapshot != null) {
                                            Boolean isMandatory = dataSnapshot.getValue(Boolean.class);
                                            showUpdateDialog(isMandatory);
                                        }
                                    }
                                });
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }


    /**
     * Built only when the remote version is newer than the installed one.
     */
    private void showUpdateDialog(Boolean isMandatory) {
        updateDialog = new Dialog(this);
        updateDialog.setContentView(R.layout.dialog_update);
        updateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // A mandatory update makes the dialog non-cancelable, so the back key and touches outside
        // it do not close it.
        updateDialog.setCancelable(!isMandatory);
        Button updateNowButton = updateDialog.findViewById(R.id.btn_dialog_update_update_now);
        updateNowButton.setOnClickListener(this);
        // Tag 4 routes this button through onClick to the store listing.
        updateNowButton.setTag(4);
        updateDialog.show();
    }

    /**
     * Reports offline when there is no active network, or when the active network is not
     * connected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    private void goToPlayStore() {
        final String appPackageName = getApplicationContext().getPackageName();
        // The store listing is addressed by this app's own package name, so it always points to
        // the installed app.
        openLink("http://play.google.com/store/apps/details?id=" + appPackageName);

    }

    // Sends the app to the home screen instead of closing this activity
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The bundle records the tapped item's id with the event.
        Bundle bundle = new Bundle();
        bundle.putInt("Button_Id", item.getItemId());
        switch (item.getItemId()) {
            case R.id.nav_drawer_activity_home_history:
                goToHistory();
                action = "goToHistoryClicked";
                break;
            case R.id.nav_drawer_activity_home_privacy:
                goToPrivacyPolicy();
                action = "goToPrivacyPolicyClicked";
                break;
            case R.id.nav_drawer_activity_home_terms:
                goToTermsAndConditions();
                action = "goToTermsAndConditionsClicked";
                break;
            case R.id.nav_drawer_activity_home_language:
                setLanguage();
                action = "changeLanguageClicked";
                break;
            case R.id.nav_drawer_activity_home_exit:
                // Exit does not finish the activity. It goes through onBackPressed, which brings
                // the home screen to the front.
                onBackPressed();
                action = "exitAppClicked";
                break;
        }
        analytics.logEvent(action,bundle);
        // The drawer closes without animation. Returning false leaves the tapped item unselected
        // in the drawer.
        drawer.closeDrawer(GravityCompat.START, false);
        return false;
    }

    /**
     * Toggles between English and Arabic. The flag on the shared AppConsts object is flipped, the
     * stored row is deleted and the same object is inserted again, so the choice persists across
     * launches.
     */
    private void setLanguage() {
        if (AppConsts.appConsts.getArabic()) {
            locale = new Locale("en");
            AppConsts.appConsts.setArabic(false);
            appConstsRepo.deleteCurrent();
            appConstsRepo.insert(AppConsts.appConsts);
        } else {
            locale = new Locale("ar");
            AppConsts.appConsts.setArabic(true);
            appConstsRepo.deleteCurrent();
            appConstsRepo.insert(AppConsts.appConsts);
        }
        // The new default locale also applies to locale-aware formatting elsewhere in the process.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // Resources are updated for the new locale, and the activity restarts with the same intent,
        // less a url already opened, so its layouts inflate in the new language.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        this.getIntent().removeExtra("url");
        this.finish();
        startActivity(this.getIntent());
    }
}
