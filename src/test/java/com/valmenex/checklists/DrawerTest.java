/*
 * Covers the home drawer's items, the update dialog driven by a version record, and push
 * notifications. The update tests write a JSON record to a temporary file and publish its path in
 * a system property before launching home. The After method clears that property so no later test
 * sees it. Drawer actions are checked through the intents home fires and the events logged under
 * the analytics tag.
 */
package com.valmenex.checklists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.valmenex.checklists.database.DataBase;
import com.valmenex.checklists.model.AppConsts;
import com.valmenex.checklists.utils.MyFirebaseMessagingService;
import com.valmenex.checklists.view.history.HistoryActivity;
import com.valmenex.checklists.view.home.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/** The drawer's language switch, links and exit, the update check, and push messages. */
public class DrawerTest extends ScreenTest {

    @After
    public void forgetTheDatabaseFile() {
        System.clearProperty("firebase.database.file");
    }

    /**
     * The language item's title names the language a tap would switch to, not the current one.
     */
    private static String languageItem(HomeActivity home) {
        return ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_drawer_activity_home_language).getTitle().toString();
    }

    @Test
    public void theLanguageSwitchStoresTheChoiceAndRestartsHome() {
        HomeActivity home = launch();
        select(home, R.id.nav_drawer_activity_home_language);
        // Switching stores Arabic in the shared flag and finishes home so it is recreated in the
        // new locale.
        assertTrue(AppConsts.appConsts.getArabic() && home.isFinishing());
        home = (HomeActivity) follow(home);
        // The placeholder drawable changes with the language.
        assertTrue(shown(home.getWindow().getDecorView()).contains("[empty_checklist_ar]"));
        assertEquals("English", languageItem(home));
        click(home, R.id.floating_button_add_checklist);
        Activity choose = follow(home);
        // In Arabic, the choose screen's back arrow uses the right-pointing chevron.
        assertEquals("[ic_chevron_right_black_24dp]", shown(choose.findViewById(R.id.imageview_activity_choose_creation_back)).get(0));
        // The choice also reaches the database; the predicate waits for the stored row to say
        // Arabic.
        value(DataBase.getInstance(context).appDao().getAppConsts(), stored -> stored != null && stored.getArabic());

        // Switching again restores English in the flag, the placeholder, the menu title and the
        // stored row.
        select(home, R.id.nav_drawer_activity_home_language);
        home = (HomeActivity) follow(home);
        assertFalse(AppConsts.appConsts.getArabic());
        assertTrue(shown(home.getWindow().getDecorView()).contains("[empty_checklist]"));
        assertEquals("العربية", languageItem(home));
        value(DataBase.getInstance(context).appDao().getAppConsts(), stored -> stored != null && !stored.getArabic());
    }

    @Test
    public void theDrawerLinksOpenTheirPagesAndExitGoesToTheHomeScreen() {
        HomeActivity home = launch();
        select(home, R.id.nav_drawer_activity_home_privacy);
        // Privacy and terms each open a view intent for their page.
        Intent privacy = nextIntent(home);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://app-vendor.example/privacy_policy.html", privacy.getDataString());
        select(home, R.id.nav_drawer_activity_home_terms);
        assertEquals("https://app-vendor.example/terms_and_conditions.html", nextIntent(home).getDataString());
        select(home, R.id.nav_drawer_activity_home_history);
        assertEquals(HistoryActivity.class.getName(), nextIntent(home).getComponent().getClassName());
        select(home, R.id.nav_drawer_activity_home_exit);
        // Exit sends the user to the launcher through a home-category intent.
        assertTrue(nextIntent(home).hasCategory(Intent.CATEGORY_HOME));
        // Back on home also leaves to the launcher instead of closing into an earlier screen.
        home.onBackPressed();
        Intent back = nextIntent(home);
        assertTrue(Intent.ACTION_MAIN.equals(back.getAction()) && back.hasCategory(Intent.CATEGORY_HOME));

        // Only four analytics events are logged across the four drawer taps and the back press;
        // the first names the privacy item by its view id.
        List<String> events = ShadowLog.getLogsForTag("FirebaseAnalytics").stream().map(log -> log.msg).collect(Collectors.toList());
        assertEquals("goToPrivacyPolicyClicked Button_Id=" + R.id.nav_drawer_activity_home_privacy, events.get(0));
        assertEquals(4, events.size());
    }

    /**
     * Writes the record to a fresh temp file and points the property at it. It then launches home
     * and idles the main looper so the update check's result is handled before the test looks for
     * a dialog.
     */
    private HomeActivity launchWith(String json) throws IOException {
        File file = File.createTempFile("firebase", ".json");
        Files.write(file.toPath(), json.getBytes());
        System.setProperty("firebase.database.file", file.getPath());
        HomeActivity home = launch();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void aNewerMandatoryVersionAsksForTheUpdate() throws IOException {
        // A newer version marked mandatory gives a dialog that cannot be cancelled; its update
        // button opens the store page.
        HomeActivity home = launchWith("{\"01_version_name\": \"1.1\", \"00_update_mandatory\": true}");
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertFalse(shadowOf(update).isCancelable());
        update.findViewById(R.id.btn_dialog_update_update_now).performClick();
        Intent store = nextIntent(home);
        assertEquals("http://play.google.com/store/apps/details?id=com.valmenex.checklists", store.getDataString());
    }

    @Test
    public void onlyANewerVersionShowsTheDialog() throws IOException {
        launchWith("{\"01_version_name\": \"2.0\", \"00_update_mandatory\": false}");
        // A newer version that is optional gives a dialog that can be dismissed.
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        // Several launches follow: a record at 1.0, one at 0.9, an empty record, no record file,
        // and a newer mandatory record while offline. None of them adds a dialog, so only the
        // first launch's dialog is counted at the end.
        launchWith("{\"01_version_name\": \"1.0\", \"00_update_mandatory\": true}");
        launchWith("{\"01_version_name\": \"0.9\", \"00_update_mandatory\": true}");
        launchWith("{}");
        System.clearProperty("firebase.database.file");
        launch();
        // With no active network, the check shows nothing even for a newer mandatory version.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        launchWith("{\"01_version_name\": \"2.0\", \"00_update_mandatory\": true}");
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aPushMessageBecomesANotificationThatOpensItsLink() {
        launch();
        // Launch subscribes to push messages and logs the outcome under this tag.
        assertEquals("successful", ShadowLog.getLogsForTag("subscription").get(0).msg);
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        // A message without a body posts no notification.
        service.onMessageReceived(new RemoteMessage(new RemoteMessage.Notification("Tip", null), Collections.emptyMap()));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        service.onMessageReceived(new RemoteMessage(new RemoteMessage.Notification("Old", "Untapped"),
                Collections.singletonMap("url", "https://app-vendor.example/old")));
        service.onMessageReceived(new RemoteMessage(new RemoteMessage.Notification("Tip", "Tick your list"),
                Collections.singletonMap("url", "https://app-vendor.example/tip")));
        // After two messages with links, the first notification read back carries the later
        // message's title and text.
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Tip", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Tick your list", posted.extras.getString(Notification.EXTRA_TEXT));
        // Starting the notification's saved intent opens home, which then opens the message's link
        // as its next intent.
        Activity home = start(shadowOf(posted.contentIntent).getSavedIntent());
        assertTrue(home instanceof HomeActivity);
        assertEquals("https://app-vendor.example/tip", nextIntent(home).getDataString());
    }
}
