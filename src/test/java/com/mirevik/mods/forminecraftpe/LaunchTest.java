/*
 * Covers cold start: the splash, the consent screen on first run, and the home hub's categories
 * grid, featured slider and banner bar. It also checks how each of these reacts to no network, a
 * refused connection and an error answer from the server. Config such as apilink is published
 * before launch to point the app at a dead port or a missing path. firstRunHome is used where the
 * hub must load normally, while firstRunToTheHub reaches the hub whatever its server answers, for
 * the failure cases.
 */
package com.mirevik.mods.forminecraftpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.mirevik.mods.forminecraftpe.ui.activity.BottomActivity;
import com.mirevik.mods.forminecraftpe.ui.activity.PrivacyDialogActivity;
import com.mirevik.mods.forminecraftpe.ui.activity.SinglePageActivity;
import com.mirevik.mods.forminecraftpe.ui.activity.SplashActivity;

import app.fragments.HomeFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 1: splash, first-run consent, the home hub. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @BeforeClass
    public static void server() {
        AppHost.startServer();
    }

    @Before
    public void providers() {
        AppHost.startProviders();
    }

    @Test
    public void firstRunGoesThroughConsentToHome() {
        BottomActivity home = AppHost.firstRunHome(500); // splash, consent, Accept, home
        RecyclerView categories = home.findViewById(R.id.recycler_cat);
        assertNotNull(categories);
        assertEquals(8, categories.getAdapter().getItemCount()); // the server's categories
        // the featured slider holds the server's 4 top-slider mods; the coin balance, search and remove-ads show
        ViewPager2 slider = (ViewPager2) ((ViewGroup) home.findViewById(R.id.viewPager)).getChildAt(0);
        assertTrue(AppHost.await(() -> slider.getAdapter() != null && slider.getAdapter().getItemCount() == 4, 15000));
        // scoreText is static on BottomActivity. Once loaded, the balance reads as digits,
        // optionally followed by Coins.
        assertTrue(AppHost.await(() -> BottomActivity.scoreText.getText().toString().matches("\\d+( Coins)?"), 15000));
        assertTrue(BottomActivity.scoreText.isShown());
        assertTrue(home.findViewById(R.id.search_click).isShown());
        View bar = (View) home.findViewById(R.id.nativeView2).getParent(); // the hub's banner bar, with no ad unit
        assertTrue(bar.findViewById(R.id.ad_removead).isShown());

        // a later run skips the consent
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Reaching BottomActivity with no Accept click shows that the consent given on the first
        // run was remembered.
        AppHost.follow(BottomActivity.class, 10000);
    }

    @Test
    public void aSliderTapOpensTheModWithNoAdWhenTheSliderAdIsNotSet() {
        AppHost.publish("home_slider_click_ad_show", ""); // the code's default
        BottomActivity home = AppHost.firstRunHome(500);
        ViewPager2 slider = (ViewPager2) ((ViewGroup) home.findViewById(R.id.viewPager)).getChildAt(0);
        // ViewPager2 keeps its pages in an inner RecyclerView at child 0, so its first child is
        // the first slide.
        RecyclerView pages = (RecyclerView) slider.getChildAt(0);
        assertTrue(AppHost.await(() -> pages.getChildCount() > 0, 15000));
        AppHost.startedNow(Object.class);
        pages.getChildAt(0).performClick();
        // The detail screen's intent is recognised by its from extra equal to slider.
        AppHost.started("the mod's detail screen", i -> "slider".equals(i.getStringExtra("from")), 10000);
    }

    @Test
    public void noNetworkShowsRetryDialogUntilTheNetworkIsBack() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the splash shows a retry AlertDialog and starts nothing.
        // Restoring the saved NetworkInfo before tapping retry lets it move on to the consent
        // screen.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppHost.settle(1000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(AppHost.nextStarted());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.follow(PrivacyDialogActivity.class, 10000);
    }

    @Test
    public void aCategoryListThatFailsClosesTheLoadingDialog() {
        AppHost.publish("apilink", "http://127.0.0.1:1/"); // the server refuses
        firstRunToTheHub();
        // loadingDialog is static on HomeFragment, and it must close even though the request
        // failed.
        assertTrue(AppHost.await(() -> !HomeFragment.loadingDialog.isShowing(), 10000));
    }

    @Test
    public void anErrorAnswerForTheCategoriesEmptiesTheGridAndTheSliderStillOpensItsItems() {
        AppHost.publish("home_slider_click_ad_show", "0");
        BottomActivity home = AppHost.firstRunHome(500);
        RecyclerView categories = home.findViewById(R.id.recycler_cat);
        // Only apilink changes here; the slider-click ad stays off.
        AppHost.publish("home_slider_click_ad_show", "0", "apilink", "${server}nowhere/"); // an error status with no body
        home.hideAdViews(); // as after a remove-ads purchase: home reloads its categories
        assertTrue(AppHost.await(() -> categories.getAdapter().getItemCount() == 0, 10000));

        ViewPager2 slider = (ViewPager2) ((ViewGroup) home.findViewById(R.id.viewPager)).getChildAt(0);
        ((RecyclerView) slider.getChildAt(0)).findViewHolderForAdapterPosition(0).itemView.performClick();
        AppHost.started("the slider item's detail", i -> i.getStringExtra("from").equals("slider"), 10000);
    }

    @Test
    public void anErrorAnswerForTheSliderLeavesItEmpty() {
        AppHost.publish("apilink", "${server}nowhere/"); // an error status with no body
        BottomActivity home = firstRunToTheHub();
        ViewPager2 slider = (ViewPager2) ((ViewGroup) home.findViewById(R.id.viewPager)).getChildAt(0);
        // Waiting for the adapter first tells not-yet-loaded apart from loaded-but-empty. The
        // settle then lets a late answer arrive before the count is read as 0.
        assertTrue(AppHost.await(() -> slider.getAdapter() != null, 10000));
        AppHost.settle(500);
        assertEquals(0, slider.getAdapter().getItemCount());
    }

    @Test
    public void aCategoryWithNoAdCountShowsAndOpens() {
        BottomActivity home = AppHost.firstRunHome(500); // Textures has an empty ad count
        AppHost.tapCategory(home, "Textures");
        AppHost.started(SinglePageActivity.class, 10000);
    }

    /** Splash, consent (Accept), the hub, whatever its server answers. */
    private static BottomActivity firstRunToTheHub() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Accept on the consent screen leads on to the hub.
        AppHost.follow(PrivacyDialogActivity.class, 10000).findViewById(R.id.accept).performClick();
        return AppHost.follow(BottomActivity.class, 10000);
    }
}
