/*
 * Checks that a premium skin on Skin_Dowload_Activity can be unlocked with coins. It runs against
 * a stub server started once for the class, with providers started before each test.
 * openPremiumSkin fetches the skin listing from that server through the app's ModsApi and opens
 * the named skin as the premium grid would, and serverCoins reads the device's balance back from
 * get_coin.php. Each test then checks the result in three places: the on-screen balance and
 * buttons, coin.db through DataBaseHelper, and the unlock record in PackDatabase.
 */
package com.mirevik.mods.forminecraftpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.mirevik.mods.forminecraftpe.ui.Model.DataBaseHelper;
import com.mirevik.mods.forminecraftpe.ui.Models.Addons;
import com.mirevik.mods.forminecraftpe.ui.activity.Skin_Dowload_Activity;
import com.mirevik.mods.forminecraftpe.util.CoinHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.network.ApiFactory;
import app.network.ModsApi;
import pack.data.PackDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 8, skin half: unlocking a premium skin with coins on Skin_Dowload_Activity. */
@RunWith(RobolectricTestRunner.class)
public class SkinUnlockTest {

    /**
     * Runs once before all tests of the class, while providers runs before each test.
     */
    @BeforeClass
    public static void server() {
        AppHost.startServer();
    }

    @Before
    public void providers() {
        AppHost.startProviders();
        // The storage read and write permissions are granted to the application before any screen
        // opens, so the skin page starts with them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void unlockingWithEnoughCoinsTakesThePriceAndStaysUnlocked() throws Exception {
        Skin_Dowload_Activity page = openPremiumSkin("Ninja");
        AppHost.settle(1000);
        // Locked state: the page shows the 30-coin price and hides the download button.
        assertEquals("30", ((TextView) page.findViewById(R.id.premium_modes_price)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.button_download).getVisibility());
        // 50 coins credited as a rewarded ad credits them
        CoinHelper.addCoins(page, 50, 0, coins -> { });
        // The balance must read 50 on the server before the tap, because the result of the unlock
        // is checked against the server as well as coin.db.
        assertTrue(AppHost.await(() -> serverCoins().equals("50"), 10000));

        // Spends the price: 50 - 30 = 20, which the next lines expect on screen, in coin.db and on
        // the server alike.
        page.findViewById(R.id.next_premium).performClick();
        TextView balance = page.findViewById(R.id.txt_coins);
        assertTrue(AppHost.await(() -> balance.getText().toString().equals("20"), 10000));
        assertEquals(20, new DataBaseHelper(page).getIntScore());
        assertEquals("20", serverCoins());
        assertEquals(View.VISIBLE, page.findViewById(R.id.button_download).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.next_premium).getVisibility());

        // reopened, the skin stays unlocked (kept by id) and can be saved
        page.finish();
        Skin_Dowload_Activity again = openPremiumSkin("Ninja");
        AppHost.settle(1000);
        // The unlock is recorded in PackDatabase under "12", not under the name "Ninja", so a
        // lookup by the skin's name would miss it.
        assertEquals("12", new PackDatabase(again).findPackByName("12"));
        assertEquals(View.VISIBLE, again.findViewById(R.id.button_download).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.next_premium).getVisibility());
        TextView coins = again.findViewById(R.id.txt_coins);
        assertTrue(AppHost.await(() -> coins.getText().toString().equals("20"), 10000)); // the server's balance
    }

    @Test
    public void withTooFewCoinsNothingIsUnlockedAndCoinsAreOffered() {
        Skin_Dowload_Activity page = openPremiumSkin("Ninja");
        AppHost.settle(1000);
        // Nothing was credited in this test, so coin.db reads 0 and the 30-coin price can't be
        // paid.
        page.findViewById(R.id.next_premium).performClick();
        // the coin pack purchase is not paid: the screen offers coins for a rewarded ad
        assertTrue(AppHost.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Dialog offer = ShadowDialog.getLatestDialog();
        // The dialog is recognised as the coin offer by its collect-coin button.
        assertNotNull(offer.findViewById(R.id.btn_collect_coin));
        assertNull(new PackDatabase(page).findPackByName("12"));
        assertEquals(0, new DataBaseHelper(page).getIntScore());
        assertEquals(View.GONE, page.findViewById(R.id.button_download).getVisibility());

        // with the default (empty) ad unit ids no rewarded ad comes: the screen says so, no coins come
        offer.findViewById(R.id.btn_collect_coin).performClick();
        // The toast text must match exactly; after it the score is still 0, there is no record,
        // and the unlock button still shows.
        assertTrue(AppHost.await(() -> "Please try after some time".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(0, new DataBaseHelper(page).getIntScore());
        assertNull(new PackDatabase(page).findPackByName("12"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.next_premium).getVisibility());
    }

    /** Opens a premium skin as SubCategoryAdapter does from the Skins premium grid (its price). */
    private static Skin_Dowload_Activity openPremiumSkin(String name) {
        List<Addons> skins;
        try {
            // The listing comes from the stub server through the app's own Retrofit service, so
            // the list holds the same Addons objects the grid would pass; a null body makes the
            // ArrayList copy throw NullPointerException.
            skins = new ArrayList<>(ApiFactory.createService().create(ModsApi.class)
                    .subSkin("Skins", "All", 20, 0, String.valueOf(System.currentTimeMillis()), 1, 3, "").execute().body());
        } catch (IOException e) {
            // Rethrown unchecked so that tests which declare no exceptions can call this helper.
            throw new RuntimeException(e);
        }
        int position = 0;
        while (!skins.get(position).getName().equals(name)) position++;
        return (Skin_Dowload_Activity) AppHost.launch(AppHost.detailIntent(Skin_Dowload_Activity.class, skins, position, "Skins", "All"));
    }

    /** The device's balance on the server (get_coin.php). */
    private static String serverCoins() {
        try {
            // The response must be a JSON array whose first object has a Coin field; an empty
            // array or a missing field throws JSONException, which is rethrown unchecked.
            return new JSONArray(AppHost.postAsDevice(AppHost.api("get_coin.php"), "")).getJSONObject(0).getString("Coin");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
