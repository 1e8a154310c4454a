/*
 * Drives the Games tab and the game hub through Robolectric, using a stub server and remote-config
 * values published by each test. It checks which games land in each of the four lists, what the
 * lives counter shows, and where a tap on a game leads. Each test reaches the tab through
 * gamesTab, reads rows by title with names, and taps them with tap. webviewStarted then picks the
 * web view's intent out of those the app started. Lives are kept in the MySharedPref preferences
 * under banner_count, which some tests force to 0 after the tab loads so that a tap takes the
 * no-lives path.
 */
package com.mirevik.mods.forminecraftpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.mirevik.mods.forminecraftpe.Game.Activity.GameActivity;
import com.mirevik.mods.forminecraftpe.Game.Activity.webview;
import com.mirevik.mods.forminecraftpe.ui.activity.BottomActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 13: the Games tab's lists from remote config, lives, a game in the web view. */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {

    /**
     * The stub server is started once for the whole class, while providers are started again
     * before each test.
     */
    @BeforeClass
    public static void server() {
        AppHost.startServer();
    }

    @Before
    public void providers() {
        AppHost.startProviders();
    }

    /** The first run from the launcher (through the consent), then the Games tab. */
    private static BottomActivity gamesTab() {
        BottomActivity home = AppHost.firstRunHome(3000);
        // Clicking the bottom-navigation item switches to the Games tab, and the settle gives its
        // lists time to fill before callers look them up.
        home.findViewById(R.id.navigation_game).performClick();
        AppHost.settle(500);
        return home;
    }

    private static List<String> names(View screen, int list) {
        RecyclerView recycler = screen.findViewById(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            // Only rows the RecyclerView has laid out are read, so a game scrolled out of view is
            // missing from the result. The idGVcourses grid shows its title in text_titleitem
            // while the other three lists use txt_sub, so the id is chosen from the recycler's own
            // id.
            TextView name = recycler.getChildAt(i).findViewById(recycler.getId() == R.id.idGVcourses ? R.id.text_titleitem : R.id.txt_sub);
            names.add(name.getText().toString());
        }
        return names;
    }

    private static void tap(View screen, int list, String game) {
        RecyclerView recycler = screen.findViewById(list);
        // The index works as a child index because names walks getChildAt in the same order. The
        // assert message names the game when it is not among the laid-out rows.
        int index = names(screen, list).indexOf(game);
        assertTrue(game, index >= 0);
        recycler.getChildAt(index).performClick();
    }

    /** The web view the app started for this game (an ad's fallback may start it twice). */
    private static Intent webviewStarted(String game) {
        // Only an intent for the webview activity whose name extra equals this game matches, so
        // any other start is passed over; 15000 bounds the wait.
        return AppHost.started("the web view for " + game, i -> i.getComponent() != null
                && i.getComponent().getClassName().equals(webview.class.getName()) && game.equals(i.getStringExtra("name")), 15000);
    }

    private static SharedPreferences lives() {
        // These are the preferences the app keeps lives in; banner_count in this file is the lives
        // count the tests set and read.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);
    }

    @Test
    public void theGamesTabListsTheConfiguredGamesAndTheLives() {
        // Publishing game_user_life 3 before the tab opens is what the idmaincount counter is
        // checked against at the end.
        AppHost.publish("game_user_life", "3");
        View tab = gamesTab().findViewById(R.id.idGVcourses).getRootView();
        assertEquals(Arrays.asList("Color Match", "Stack Tower"), names(tab, R.id.idGVcourses2)); // Viewtype 2
        assertEquals(Arrays.asList("Maze Run", "Number Merge"), names(tab, R.id.idGVcourses3));   // Viewtype 3
        assertEquals(Arrays.asList("Block Jump", "Tap Race"), names(tab, R.id.idGVcourses1));     // Viewtype 1
        assertEquals(Arrays.asList("Snake", "Memory Cards"), names(tab, R.id.idGVcourses));       // the rest
        assertEquals("3", ((TextView) tab.findViewById(R.id.idmaincount)).getText().toString());
    }

    @Test
    public void aTapWithLivesOpensTheGameInTheWebView() {
        BottomActivity home = gamesTab();
        // stubs.server holds the stub server's base URL, which the expected game URLs are built
        // on. For example, Stack Tower becomes games/Stack_Tower.html, with the space turned into
        // an underscore.
        String server = System.getProperty("stubs.server");

        tap(home.getWindow().getDecorView(), R.id.idGVcourses2, "Stack Tower");
        Intent opened = webviewStarted("Stack Tower");
        assertEquals(server + "games/Stack_Tower.html", opened.getStringExtra("url"));
        // Launching the captured intent by hand shows that the web view takes its title from the
        // name extra and loads the url extra into R.id.webview.
        webview game = (webview) AppHost.launch(opened);
        assertEquals("Stack Tower", game.getTitle().toString());
        assertEquals(server + "games/Stack_Tower.html", shadowOf((WebView) game.findViewById(R.id.webview)).getLastLoadedUrl());

        tap(home.getWindow().getDecorView(), R.id.idGVcourses, "Memory Cards"); // MainAdapter's grid
        opened = webviewStarted("Memory Cards");
        assertEquals(server + "games/Memory_Cards.html", opened.getStringExtra("url"));
    }

    @Test
    public void withNoLivesTheLivesDialogsRewardedAdAddsTheConfiguredLives() {
        // ad_r_pdb supplies a rewarded ad unit and game_reward_userlife sets how many lives the
        // reward grants. Lives are zeroed after the tab loads, so the tap must go to the no-lives
        // path.
        AppHost.publish("ad_r_pdb", "test-rewarded", "game_reward_userlife", "4");
        BottomActivity home = gamesTab();
        // commit writes synchronously, unlike apply, so the zero is already stored when the tap
        // reads it.
        lives().edit().putInt("banner_count", 0).commit();

        tap(home.getWindow().getDecorView(), R.id.idGVcourses1, "Tap Race");
        assertEquals("Sorry!! You are not playing Games", ShadowToast.getTextOfLatestToast());
        // The latest dialog is the lives dialog. Its Yes button goes through the rewarded ad, and
        // the await passes once banner_count holds 0 plus the configured 4.
        ShadowDialog.getLatestDialog().findViewById(R.id.Yes).performClick();
        assertTrue(AppHost.await(() -> lives().getInt("banner_count", -1) == 4, 15000));
        assertEquals(null, AppHost.nextStarted()); // no game opened without a life
    }

    @Test
    public void aPurchasedUserWithNoLivesGetsThemFromTheDialogWithoutAnAd() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A remove_ads_monthly purchase with purchaseState 0 is registered with the billing test
        // hook before the tab opens, which is what makes AppHost.purchased true below.
        BillingClient.addPurchaseForTest(app, new Purchase(
                "{\"productId\":\"remove_ads_monthly\",\"purchaseToken\":\"token-games\",\"purchaseState\":0}", "c2lnbmVkIGJ5IG5vIGtleQ=="));
        AppHost.publish("game_reward_userlife", "4");
        BottomActivity home = gamesTab();
        assertTrue(AppHost.purchased());
        lives().edit().putInt("banner_count", 0).commit();

        tap(home.getWindow().getDecorView(), R.id.idGVcourses, "Snake");
        // For a purchased user the same Yes button grants the lives at once, so banner_count is
        // checked right after the click with no await and no ad.
        ShadowDialog.getLatestDialog().findViewById(R.id.Yes).performClick();
        assertEquals(4, lives().getInt("banner_count", -1));
    }

    @Test
    public void homesGameCategoryOpensTheHubWhichFillsOnceTheNetworkIsBack() {
        BottomActivity home = gamesTab();
        home.findViewById(R.id.navigation_home).performClick();
        AppHost.tapCategory(home, "Game");
        Intent opened = null;
        // Every started intent is drained and only the last one is kept; it must be the
        // GameActivity hub.
        for (Intent i; (i = AppHost.nextStarted()) != null; ) opened = i;
        assertEquals(GameActivity.class.getName(), opened.getComponent().getClassName());
        GameActivity hub = (GameActivity) AppHost.launch(opened);
        AppHost.settle(500);
        assertEquals(Arrays.asList("Snake", "Memory Cards"), names(hub.getWindow().getDecorView(), R.id.idGVcourses));

        // offline: the hub asks to retry, and fills its lists (from a worker thread) once the network is back
        ConnectivityManager connectivity = home.getSystemService(ConnectivityManager.class);
        // The current NetworkInfo is saved so it can be put back; setting null makes the app see
        // no connection.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Relaunching the same intent while offline gives a fresh hub that shows the retry
        // AlertDialog and leaves its lists empty.
        hub = (GameActivity) AppHost.launch(opened);
        AppHost.settle(500);
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        assertEquals(0, names(hub.getWindow().getDecorView(), R.id.idGVcourses).size());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The positive button retries with the network restored. The lists fill from a worker
        // thread, so the grid count is awaited before the Viewtype 1 list is read.
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        View screen = hub.getWindow().getDecorView();
        assertTrue(AppHost.await(() -> names(screen, R.id.idGVcourses).size() == 2, 15000));
        assertEquals(Arrays.asList("Block Jump", "Tap Race"), names(screen, R.id.idGVcourses1));
    }
}
