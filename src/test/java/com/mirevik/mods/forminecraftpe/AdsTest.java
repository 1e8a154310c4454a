package com.mirevik.mods.forminecraftpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdView;
import com.mirevik.mods.forminecraftpe.ads.AdManager;
import com.mirevik.mods.forminecraftpe.ui.activity.BottomActivity;
import com.mirevik.mods.forminecraftpe.ui.activity.Dowload_Activity;
import com.mirevik.mods.forminecraftpe.ui.activity.SearchActvity;
import com.mirevik.mods.forminecraftpe.ui.activity.SubCategoryActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Job 14: interstitial gates on the Mobile Ads stand-in, with and without ad units, and a purchased user. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @BeforeClass
    public static void server() {
        // Started once for the class; providers start again before each test, ahead of any
        // AppHost.publish in the test body.
        AppHost.startServer();
    }

    @Before
    public void providers() {
        AppHost.startProviders();
    }

    @Test
    public void withNoAdUnitTheGatedScreenOpensOnceAtOnce() {
        // No interstitial unit is published, so the gate has nothing to show: one start, no
        // impression.
        BottomActivity home = home();
        home.findViewById(R.id.search_click).performClick(); // gated by default (home_searchhideshow 1)
        // Lets the ad attempt end and the gated screen start.
        AppHost.settle(1000);
        assertEquals(1, AppHost.startedNow(SearchActvity.class).size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the "Ads loading" dialog is gone
        assertEquals(0, impressions());
        // the home banner's slot shows the remove-ads layout instead
        View bar = (View) home.findViewById(R.id.nativeView2).getParent();
        assertEquals(View.VISIBLE, bar.findViewById(R.id.ad_removead).getVisibility());
    }

    @Test
    public void theGridShowsAnAdOnEveryNthTapUntilTheDailyCapAndOpensTheItemAfterIt() {
        // With a count of 2, taps 2 and 4 are gated; later taps open straight away, and only 2
        // impressions are expected after the loop.
        AppHost.publish("ad_i_pdb", "inter-unit", "subcatinthide_show", "1", "sub_catclick_count", "2", "int_request_limit", "3");
        BottomActivity home = home();
        RecyclerView free = freeGrid(home);
        for (int tap = 1; tap <= 8; tap++) {
            AppHost.tapItem(free, 0);
            if (tap == 2 || tap == 4) {
                adThenOpens(Dowload_Activity.class);
            } else {                                 // odd taps, then past the day's cap of 3 requests
                // startedNow forgets what it returns, so each tap is counted on its own.
                assertEquals(1, AppHost.startedNow(Dowload_Activity.class).size());
            }
        }
        assertEquals(2, impressions());

        // past the cap, a gate that leaves the count to AdManager lets the user through as well
        home.findViewById(R.id.search_click).performClick();
        AppHost.settle(1000);
        assertEquals(1, AppHost.startedNow(SearchActvity.class).size());
        assertEquals(2, impressions());
    }

    @Test
    public void whenTheFirstUnitFailsTheBackfillAdShowsAndTheScreenOpensOnceAfterIt() {
        // Only the backfill unit is published, so the first unit has none and fails.
        AppHost.publish("ad_i_pdb_bf", "backfill-unit");
        BottomActivity home = home();
        home.findViewById(R.id.search_click).performClick();
        adThenOpens(SearchActvity.class);
    }

    @Test
    public void anItemTappedWhileThePreloadRunsOpensOnceWhenItEnds() {
        // The gate is on and its count is 1, so every item tap is gated.
        String[] everyTap = {"search_itemclick_inthide_show", "1", "search_int_count", "1"};
        AppHost.publish(everyTap);
        BottomActivity home = home();
        home.findViewById(R.id.search_click).performClick();
        // Built from the intent the search click started, waited for up to 10 s.
        ActivityController<SearchActvity> search = Robolectric.buildActivity(SearchActvity.class, AppHost.started(SearchActvity.class, 10000)).setup();
        RecyclerView list = search.get().findViewById(R.id.rv_map);
        assertTrue(AppHost.await(() -> list.getAdapter().getItemCount() > 0, 10000));
        AppHost.settle(300);

        search.pause().resume();  // back on the list: the preload starts again, an item is tapped before it ends
        AppHost.tapItem(list, 0);
        // The loading dialog shows while the preload is still running.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        AppHost.settle(1000);     // both preload ids fail: no ad, the item opens
        assertFalse(loading.isShowing());
        assertEquals(1, AppHost.startedNow(Dowload_Activity.class).size());

        // The every-tap values are published again together with the preload unit, so this time an
        // ad is available.
        AppHost.publish(everyTap[0], everyTap[1], everyTap[2], everyTap[3], "ad_i_pdb_sub_cat", "preload-unit");
        search.pause().resume();
        AppHost.tapItem(list, 0);
        adThenOpens(Dowload_Activity.class);
        int shown = impressions();
        search.pause().resume();  // a later preload shows nothing and opens nothing by itself
        AppHost.settle(1000);
        assertEquals(shown, impressions());
        assertTrue(AppHost.startedNow(Dowload_Activity.class).isEmpty());
    }

    @Test
    public void aPurchasedUserGetsNoAd() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Registered before launch, so the splash and home already start as purchased.
        BillingClient.addPurchaseForTest(app, new Purchase(
                "{\"productId\":\"remove_ads_monthly\",\"purchaseToken\":\"token-remove-ads\",\"purchaseState\":0}", "c2lnbmVkIGJ5IG5vIGtleQ=="));
        // Every ad unit and gate is turned on, so any ad seen here would mean the purchase was
        // ignored.
        AppHost.publish("ad_i_pdb", "inter-unit", "ad_b_pdb", "banner-unit", "ad_n_pdb", "native-unit", "ad_ao_pdb", "open-unit",
                "ad_ao_pdb_recent", "open-unit", "aosplash", "1", "subcatinthide_show", "1", "sub_catclick_count", "1",
                "back_inthide_show", "1", "back_count_sub_cat", "1");
        BottomActivity home = home();
        assertTrue(AppHost.purchased());
        assertEquals(0, adViews(home.getWindow().getDecorView()));
        assertEquals(0, logged("splash0", "called")); // the splash did not go for its app-open ad
        // Baseline; the taps below must add no dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();

        home.findViewById(R.id.search_click).performClick();
        assertEquals(1, AppHost.startedNow(SearchActvity.class).size());
        RecyclerView free = freeGrid(home);
        AppHost.tapItem(free, 0);
        assertEquals(1, AppHost.startedNow(Dowload_Activity.class).size());
        assertEquals(0, adViews(category.getWindow().getDecorView()));
        // Back is gated too (back_count_sub_cat 1), yet the screen must finish at once.
        category.onBackPressed();
        assertTrue(category.isFinishing());
        AppHost.settle(500);
        assertEquals(0, impressions());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size()); // no "Ads loading"
    }

    /** Splash, first-run consent, then the home tab with the server's categories. */
    private static BottomActivity home() {
        BottomActivity home = AppHost.firstRunHome(0);
        for (Dialog offer : ShadowDialog.getShownDialogs()) {  // the first-run premium offer: closed
            if (offer.isShowing() && offer.findViewById(R.id.img_close) != null) offer.findViewById(R.id.img_close).performClick();
        }
        AppHost.settle(500);
        AppHost.startedNow(Object.class); // forget what the launch started
        return home;
    }

    /**
     * Set by freeGrid so aPurchasedUserGetsNoAd can check the category screen afterward.
     */
    private static SubCategoryActivity category;

    /** Taps the Addons category and returns the free grid of its first tab once loaded. */
    private static RecyclerView freeGrid(BottomActivity home) {
        AppHost.tapCategory(home, "Addons");
        SubCategoryActivity screen = category = AppHost.follow(SubCategoryActivity.class, 10000);
        RecyclerView[] free = new RecyclerView[1];
        // The first resumed fragment with a view holds the grid; the wait ends once its adapter
        // has items.
        assertTrue(AppHost.await(() -> {
            for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
                if (fragment.isResumed() && fragment.getView() != null) {
                    free[0] = fragment.getView().findViewById(R.id.rv_mapfree);
                    return free[0].getAdapter().getItemCount() > 0;
                }
            }
            return false;
        }, 10000));
        AppHost.settle(300);
        return free[0];
    }

    /** The "Ads loading" dialog shows, the ad makes its impression, and the screen opens once, only after the ad. */
    private static void adThenOpens(Class<?> screen) {
        int before = impressions();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        untilClosed(loading);
        assertEquals(before + 1, impressions());
        // Checked between the impression and the close: the screen must not start while the ad is
        // up.
        assertTrue(AppHost.startedNow(screen).isEmpty()); // the ad is on screen
        AppHost.settle(1000);                  // the stand-in's ad closes by itself
        assertEquals(1, AppHost.startedNow(screen).size());
    }

    /** Runs the main looper task by task until this dialog closes (the app closes it at the ad's impression). */
    private static void untilClosed(Dialog loading) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Capped at 1000 tasks, so a dialog that never closes fails the assertion instead of
        // looping forever.
        for (int i = 0; i < 1000 && loading.isShowing(); i++) {
            looper.runOneTask();
        }
        assertFalse(loading.isShowing());
    }

    /** Interstitial impressions AdManager has logged. */
    private static int impressions() {
        // Counts lines starting with onAdImpression under AdManager's log tag.
        return logged("Interstitial2323", "onAdImpression");
    }

    /** The app's log lines of this tag that start with this text. */
    private static int logged(String tag, String start) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Prefix match, so detail after the text still counts.
            if (item.msg.startsWith(start)) count++;
        }
        return count;
    }

    /**
     * Counts AdView instances anywhere below view; an AdView's own children are not searched.
     */
    private static int adViews(View view) {
        if (view instanceof AdView) return 1;
        int count = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) count += adViews(((ViewGroup) view).getChildAt(i));
        }
        return count;
    }
}
