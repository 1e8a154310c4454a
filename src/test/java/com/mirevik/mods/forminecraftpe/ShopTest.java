package com.mirevik.mods.forminecraftpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.mirevik.mods.forminecraftpe.ui.Model.DataBaseHelper;
import com.mirevik.mods.forminecraftpe.ui.activity.BottomActivity;
import com.mirevik.mods.forminecraftpe.ui.activity.PremiumActivity;
import com.mirevik.mods.forminecraftpe.util.AppUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** Job 11: the Shop tab, the premium screen and the remove-ads buttons, with the store answering unpaid. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @BeforeClass
    public static void server() {
        AppHost.startServer();
    }

    @Before
    public void providers() {
        AppHost.startProviders();
    }

    /** First run: splash, consent, home, then the Shop tab once the store has answered its products. */
    private static BottomActivity shop() {
        // 3000 ms of first-run time for splash and consent before Home is used.
        BottomActivity home = AppHost.firstRunHome(3000);
        home.findViewById(R.id.navigation_shop).performClick();
        awaitRows(home);
        return home;
    }

    /** The rows of the screen's product list, once the store has answered. */
    private static List<String> awaitRows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.purchase_list);
        // The product list fills only after the store answers, hence the longer wait.
        assertTrue(AppHost.await(() -> list.getChildCount() > 0, 15000));
        // Lets the rows bind their titles and price texts before they are read.
        AppHost.settle(500);
        return rows(screen);
    }

    /** Each row of the product list as "title | button". */
    private static List<String> rows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.purchase_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.title)).getText() + " | " + ((TextView) row.findViewById(R.id.btn_purchase)).getText());
        }
        return rows;
    }

    /** Taps the button of the row with this title and lets the store answer. */
    private static void buy(Activity screen, String title) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3)); // past the list's double-tap guard
        RecyclerView list = screen.findViewById(R.id.purchase_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) {
                row.findViewById(R.id.btn_purchase).performClick();
                // Gives the store time to answer the purchase flow.
                AppHost.settle(2500);
                return;
            }
        }
        throw new AssertionError("no product " + title);
    }

    private static void tap(BottomActivity home, String category) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3)); // past the grid's double-tap guard
        AppHost.tapCategory(home, category);
        AppHost.settle(2500);
    }

    /** A view of the hub itself (the remove-ads cross, the banner's tag), not one inside a tab's page. */
    private static View hubView(BottomActivity home, int id) {
        // Searches the hub's other children and skips fragment_container. A view with the same id
        // inside a tab's page is never returned.
        ViewGroup hub = (ViewGroup) home.findViewById(R.id.fragment_container).getParent();
        for (int i = 0; i < hub.getChildCount(); i++) {
            View view = hub.getChildAt(i).getId() == R.id.fragment_container ? null : hub.getChildAt(i).findViewById(id);
            if (view != null) return view;
        }
        throw new AssertionError("no such view in the hub");
    }

    private static int coins() {
        // Read fresh from the database on each call, so a credit made during the test shows up.
        return new DataBaseHelper(RuntimeEnvironment.getApplication()).getIntScore();
    }

    @Test
    public void theShopAndThePremiumScreenListTheConfiguredProductsAtTheStorePrices() {
        // The order matters. "Free Coins" shows "Collect" rather than a price.
        List<String> products = Arrays.asList("Free Coins | Collect", "Remove Ads | $2.99", "100 Coins | $0.99",
                "500 Coins | $3.99", "1200 Coins | $7.99");
        BottomActivity home = shop();
        assertEquals(products, rows(home));

        // as a detail page's coin badge opens it
        PremiumActivity premium = (PremiumActivity) AppHost.launch(new Intent(home, PremiumActivity.class));
        assertEquals(products, awaitRows(premium));
    }

    @Test
    public void purchaseAttemptsAnswerUnpaid() {
        // Published before shop() builds Home, which holds the cross tapped below.
        AppHost.publish("home_cross_hideshow", "1");
        BottomActivity home = shop();
        int before = coins();
        buy(home, "100 Coins");
        buy(home, "Remove Ads");
        // An unpaid answer must record no purchase and leave the coin count unchanged.
        assertFalse(AppHost.purchased());
        assertEquals(before, coins());

        // the remove-ads buttons on Home: the cross, the "Remove ads" category and, where the
        // native ad slot gets no ad, the banner's tag
        home.findViewById(R.id.navigation_home).performClick();
        AppHost.settle(1000);
        hubView(home, R.id.remove_adscross).performClick();
        AppHost.settle(2500);
        tap(home, "Remove ads");
        AppHost.publish("banner_or_native_home", "1");
        // A second hub is built after "banner_or_native_home" is published, so it holds the
        // banner's tag.
        BottomActivity again = AppHost.home(new Intent(), false, 3000);
        hubView(again, R.id.remove_Ads).performClick();
        AppHost.settle(2500);
        assertFalse(AppHost.purchased());

        // when the server's purchase status for this device is 1 (SplashActivity puts it in offsetP)
        AppUtils.offsetP = 1;
        hubView(home, R.id.remove_adscross).performClick();
        // With offsetP at 1, every remove-ads button shows this toast instead of starting a
        // purchase.
        assertEquals("Please Contact Us", ShadowToast.getTextOfLatestToast());
        // Clearing the toast makes each assert see only the toast of its own tap.
        ShadowToast.reset();
        tap(home, "Remove ads");
        assertEquals("Please Contact Us", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        hubView(again, R.id.remove_Ads).performClick();
        assertEquals("Please Contact Us", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPurchaseAddedByTheTestIsRefusedByTheSignatureCheck() throws Exception {
        BottomActivity home = shop();
        int before = coins();
        // These purchases carry a signature that does not verify. Neither coins nor ad removal may
        // follow from them.
        BillingClient.addPurchaseForTest(home, new Purchase(
                "{\"productId\":\"coins_100\",\"purchaseToken\":\"token-coins-100\",\"purchaseState\":0,\"quantity\":1}", "c2lnbmVkIGJ5IG5vIGtleQ=="));
        BillingClient.addPurchaseForTest(home, new Purchase(
                "{\"productId\":\"remove_ads_monthly\",\"purchaseToken\":\"token-remove-ads\",\"purchaseState\":0}", "c2lnbmVkIGJ5IG5vIGtleQ=="));
        buy(home, "100 Coins");
        buy(home, "Remove Ads");
        assertFalse(AppHost.purchased());
        assertEquals(before, coins());
    }
}
