package com.mirevik.mods.forminecraftpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.mirevik.mods.forminecraftpe.ads.RewardedAdHelper;
import com.mirevik.mods.forminecraftpe.ui.Model.DataBaseHelper;
import com.mirevik.mods.forminecraftpe.ui.activity.BottomActivity;
import com.mirevik.mods.forminecraftpe.ui.activity.FeedBackActivity;
import com.mirevik.mods.forminecraftpe.ui.activity.PremiumActivity;
import com.mirevik.mods.forminecraftpe.ui.activity.PrivacyDialogActivity;
import com.mirevik.mods.forminecraftpe.ui.activity.SplashActivity;
import com.mirevik.mods.forminecraftpe.util.AlarmNotificationReceiver;
import com.mirevik.mods.forminecraftpe.util.CoinHelper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Job 10: coins from a rewarded ad, the notification gift, the balance kept with the server. */
@RunWith(RobolectricTestRunner.class)
public class CoinsTest {

    @BeforeClass
    public static void server() {
        AppHost.startServer();
    }

    @Before
    public void providers() {
        AppHost.startProviders();
        post("add_coin.php", "&Coin=0"); // a new device: the server holds no coins for it
    }

    /** First run: splash, consent, home. */
    private static BottomActivity home() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppHost.follow(PrivacyDialogActivity.class, 10000).findViewById(R.id.accept).performClick();
        return settled(AppHost.follow(BottomActivity.class, 10000));
    }

    /** A later run from the launcher (or a notification's intent): splash, home. */
    private static BottomActivity relaunch(Intent splash) {
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        return settled(AppHost.follow(BottomActivity.class, 10000));
    }

    private static BottomActivity settled(BottomActivity home) {
        AppHost.settle(3000);
        return home;
    }

    private static void tap(BottomActivity home, String category) {
        RecyclerView categories = home.findViewById(R.id.recycler_cat);
        for (int i = 0; i < categories.getChildCount(); i++) {
            View item = categories.getChildAt(i);
            if (category.equals(((TextView) item.findViewById(R.id.txt_cat)).getText().toString())) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no category " + category);
    }

    private static int local() {
        return new DataBaseHelper(RuntimeEnvironment.getApplication()).getintscroe();
    }

    /** This device's balance as the stub server holds it (its get_coin endpoint). */
    private static int serverCoins() {
        return Integer.parseInt(post("get_coin.php", "").replaceAll("\\D", ""));
    }

    /** Posts to the stub server as this device; returns the answer. */
    private static String post(String endpoint, String params) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("stubs.server") + "v1.1/" + endpoint).openConnection();
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(("d_ID=5f2c9a7e01b34d68" + params).getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = http.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The showing dialog with this view (the latest such), once the app has shown one. */
    private static Dialog awaitDialogWith(int viewId) {
        Dialog[] found = new Dialog[1];
        assertTrue(AppHost.await(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(viewId) != null) found[0] = dialog;
            }
            return found[0] != null;
        }, 15000));
        return found[0];
    }

    @Test
    public void rewardedAdAddsTheConfiguredCoinsLocallyAndOnTheServer() {
        AppHost.publish("ad_r_pdb", "test-rewarded", "reward_coin_points", "25");
        BottomActivity home = home();
        assertEquals("0 Coins", BottomActivity.scoreText.getText().toString());

        tap(home, "Get Coins");
        Dialog coins = awaitDialogWith(R.id.txt_dgcoin);
        assertEquals("25+ Coins", text(coins, R.id.txt_dgcoin));
        assertEquals(25, local());
        assertEquals("25 Coins", BottomActivity.scoreText.getText().toString());
        assertTrue(AppHost.await(() -> serverCoins() == 25, 15000));
        coins.findViewById(R.id.great).performClick();
        assertFalse(coins.isShowing());
    }

    @Test
    public void theDailyLimitStopsFurtherRewardsUntilTheNextDay() {
        AppHost.publish("ad_r_pdb", "test-rewarded", "perday_coin_reward", "1");
        BottomActivity home = home();
        tap(home, "Get Coins");
        awaitDialogWith(R.id.txt_dgcoin).findViewById(R.id.great).performClick();
        assertEquals(30, local());

        // the same day, after the app is started again
        home = relaunch(new Intent());
        tap(home, "Get Coins");
        Dialog limit = awaitDialogWith(android.R.id.message);
        assertEquals("The number of reward coin has reached the limit. Welcome back tomorrow", text(limit, android.R.id.message));
        AppHost.settle(2000);
        assertEquals(30, local());

        // the splash resets the daily counters when the stored day is not today
        RuntimeEnvironment.getApplication().getSharedPreferences("c_date", Context.MODE_PRIVATE).edit().putString("c_date", "01-01-2000").commit();
        home = relaunch(new Intent());
        tap(home, "Get Coins");
        assertEquals("30+ Coins", text(awaitDialogWith(R.id.txt_dgcoin), R.id.txt_dgcoin));
        assertEquals(60, local());
    }

    @Test
    public void closingTheRewardedAdBeforeTheRewardGivesNothing() {
        AppHost.publish("ad_r_pdb", "test-rewarded");
        BottomActivity home = home();
        tap(home, "Get Coins");
        // run the main looper until the ad is loaded and showing, before the stand-in's reward
        for (int i = 0; i < 1000 && RewardedAdHelper.rewardedAd == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        FullScreenContentCallback shown = ReflectionHelpers.getField(RewardedAdHelper.rewardedAd, "fullScreenContentCallback");
        shown.onAdDismissedFullScreenContent(); // the user closes the ad early

        assertEquals("Try again", ShadowToast.getTextOfLatestToast());
        assertEquals(0, local());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing() && dialog.findViewById(R.id.txt_dgcoin) != null);
        }
    }

    @Test
    public void theNotificationGiftIsAddedOnce() {
        AppHost.publish("notification_coin", "40");
        home(); // saves the gift for the daily notification

        Context app = RuntimeEnvironment.getApplication();
        new AlarmNotificationReceiver().onReceive(app, new Intent(app, AlarmNotificationReceiver.class));
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();

        relaunch(tapped);
        Dialog gift = awaitDialogWith(R.id.tv_reward_success);
        assertEquals("You have received 40 Coins as Gift , Please Collect Coins.", text(gift, R.id.tv_reward_success));
        gift.findViewById(R.id.tv_close).performClick();
        assertTrue(AppHost.await(() -> local() == 40 && serverCoins() == 40, 15000));

        // the next start from the launcher gives nothing more
        relaunch(new Intent());
        AppHost.settle(4000);
        assertEquals(40, local());
        assertEquals(40, serverCoins());
    }

    @Test
    public void theShopsCollectRowAndThePremiumScreensWatchButtonAddTheCollectRowsCoins() {
        AppHost.publish("ad_r_pdb", "test-rewarded");
        BottomActivity home = home();
        home.findViewById(R.id.navigation_shop).performClick();
        AppHost.settle(2000);
        RecyclerView products = home.findViewById(R.id.purchase_list);
        View collect = products.getChildAt(0);
        assertEquals("Collect", ((TextView) collect.findViewById(R.id.btn_purchase)).getText().toString());
        collect.findViewById(R.id.btn_purchase).performClick();
        assertTrue(AppHost.await(() -> local() == 30 && serverCoins() == 30
                && BottomActivity.scoreText.getText().toString().startsWith("30"), 15000));

        PremiumActivity premium = (PremiumActivity) AppHost.launch(new Intent(home, PremiumActivity.class));
        AppHost.settle(2000);
        premium.findViewById(R.id.btn_watch).performClick();
        TextView balance = premium.findViewById(R.id.txt_score);
        assertTrue(AppHost.await(() -> local() == 60 && serverCoins() == 60 && balance.getText().toString().equals("60"), 15000));
    }

    @Test
    public void theBalanceShownIsTheServersWhenItAnswersElseTheLocalOne() {
        post("add_coin.php", "&Coin=70");
        // a reward that the server does not take stays in coin.db only
        AppHost.publish("ad_r_pdb", "test-rewarded", "add_coin_api", "${server}v1.1/offline.php");
        BottomActivity home = home();
        assertEquals(70, local());
        tap(home, "Get Coins");
        awaitDialogWith(R.id.txt_dgcoin).findViewById(R.id.great).performClick();
        AppHost.settle(2000);
        assertEquals(100, local());
        assertEquals(70, serverCoins());

        AppHost.publish("get_coin_api", "${server}v1.1/offline.php");
        relaunch(new Intent());
        assertEquals("100 Coins", BottomActivity.scoreText.getText().toString());

        AppHost.publish();
        relaunch(new Intent());
        assertTrue(BottomActivity.scoreText.getText().toString().startsWith("70"));
        assertEquals(70, local());
    }

    @Test
    public void aCoinPackTheServerDoesNotTakeShowsTheServerIssueDialog() {
        BottomActivity home = home();
        AppHost.publish("add_coin_api", "${server}v1.1/offline.php");
        // what a bought coin pack does (showDialog 1)
        CoinHelper.addCoins(home, 100, 1, coins -> {
            throw new AssertionError("the server took the coins");
        });
        Dialog issue = awaitDialogWith(R.id.tv_device_id);
        assertEquals("5f2c9a7e01b34d68", text(issue, R.id.tv_device_id));
        issue.findViewById(R.id.tv_send_mail).performClick();
        Intent mail = AppHost.nextStarted();
        assertEquals(FeedBackActivity.class.getName(), mail.getComponent().getClassName());
        assertEquals("100", mail.getStringExtra("coin"));
    }
}
