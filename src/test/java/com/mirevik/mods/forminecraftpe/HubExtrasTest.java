/*
 * Checks the home hub's extras: the back-press path into the exit dialog with its star rating and
 * native ad, and the daily gift alarm with its notification. It also checks how often the purchase
 * dialog appears over repeated launches, and that the update check stays silent when no update is
 * offered. Each test publishes remote-config values first, then starts the hub through AppHost and
 * reads dialogs through Robolectric's ShadowDialog. One test moves the default time zone, so the
 * zone captured at construction is restored after every test.
 */
package com.mirevik.mods.forminecraftpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mirevik.mods.forminecraftpe.ui.activity.BottomActivity;
import com.mirevik.mods.forminecraftpe.ui.activity.FeedBackActivity;
import com.mirevik.mods.forminecraftpe.ui.activity.SplashActivity;

import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 15: the home hub's exit dialog, daily notification, app-update check and purchase popups. */
@RunWith(RobolectricTestRunner.class)
public class HubExtrasTest {

    /**
     * JUnit builds a new instance for each test, so this holds the zone that was in force before
     * that test ran, for restoreZone to put back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @BeforeClass
    public static void server() {
        AppHost.startServer();
    }

    @Before
    public void providers() {
        AppHost.startProviders();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private static Dialog backToExitDialog(BottomActivity home) {
        // Pressing back on the Home tab opens the exit dialog; the exit dialog is told apart from
        // other dialogs by its ratingBar.
        home.onBackPressed();
        AppHost.settle(500);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing() && exit.findViewById(R.id.ratingBar) != null);
        return exit;
    }

    private static TextView rate(Dialog exit, int stars) {
        ((RatingBar) exit.findViewById(R.id.ratingBar)).setRating(stars);
        return exit.findViewById(R.id.rate_now);
    }

    private static int purchaseDialogs() {
        int n = 0;
        // The shown dialogs go through a LinkedHashSet so a dialog listed more than once counts
        // once; only dialogs that hold btn_unlock are counted.
        for (Dialog d : new LinkedHashSet<>(ShadowDialog.getShownDialogs())) if (d.findViewById(R.id.btn_unlock) != null) n++;
        return n;
    }

    @Test
    public void backShowsTheExitDialogWhoseRatingGoesToTheStoreOrToFeedback() {
        // exit_nativehideshow 1 together with a native ad unit lets the exit dialog fill
        // my_template with a native ad.
        AppHost.publish("exit_nativehideshow", "1", "ad_n_pdb", "test-native");
        BottomActivity home = AppHost.firstRunHome(2000);
        home.findViewById(R.id.navigation_game).performClick();
        home.onBackPressed(); // from another tab, back goes to Home first
        assertTrue(home.findViewById(R.id.recycler_cat).isShown());

        Dialog exit = backToExitDialog(home);
        ViewGroup nativeAd = exit.findViewById(R.id.my_template);
        assertTrue(AppHost.await(() -> nativeAd.getChildCount() > 0, 10000)); // the native ad
        assertTrue(exit.findViewById(R.id.maybe_later).isShown());
        exit.findViewById(R.id.rate_now).performClick(); // no stars yet
        assertEquals("Please select star", ShadowToast.getTextOfLatestToast());
        assertTrue(exit.isShowing());

        TextView submit = rate(exit, 5);
        assertEquals("Submit", submit.getText().toString());
        submit.performClick();
        Intent store = AppHost.nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Five stars sends an ACTION_VIEW to the store listing built from this package's name and
        // closes the dialog.
        assertEquals("https://play.google.com/store/apps/details?id=" + home.getPackageName(), store.getDataString());
        assertFalse(exit.isShowing());

        exit = backToExitDialog(home);
        TextView feedback = rate(exit, 3);
        assertEquals("Feedback", feedback.getText().toString());
        feedback.performClick();
        assertEquals(FeedBackActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        assertFalse(exit.isShowing());
    }

    @Test
    public void theDailyAlarmPostsTheGiftNotificationWhoseTapOpensTheGiftDialog() throws Exception {
        // the phone's clock at about one in the morning, before the default notification_time 12:30:00
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // This is the number of milliseconds since UTC midnight, with seconds dropped. For
        // example, at 14:20 UTC it is (14*60+20)*60000 = 51600000.
        int utcMillisOfDay = (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)) * 60000;
        // An offset of 3600000 minus that value makes the local clock read about 01:00 whatever
        // the real time is. From the example: 51600000 + (3600000 - 51600000) = 3600000, which is
        // one hour, so the default 12:30 is still ahead that day.
        TimeZone.setDefault(new SimpleTimeZone(3600000 - utcMillisOfDay, "one-am"));
        AppHost.publish("notification_coin", "15");
        AppHost.firstRunHome(2000);

        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // The alarm must fire at 12:30 local time and repeat every day; the minute is joined
        // unpadded, so 30 reads as 12:30.
        assertEquals("12:30", at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // Sending the alarm's PendingIntent fires it the way the system would.
        alarm.operation.send(app, 0, null); // the alarm goes off
        AppHost.settle(500);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The first posted notification is read; its 15 coins come from notification_coin.
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("notify", notification.getChannelId());
        assertEquals("You have received 15 Coins as Gift , Please Collect Coins.", shadowOf(notification).getContentText().toString());
        // Tapping the notification reopens the splash with Noti_coin 15. Feeding that intent to
        // AppHost.home leads to the gift dialog, which shows the same text.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tapped.getComponent().getClassName());
        assertEquals(15, tapped.getIntExtra("Noti_coin", 0));

        AppHost.home(tapped, false, 2000);
        Dialog gift = AppHost.awaitDialog(R.id.tv_reward_success, 15000);
        assertNotNull(gift);
        assertEquals("You have received 15 Coins as Gift , Please Collect Coins.", ((TextView) gift.findViewById(R.id.tv_reward_success)).getText().toString());
    }

    @Test
    public void thePurchaseDialogShowsOnTheFirstLaunchThenOnEveryPremiumPopupCntthLaunch() {
        AppHost.publish("ads_free_dialog", "1", "premium_popup_cnt", "3");
        int[] expected = {1, 0, 1, 0, 0, 1}; // one purchase dialog at a time: the first launch, then the 3rd and 6th
        int seen = 0;
        for (int launch = 1; launch <= expected.length; launch++) {
            // Only the first of the six launches is passed as a first run.
            AppHost.home(new Intent(), launch == 1, 2000);
            // dialogs is how many new purchase dialogs this launch should add. For a launch
            // expecting 0, the await's condition holds at once, and its result is not asserted, so
            // the assert below does the checking.
            int before = seen, dialogs = expected[launch - 1]; // the dialogs wait for the server's purchase status
            AppHost.await(() -> purchaseDialogs() - before >= dialogs, 15000);
            int shown = purchaseDialogs();
            // The rise in the running total is compared, not the total itself, so each launch is
            // checked on its own; by launch 6 the total is 3.
            assertEquals("launch " + launch, expected[launch - 1], shown - seen);
            seen = shown;
        }
    }

    @Test
    public void theForcedUpdateCheckShowsNothingWhenNoUpdateIsOffered() {
        // app_update 1 turns the check on. With no update offered, no AppCompat AlertDialog, no
        // purchase dialog and no started activity may appear.
        AppHost.publish("app_update", "1");
        AppHost.firstRunHome(2000);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof androidx.appcompat.app.AlertDialog);
        }
        assertEquals(0, purchaseDialogs()); // nor the purchase dialog, with ads_free_dialog 0
        assertEquals(null, AppHost.nextStarted());
    }
}
