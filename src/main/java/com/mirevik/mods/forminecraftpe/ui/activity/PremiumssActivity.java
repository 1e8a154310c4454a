/*
 * Shows a subscription offer screen and then sends the user on to BottomActivity. onCreate reads
 * the SKU and coin count from the launching intent. It fills the price label through openApp's SKU
 * lookup and builds the feature and subscription-point lists from JSON strings served by
 * RemoteConfigHelper. Unlock starts a subscription purchase whose token callback leads to
 * onSplashUnlocked; skip and continue go through continueToApp, which may show an interstitial
 * first. Every exit forwards the incoming Noti_coin count and finishes this activity.
 */
package com.mirevik.mods.forminecraftpe.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.mirevik.mods.forminecraftpe.ads.AdManager;
import com.mirevik.mods.forminecraftpe.util.AppUtils;
import com.mirevik.mods.forminecraftpe.util.CoinHelper;
import com.mirevik.mods.forminecraftpe.util.CountryLookup;
import com.mirevik.mods.forminecraftpe.util.RemoteConfigHelper;
import com.mirevik.mods.forminecraftpe.util.openApp;

import app.data.model.ModInfo;
import app.download.adapter.FeatureAdapter;
import app.mods.core.base.ui.adapter.SubscriptionAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PremiumssActivity extends AppCompatActivity {

    
    TextView planText;
    
    TextView skipText;
    TextView continueWithAdsText;
    TextView unlockButton;
    TextView privacyText;
    com.android.billingclient.api.BillingClient billingClient;

    ImageView gifView;

    /**
     * SKU from the splash_subscription_sku extra, left empty when the extra is absent. It decides
     * the period word in the price label, the SKU whose price is queried, and the product bought
     * in startPurchase.
     */
    String splashSku = "";
    KProgressHUD progressHud;
    FirebaseAnalytics analytics;
    /**
     * One bundle is reused for every logged event, so keys put for an earlier click are still in
     * it when a later event is logged.
     */
    Bundle analyticsBundle;
    ListView simpleList, subscriptionList;
    List<ModInfo> featureList = new ArrayList<>();
    List<ModInfo> planList = new ArrayList<>();
    /**
     * Coin count from the Noti_coin extra (0 when absent), passed unchanged to BottomActivity on
     * every exit path.
     */
    int coinCount;

    Dialog loadingDialog;

    /**
     * True only when an active network exists and reports connected; a present but disconnected
     * network counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Empty override that does not call super, so the back key does nothing. The screen is left
     * only through skip, continue with ads, or a completed purchase.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.mirevik.mods.forminecraftpe.R.layout.activity_premiumss);
        if (getIntent().hasExtra("splash_subscription_sku")) splashSku = getIntent().getStringExtra("splash_subscription_sku");
        // The dialog is shown but onCreate carries on, so the views and remote-config text are
        // still set up behind it.
        if (!isNetworkAvailable()) {
            showNoInternetDialog();
        }

        analytics = FirebaseAnalytics.getInstance(this);
        analyticsBundle = new Bundle();
        privacyText = findViewById(com.mirevik.mods.forminecraftpe.R.id.txt_privacy);
        gifView = findViewById(com.mirevik.mods.forminecraftpe.R.id.img_gif);
        planText = findViewById(com.mirevik.mods.forminecraftpe.R.id.txt_plan);
        skipText = findViewById(com.mirevik.mods.forminecraftpe.R.id.txt_skip);
        continueWithAdsText = findViewById(com.mirevik.mods.forminecraftpe.R.id.txt_continue_with_ads);
        skipText = findViewById(com.mirevik.mods.forminecraftpe.R.id.txt_skip);
        unlockButton = findViewById(com.mirevik.mods.forminecraftpe.R.id.btn_unlock);

        subscriptionList = findViewById(com.mirevik.mods.forminecraftpe.R.id.subscription);
        loadingDialog = new Dialog(this, com.mirevik.mods.forminecraftpe.R.style.MyDialog);
        loadingDialog.setContentView(com.mirevik.mods.forminecraftpe.R.layout.hud_dialog);
        loadingDialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingDialog.setCancelable(false);
        Log.d("textbottom", "onCreate: " + RemoteConfigHelper.getTextBottomWeeklyPlanHide());
        simpleList = findViewById(com.mirevik.mods.forminecraftpe.R.id.simpleList);
        skipText.setText(RemoteConfigHelper.getSpSkip());

        coinCount = getIntent().getIntExtra("Noti_coin", 0);

        planText.setVisibility(View.VISIBLE);
        String planName;
        // Period word for the price label, tested in the order month, week, year. A SKU like
        // pro_week_1 gives week, and one containing both month and year gives month. A SKU with
        // none of the three words is used as-is.
        if (splashSku.contains("month")) {
            planName = "month";
        } else if (splashSku.contains("week")) {
            planName = "week";
        } else if (splashSku.contains("year")) {
            planName = "year";
        } else {
            planName = splashSku;
        }


        String finalPlanName = planName;
        // Queries "subs" details for splashSku asynchronously and reads the price of the first
        // pricing phase of the first offer of the first product. With price $4.99 and planName
        // week, the label reads the remote prefix plus " $4.99/week", parsed as HTML. An empty
        // result only shows a toast and leaves the label untouched.
        openApp.getInstance().loadSkuDetails(splashSku, listOfSkuDetails -> {
            if (listOfSkuDetails.size() > 0) {
                String formattedPrice = listOfSkuDetails.get(0).getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();

                planText.setText(Html.fromHtml(RemoteConfigHelper.getSpPlan() + " " + formattedPrice + "/" + finalPlanName));
            } else {
                Toast.makeText(PremiumssActivity.this, "Please try after sometime later", Toast.LENGTH_LONG).show();
            }
        }, "subs");

        unlockButton.setText(RemoteConfigHelper.getSpUnlockButton());
        continueWithAdsText.setText(RemoteConfigHelper.getSpContinueWithAds());
        // Both loaders parse remote-config strings on the main thread. A malformed string is only
        // logged and leaves that list without an adapter.
        loadFeatureList();
        loadSubscriptionList();
        continueWithAdsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsBundle.putString("SplashPurchase", "Continue_click");
                analytics.logEvent("Continue_click", analyticsBundle);
                continueToApp();
            }
        });
        // The remote value must be a color string that Color.parseColor accepts, such as #RRGGBB;
        // anything else throws IllegalArgumentException inside onCreate.
        skipText.setTextColor(Color.parseColor(RemoteConfigHelper.getSkipPurchaseColor()));
        skipText.setOnClickListener(v -> onSkipClicked(v));

        unlockButton.setOnClickListener(v -> onUnlockClicked(v));


        // Create the progress HUD
        progressHud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);


        Glide.with(gifView).asGif()

                .load(com.mirevik.mods.forminecraftpe.R.drawable.premium_gif)
                .into(gifView);


        privacyText.setText(Html.fromHtml(RemoteConfigHelper.getSpPrivacyTerms()));
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setLinksClickable(true);
    }

    private void onUnlockClicked(View v) {
        startPurchase();
    }

    private void onSkipClicked(View v) {
        analyticsBundle.putString("SplashPurchase", "Skipclick");
        analytics.logEvent("Skipclick", analyticsBundle);
        continueToApp();
    }


    /**
     * Runs from the purchase callback with the returned token. When the remote toggle equals 1, it
     * credits the remote coin amount through CoinHelper; that amount is parsed with
     * Integer.parseInt, so it must be a plain integer string, and the listener ignores the new
     * total. BottomActivity then opens with NEW_TASK and CLEAR_TASK, which removes this screen and
     * everything below it from the back stack, unlike continueToApp.
     */
    private void onSplashUnlocked(String purchaseToken) {

        analyticsBundle.putString("splash_purchase", "splash_purchase");
        analytics.logEvent("splash_unlock_click", analyticsBundle);

        if (RemoteConfigHelper.getSplashRemoveAdCoinHideShow() == 1) {
            CoinHelper.addCoins(this, Integer.parseInt(RemoteConfigHelper.getSplashRemoveAdCoins()), 2, new CoinHelper.CoinAddListener() {
                @Override
                public void onCoinsAdded(String newTotal) {
                }
            });
        }

        CountryLookup countryLookup = new CountryLookup(this, "", purchaseToken, "sub");
        Intent dashboard;
        dashboard = new Intent(this, BottomActivity.class);


        dashboard.putExtra("Noti_coin", coinCount);

        dashboard.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(dashboard);
        finish();
    }

    /**
     * Expects an object whose sp_user_feature value is a JSON array, or that array as a string, of
     * objects with a title. getString turns an array into text and new JSONArray parses it back.
     * For {"sp_user_feature":[{"title":"No ads"}]}, one row with description No ads is listed. On
     * a JSONException nothing is shown, because setAdapter comes after the loop, yet items parsed
     * before the error stay in featureList.
     */
    public void loadFeatureList() {

        try {
            String jsonFileExcData = RemoteConfigHelper.getSplashFeatureJson();

            Log.v("data123", jsonFileExcData);


            JSONObject object = new JSONObject(jsonFileExcData);
            String data = object.getString("sp_user_feature");


            JSONArray jArray = new JSONArray(data);

            for (int i = 0; i < jArray.length(); i++) {
                ModInfo app = new ModInfo();
                JSONObject jsonObject = jArray.getJSONObject(i);
                app.setDescription(jsonObject.getString("title"));
                featureList.add(app);

            }
            FeatureAdapter adapter = new FeatureAdapter(getApplicationContext(), featureList);
            simpleList.setAdapter(adapter);

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("mainssssss", e.toString());
        }

    }

    /**
     * Same shape as loadFeatureList, but under the key sp_subscription_point. Each element's Name
     * is stored through setImageUrl, and the adapter is set only if the whole parse succeeds.
     */
    public void loadSubscriptionList() {

        try {
            String jsonFileExcData = RemoteConfigHelper.getSplashPurchaseSubscriptionPoint();

            Log.v("data123", jsonFileExcData);


            JSONObject object = new JSONObject(jsonFileExcData);


            String data = object.getString("sp_subscription_point");


            JSONArray jArray = new JSONArray(data);

            for (int i = 0; i < jArray.length(); i++) {
                ModInfo app = new ModInfo();
                JSONObject jsonObject = jArray.getJSONObject(i);
                app.setImageUrl(jsonObject.getString("Name"));
                planList.add(app);

            }
            SubscriptionAdapter adapter = new SubscriptionAdapter(getApplicationContext(), planList);
            subscriptionList.setAdapter(adapter);

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("mainssssssss", e.toString());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Dismisses the HUD and the loading dialog if they exist, so no window stays attached to
        // the destroyed activity.
        if (progressHud != null) {
            progressHud.dismiss();
        }
        if (loadingDialog != null) loadingDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        if (billingClient != null) {
            billingClient.endConnection();
        }

        super.onStop();
    }

    /**
     * Exit used by skip and continue with ads. When the remote start flag is 1, an interstitial is
     * loaded and showAdThenOpenBottom handles navigation. Any other value opens BottomActivity at
     * once with REORDER_TO_FRONT, which brings an existing instance forward instead of clearing
     * the task.
     */
    public void continueToApp() {
        if (RemoteConfigHelper.getStartInt() == 1) {
            // show interstitial ad first
            AdManager.loadInterstitial(this, interstitialAd -> showAdThenOpenBottom(interstitialAd), 1);
        } else {
            Intent intent = new Intent(this, BottomActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("Noti_coin", coinCount);
            startActivity(intent);
            finish();
        }
    }

    private void showAdThenOpenBottom(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
        // The callback is also kept in AppUtils.listener. Both ad outcomes open
        // BottomActivity identically.
        AdManager.showLoadedInterstitial(interstitialAd, this, AppUtils.listener = new AppUtils.DismissCallback() {
            @Override
            public void onAccept() {
                Intent dashboard;

                dashboard = new Intent(PremiumssActivity.this, BottomActivity.class);
                dashboard.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                dashboard.putExtra("Noti_coin", coinCount);

                startActivity(dashboard);
                finish();
            }

            @Override
            public void onDismiss() {
                Intent dashboard;

                dashboard = new Intent(PremiumssActivity.this, BottomActivity.class);
                dashboard.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                dashboard.putExtra("Noti_coin", coinCount);

                startActivity(dashboard);
                finish();
            }
        });
    }

    /**
     * Checks only for a null active network, so it shows nothing when a network exists but is not
     * connected. The dialog cannot be cancelled, and its Ok button calls this method again: while
     * still offline the dialog reappears, and once a network exists, Ok just closes it.
     */
    public void showNoInternetDialog() {

        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null) {
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle(getResources().getString(com.mirevik.mods.forminecraftpe.R.string.app_name))
                    .setMessage("Please Check your internet connection...")
                    .setPositiveButton("Ok", (dialog, which) -> onNoInternetOk(dialog, which))
                    .show();
        }

    }

    /**
     * Stops here when offline. Otherwise openApp runs the subscription flow for splashSku and
     * calls onSplashUnlocked with the purchase token.
     */
    public void startPurchase() {
        if (!isNetworkAvailable()) {
            showNoInternetDialog();
            return;
        }
        openApp.getInstance().startSubscriptionPurchase(this, purchaseToken -> onSplashUnlocked(purchaseToken), splashSku);
    }

    private void onNoInternetOk(DialogInterface dialog, int which) {

        showNoInternetDialog();
    }

}
