/*
 * Builds a purchase screen from a premium JSON list in remote config. The screen shows
 * subscription and one-time products loaded through the billing helper, plus "collect" entries
 * that grant coins after a rewarded ad. Control runs onCreateView → parsePremiumJson (directly, or
 * on a worker thread after AppUtils.isReady) → queryPurchases → onSubsListLoaded when there are
 * subscription keys → queryInAppPurchases → onInappListLoaded. onInappListLoaded builds
 * PurchaseAdapter and attaches it on the UI thread. Purchases and rewards add coins through
 * CoinHelper, then fetchCoinCount posts the device id to a coin endpoint and shows the balance in
 * BottomActivity.scoreText. The code shares state in the key lists, premiumModels, purchases,
 * collectCount, and the "Purchased", "reward_count" and "last_stored_date" preferences.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProductDetails;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mirevik.mods.forminecraftpe.R;
import com.mirevik.mods.forminecraftpe.ads.RewardedAdHelper;
import com.mirevik.mods.forminecraftpe.ui.Model.DataBaseHelper;
import com.mirevik.mods.forminecraftpe.ui.Model.PremiumModel;
import com.mirevik.mods.forminecraftpe.ui.activity.BottomActivity;
import com.mirevik.mods.forminecraftpe.util.AppUtils;
import com.mirevik.mods.forminecraftpe.util.CountryLookup;
import com.mirevik.mods.forminecraftpe.util.CoinHelper;
import com.mirevik.mods.forminecraftpe.util.RemoteConfigHelper;
import com.mirevik.mods.forminecraftpe.util.TopicSubscriber;
import com.mirevik.mods.forminecraftpe.util.openApp;

import app.download.adapter.PurchaseAdapter;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;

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

public class PremiumFragment extends Fragment {
    // declaring required variables.
    openApp billingHelper;
    int maxCoins;
   TelephonyManager telephonyManager;
    /**
     * Maps purchase_key to its coin_cnt; it is created in onCreateView before any parse, and
     * onPurchaseSuccess multiplies the purchased quantity by this value.
     */
    HashMap<String, Integer> coinValues;
    /**
     * Starts from the local database score and grows by the coins of each one-time purchase.
     */
    int totalCoins = 0;
    FirebaseAnalytics analytics;
    Bundle analyticsBundle;
    /**
     * Maps purchase_key to the raw "type" string from the premium JSON.
     */
    HashMap<String, String> purchaseTypes = new HashMap<>();
    DataBaseHelper dbHelper;
    NestedScrollView scrollView;
    SharedPreferences prefs;
    String lastStoredDate;

    SharedPreferences.Editor prefsEditor;
    String premiumJson;
    /**
     * Rewards already granted today; onCreateView resets it to 0 when the stored date string
     * differs from today's string.
     */
    int rewardCount;
    /**
     * Formatted as dd-MM-yyyy in the default locale and compared as a plain string against
     * "last_stored_date".
     */
    String currentDate;
    PurchaseAdapter purchaseAdapter;
    RecyclerView purchaseList;
    // Drops subscription products and collect entries, then refreshes the adapter.
    private void removeConsumedItems() {
        // After a removal, i is decremented so the element that shifts into slot i is still
        // checked; subscriptions match the product type exactly, while collect entries match any
        // type containing "collect".
        for (int i=0;i<purchasedList.size();i++){
            if (purchasedList.get(i).getProductType().equals("subs")){
                purchasedList.remove(i);
                i--;
            }
        } for (int i=0;i<premiumModels.size();i++){
            if (premiumModels.get(i).getType().contains("collect")){
                premiumModels.remove(i);
                i--;
            }
        }
        // Reset because no collect entries remain in premiumModels after the loop above.
        collectCount=0;
        if (purchaseAdapter != null) purchaseAdapter.updateData(0, purchasedList,premiumModels);

    }
    String configValue;

    private boolean isNetworkConnected() {
        ConnectivityManager cm =(ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
    // Create an array of purchase keys
    List<String> purchaseKeys = new ArrayList<>();

    /**
     * Filled by parsePremiumJson from each entry's lowercased type: "subs" wins over "inapp", and
     * entries matching neither land in no key list.
     */
    List<String> subsKeys = new ArrayList<>();
    List<String> inappKeys = new ArrayList<>();

    /**
     * OK button of the non-cancelable offline dialog; it repeats the connectivity check, so the
     * dialog comes back until a network is active.
     */
    private void onRetryClick(DialogInterface dialog, int which) {
        checkConnectionAndFetch();
    }

    // Busy-waits until the shared ready flag is set, then parses the premium list.
    private void waitThenParsePremium() {
        // Runs on the executor thread, so the whole billing chain starts off the main thread;
        // onInappListLoaded later uses runOnUiThread to attach the adapter.
        while (!AppUtils.isReady) { }
        parsePremiumJson();
    }
    /**
     * Expects a JSON array whose first object has a "Coin" string, e.g. [{"Coin":"120"}] shows
     * 120; any failure, including an empty array or a missing key, shows the local database score
     * instead.
     */
    private void showCoinCount(String response) {
        Log.v("coincount","responseget_coinfun "+response);
        try {
            JSONArray jsonArray = new JSONArray(response);
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            String balance = jsonObject.getString("Coin");
            Log.v("error101","response111 "+balance);
            BottomActivity.scoreText.setVisibility(View.VISIBLE);
            BottomActivity.scoreText.setText(balance);
        } catch (Exception e) {
            BottomActivity.scoreText.setVisibility(View.VISIBLE);
            BottomActivity.scoreText.setText(dbHelper.getIntScore()+"");
            e.printStackTrace();

            Log.v("error101","response error "+e);
        }
    }

    /**
     * A null list ends the chain here, so no adapter is built. Otherwise products are ordered by
     * one-time price, ascending: for prices 3000000 and 1000000 micros, the 1000000 product comes
     * first. Each sorted price picks the first product with that price, so products sharing a
     * price both resolve to the first of them.
     */
    private void onInappListLoaded(List<ProductDetails> skuList) {
        if (skuList != null) {
            List<Long> priceList = new ArrayList<>();
            for (int i = 0; i < skuList.size(); i++) {
                priceList.add(skuList.get(i).getOneTimePurchaseOfferDetails().getPriceAmountMicros());
            }
            Collections.sort(priceList);
            for (int i = 0; i < priceList.size(); i++) {
                for (int j = 0; j < skuList.size(); j++) {
                    if (skuList.get(j).getOneTimePurchaseOfferDetails().getPriceAmountMicros() == priceList.get(i)) {
                        purchasedList.add(skuList.get(j));
                        break;
                    }

                }
            }
            // Add these purchases to the adapter's list.
            purchases.addAll(purchasedList);
            purchaseList.setVisibility(View.VISIBLE);
            PurchaseAdapter.PurchaseListener listener = new PurchaseAdapter.PurchaseListener() {
                @Override
                public void onPurchaseClick(ProductDetails skuDetails) {

                    // The callback's count string becomes the quantity that onPurchaseSuccess
                    // multiplies by the product's coin value.
                    billingHelper.startPurchase(getActivity(), skuDetails, count -> {
                        purchaseSucceeded(skuDetails, count);
                    });
                }

                private void purchaseSucceeded(ProductDetails skuDetails, String count) {
                    onPurchaseSuccess(skuDetails, count);
                    analyticsBundle.putString("PurchaseAdapter", "CoinPurchaseList_Success");
                    analytics.logEvent("CoinPurchaseList_Success", analyticsBundle);
                }

                @Override
                public void onCollectClick() {
                   showRewardAd();
                }
            };
            // Receives collectCount, which queryPurchases sets to 0 once "Purchased" is true.
            purchaseAdapter = new PurchaseAdapter(getActivity(),collectCount, purchases,premiumModels, listener);
            // Attaches on the UI thread because this method can run from a billing callback or the
            // parse worker thread.
            getActivity().runOnUiThread(this::attachPurchaseAdapter);
        }
    }
    /**
     * Sorts by the first pricing phase of each product's first subscription offer, using the same
     * first-match rule as the one-time list. When the list is null, purchases stays the empty list
     * from queryPurchases, and the one-time query runs in both cases.
     */
    private void onSubsListLoaded(List<ProductDetails> skuList) {
        if (skuList != null) {
            List<Long> priceList = new ArrayList<>();
            List<ProductDetails> sortedList = new ArrayList<>();

            for (int i = 0; i < skuList.size(); i++) {
                priceList.add(skuList.get(i).getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros());
            }
            Collections.sort(priceList);
            for (int i = 0; i < priceList.size(); i++) {
                for (int j = 0; j < skuList.size(); j++) {
                    if (skuList.get(j).getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros() == priceList.get(i)) {
                        sortedList.add(skuList.get(j));
                        break;
                    }

                }
            }
            purchases = sortedList;
        }
        queryInAppPurchases();
    }
    private void attachPurchaseAdapter() {
        purchaseList.setAdapter(purchaseAdapter);
    }
    /**
     * With no active network, shows a dialog whose OK retries; otherwise parses on a one-shot
     * executor that is shut down after it accepts the single task.
     */
    public void checkConnectionAndFetch() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if (activeNetwork == null) {
            new AlertDialog.Builder(getActivity())
                    .setCancelable(false)
                    .setTitle(getResources().getString(R.string.app_name))
                    .setMessage("Please Check your internet connection...")
                    .setPositiveButton("Ok", (dialog, i) -> onRetryClick(dialog, i))
                    .show();
        } else {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            Handler mainHandler = new Handler(Looper.getMainLooper());
            executor.execute(() -> {
                waitThenParsePremium();
            });
            executor.shutdown();
        }
    }


    /**
     * Posts a form field d_ID holding the Settings.Secure ANDROID_ID; on a network error it shows
     * the local database score without changing the view's visibility.
     */
    public void fetchCoinCount() {
        // POST request
        Volley.newRequestQueue(getActivity()).add(new com.android.volley.toolbox.StringRequest(Request.Method.POST, RemoteConfigHelper.getCoinApiKeyValue(),
                response -> {
                    // Handle the JSON response

                    showCoinCount(response);
                }, error -> {
            Log.v("error101",String.valueOf(error) + "");
            BottomActivity.scoreText.setText(dbHelper.getIntScore()+"");
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("d_ID", android.provider.Settings.Secure.getString(PremiumFragment.this.getActivity().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
                return params;
            }
        });


    }
    public void queryInAppPurchases() {
        // Joins the keys with a trailing comma, so ["a","b"] becomes "a,b,"; the constructor
        // argument is only an initial capacity.
        StringBuilder sb = new StringBuilder(inappKeys.size());
        for (String aSku : inappKeys) {
            sb.append(aSku);
            sb.append(",");

        }
        billingHelper.loadSkuDetails(String.valueOf(sb), skuDetailsList -> {
            onInappListLoaded(skuDetailsList);
        }, "inapp");

    }
    /**
     * collectCount counts entries whose type contains "collect"; collectCoins holds the coin_cnt
     * of the last such entry, which showRewardAd grants per reward.
     */
    int collectCount = 0;
    int collectCoins = 0;
    int pendingCount = 0;
    /**
     * Null until queryPurchases assigns a new empty list; onSubsListLoaded may replace it with the
     * sorted subscriptions.
     */
    List<ProductDetails> purchases;
    List<ProductDetails> purchasedList = new ArrayList<>();
    private ArrayList<PremiumModel> premiumModels = new ArrayList<>();
    @SuppressLint("SetTextI18n")
    void onPurchaseSuccess(ProductDetails skuDetails, String coinCount) {
        if (skuDetails.getProductType().equals("inapp")) {
            String purchaseKey = skuDetails.getProductId();

            int coins;
            try {
                coins = coinValues.get(purchaseKey);
            } catch (Exception e) {
                e.printStackTrace();
                coins = 1;
            }
            int totalCoinsInt = Integer.parseInt(coinCount);
            totalCoins += (totalCoinsInt * (coins));
            CoinHelper.addCoins(getActivity(), (totalCoinsInt * (coins)), 1, new CoinHelper.CoinAddListener() {
                @Override
                public void onCoinsAdded(String scoreText) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getActivity().overridePendingTransition(0,0);
                            Log.d("coincount", "putgetupdate6: "+dbHelper.getIntScore());
                            int score= dbHelper.getIntScore();
                            fetchCoinCount();
                        }
                    });

                    //CoinCount Success InApp
                    analyticsBundle.putString("Click_CoinList", "Click_Coinget"+purchaseKey);
                    analytics.logEvent("Click_Coinget"+purchaseKey, analyticsBundle);

                }
            });
            new CountryLookup(getActivity(), String.valueOf(totalCoinsInt * (coins)),purchaseKey,"inapp");

        } else {
            // Set before the config check, so the purchase is recorded even when no bonus coins
            // are granted.
            prefsEditor.putBoolean("Purchased", true).apply();
            // Grants the configured coin amount only when this switch is 1; that amount must parse
            // as an integer.
            if (RemoteConfigHelper.getPremiumRemoveAdCoinHideShow() ==1 ){
                String purchaseKey = skuDetails.getProductId();
                CoinHelper.addCoins(getActivity(),  Integer.parseInt(RemoteConfigHelper.getPremiumRemoveAdCoins()), 2, new CoinHelper.CoinAddListener() {
                    @Override
                    public void onCoinsAdded(String scoreText) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getActivity().overridePendingTransition(0,0);
                                Log.d("coincount", "putgetupdate6: "+dbHelper.getIntScore());
                                int score= dbHelper.getIntScore();
                                fetchCoinCount();
                            }
                        });

                        analyticsBundle.putString("Click_CoinList", "ClickCoinList_RemoveAD_Purchase"+purchaseKey);
                        analytics.logEvent("ClickCoinList_RemoveAD_Purchase Success"+purchaseKey, analyticsBundle);

                        // remove subscription and collect items and refresh adapter
                        removeConsumedItems();

                        Intent intent = new Intent(getActivity(), BottomActivity.class);
                        startActivity(intent);

                    }
                });
            }

        }
    }

    /**
     * Runs after every parse. Once "Purchased" is true, subscription keys are cleared and entries
     * whose type equals "collect" exactly are dropped, so only one-time products remain. Only the
     * first subscription key is passed to loadSkuDetails.
     */
    public void queryPurchases() {
        purchases = new ArrayList<>();

        if (prefs.getBoolean("Purchased", false)) {
            subsKeys.clear();
            for (int i = 0; i < premiumModels.size(); i++) {
                if (premiumModels.get(i).getType().equals("collect")) {
                    premiumModels.remove(i);
                    i--;
                }
            }
            collectCount =0;
        }
        openApp app = openApp.getInstance();
        if (subsKeys.size() > 0) {
            app.loadSkuDetails(subsKeys.get(0), skuDetailsList -> {
                onSubsListLoaded(skuDetailsList);

            }, "subs");
        } else {
            queryInAppPurchases();
        }
    }
    public void showRewardAd() {
        // Uses a strict greater-than check, so with a daily limit of 3, rewards are allowed while
        // rewardCount is 0 through 3, giving four per day.
        if (rewardCount > RemoteConfigHelper.getPerDayCoinReward()) {
            Toast.makeText(getActivity(),"You've reached the maximum try. Please come back tomorrow.",Toast.LENGTH_LONG).show();
            return;
        }


        AppUtils.DialogCallback adCallback = new AppUtils.DialogCallback() {
            @Override
            public void onConfirm() {
                Toast.makeText(getActivity(), "Please try after some time",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                // Coins are granted only in this callback: the count and today's date are stored
                // first, then collectCoins are added and the displayed balance is refreshed from
                // the server.
                prefsEditor.putInt("reward_count", ++rewardCount).putString("last_stored_date", currentDate).apply();
                BottomActivity.scoreText.setText("Please Wait");
                CoinHelper.addCoins(getActivity(), collectCoins, 0, new CoinHelper.CoinAddListener() {
                    @Override
                    public void onCoinsAdded(String scoreText) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getActivity().overridePendingTransition(0,0);
                                Log.d("coincount", "putgetupdate6: "+dbHelper.getIntScore());
                                int score= dbHelper.getIntScore();
                                fetchCoinCount();
                            }
                        });
                        //Click_CollectCoinList Success
                        analyticsBundle.putString("Click_CoinList", "Click_CollectCoinList");
                        analytics.logEvent("Click_CollectCoinList", analyticsBundle);


                    }
                });

            }

            @Override
            public void onDismiss() {
                Toast.makeText(getActivity(), "Try again",Toast.LENGTH_SHORT).show();

            }
        };

        RewardedAdHelper.showRewardedAd( getActivity(), adCallback);


    }

    /**
     * A JSONException stops the loop, but queryPurchases still runs with the entries parsed so
     * far; an empty premiumJson therefore yields no entries. A non-numeric coin_cnt throws
     * NumberFormatException, which this catch does not handle.
     */
    public void parsePremiumJson() {
        try {
            // below line is used to get json array from our json object.
            JSONObject jsonObject = new JSONObject(premiumJson);
            // below line is used to get all json array data from json array data.
            JSONArray premiumData = jsonObject.getJSONArray("premium_data");

            for (int i = 0; i < premiumData.length(); i++) {
                JSONObject courseObj = premiumData.getJSONObject(i);
                // Counted separately from the key routing below, so a type containing both "inapp"
                // and "collect" increases collectCount but goes into inappKeys.
                if (courseObj.getString("type").toLowerCase().contains("collect")) {
                    collectCount = collectCount + 1;
                }
                premiumModels.add( new PremiumModel(
                        courseObj.getString("title"),
                        courseObj.getString("imageUrl"),
                        courseObj.getString("description"),
                        courseObj.getString("type"),
                        courseObj.getString("purchase_key"),
                        courseObj.getString("coin_cnt"),
                        false,
                        courseObj.getString("discount")


                ));

                coinValues.put(courseObj.getString("purchase_key")
                        , Integer.parseInt(courseObj.getString("coin_cnt")));
                purchaseTypes.put(courseObj.getString("purchase_key")
                        , courseObj.getString("type"));
                purchaseKeys.add(courseObj.getString("purchase_key"));
                if (courseObj.getString("type").toLowerCase().contains("subs")) {
                    subsKeys.add(courseObj.getString("purchase_key"));
                } else if (courseObj.getString("type").toLowerCase().contains("inapp")) {
                    inappKeys.add(courseObj.getString("purchase_key"));
                } else if (courseObj.getString("type").toLowerCase().contains("collect")) {

                    // Each collect entry overwrites the previous value, so the last one in the
                    // array sets the reward amount.
                    collectCoins = Integer.parseInt(courseObj.getString("coin_cnt"));

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        queryPurchases();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.premium_fragment, container, false);

            dbHelper = new DataBaseHelper(getActivity());

            analytics = FirebaseAnalytics.getInstance(getActivity());
            analyticsBundle = new Bundle();
            billingHelper = openApp.getInstance();
            maxCoins = RemoteConfigHelper.getRewardCoinPoints();
            configValue = RemoteConfigHelper.getReplaceStringCoins();
            totalCoins  = dbHelper.getIntScore();
            premiumJson = RemoteConfigHelper.getPremiumList();
            // Subs topic
            TopicSubscriber topicSubscriber = new TopicSubscriber();
            topicSubscriber.subscribeTopic("PremiumActivity");
            // Only warns; execution continues, and the later parse fails on the empty string.
            if (premiumJson.equals("")) {
                Toast.makeText(getActivity(),"Please try after sometime later.",Toast.LENGTH_LONG).show();
            }

            // Must exist before parsePremiumJson runs, which can happen later in this method.
            coinValues = new HashMap<>();
            prefs = getActivity().getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            currentDate = dateFormat.format(new Date());
            lastStoredDate = prefs.getString("last_stored_date", "");
            // Restores today's count only when the stored date string matches today's; on any
            // other day the count restarts at 0.
            rewardCount = currentDate.equals(lastStoredDate) ? prefs.getInt("reward_count", 0) : 0;
            purchaseList = view.findViewById(R.id.purchase_list);
            scrollView = view.findViewById(R.id.scroll);
            purchaseList.setLayoutManager(new LinearLayoutManager(getActivity()));
            purchaseList.setHasFixedSize(true);
            telephonyManager = (TelephonyManager)
                    getActivity().getSystemService(Context.TELEPHONY_SERVICE);

            ((BottomActivity) getActivity()).setErrorListener(new BottomActivity.ErrorCallback() {
                @Override
                public void onFailed() {
                    if (prefs.getBoolean("Purchased", false)) {
                        removeConsumedItems();
                    }
                }
            });

            // When a network exists but is not connected, checkConnectionAndFetch takes its worker
            // path and waits for AppUtils.isReady; the connected path parses at once.
            if (!isNetworkConnected()){
                checkConnectionAndFetch();
            } else {
                parsePremiumJson();
            }
            return view;
    }
}
