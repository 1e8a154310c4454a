package com.mirevik.mods.forminecraftpe.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import c.s.a;
import c.s.b_2;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.h_2;
import com.android.billingclient.api.i_2;
import com.android.billingclient.api.m;
import com.android.billingclient.api.p;
import com.android.billingclient.api.q;
import com.android.billingclient.api.r;
import com.google.android.gms.ads.o;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mirevik.mods.forminecraftpe.R;
import com.onesignal.x1;
import com.onesignal.y2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class openApp extends b_2 {
    public interface ReadyListener { void onReady(); }
    public interface SkuDetailsListener { void onSkuDetails(List<m> res); }
    public interface CompletionListener { void onComplete(); }

    private static openApp instance;
    private c_2 billingClient;
    String sku = "";

    private String productType;
    Bundle eventBundle;

    AppUtils.StringCallback purchaseCallback;
    List<String> knownSkus = new ArrayList<>();
    List<q.b_2> skuDetails;
    FirebaseAnalytics analytics;

    public static synchronized openApp getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        a.l(this);

        instance = this;
        analytics = FirebaseAnalytics.getInstance(this);
        eventBundle = new Bundle();
    }

    public void queryActivePurchases() {
        billingClient.h(r.a().b("subs").a(), (billingResult, purchases) -> updatePurchasedFlag(billingResult, purchases));
    }

    private void updatePurchasedFlag(com.android.billingclient.api.g_2 billingResult, List<Purchase> purchases) {
        SharedPreferences pref =
                getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);
        // purchase state 1: purchased
        if (purchases.size() > 0 && purchases.get(0).c() == 1) {
            // response code 0: OK, 7: item already owned
            if (billingResult.b() == 0 || billingResult.b() == 7) {
                pref.edit().putBoolean("Purchased", true).apply();
            }
        } else {
            pref.edit().putBoolean("Purchased", false).apply();
        }
    }


    private void launchBillingFlow(m mm, String accToken, Activity ac) {
        com.google.firebase.crashlytics.h.l.b0<com.android.billingclient.api.f_2.b_2> a =
                com.google.firebase.crashlytics.h.l.b0.g(
                        new com.android.billingclient.api.f_2.b_2[]{
                                com.android.billingclient.api.f_2.b_2.a()
                                        .c(mm)
                                        .b(accToken)
                                        .a()
                        }
                );
        com.android.billingclient.api.f_2 billingFlowParams =
                com.android.billingclient.api.f_2.a()
                        .b(a)
                        .a();

        billingClient.e(ac, billingFlowParams);
    }

    private void startPurchaseFromDetails(Activity ac, AppUtils.StringCallback callback, List<m> list) {
        if (list.size() > 0) {
            startPurchase(ac, list.get(0), callback);
        } else {
            Toast.makeText(ac, "Please try after sometime later", Toast.LENGTH_LONG).show();
        }
    }

    public void startPurchase(Activity ac, m skuDetails, AppUtils.StringCallback productId) {
        m.d_2 offerToken = null;
        productType = skuDetails.c();
        if (productType.equals("subs")) {
            offerToken = (m.d_2) skuDetails.d().get(0);
        }

        final String finalAccToken = (offerToken != null) ? offerToken.a() : "";

        purchaseCallback = productId;
        runWhenConnected(() -> launchBillingFlow(skuDetails, finalAccToken, ac));
    }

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

    private void querySkuDetails(String productType, String productId, SkuDetailsListener skuDetailsListener) {
        q params;
        skuDetails = new ArrayList<>();
        if (productType.equals("subs")) {
            skuDetails = com.google.firebase.crashlytics.h.l.b0.g(
                    new q.b_2[]{
                            q.b_2.a()
                                    .b(productId)
                                    .c("subs")
                                    .a(),
                    }
            );
            params = q.a()
                    .b(skuDetails)
                    .a();
        } else {
            for (String id : productId.split(",")) {
                skuDetails.add(q.b_2.a()
                        .b(id)
                        .c("inapp")
                        .a());
            }
            params = q.a()
                    .b(skuDetails)
                    .a();

        }
        billingClient.g(params,
                (billingResult, skuDetailsList) -> skuDetailsListener.onSkuDetails(skuDetailsList));
    }

    private void onSubscriptionPurchaseResult(SharedPreferences pref, String productId, com.android.billingclient.api.g_2 billingResult) {
        if (billingResult.b() == 0) {
            pref.edit().putBoolean("Purchased", true).apply();
            eventBundle.putString("Success", "Purchase_subscription_" + productId);
            analytics.a("RemoveAd", eventBundle);
            if (purchaseCallback != null) purchaseCallback.onResult(productId);
        } else {
            if (billingResult.b() == 7) {
                pref.edit().putBoolean("Purchased", true).apply();
                if (purchaseCallback != null) purchaseCallback.onResult(productId);
            } else {
                pref.edit().putBoolean("Purchased", false).apply();
            }
        }
    }

    void handlePurchase(Purchase purchase) {
        String productIds = purchase.b().get(0);
        SharedPreferences pref = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);
        boolean payloadVerified = verifyPurchaseSignature(purchase.a(), purchase.f());

        i_2 consumeResponseListener;
        com.android.billingclient.api.b_2 acknowledgePurchaseResponseListener;

        if (!payloadVerified) return;
        if (productType == null) return;
        if (purchase.c() != 1) return;

        Log.d("openApp1011111", "handlePurchase: " + productType);
        if (productType.equals("subs")) {
            acknowledgePurchaseResponseListener = billingResult -> {
                onSubscriptionPurchaseResult(pref, productIds, billingResult);
            };
            com.android.billingclient.api.a acknowledgePurchaseParams =
                    com.android.billingclient.api.a.b()
                            .b(purchase.d())
                            .a();

            billingClient.a(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
        } else {
            h_2 consumeParams =
                    h_2.b()
                            .b(purchase.d())
                            .a();
            consumeResponseListener = (billingResult, outToken) -> {
                if (billingResult.b() == 0) {
                    if (purchaseCallback != null) {
                        purchaseCallback.onResult(String.valueOf(purchase.e()));
                    }
                    eventBundle.putString("Success", "Purchase_InApp_" + productIds);
                    analytics.a("InApp", eventBundle);
                }
            };
            billingClient.b(consumeParams, consumeResponseListener);
        }
    }


    public void runWhenConnected(final ReadyListener listener) {
        if (billingClient == null) {
            initBillingClient();
        } else {
            if (!billingClient.d()) {
                billingClient.i(new com.android.billingclient.api.e_2() {
                    @Override
                    public void a(com.android.billingclient.api.g_2 billingResult) {
                        if (listener != null) {
                            listener.onReady();
                        }
                    }

                    @Override
                    public void b() {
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

    public void initBillingClient() {
        if (billingClient == null) {
            p purchasesListener =
                    (billingResult, list) -> {
                        int responseCode = billingResult.b();
                        if (responseCode == 0 && list != null) {
                            for (Purchase purchase : list) {
                                handlePurchase(purchase);
                            }
                        } else {
                            eventBundle.putString("Cancel", "Cancel_subscription");
                            analytics.a("RemoveAd", eventBundle);
                        }
                    };

            billingClient = c_2.f(getApplicationContext())
                    .c(purchasesListener)
                    .b()
                    .a();
            runWhenConnected(this::queryActivePurchases);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // always use the light theme
        androidx.appcompat.app.h_2
                .G(1);
        AppUtils.isReady = false;

        o.a(this, initializationStatus -> {
        });
        y2
                .E1(y2.z.VERBOSE,
                        y2.z.NONE);
        y2
                .L0(this);


        y2.B1(RemoteConfigHelper.getOneSignal());

        instance = this;
        y2
                .F1(new y2.d0() {
                    @Override
                    public void a(x1 notificationOpenedResult) {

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

    public boolean verifyPurchaseSignature(String signedData, String signature) {
        try {
            String base64Key = RemoteConfigHelper.getPremiumConsoleKey();
            return SignatureVerifier.verifyPurchase(base64Key, signedData, signature);
        } catch (IOException e) {
            return false;
        }
    }
}
