// Stand-in for Play Billing's BillingClient (billing 5-7 API): the store on this machine. It lists the
// products of the settings file named by system property "stubs.billing", holds no purchases, and
// answers every purchase flow unpaid (USER_CANCELED); only a test's addPurchaseForTest adds one.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Settings file (system property "stubs.billing" = its path; unset = no products): a JSON array of
 * {"productId":"coins_100","type":"inapp" or "subs","price":"$0.99","priceMicros":990000}.
 * Callbacks run on the main thread.
 */
public class BillingClient {

    /**
     * Only six of Play Billing's response codes are defined here; the values given match the
     * library's.
     */
    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /** Purchases a test added, per application (one store account per app run). */
    private static final Map<Context, List<Purchase>> HELD_PURCHASES = new WeakHashMap<>();

    private final Context appContext;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(Context appContext, PurchasesUpdatedListener purchasesUpdatedListener) {
        this.appContext = appContext;
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Test-only: holds {@code purchase} for the application of {@code context}, as if its user had
     * bought it. Then queryPurchasesAsync returns it (for the type the settings file gives its
     * product, "inapp" if unlisted) and each launchBillingFlow for its product reports it with OK,
     * until it is consumed. Nothing else ever adds a purchase.
     */
    public static void addPurchaseForTest(Context context, Purchase purchase) {
        synchronized (HELD_PURCHASES) {
            List<Purchase> held = HELD_PURCHASES.get(context.getApplicationContext());
            if (held == null) {
                held = new ArrayList<>();
                HELD_PURCHASES.put(context.getApplicationContext(), held);
            }
            held.add(purchase);
        }
    }

    /**
     * Always reports OK, posted to the main thread, unlike Play Billing, which can report setup
     * failures such as BILLING_UNAVAILABLE.
     */
    public void startConnection(BillingClientStateListener listener) {
        mainHandler.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        BillingResult billingResult;
        if (!ready) {
            billingResult = disconnected();
        } else {
            try {
                JSONArray products = readProducts();
                for (QueryProductDetailsParams.Product asked : params.getProductList()) {
                    JSONObject entry = findProduct(products, asked.getProductId());
                    if (entry != null && entry.optString("type", ProductType.INAPP).equals(asked.getProductType())) {
                        found.add(new ProductDetails(entry.getString("productId"),
                                entry.optString("type", ProductType.INAPP), entry.optString("price"),
                                entry.optLong("priceMicros")));
                    }
                }
                billingResult = result(BillingResponseCode.OK, "");
            } catch (IOException | JSONException e) {
                found.clear();
                billingResult = result(BillingResponseCode.ERROR, "Cannot read the store settings: " + e);
            }
        }
        BillingResult response = billingResult;
        mainHandler.post(() -> listener.onProductDetailsResponse(response, found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> found = new ArrayList<>();
        BillingResult billingResult = ready ? result(BillingResponseCode.OK, "") : disconnected();
        if (ready) {
            for (Purchase purchase : heldPurchases()) {
                if (productTypeOf(purchase.getProducts()).equals(params.getProductType())) {
                    found.add(purchase);
                }
            }
        }
        mainHandler.post(() -> listener.onQueryPurchasesResponse(billingResult, found));
    }

    /**
     * Starts the purchase flow: returns OK, then tells the PurchasesUpdatedListener that the user
     * cancelled (USER_CANCELED, null purchases), unless a test added a purchase of this product.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            BillingResult billingResult = disconnected();
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(billingResult, null));
            return billingResult;
        }
        String productId = params.getProductDetailsParamsList().get(0).getProductDetails().getProductId();
        Purchase owned = null;
        for (Purchase purchase : heldPurchases()) {
            if (purchase.getProducts().contains(productId)) {
                owned = purchase;
                break;
            }
        }
        if (owned != null) {
            List<Purchase> bought = Collections.singletonList(owned);
            // No purchase screen is shown: a held purchase is reported at once and stays held
            // until consumeAsync removes it, whereas Play Billing answers ITEM_ALREADY_OWNED when
            // an unconsumed product is bought again.
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), bought));
        } else {
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                    result(BillingResponseCode.USER_CANCELED, "User canceled the purchase."), null));
        }
        return result(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        BillingResult billingResult;
        if (!ready) {
            billingResult = disconnected();
        } else if (removeHeld(params.getPurchaseToken())) {
            billingResult = result(BillingResponseCode.OK, "");
        } else {
            billingResult = result(BillingResponseCode.ITEM_NOT_OWNED, "No purchase with this token.");
        }
        mainHandler.post(() -> listener.onConsumeResponse(billingResult, params.getPurchaseToken()));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        BillingResult billingResult;
        if (!ready) {
            billingResult = disconnected();
        } else if (findHeld(params.getPurchaseToken()) != null) {
            billingResult = result(BillingResponseCode.OK, "");
        } else {
            billingResult = result(BillingResponseCode.ITEM_NOT_OWNED, "No purchase with this token.");
        }
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(billingResult));
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        return new BillingResult(responseCode, debugMessage);
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected.");
    }

    private List<Purchase> heldPurchases() {
        synchronized (HELD_PURCHASES) {
            List<Purchase> held = HELD_PURCHASES.get(appContext);
            return held == null ? new ArrayList<>() : new ArrayList<>(held);
        }
    }

    private Purchase findHeld(String purchaseToken) {
        for (Purchase purchase : heldPurchases()) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }

    private boolean removeHeld(String purchaseToken) {
        synchronized (HELD_PURCHASES) {
            List<Purchase> held = HELD_PURCHASES.get(appContext);
            if (held == null) {
                return false;
            }
            for (Iterator<Purchase> it = held.iterator(); it.hasNext(); ) {
                if (it.next().getPurchaseToken().equals(purchaseToken)) {
                    it.remove();
                    return true;
                }
            }
            return false;
        }
    }

    /** The type the settings file gives the first of these products; "inapp" if it is not listed. */
    private static String productTypeOf(List<String> productIds) {
        try {
            JSONObject entry = productIds.isEmpty() ? null : findProduct(readProducts(), productIds.get(0));
            return entry == null ? ProductType.INAPP : entry.optString("type", ProductType.INAPP);
        } catch (IOException | JSONException e) {
            return ProductType.INAPP;
        }
    }

    private static JSONArray readProducts() throws IOException, JSONException {
        String path = System.getProperty("stubs.billing");
        if (path == null || path.isEmpty()) {
            return new JSONArray();
        }
        return new JSONArray(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
    }

    private static JSONObject findProduct(JSONArray products, String productId) throws JSONException {
        for (int i = 0; i < products.length(); i++) {
            JSONObject entry = products.getJSONObject(i);
            if (entry.optString("productId").equals(productId)) {
                return entry;
            }
        }
        return null;
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing, unlike Play Billing, whose build throws unless pending purchases were
         * enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds even with a null listener, unlike Play Billing, whose build throws
         * IllegalArgumentException when no PurchasesUpdatedListener was set.
         */
        public BillingClient build() {
            return new BillingClient(context.getApplicationContext(), listener);
        }
    }
}
