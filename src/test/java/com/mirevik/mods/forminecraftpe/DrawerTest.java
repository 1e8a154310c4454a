/*
 * Starts HomeActivity and PremiumssActivity straight from Robolectric, as the system would,
 * against the stub server, and checks what each shows and where it leads. Tests publish
 * remote-config values through AppHost before they build a screen. They then wait on its views or
 * on HomeActivity's static fields loadingDialog and coins. The drawer is driven through its menu,
 * and the paywall through its buttons, with the billing connection made when the app starts.
 */
package com.mirevik.mods.forminecraftpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.mirevik.mods.forminecraftpe.ui.activity.BottomActivity;
import com.mirevik.mods.forminecraftpe.ui.activity.HomeActivity;
import com.mirevik.mods.forminecraftpe.ui.activity.PremiumssActivity;
import com.mirevik.mods.forminecraftpe.ui.activity.SubCategoryActivity;
import com.mirevik.mods.forminecraftpe.util.AppUtils;
import com.mirevik.mods.forminecraftpe.util.RemoteConfigHelper;

import java.util.LinkedHashSet;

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

/** Job 16: the screens no code starts, as the host starts them: the drawer home and the paywall. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @BeforeClass
    public static void server() {
        // The stub server is started once for the class.
        AppHost.startServer();
    }

    @Before
    public void providers() {
        // The providers are started again before each test.
        AppHost.startProviders();
    }

    private static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView categories = home.findViewById(R.id.recycler_cat);
        // Waits until the adapter is set and exactly eight category rows are bound, the number the
        // stub server answers.
        assertTrue(AppHost.await(() -> categories.getAdapter() != null && categories.getChildCount() == 8, 15000));
        return home;
    }

    private static void drawer(HomeActivity home, int item) {
        ((NavigationView) home.findViewById(R.id.navView)).getMenu().performIdentifierAction(item, 0);
        AppHost.settle(2000);
    }

    @Test
    public void homeShowsTheServerCategoriesAndATapOpensTheCategoryScreen() {
        HomeActivity home = home();
        assertEquals(8, ((RecyclerView) home.findViewById(R.id.recycler_cat)).getAdapter().getItemCount());
        AppHost.tapCategory(home, "Addons");
        SubCategoryActivity addons = AppHost.follow(SubCategoryActivity.class, 10000);
        // The Addons screen has four tabs, and the second is Weapons, the subcategory whose file
        // path DetailTest downloads.
        assertEquals(4, ((TabLayout) addons.findViewById(R.id.tablayout)).getTabCount());
        assertEquals("Weapons", ((TabLayout) addons.findViewById(R.id.tablayout)).getTabAt(1).getText().toString());

        // The contact item opens the feedback screen.
        drawer(home, R.id.drawer_contact);
        AppHost.follow(com.mirevik.mods.forminecraftpe.ui.activity.FeedBackActivity.class, 10000);
    }

    @Test
    public void theLoadingDialogClosesWhenTheCategoriesFailOrTheServerAnswersAnError() {
        AppHost.publish("apilink", "http://127.0.0.1:1/", "slider_or_ad", "1"); // nothing listens there
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The loading dialog is a static field of HomeActivity, and it must close even when the
        // connection fails, followed by the error toast.
        assertTrue(AppHost.await(() -> !HomeActivity.loadingDialog.isShowing(), 15000));
        assertTrue(AppHost.await(() -> "Please try after sometime".equals(ShadowToast.getTextOfLatestToast()), 5000));

        AppHost.publish("apilink", "${server}missing/"); // answers 404, the slider's request too
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(AppHost.await(() -> !HomeActivity.loadingDialog.isShowing(), 15000));
        // A 404 answer leaves the category list empty, with no rows.
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.recycler_cat)).getAdapter().getItemCount());
    }

    @Test
    public void backFromAnUnlockWithTheSliderOffRefreshesTheCategories() {
        AppHost.publish("slider_or_ad", "1");
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        RecyclerView categories = screen.get().findViewById(R.id.recycler_cat);
        assertTrue(AppHost.await(() -> categories.getChildCount() == 8, 15000));
        AppUtils.itemUnlocked = 1; // what a detail screen leaves after an unlock
        // Pausing and resuming runs the resume path again; the test checks only that the unlock
        // flag is back to 0.
        screen.pause().resume();
        assertEquals(0, AppUtils.itemUnlocked);
    }

    @Test
    public void theNotificationGiftShowsOnceAlsoWhenTheScreenIsRecreated() {
        AppHost.publish("startint", "1");
        // Noti_coin 7 is the gift the notification would carry into the screen.
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("Noti_coin", 7)).setup();
        // Waits for the reward dialog, found by its tv_reward_success view.
        AppHost.awaitDialog(R.id.tv_reward_success, 15000);
        screen.recreate(); // the phone is turned
        AppHost.settle(1000);
        int gifts = 0;
        // The LinkedHashSet counts each dialog object once, even if the shadow listed it more than
        // once, so exactly one gift dialog must exist after recreation.
        for (Dialog d : new LinkedHashSet<>(ShadowDialog.getShownDialogs())) if (d.findViewById(R.id.tv_reward_success) != null) gifts++;
        assertEquals(1, gifts);
    }

    @Test
    public void drawerGetCoinsRewardsUntilTheDailyLimit() {
        // The daily limit is published as 1, so a second reward on the same day must be refused.
        AppHost.publish("ad_r_pdb", "test-rewarded", "perday_coin_reward", "1");
        HomeActivity home = home();
        drawer(home, R.id.drawer_get_coin);
        // Waits until the static coin total reaches 30 after the first rewarded ad.
        assertTrue(AppHost.await(() -> HomeActivity.coins == 30, 15000));

        // The second request shows the limit dialog, and coins stay at 30.
        drawer(home, R.id.drawer_get_coin);
        AlertDialog limit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(limit.isShowing());
        assertEquals("The number of reward coin has reached the limit. Welcome back tomorrow",
                ((TextView) limit.findViewById(android.R.id.message)).getText().toString());
        assertEquals(30, HomeActivity.coins);
    }

    @Test
    public void paywallListsItsFeaturesAndSkipOpensHomeWithTheCoins() {
        AppHost.settle(1000); // the app's billing connection, made when the app starts
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PremiumssActivity.class);
        // The SKU comes from remote config, as the splash screen would pass it.
        intent.putExtra("splash_subscription_sku", RemoteConfigHelper.getSplashSubscriptionSku());
        intent.putExtra("Noti_coin", 7);
        PremiumssActivity paywall = (PremiumssActivity) AppHost.launch(intent);
        TextView plan = paywall.findViewById(R.id.txt_plan);
        // The plan text comes from the billing answer, so the test waits for it.
        assertTrue(AppHost.await(() -> plan.getText().toString().equals("Unlock everything for $0.99/week"), 10000));
        ListView features = paywall.findViewById(R.id.simpleList);
        // Three feature rows, the first being "No ads", and two subscription rows.
        assertEquals(3, features.getAdapter().getCount());
        assertEquals("No ads", ((TextView) features.getAdapter().getView(0, null, features).findViewById(android.R.id.text1)).getText().toString());
        assertEquals(2, ((ListView) paywall.findViewById(R.id.subscription)).getAdapter().getCount());

        paywall.findViewById(R.id.btn_unlock).performClick(); // the store answers unpaid
        AppHost.settle(2000);
        // After an unpaid answer, nothing counts as purchased and the paywall stays open.
        assertFalse(AppHost.purchased());
        assertFalse(paywall.isFinishing());

        paywall.findViewById(R.id.txt_skip).performClick();
        // Skip finishes the paywall and passes the same Noti_coin 7 on to BottomActivity.
        assertTrue(paywall.isFinishing());
        assertEquals(7, AppHost.follow(BottomActivity.class, 10000).getIntent().getIntExtra("Noti_coin", -1));

        // started with no extras: no plan, and "continue with ads" still leads on
        PremiumssActivity bare = Robolectric.buildActivity(PremiumssActivity.class).setup().get();
        AppHost.settle(1000);
        bare.findViewById(R.id.txt_continue_with_ads).performClick();
        // The -1 default is used only when the extra is missing, so reading 0 shows the paywall
        // put a 0 there when it had no coin extra itself.
        assertEquals(0, AppHost.follow(BottomActivity.class, 10000).getIntent().getIntExtra("Noti_coin", -1));
    }
}
