/*
 * Checks the coin balance the app keeps in its local database against the balance the test server
 * holds for this device. It covers rewarded ads, the daily reward limit, the notification gift,
 * the shop's collect row and the hub's balance refresh. Each test publishes remote settings with
 * AppHost.publish, opens the hub, and taps an entry or starts the hub with an intent. It then
 * waits for a dialog, or for local() and serverCoins() to reach a value, because the server calls
 * finish asynchronously. Server balances are set directly through AppHost.postAsDevice.
 */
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
import com.mirevik.mods.forminecraftpe.util.AlarmNotificationReceiver;
import com.mirevik.mods.forminecraftpe.util.CoinHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
        // Resets this device's balance on the server before every test.
        AppHost.postAsDevice(AppHost.api("add_coin.php"), "&Coin=0"); // a new device: the server holds no coins for it
    }

    private static int local() {
        // A new helper on each call reads whatever the app last wrote to its database.
        return new DataBaseHelper(RuntimeEnvironment.getApplication()).getIntScore();
    }

    /** This device's balance as the stub server holds it (its get_coin endpoint). */
    private static int serverCoins() {
        // Every non-digit is stripped before parsing, so only the digits of the server's answer
        // are used.
        return Integer.parseInt(AppHost.postAsDevice(AppHost.api("get_coin.php"), "").replaceAll("\\D", ""));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void rewardedAdAddsTheConfiguredCoinsLocallyAndOnTheServer() {
        // Sets the rewarded ad unit and 25 coins per reward.
        AppHost.publish("ad_r_pdb", "test-rewarded", "reward_coin_points", "25");
        BottomActivity home = AppHost.firstRunHome(3000);
        // scoreText is static on BottomActivity, so it shows the hub created last.
        assertTrue(AppHost.await(() -> BottomActivity.scoreText.getText().toString().equals("0 Coins"), 15000));

        AppHost.tapCategory(home, "Get Coins");
        Dialog coins = AppHost.awaitDialog(R.id.txt_dgcoin, 15000);
        assertEquals("25+ Coins", text(coins, R.id.txt_dgcoin));
        assertEquals(25, local());
        assertEquals("25 Coins", BottomActivity.scoreText.getText().toString());
        // The server update is asynchronous, so it is awaited, while the local balance is already
        // 25.
        assertTrue(AppHost.await(() -> serverCoins() == 25, 15000));
        coins.findViewById(R.id.great).performClick();
        assertFalse(coins.isShowing());
    }

    @Test
    public void theDailyLimitStopsFurtherRewardsUntilTheNextDay() {
        // Allows one reward per day. No reward_coin_points is published, so a reward gives 30
        // coins.
        AppHost.publish("ad_r_pdb", "test-rewarded", "perday_coin_reward", "1");
        BottomActivity home = AppHost.firstRunHome(3000);
        AppHost.tapCategory(home, "Get Coins");
        AppHost.awaitDialog(R.id.txt_dgcoin, 15000).findViewById(R.id.great).performClick();
        assertEquals(30, local());

        // the same day, after the app is started again
        home = AppHost.home(new Intent(), false, 3000);
        AppHost.tapCategory(home, "Get Coins");
        Dialog limit = AppHost.awaitDialog(android.R.id.message, 15000);
        assertEquals("The number of reward coin has reached the limit. Welcome back tomorrow", text(limit, android.R.id.message));
        // Waits so that any reward added late would show in the next assert.
        AppHost.settle(2000);
        assertEquals(30, local());

        // the splash resets the daily counters when the stored day is not today
        RuntimeEnvironment.getApplication().getSharedPreferences("c_date", Context.MODE_PRIVATE).edit().putString("c_date", "01-01-2000").commit();
        home = AppHost.home(new Intent(), false, 3000);
        AppHost.tapCategory(home, "Get Coins");
        assertEquals("30+ Coins", text(AppHost.awaitDialog(R.id.txt_dgcoin, 15000), R.id.txt_dgcoin));
        // The second day's reward adds 30 to the 30 already held: 60.
        assertEquals(60, local());
    }

    @Test
    public void closingTheRewardedAdBeforeTheRewardGivesNothing() {
        AppHost.publish("ad_r_pdb", "test-rewarded");
        BottomActivity home = AppHost.firstRunHome(3000);
        AppHost.tapCategory(home, "Get Coins");
        // run the main looper until the ad is loaded and showing, before the stand-in's reward
        for (int i = 0; i < 1000 && RewardedAdHelper.rewardedAd == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Reads the callback the app set on the loaded ad, so the test can end the ad itself.
        FullScreenContentCallback shown = ReflectionHelpers.getField(RewardedAdHelper.rewardedAd, "fullScreenContentCallback");
        shown.onAdDismissedFullScreenContent(); // the user closes the ad early

        assertEquals("Try again", ShadowToast.getTextOfLatestToast());
        assertEquals(0, local());
        // No coin dialog may be showing after an early close.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing() && dialog.findViewById(R.id.txt_dgcoin) != null);
        }
    }

    @Test
    public void theNotificationGiftIsAddedOnce() {
        AppHost.publish("notification_coin", "40");
        // The gift amount comes from notification_coin and is kept for the daily notification.
        AppHost.firstRunHome(3000); // saves the gift for the daily notification

        Context app = RuntimeEnvironment.getApplication();
        // The alarm receiver is called directly, as the alarm would do.
        new AlarmNotificationReceiver().onReceive(app, new Intent(app, AlarmNotificationReceiver.class));
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // The notification's tap intent is taken, so the test can start home with it.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();

        AppHost.home(tapped, false, 3000);
        Dialog gift = AppHost.awaitDialog(R.id.tv_reward_success, 15000);
        assertEquals("You have received 40 Coins as Gift , Please Collect Coins.", text(gift, R.id.tv_reward_success));
        gift.findViewById(R.id.tv_close).performClick();
        // Both balances reach 40 only after the gift dialog is closed.
        assertTrue(AppHost.await(() -> local() == 40 && serverCoins() == 40, 15000));

        // the next start from the launcher gives nothing more
        AppHost.home(new Intent(), false, 3000);
        // Waits long enough for a repeated gift to reach both balances if one were given.
        AppHost.settle(4000);
        assertEquals(40, local());
        assertEquals(40, serverCoins());
    }

    @Test
    public void theNotificationGiftIsNotAddedAgainWhenTheHubIsRecreated() {
        AppHost.publish("startint", "1");
        // The hub is started directly with the Noti_coin extra set to 40.
        ActivityController<BottomActivity> hub = Robolectric.buildActivity(BottomActivity.class, new Intent().putExtra("Noti_coin", 40)).setup();
        AppHost.awaitDialog(R.id.tv_reward_success, 15000);
        assertTrue(AppHost.await(() -> local() == 40 && serverCoins() == 40, 15000));
        hub.recreate(); // the phone is turned
        AppHost.settle(4000);
        // Recreation keeps the original intent, yet the balance stays 40, so the gift is not given
        // twice.
        assertEquals(40, local());
        assertEquals(40, serverCoins());
    }

    @Test
    public void eachResumeOfTheHubAsksTheServerForTheBalanceOnTheHubsOwnQueue() {
        AppHost.publish();
        ActivityController<BottomActivity> hub = Robolectric.buildActivity(BottomActivity.class).setup();
        AppHost.settle(3000);
        // The thread count is recorded before the resumes so it can be compared after them.
        long threads = AppHost.volleyThreads();
        for (int coins = 10; coins <= 30; coins += 10) {
            // Each post sets the server's balance, since the hub must then show exactly 10, 20 and
            // 30, not a running sum.
            AppHost.postAsDevice(AppHost.api("add_coin.php"), "&Coin=" + coins);
            // A pause then resume makes the hub ask the server for the balance again.
            hub.pause().resume();
            String shown = String.valueOf(coins);
            assertTrue(AppHost.await(() -> BottomActivity.scoreText.getText().toString().replaceAll("\\D", "").equals(shown), 15000));
        }
        // The same number of threads after three resumes means no new request queue was made.
        assertEquals(threads, AppHost.volleyThreads());
    }

    @Test
    public void theShopsCollectRowAndThePremiumScreensWatchButtonAddTheCollectRowsCoins() {
        AppHost.publish("ad_r_pdb", "test-rewarded");
        BottomActivity home = AppHost.firstRunHome(3000);
        home.findViewById(R.id.navigation_shop).performClick();
        RecyclerView products = home.findViewById(R.id.purchase_list);
        assertTrue(AppHost.await(() -> products.getChildCount() > 0, 15000)); // the store's answer
        View collect = products.getChildAt(0);
        // The first product row is the free collect row.
        assertEquals("Collect", ((TextView) collect.findViewById(R.id.btn_purchase)).getText().toString());
        collect.findViewById(R.id.btn_purchase).performClick();
        // Collect gives the default 30 coins on both sides, and the hub's text starts with the new
        // total.
        assertTrue(AppHost.await(() -> local() == 30 && serverCoins() == 30
                && BottomActivity.scoreText.getText().toString().startsWith("30"), 15000));

        PremiumActivity premium = (PremiumActivity) AppHost.launch(new Intent(home, PremiumActivity.class));
        RecyclerView premiumProducts = premium.findViewById(R.id.purchase_list);
        assertTrue(AppHost.await(() -> premiumProducts.getChildCount() > 0, 15000));
        // The watch button on the premium screen adds another 30: 60.
        premium.findViewById(R.id.btn_watch).performClick();
        TextView balance = premium.findViewById(R.id.txt_score);
        // txt_score shows the bare number, with no "Coins" suffix.
        assertTrue(AppHost.await(() -> local() == 60 && serverCoins() == 60 && balance.getText().toString().equals("60"), 15000));
    }

    @Test
    public void theBalanceShownIsTheServersWhenItAnswersElseTheLocalOne() {
        AppHost.postAsDevice(AppHost.api("add_coin.php"), "&Coin=70");
        // a reward that the server does not take stays in coin.db only
        AppHost.publish("ad_r_pdb", "test-rewarded", "add_coin_api", "${server}v1.1/offline.php");
        BottomActivity home = AppHost.firstRunHome(3000);
        // On first run the local balance takes the server's 70.
        assertEquals(70, local());
        AppHost.tapCategory(home, "Get Coins");
        AppHost.awaitDialog(R.id.txt_dgcoin, 15000).findViewById(R.id.great).performClick();
        AppHost.settle(2000);
        // Local is 70 + 30 = 100, while the server stays at 70 because the add goes to
        // offline.php.
        assertEquals(100, local());
        assertEquals(70, serverCoins());

        // With the balance endpoint also pointed at offline.php, the hub falls back to the local
        // 100.
        AppHost.publish("get_coin_api", "${server}v1.1/offline.php");
        AppHost.home(new Intent(), false, 3000);
        assertTrue(AppHost.await(() -> BottomActivity.scoreText.getText().toString().equals("100 Coins"), 15000));

        // Restores the default settings, so the server answers again.
        AppHost.publish();
        AppHost.home(new Intent(), false, 3000);
        assertTrue(AppHost.await(() -> BottomActivity.scoreText.getText().toString().startsWith("70"), 15000));
        // The server's 70 replaces the local 100 once it answers.
        assertEquals(70, local());
    }

    @Test
    public void aCoinPackTheServerDoesNotTakeShowsTheServerIssueDialog() {
        BottomActivity home = AppHost.firstRunHome(3000);
        // Published after home has loaded, so only the coin add below goes to offline.php.
        AppHost.publish("add_coin_api", "${server}v1.1/offline.php");
        // what a bought coin pack does (showDialog 1)
        CoinHelper.addCoins(home, 100, 1, coins -> {
            throw new AssertionError("the server took the coins");
        });
        Dialog issue = AppHost.awaitDialog(R.id.tv_device_id, 15000);
        // The server issue dialog shows this device's id.
        assertEquals(AppHost.DEVICE_ID, text(issue, R.id.tv_device_id));
        issue.findViewById(R.id.tv_send_mail).performClick();
        Intent mail = AppHost.nextStarted();
        assertEquals(FeedBackActivity.class.getName(), mail.getComponent().getClassName());
        // The feedback screen receives the amount that failed, as the string "100".
        assertEquals("100", mail.getStringExtra("coin"));
    }
}
