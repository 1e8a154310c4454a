/*
 * Sets up the application process (MultiDex, ads, push messages, remote config) and owns the
 * single Play Billing client. A purchase runs startSubscriptionPurchase, then loadSkuDetails,
 * runWhenConnected and querySkuDetails, then startPurchaseFromDetails, startPurchase and
 * launchBillingFlow. Results return through the purchases listener to handlePurchase, which checks
 * the signature and then acknowledges subscriptions or consumes in-app items. productType and
 * purchaseCallback are shared fields: startPurchase sets them and handlePurchase reads them, so
 * the last started purchase decides how any update is handled. Subscription state is kept as the
 * "Purchased" flag in preferences named after the app.
 */
package com.mirevik.mods.forminecraftpe.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mirevik.mods.forminecraftpe.R;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class openApp extends MultiDexApplication {
    public interface ReadyListener { void onReady(); }
    public interface SkuDetailsListener { void onSkuDetails(List<ProductDetails> res); }
    public interface CompletionListener { void onComplete(); }

    /**
     * Set in attachBaseContext and again in onCreate; getInstance returns null until the first of
     * these runs.
     */
    private static openApp instance;
    private BillingClient billingClient;
    String sku = "";

    /**
     * Chooses between acknowledge and consume in handlePurchase. While it is null, every purchase
     * update is ignored.
     */
    private String productType;
    Bundle eventBundle;

    AppUtils.StringCallback purchaseCallback;
    List<String> knownSkus = new ArrayList<>();
    /**
     * Rebuilt by each querySkuDetails call.
     */
    List<QueryProductDetailsParams.Product> skuDetails;
    FirebaseAnalytics analytics;

    public static synchronized openApp getInstance() {
        return instance;
    }

    /**
     * MultiDex is installed before anything else. The singleton and analytics are set here so both
     * exist before onCreate.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);

        instance = this;
        analytics = FirebaseAnalytics.getInstance(this);
        eventBundle = new Bundle();
    }

    /**
     * Checks only subscriptions and hands the result to updatePurchasedFlag.
     */
    public void queryActivePurchases() {
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(), (billingResult, purchases) -> updatePurchasedFlag(billingResult, purchases));
    }

    /**
     * Looks only at the first purchase. State 1 with code 0 or 7 sets the flag to true. State 1
     * with any other code leaves the flag unchanged. An empty list, or a first purchase in another
     * state, sets it to false.
     */
    private void updatePurchasedFlag(com.android.billingclient.api.BillingResult billingResult, List<Purchase> purchases) {
        SharedPreferences pref =
                getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);
        // purchase state 1: purchased
        if (purchases.size() > 0 && purchases.get(0).getPurchaseState() == 1) {
            // response code 0: OK, 7: item already owned
            if (billingResult.getResponseCode() == 0 || billingResult.getResponseCode() == 7) {
                pref.edit().putBoolean("Purchased", true).apply();
            }
        } else {
            pref.edit().putBoolean("Purchased", false).apply();
        }
    }


    /**
     * Launches the purchase screen for one product with the given offer token. For in-app products
     * the token passed is an empty string.
     */
    private void launchBillingFlow(ProductDetails mm, String accToken, Activity ac) {
        List<com.android.billingclient.api.BillingFlowParams.ProductDetailsParams> a =
                java.util.Arrays.asList(
                        new com.android.billingclient.api.BillingFlowParams.ProductDetailsParams[]{
                                com.android.billingclient.api.BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(mm)
                                        .setOfferToken(accToken)
                                        .build()
                        }
                );
        com.android.billingclient.api.BillingFlowParams billingFlowParams =
                com.android.billingclient.api.BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(a)
                        .build();

        billingClient.launchBillingFlow(ac, billingFlowParams);
    }

    /**
     * Buys only the first product returned. An empty result shows a retry toast instead.
     */
    private void startPurchaseFromDetails(Activity ac, AppUtils.StringCallback callback, List<ProductDetails> list) {
        if (list.size() > 0) {
            startPurchase(ac, list.get(0), callback);
        } else {
            Toast.makeText(ac, "Please try after sometime later", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * For subscriptions, takes the token of the first offer. It records the product type and
     * callback for handlePurchase before launching, then launches once the client is connected.
     */
    public void startPurchase(Activity ac, ProductDetails skuDetails, AppUtils.StringCallback productId) {
        ProductDetails.SubscriptionOfferDetails offerToken = null;
        productType = skuDetails.getProductType();
        if (productType.equals("subs")) {
            offerToken = (ProductDetails.SubscriptionOfferDetails) skuDetails.getSubscriptionOfferDetails().get(0);
        }

        final String finalAccToken = (offerToken != null) ? offerToken.getOfferToken() : "";

        purchaseCallback = productId;
        runWhenConnected(() -> launchBillingFlow(skuDetails, finalAccToken, ac));
    }

    /**
     * Takes the product id first and the type last, and passes them to querySkuDetails in the
     * reverse order.
     */
    public void loadSkuDetails(String inAppSubscription, SkuDetailsListener skuDetailsListener, String productType) {
        runWhenConnected(() -> {
            querySkuDetails(productType, inAppSubscription, skuDetailsListener);
        });
    }

    public void startSubscriptionPurchase(Activity ac, AppUtils.StringCallback productId, String priceId) {
        Log.d("openApp1011111", "StartSubscriptionPurchase: " + priceId);
        loadSkuDetails(priceId, skuDetails -> startPurchaseFromDetails(ac, productId, skuDetails),
                "subs");
    }

    /**
     * A "subs" type builds a one-item list from productId. Any other type splits productId on
     * commas into separate "inapp" products, so "a,b" queries two. The listener gets the returned
     * list whatever the billing result.
     */
    private void querySkuDetails(String productType, String productId, SkuDetailsListener skuDetailsListener) {
        QueryProductDetailsParams params;
        skuDetails = new ArrayList<>();
        if (productType.equals("subs")) {
            skuDetails = java.util.Arrays.asList(
                    new QueryProductDetailsParams.Product[]{
                            QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId(productId)
                                    .setProductType("subs")
                                    .build(),
                    }
            );
            params = QueryProductDetailsParams.newBuilder()
                    .setProductList(skuDetails)
                    .build();
        } else {
            for (String id : productId.split(",")) {
                skuDetails.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(id)
                        .setProductType("inapp")
                        .build());
            }
            params = QueryProductDetailsParams.newBuilder()
                    .setProductList(skuDetails)
                    .build();

        }
        billingClient.queryProductDetailsAsync(params,
                (billingResult, skuDetailsList) -> skuDetailsListener.onSkuDetails(skuDetailsList));
    }

    /**
     * Reports the result of acknowledging a subscription. Code 0 sets the flag, logs analytics and
     * calls back with the product id. Code 7 sets the flag and calls back without analytics. Any
     * other code clears the flag.
     */
    private void onSubscriptionPurchaseResult(SharedPreferences pref, String productId, com.android.billingclient.api.BillingResult billingResult) {
        if (billingResult.getResponseCode() == 0) {
            pref.edit().putBoolean("Purchased", true).apply();
            eventBundle.putString("Success", "Purchase_subscription_" + productId);
            analytics.logEvent("RemoveAd", eventBundle);
            if (purchaseCallback != null) purchaseCallback.onResult(productId);
        } else {
            if (billingResult.getResponseCode() == 7) {
                pref.edit().putBoolean("Purchased", true).apply();
                if (purchaseCallback != null) purchaseCallback.onResult(productId);
            } else {
                pref.edit().putBoolean("Purchased", false).apply();
            }
        }
    }

    /**
     * Drops purchases whose signature fails, that arrive before any startPurchase, or that are not
     * in state 1, such as pending ones. The acknowledge-or-consume choice follows the stored
     * productType, not the purchase itself, and only the first product id is used.
     */
    void handlePurchase(Purchase purchase) {
        String productIds = purchase.getProducts().get(0);
        SharedPreferences pref = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);
        boolean payloadVerified = verifyPurchaseSignature(purchase.getOriginalJson(), purchase.getSignature());

        ConsumeResponseListener consumeResponseListener;
        com.android.billingclient.api.AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener;

        if (!payloadVerified) return;
        if (productType == null) return;
        if (purchase.getPurchaseState() != 1) return;

        Log.d("openApp1011111", "handlePurchase: " + productType);
        if (productType.equals("subs")) {
            acknowledgePurchaseResponseListener = billingResult -> {
                onSubscriptionPurchaseResult(pref, productIds, billingResult);
            };
            com.android.billingclient.api.AcknowledgePurchaseParams acknowledgePurchaseParams =
                    com.android.billingclient.api.AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

            billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
        } else {
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            // After a successful consume, the callback receives the purchased quantity as text,
            // for example "1".
            consumeResponseListener = (billingResult, outToken) -> {
                if (billingResult.getResponseCode() == 0) {
                    if (purchaseCallback != null) {
                        purchaseCallback.onResult(String.valueOf(purchase.getQuantity()));
                    }
                    eventBundle.putString("Success", "Purchase_InApp_" + productIds);
                    analytics.logEvent("InApp", eventBundle);
                }
            };
            billingClient.consumeAsync(consumeParams, consumeResponseListener);
        }
    }


    /**
     * Runs the listener once billing is connected. With no client yet, this call only creates one
     * and does not run the listener. On setup the listener runs whatever the result code. On
     * disconnect it calls itself again to reconnect.
     */
    public void runWhenConnected(final ReadyListener listener) {
        if (billingClient == null) {
            initBillingClient();
        } else {
            if (!billingClient.isReady()) {
                billingClient.startConnection(new com.android.billingclient.api.BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(com.android.billingclient.api.BillingResult billingResult) {
                        if (listener != null) {
                            listener.onReady();
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        runWhenConnected(listener);
                    }
                });
            } else {
                if (listener != null) {
                    listener.onReady();
                }
            }
        }

    }

    /**
     * Builds the client once. Updates with code 0 and a list go to handlePurchase one by one;
     * every other code, including a user cancel, is logged as a cancel event. Active subscriptions
     * are then checked after connecting; with the client now built, that runWhenConnected call
     * starts the connection.
     */
    public void initBillingClient() {
        if (billingClient == null) {
            PurchasesUpdatedListener purchasesListener =
                    (billingResult, list) -> {
                        int responseCode = billingResult.getResponseCode();
                        if (responseCode == 0 && list != null) {
                            for (Purchase purchase : list) {
                                handlePurchase(purchase);
                            }
                        } else {
                            eventBundle.putString("Cancel", "Cancel_subscription");
                            analytics.logEvent("RemoveAd", eventBundle);
                        }
                    };

            billingClient = BillingClient.newBuilder(getApplicationContext())
                    .setListener(purchasesListener)
                    .enablePendingPurchases()
                    .build();
            runWhenConnected(this::queryActivePurchases);
        }
    }

    /**
     * Forces the light theme and clears AppUtils.isReady. OneSignal logs verbosely to logcat with
     * no on-screen alerts. Billing is set up only from the remote config fetch callback, so
     * purchase handling that reads its verification key from RemoteConfigHelper begins after that
     * callback runs.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // always use the light theme
        AppCompatDelegate
                .setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        AppUtils.isReady = false;

        MobileAds.initialize(this, initializationStatus -> {
        });
        OneSignal
                .setLogLevel(OneSignal.LOG_LEVEL.VERBOSE,
                        OneSignal.LOG_LEVEL.NONE);
        OneSignal
                .initWithContext(this);


        OneSignal.setAppId(RemoteConfigHelper.getOneSignal());

        instance = this;
        OneSignal
                .setNotificationOpenedHandler(new OneSignal.OSNotificationOpenedHandler() {
                    @Override
                    public void notificationOpened(OSNotificationOpenedResult notificationOpenedResult) {

                    }
                });

        Log.d("timingsecond", "onCreate: initialize firebase");
        RemoteConfigHelper.fetchRemoteConfig(() -> {
            connectBilling();
        });


    }


    private void connectBilling() {
        initBillingClient();


    }

    /**
     * Verifies the purchase with the key read from remote config. An IOException counts as a
     * failed check, so handlePurchase drops that purchase.
     */
    public boolean verifyPurchaseSignature(String signedData, String signature) {
        try {
            String base64Key = RemoteConfigHelper.getPremiumConsole();
            return SignatureVerifier.verifyPurchase(base64Key, signedData, signature);
        } catch (IOException e) {
            return false;
        }
    }
}
