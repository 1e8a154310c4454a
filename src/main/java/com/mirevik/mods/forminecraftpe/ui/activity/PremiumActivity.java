/*
 * Builds a screen of coin packs, subscriptions and a free-coin reward from a JSON list read from
 * remote config. onCreate reads that JSON and the stored score. Once a network is present,
 * parsePremiumData fills the models, key lists and coin map, and querySubscriptions starts a
 * chain: onSubscriptionsLoaded sorts subscriptions by price, then queryInAppPurchases loads the
 * in-app packs. setupPurchaseList sorts those, appends them and attaches the adapter on the UI
 * thread. Purchases and rewarded ads credit coins through CoinHelper, and fetchCoinScore then
 * posts the device id so onCoinResponse can show and store the server balance. Parsing must finish
 * before loading, because the queries read the key lists it fills.
 */
package com.mirevik.mods.forminecraftpe.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProductDetails;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mirevik.mods.forminecraftpe.R;
import com.mirevik.mods.forminecraftpe.ads.RewardedAdHelper;
import com.mirevik.mods.forminecraftpe.ui.Model.DataBaseHelper;
import com.mirevik.mods.forminecraftpe.ui.Model.PremiumModel;
import com.mirevik.mods.forminecraftpe.util.AppUtils;
import com.mirevik.mods.forminecraftpe.util.CoinHelper;
import com.mirevik.mods.forminecraftpe.util.CountryLookup;
import com.mirevik.mods.forminecraftpe.util.RemoteConfigHelper;
import com.mirevik.mods.forminecraftpe.util.TopicSubscriber;
import com.mirevik.mods.forminecraftpe.util.openApp;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import app.download.adapter.PurchaseAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PremiumActivity extends AppCompatActivity {
    RecyclerView purchaseList;
    openApp openAppHelper;
    /**
     * Maps each purchase_key to its raw type string from the JSON.
     */
    HashMap<String, String> purchaseTypes = new HashMap<>();
    /**
     * Every purchase_key, in the order the JSON lists them.
     */
    List<String> allKeys = new ArrayList<>();
    /**
     * Keys whose type contains "subs". Only the first one is loaded, and the list is cleared once
     * the "Purchased" flag is set.
     */
    List<String> subsKeys = new ArrayList<>();
    /**
     * Keys whose type contains "inapp" but not "subs". They are joined with commas for a single
     * load call.
     */
    List<String> inAppKeys = new ArrayList<>();
    /**
     * Holds the in-app ProductDetails in ascending price order. It is appended to on each
     * setupPurchaseList call and stripped of "subs" items by resetPurchaseList.
     */
    List<ProductDetails> purchasedItems = new ArrayList<>();
    /**
     * One model per JSON entry, including "collect" rows, which the adapter shows alongside the
     * products.
     */
    private ArrayList<PremiumModel> premiumModels = new ArrayList<>();
    TelephonyManager telephonyManager;
    /**
     * Starts from the local database score and grows by the coins of each in-app purchase.
     */
    int coinTotal = 0;
    String todayDate;
    String lastStoredDate;
    /**
     * Read from the "reward_count" preference and compared with the daily limit in showRewardedAd.
     */
    int rewardCount;
    Button watchButton;
    PurchaseAdapter purchaseAdapter;
    /**
     * Number of JSON entries whose type contains "collect". It is set to 0 once a subscription is
     * recorded, and the adapter receives it.
     */
    int collectCount = 0;
    /**
     * coin_cnt of an entry whose type contains "collect" but neither "subs" nor "inapp". If
     * several exist, the last one wins. A rewarded ad credits this amount.
     */
    int collectCoinCount = 0;
    Button tryButton;

    /**
     * purchase_key to coin_cnt, used as a multiplier when an in-app purchase succeeds.
     */
    HashMap<String, Integer> coinCounts;
    int rewardCoins;
    String premiumKey;
    DataBaseHelper dbHelper;
    TextView titleText, scoreView;
    String premiumJson;
    Bundle analyticsBundle;
    FirebaseAnalytics analytics;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * The list handed to the adapter: subscriptions sorted by price, followed by in-app items
     * sorted by price.
     */
    List<ProductDetails> purchaseItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);

        analytics = FirebaseAnalytics.getInstance(this);
        analyticsBundle = new Bundle();


        openAppHelper = openApp.getInstance();


        dbHelper = new DataBaseHelper(this);
        rewardCoins = RemoteConfigHelper.getRewardCoinPoints();
        premiumKey = RemoteConfigHelper.getReplaceStringCoins();
        coinTotal = dbHelper.getIntScore();
        tryButton = findViewById(R.id.btn_try);
        premiumJson = RemoteConfigHelper.getPremiumList();
        Log.d("premiumlist", "onCreate: " + premiumJson);
        TopicSubscriber topicSubscriber = new TopicSubscriber();
        topicSubscriber.subscribeTopic("PremiumActivity");
        // Preferences named after the app name. They hold "Purchased", "last_stored_date" and
        // "reward_count".
        prefs = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();


        // An empty remote list closes the screen with a toast. None of the later fields are
        // initialised in that case.
        if (premiumJson.equals("")) {
            Toast.makeText(getApplicationContext(), "Please try after sometime later.", Toast.LENGTH_LONG).show();
            finish();
        } else {
            coinCounts = new HashMap<>();
            // Formats today as a two-digit day, two-digit month and four-digit year, joined by
            // hyphens.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            todayDate = sdf.format(new Date());
            lastStoredDate = prefs.getString("last_stored_date", "");
            rewardCount = prefs.getInt("reward_count", 0);

            titleText = findViewById(R.id.title);
            scoreView = findViewById(R.id.txt_score);
            purchaseList = findViewById(R.id.purchase_list);


            watchButton = findViewById(R.id.btn_watch);
            watchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showRewardedAd();

                }
            });
            purchaseList.setLayoutManager(new LinearLayoutManager(this));
            purchaseList.setHasFixedSize(true);

            // Shows the locally stored score until fetchCoinScore replaces it with the server
            // value.
            scoreView.setText(String.valueOf(coinTotal));
            // Built from the remote reward amount, so 50 gives "Get 50 Coins Free".
            titleText.setText("Get " + rewardCoins + " Coins Free");

            telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);


            // With no connection, retryConnection either shows a dialog or parses later on a
            // worker thread. With a connection, parsing runs here on the main thread.
            if (!isNetworkAvailable()) {
                retryConnection();

            } else {
                parsePremiumData();
            }


            ImageView back = findViewById(R.id.img_back);
            back.setOnClickListener(this::onBackClicked);
        }


    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void querySubscriptions() {
        // Starts a fresh list each round, so the previous round's subscriptions and in-app items
        // are not kept.
        purchaseItems = new ArrayList<>();

        boolean isSubScribed = prefs.getBoolean("Purchased", false);
        // After a subscription purchase, no subscription is loaded and "collect" rows are removed
        // from the models, so the adapter shows only in-app packs.
        if (isSubScribed) {
            subsKeys.clear();
            for (int i = 0; i < premiumModels.size(); i++) {
                if (premiumModels.get(i).getType().equals("collect")) {
                    premiumModels.remove(i);
                }
            }
            collectCount = 0;
        }
        openApp openApp = openAppHelper.getInstance();
        // With at least one subscription key, only the first is loaded and its callback continues
        // to the in-app query. Otherwise the chain goes straight to the in-app query.
        if (subsKeys.size() > 0)
            openApp.loadSkuDetails(subsKeys.get(0), this::onSubscriptionsLoaded, "subs");
        else {
            queryInAppPurchases();
        }
    }

    /**
     * 获取商品列表信息。
     */
    public void queryInAppPurchases() {

        // Joins the keys with a trailing comma, so keys a and b give "a,b,". The constructor
        // argument is only an initial capacity.
        StringBuilder sb = new StringBuilder(inAppKeys.size());
        for (String inAppKey : inAppKeys) {
            sb.append(inAppKey).append(",");
        }
        openAppHelper.loadSkuDetails(String.valueOf(sb), this::setupPurchaseList, "inapp");
    }

    /**
     * Orders subscriptions by the price in micros of the first pricing phase of their first offer.
     * The prices are sorted, and for each price the first product with that price is picked. For
     * example, prices 3000000 and 1000000 put the cheaper product first.
     */
    private void onSubscriptionsLoaded(List list) {
        if (list != null) {
            List<Long> listSub = new ArrayList<>();
            List<ProductDetails> purchases = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                listSub.add(((ProductDetails) list.get(i)).getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros());
            }
            //sort
            Collections.sort(listSub);
            for (int i = 0; i < listSub.size(); i++) {
                for (int j = 0; j < list.size(); j++) {
                    // The Long from the sorted list is unboxed here, so the prices are compared by
                    // value.
                    if (((ProductDetails) list.get(j)).getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros() == listSub.get(i)) {
                        purchases.add((ProductDetails) list.get(j));
                        break;
                    }
                }
            }
            purchaseItems = purchases;
        }
        // Runs whether or not the list was null, so the in-app query always follows the
        // subscription step.
        queryInAppPurchases();
    }

    /**
     * Sorts one-time products by price in the same way as onSubscriptionsLoaded, then builds the
     * adapter.
     */
    private void setupPurchaseList(List list) {
        if (list != null) {
            List<Long> listSub = new ArrayList<>();
            List<ProductDetails> purchases = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                listSub.add(((ProductDetails) list.get(i)).getOneTimePurchaseOfferDetails().getPriceAmountMicros());
            }
            //sort
            Collections.sort(listSub);
            for (int i = 0; i < listSub.size(); i++) {
                for (int j = 0; j < list.size(); j++) {
                    if (((ProductDetails) list.get(j)).getOneTimePurchaseOfferDetails().getPriceAmountMicros() == listSub.get(i)) {
                        purchasedItems.add((ProductDetails) list.get(j));
                        break;
                    }
                }
            }
            // Appending puts the in-app items after the subscriptions already in purchaseItems.
            purchaseItems.addAll(purchasedItems);
            purchaseList.setVisibility(View.VISIBLE);

            PurchaseAdapter.PurchaseListener listener = new PurchaseAdapter.PurchaseListener() {
                @Override
                public void onPurchaseClick(ProductDetails purchase) {
                    openAppHelper.startPurchase(PremiumActivity.this, purchase, new AppUtils.StringCallback() {
                        @Override
                        public void onResult(String value) {
                            // The callback's string is the coin count that handlePurchaseSuccess
                            // parses and multiplies.
                            handlePurchaseSuccess(purchase, value);

                            analyticsBundle.putString("PurchaseAdapter", "CoinPurchase_Success");
                            analytics.logEvent("CoinPurchase_Success", analyticsBundle);
                        }
                    });
                }

                @Override
                public void onCollectClick() {
                    showRewardedAd();
                }
            };
            // The adapter receives the collect count, the combined product list, the models and
            // the click listener.
            purchaseAdapter = new PurchaseAdapter(PremiumActivity.this, collectCount, purchaseItems, premiumModels
                    , listener);
            // Posting through runOnUiThread keeps the adapter attachment on the main thread,
            // whichever thread delivered this callback.
            runOnUiThread(PremiumActivity.this::applyAdapter);
        }
    }

    private void applyAdapter() {
        purchaseList.setAdapter(purchaseAdapter);
    }

    /**
     * In-app products credit coin_count times the coinCounts multiplier, so "100" with multiplier
     * 2 credits 200. Every other product type is handled as a subscription: it sets the
     * "Purchased" flag and may grant a bonus.
     */
    void handlePurchaseSuccess(ProductDetails purchase, String coin_count) {


        if (purchase.getProductType().equals("inapp")
        ) {
            String sku = purchase.getProductId();
            int count;
            try {
                count = coinCounts.get(sku);
            } catch (Exception e) {
                // Fall back to a multiplier of one when the product is unknown
                e.printStackTrace();
                count = 1;
            }

            // A non-numeric coin string throws NumberFormatException, which is not caught here.
            int coin_cnt = Integer.parseInt(coin_count);
            coinTotal += coin_cnt * count;
            // The third argument differs by source in this class: 0 for the rewarded ad, 1 for
            // in-app and 2 for the subscription bonus.
            CoinHelper.addCoins(this, coin_cnt * count, 1, new CoinHelper.CoinAddListener() {
                @Override
                public void onCoinsAdded(String responseCoin) {
                    fetchCoinScore();

                    analyticsBundle.putString("Click_CoinList", "Click_Coinget" + sku);
                    analytics.logEvent("Click_Coinget" + sku, analyticsBundle);
                }
            });

            // Passes the credited amount as a string together with the product id and "inapp".
            new CountryLookup(PremiumActivity.this, String.valueOf(coin_cnt * count), sku, "inapp");

        } else {
            // The flag is saved before any bonus, so the next querySubscriptions skips
            // subscriptions and collect rows.
            prefsEditor.putBoolean("Purchased", true).apply();
            int isShowRemoveAdLinkCoin = RemoteConfigHelper.getPremiumRemoveAdCoinHideShow();
            // The bonus coins are granted only when the remote switch equals 1.
            if (isShowRemoveAdLinkCoin == 1) {
                String sku = purchase.getProductId();
                analyticsBundle.putString("Click_CoinList", "Click_RemoveApp" + sku);
                analytics.logEvent("Click_RemoveApp" + sku, analyticsBundle);
                CoinHelper.addCoins(this, Integer.parseInt(RemoteConfigHelper.getPremiumRemoveAdCoins()), 2, new CoinHelper.CoinAddListener() {
                    @Override
                    public void onCoinsAdded(String responseCoin) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                overridePendingTransition(0, 0);
                                Log.d("coincount", "putgetupdate6: " + dbHelper.getIntScore());
                                dbHelper.getIntScore();
                                fetchCoinScore();


                            }
                        });
                        // The list reset and the navigation run directly in the CoinHelper
                        // callback, while the score refresh is posted to the UI thread.
                        resetPurchaseList();
                        Intent purchase = new Intent(PremiumActivity.this, BottomActivity.class);
                        startActivity(purchase);
                    }
                });

            }
        }
    }

    /**
     * Drops subscription products and collect models, then redraws the adapter with a collect
     * count of 0.
     */
    private void resetPurchaseList() {
        for (int i = 0; i < purchasedItems.size(); i++) {
            if (purchasedItems.get(i).getProductType().equals("subs")) {
                purchasedItems.remove(i);
            }
        }
        for (int i = 0; i < premiumModels.size(); i++) {
            if (premiumModels.get(i).getType().equals("collect")) {
                premiumModels.remove(i);
            }
        }
        collectCount = 0;
        purchaseAdapter.updateData(0, purchasedItems, premiumModels);
        purchaseAdapter.notifyDataSetChanged();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void retryConnection() {

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // The dialog cannot be cancelled, and its Ok button calls this method again, so the user
        // stays here until a network appears.
        if (connectivityManager.getActiveNetworkInfo() == null) {

            new AlertDialog.Builder(PremiumActivity.this).setCancelable(false)
                    .setTitle(getResources().getString(R.string.app_name))
                    .setMessage("Please Check your internet connection...")

                    .setPositiveButton("Ok", this::onRetryClicked).show();


        } else {
            // Each call creates a new single-thread executor, so waitForConfigAndLoad runs off the
            // main thread.
            ExecutorService executorService = Executors.newSingleThreadExecutor();

            executorService.execute(this::waitForConfigAndLoad);
        }

    }

    private void onRetryClicked(DialogInterface dialogInterface, int i) {
        retryConnection();
    }

    /**
     * Parses only after AppUtils.isReady turns true. Parsing and the product queries then start
     * from this worker thread, which is why the adapter is attached through runOnUiThread.
     */
    private void waitForConfigAndLoad() {
        // Busy-wait until AppUtils reports it is ready
        while (!AppUtils.isReady) {
        }
        parsePremiumData();
    }

    /**
     * Expects a JSON array whose first object has a "Coin" string. The value is shown and written
     * to the local database. Bad JSON, an empty array or a non-numeric value falls back to showing
     * the local score.
     */
    private void onCoinResponse(String response) {
        Log.v("coincount", "responseget_coinfun " + response);
        try {
            JSONArray jsonArray = new JSONArray(response);

            String coin = jsonArray.getJSONObject(0).getString("Coin");
            Log.v("error101", "response111 " + coin);
            scoreView.setVisibility(View.VISIBLE);
            scoreView.setText(coin);
            dbHelper.UpdateScore(Integer.parseInt(coin));

        } catch (Exception e) {
            scoreView.setVisibility(View.VISIBLE);
            scoreView.setText(dbHelper.getIntScore() + "");
            e.printStackTrace();
            Log.v("error101", "response error " + e);
        }
    }

    /**
     * Each call builds a new Volley queue and POSTs to the URL from remote config, with the
     * ANDROID_ID as the "d_ID" form field. Errors are only logged, so the score view keeps its
     * last text, such as "Please Wait".
     */
    public void fetchCoinScore() {
        com.android.volley.RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest request;
        request = new StringRequest(Request.Method.POST, RemoteConfigHelper.getCoinApiKeyValue(),
                response -> onCoinResponse(response),
                error -> Log.v("error101", "" + error)) {
            @Override
            protected Map<String, String> getParams() {
                final Map<String, String> params = new HashMap<String, String>();
                String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                params.put("d_ID", androidId);
                return params;
            }
        };
        requestQueue.add(request);
    }


    private void onBackClicked(View v) {
        onBackPressed();
    }

    public void showRewardedAd() {
        // Ads are allowed while rewardCount is at most the daily limit, so a limit of 5 permits
        // counts 0 through 5.
        if (rewardCount > RemoteConfigHelper.getPerDayCoinReward()) {
            Toast.makeText(this, "You've reached the maximum try. Please come back tomorrow.", Toast.LENGTH_LONG).show();
        } else {

            RewardedAdHelper.showRewardedAd(this, new AppUtils.DialogCallback() {
                @Override
                public void onConfirm() {
                    Toast.makeText(PremiumActivity.this, "Please try after some time", Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onCancel() {
                    // The onCancel branch is the one that credits collectCoinCount coins. The
                    // score reads "Please Wait" until fetchCoinScore rewrites it.
                    scoreView.setText("Please Wait");
                    CoinHelper.addCoins(PremiumActivity.this, collectCoinCount, 0, new CoinHelper.CoinAddListener() {
                        @Override
                        public void onCoinsAdded(String responseCoin) {
                            fetchCoinScore();

                            analyticsBundle.putString("Click_CoinList", "Click_CollectCoinList");
                            analytics.logEvent("Click_CollectCoinList", analyticsBundle);
                        }
                    });
                }

                @Override
                public void onDismiss() {
                    Toast.makeText(PremiumActivity.this, "Try again", Toast.LENGTH_SHORT).show();

                }
            });
        }
    }


    /**
     * Each entry needs title, imageUrl, description, type, purchase_key, coin_cnt and discount as
     * strings. A missing field throws JSONException, which ends the loop but keeps the entries
     * parsed so far. A non-numeric coin_cnt throws NumberFormatException, which this try does not
     * catch.
     */
    public void parsePremiumData() {
        try {
            JSONObject jsonObject = new JSONObject(premiumJson);
            JSONArray jsonArray = jsonObject.getJSONArray("premium_data");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject premiumObject = jsonArray.getJSONObject(i);
                // Types are matched by lowercase substring, so "Collect_Daily" counts as collect.
                if (premiumObject.getString("type").toLowerCase().contains("collect")) {
                    collectCount++;
                }
                premiumModels.add(new PremiumModel(premiumObject.getString("title"), premiumObject.getString("imageUrl")
                        , premiumObject.getString("description"),
                        premiumObject.getString("type"), premiumObject.getString("purchase_key"),
                        premiumObject.getString("coin_cnt"), false, premiumObject.getString("discount")));
                coinCounts.put(premiumObject.getString("purchase_key"), Integer.parseInt(premiumObject.getString("coin_cnt")));
                purchaseTypes.put(premiumObject.getString("purchase_key"), premiumObject.getString("type"));
                allKeys.add(premiumObject.getString("purchase_key"));
                // "subs" is checked before "inapp", so a type containing both is treated as a
                // subscription.
                if (premiumObject.getString("type").toLowerCase().contains("subs"))
                    subsKeys.add(premiumObject.getString("purchase_key"));
                else if (premiumObject.getString("type").toLowerCase().contains("inapp"))
                    inAppKeys.add(premiumObject.getString("purchase_key"));
                else {
                    if (premiumObject.getString("type").toLowerCase().contains("collect")) {
                        collectCoinCount = Integer.parseInt(premiumObject.getString("coin_cnt"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Called outside the try, so loading still starts after a JSON error, using whatever was
        // parsed.
        querySubscriptions();
    }
}
