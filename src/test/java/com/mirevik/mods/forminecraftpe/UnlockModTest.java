/*
 * Checks that a premium mod on Dowload_Activity is unlocked with coins, against a stub server
 * started once for the class. premiumGrid fetches the Addons/Weapons premium listing from that
 * server. open launches its first item with the intent a grid tap builds; if the screen asks for
 * storage access, open grants it, then pauses and resumes the screen. haveCoins puts the starting
 * balance both in coin.db and on the server. The tests then tap the unlock button and check the
 * toast, coin.db, PackDatabase, the server's balance and which views show.
 */
package com.mirevik.mods.forminecraftpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirevik.mods.forminecraftpe.ui.Model.DataBaseHelper;
import com.mirevik.mods.forminecraftpe.ui.Models.Addons;
import com.mirevik.mods.forminecraftpe.ui.activity.Dowload_Activity;
import com.mirevik.mods.forminecraftpe.util.RemoteConfigHelper;

import java.util.List;

import app.network.ApiFactory;
import app.network.ModsApi;
import pack.data.PackDatabase;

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

/** Job 8, mods: unlocking a premium mod on its detail page with coins. */
@RunWith(RobolectricTestRunner.class)
public class UnlockModTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        AppHost.startServer();
    }

    @Before
    public void providers() {
        AppHost.startProviders();
        AppHost.settle(300); // the app's remote-config fetch
    }

    /** The premium grid of Addons/Weapons (isPremium 1): Magic Bow, 30 coins. */
    private List<Addons> premiumGrid() throws Exception {
        // Read from the stub server through the app's Retrofit service; the first test expects
        // Magic Bow first, and open always uses position 0.
        return ApiFactory.createService().create(ModsApi.class)
                .subCategory("Addons", "Weapons", "1", 6, 0, 1, 3, "").execute().body();
    }

    /** Opens the mod as a grid tap does; the user allows the storage access the screen asks for. */
    private Dowload_Activity open(List<Addons> items) {
        Intent intent = AppHost.detailIntent(Dowload_Activity.class, items, 0, "Addons", "Weapons");
        ActivityController<Dowload_Activity> screen = Robolectric.buildActivity(Dowload_Activity.class, intent).setup();
        // The branch is skipped when the screen requested nothing.
        if (shadowOf(screen.get()).getLastRequestedPermission() != null) { // the first visit asks
            // Grants exactly the permissions the screen requested, to the application, so the
            // resumed screen finds them held.
            shadowOf(app).grantPermissions(shadowOf(screen.get()).getLastRequestedPermission().requestedPermissions);
            screen.pause().resume(); // back from the system's permission dialog
        }
        AppHost.settle(1000);
        return screen.get();
    }

    private static String text(Dowload_Activity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /** The user's balance, kept in coin.db and on the server. */
    private void haveCoins(int coins) {
        // The count goes into coin.db, and the same amount is posted to the server's add-coin API
        // as the Coin parameter, so both stores are given it.
        new DataBaseHelper(app).InsertScore(coins);
        AppHost.postAsDevice(RemoteConfigHelper.getAddCoinApi(), "&Coin=" + coins);
    }

    @Test
    public void enoughCoinsUnlockTheModForGood() throws Exception {
        haveCoins(50);
        List<Addons> items = premiumGrid();
        assertEquals("Magic Bow", items.get(0).getName());
        Dowload_Activity detail = open(items);
        // Locked state: price 30, unlock button shown, file list hidden; txt_coins is filled from
        // the server, hence the wait.
        assertEquals("30", text(detail, R.id.premium_modes_price));
        assertTrue(AppHost.await(() -> text(detail, R.id.txt_coins).equals("50"), 10000)); // the server's balance
        assertEquals(View.VISIBLE, detail.findViewById(R.id.next_premium).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.rv_download).getVisibility());

        detail.findViewById(R.id.next_premium).performClick();
        // The toast is checked straight after the click without waiting, so it must be shown
        // within the click itself.
        assertEquals("Unlocked", ShadowToast.getTextOfLatestToast());
        // 50 - 30 = 20 in coin.db, and the record is kept under the mod's name, whereas the skin
        // test finds its record under an id.
        assertEquals(20, new DataBaseHelper(app).getIntScore());
        assertEquals("Magic Bow", new PackDatabase(app).findPackByName("Magic Bow"));
        assertEquals(View.GONE, detail.findViewById(R.id.next_premium).getVisibility());
        RecyclerView files = detail.findViewById(R.id.rv_download);
        assertTrue(AppHost.await(() -> files.getChildCount() == 2, 10000)); // BP and RP packs
        assertTrue(AppHost.await(() -> text(detail, R.id.txt_coins).equals("20"), 10000));
        // The server's get-coin answer must contain the balance as a quoted string, "Coin":"20".
        assertTrue(AppHost.postAsDevice(RemoteConfigHelper.getCoinApiKeyValue(), "").contains("\"Coin\":\"20\""));

        // reopened, the mod stays unlocked
        Dowload_Activity again = open(premiumGrid());
        assertEquals(View.GONE, again.findViewById(R.id.next_premium).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.rv_download).getVisibility());
        assertEquals(20, new DataBaseHelper(app).getIntScore());
    }

    @Test
    public void tooFewCoinsOfferCoinsAndUnlockNothing() throws Exception {
        // 10 coins fall short of the 30-coin price.
        haveCoins(10);
        Dowload_Activity detail = open(premiumGrid());
        detail.findViewById(R.id.next_premium).performClick();
        // the nearest coin pack goes to the store, which answers unpaid: the screen offers an ad for coins
        assertTrue(AppHost.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_collect_coin) != null, 15000));
        // The dialog waited for is the coin offer, found by its collect-coin button; it must be
        // showing, with that button visible.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertTrue(offer.findViewById(R.id.btn_collect_coin).isShown());
        // Nothing is recorded or spent: no Magic Bow record, the score is still 10, and the unlock
        // button still shows.
        assertNull(new PackDatabase(app).findPackByName("Magic Bow"));
        assertEquals(10, new DataBaseHelper(app).getIntScore());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.next_premium).getVisibility());
    }
}
