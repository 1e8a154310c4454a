/*
 * Hosts the main screen, where a bottom navigation bar switches among four fragments. All four
 * fragments are added once in onCreate and are afterwards only hidden or shown, and `active`
 * tracks the one that is visible. onCreate reads remote-config flags and the "Purchased"
 * preference to choose a banner, a native ad, a purchase button or no ads. It then posts the
 * device id and the looked-up country to a server and fetches the coin balance, which
 * parseCoinResponse writes to the toolbar and the local score database. handleStartupDialogs picks
 * the reward, purchase or update dialogs from a launch counter and flags kept in the "minecraft"
 * preferences. Subscription results come back through openApp onto the UI thread, and
 * onStart/onStop register and unregister the Play in-app update listener.
 */
package com.mirevik.mods.forminecraftpe.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.ads.nativetemplates.TemplateViewsmall;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mirevik.mods.forminecraftpe.R;
import com.mirevik.mods.forminecraftpe.ads.AdLayoutHelper;
import com.mirevik.mods.forminecraftpe.ads.AdManager;
import com.mirevik.mods.forminecraftpe.ads.AppOpenManager;
import com.mirevik.mods.forminecraftpe.ads.NativeAdLoader;
import com.mirevik.mods.forminecraftpe.ui.Model.DataBaseHelper;
import com.mirevik.mods.forminecraftpe.util.AlarmNotificationReceiver;
import com.mirevik.mods.forminecraftpe.util.AppUtils;
import com.mirevik.mods.forminecraftpe.util.CoinHelper;
import com.mirevik.mods.forminecraftpe.util.CountryLookup;
import com.mirevik.mods.forminecraftpe.util.RemoteConfigHelper;
import com.mirevik.mods.forminecraftpe.util.TopicSubscriber;
import com.mirevik.mods.forminecraftpe.util.openApp;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import pack.data.PackDatabase;
import app.download.adapter.CategoryAdapter;
import app.download.adapter.FeatureAdapter;
import app.download.adapter.SliderAdapter2;
import app.data.model.ModInfo;
import app.fragments.GameFragment;
import app.fragments.HomeFragment;
import app.fragments.PremiumFragment;
import app.fragments.SettingFragment;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the navigation listener so that taps on bottomNav arrive in onNavigationItemSelected.
 * The public static fields below outlive any single instance, so their values carry over when the
 * activity is recreated.
 */
public class BottomActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {
    BottomNavigationView bottomNav;
    /**
     * The four fragments are created with the activity and added in onCreate under the tags "1" to
     * "4". They are never replaced, so each keeps its state while hidden.
     */
    Fragment homeFragment = new HomeFragment();
    Fragment gameFragment = new GameFragment();
    Fragment profileFragment = new SettingFragment();
    Fragment shopFragment = new PremiumFragment();
    /**
     * Only ever assigned, to shopFragment when the shop tab is opened and to homeFragment on back
     * navigation; nothing in this class reads it.
     */
    Fragment tempFragment = null;
    /**
     * Every tab switch runs through this manager as one hide(active)/show(target) transaction.
     */
    final FragmentManager fm = getSupportFragmentManager();
    /**
     * Starts on homeFragment because onCreate adds home as the only fragment that is not hidden.
     * Every switch must update it, or the next hide() would hide the wrong fragment.
     */
    Fragment active = homeFragment;
    /**
     * Checked for null in onResume before the unlocked row is refreshed.
     */
    CategoryAdapter adapter;
    DataBaseHelper dataBase;

    /**
     * Shown by the add-device request's error handler as the coin text when that request fails.
     */
    public static int coinCount;
    ImageView coinPlus;
    /**
     * Static, so it refers to the toolbar score view of the most recently created instance;
     * onCreate assigns it before any method here writes to it.
     */
    public static TextView scoreText;

    TextView coinsText;
    PackDatabase packDatabase;

    /**
     * Launch counter, loaded from "totlcount" and incremented once per onCreate before
     * handleStartupDialogs runs. It is 1 on the very first launch.
     */
    int count = 0;
    /**
     * Read from getBannerCloseIcShowHide in every onResume; a value of 0 makes showScoreAndHideAd
     * hide adBadge.
     */
    int mode = 0;
    LinearLayout addCoinLayout;
    LinearLayout googleMoneyLayout;
    SharedPreferences prefs;
    AppUpdateManager appUpdateManager;
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * One Bundle shared by most analytics calls here. Each putString adds to or overwrites keys
     * left by earlier events, so a later logEvent also carries those older keys.
     */
    Bundle bundle;
    RelativeLayout coinClickLayout;
    Dialog infoDialog, exitDialog;
    SharedPreferences.Editor appEditor;
    SharedPreferences.Editor minecraftEditor;
    SharedPreferences.Editor adcounteditor;
    SharedPreferences.Editor coinseditor;
    /**
     * Persisted under "first1". It is 0 until the first launch finishes, and it goes up by one
     * each time onCreate passes the purchase check or showPurchaseDialog runs. For example, the
     * first-ever purchase dialog moves it from 0 to 1.
     */
    public static int firstint = 1;
    public static int coins = 0;
    /**
     * Coin gift taken from the launching intent's "Noti_coin" extra. onDestroy resets it to 0 so a
     * later instance does not grant the same gift again.
     */
    public static int noticoins = 0;
    SharedPreferences minecraftPreference;
    SharedPreferences adcountPreference;
    SharedPreferences coinsPreference;
    SharedPreferences sharedPreferences;
    RelativeLayout adContainer;
    Button clickbutton;
    LinearLayout adbutton;
    ImageView adBadge;
    ImageView crosaad;
    SliderAdapter2 listAdapter;
    String configValue = "";
    RequestQueue requestQueue;
    /**
     * Created in onStart for the flexible in-app update flow. It is separate from
     * appUpdateManager, which handleStartupDialogs uses only for the required-update dialog.
     */
    private AppUpdateManager installUpdateManager;
    /**
     * Both callbacks are run by hideAdViews whenever the ad views are removed.
     */
    private ErrorCallback errorListener;
    private DismissCallback dismissListener;

    /**
     * Reused on every purchase dialog; it is cleared before it is refilled so items do not pile
     * up.
     */
    List<ModInfo> featureList = new ArrayList<>();


    /**
     * Handles the result of the cross-promo subscription flow by re-reading "Purchased" after the
     * flow rather than trusting the result string. On success it hides every ad view, and when the
     * remote flag is 1 it grants the remote-config coin amount. Integer.parseInt throws
     * NumberFormatException if that value is not a plain integer.
     */
    private void showHomeSubscription(String result) {
        if (prefs.getBoolean("Purchased", false)) {
            hideAdViews();
            bundle.putString("Remove_Ad", "removead_cross");
            mFirebaseAnalytics.logEvent("Home", bundle);
            int hide = RemoteConfigHelper.getCrossRemoveAdCoinHideShow();

            if (hide == 1) {
                int value = Integer.parseInt(RemoteConfigHelper.getCrossRemoveAdCoins());
                // The callback's response is shown with " Coins" appended, so a reply of "120"
                // reads "120 Coins".
                CoinHelper.addCoins(this, value, 2, response -> {
                    scoreText.setText(response + " Coins");
                    dataBase.getIntScore();
                });

            }


        } else {
            if (adContainer != null) adContainer.setVisibility(View.VISIBLE);
            if (crosaad != null) crosaad.setVisibility(View.VISIBLE);
        }

        // A CountryLookup is built whether or not the purchase succeeded; the coin text passed is
        // empty unless the remote flag is 1.
        int hideRemoveAd = RemoteConfigHelper.getCrossRemoveAdCoinHideShow();
        if (hideRemoveAd == 1) {
            String removeAdCoin = RemoteConfigHelper.getCrossRemoveAdCoins();
            new CountryLookup(this, removeAdCoin, result, "sub");
        } else {
            new CountryLookup(this, "", result, "sub");

        }

    }



    /**
     * Counterpart of showHomeSubscription for the splash purchase dialog. It reads the
     * splash-specific flag and coin amount, shows "Please Wait." before the grant, and shows the
     * grant response without a " Coins" suffix.
     */
    private void showSplashSubscription(String result) {
        if (prefs.getBoolean("Purchased", false)) {
            hideAdViews();
            bundle.putString("Remove_Ad", "Splash_purchase_unlock");
            mFirebaseAnalytics.logEvent("Splash_purchase_unlock", bundle);
            scoreText.setText("Please Wait.");
            int hide = RemoteConfigHelper.getSplashRemoveAdCoinHideShow();
            if (hide == 1) {
                String Coin = RemoteConfigHelper.getSplashRemoveAdCoins();

                int value = Integer.parseInt(Coin);
                CoinHelper.addCoins(this, value, 2, response -> {
                    scoreText.setText(response);
                    dataBase.getIntScore();
                });
            }

        } else {
            if (adContainer != null) {
                adContainer.setVisibility(View.VISIBLE);
            }
            if (crosaad != null) {
                crosaad.setVisibility(View.VISIBLE);
            }
        }

        int hide = RemoteConfigHelper.getSplashRemoveAdCoinHideShow();
        if (hide == 1) {
            String removeAdCoin = RemoteConfigHelper.getSplashRemoveAdCoins();
            new CountryLookup(this, removeAdCoin, result, "sub");
        } else {
            new CountryLookup(this, "", result, "sub");

        }

    }

    /**
     * Stores a callback with empty bodies in the shared AppUtils.listener before showing the ad.
     * This replaces any listener set earlier, such as the exit-dialog one set in onBackPressed.
     */
    private void showInterstitialAd(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {

        AdManager.showLoadedInterstitial(interstitialAd, BottomActivity.this, AppUtils.listener =   new AppUtils.DismissCallback() {
            @Override
            public void onAccept() {
            }

            @Override
            public void onDismiss() {
            }
        });

    }


    /**
     * Opens the shop tab from the toolbar coin area unless AppUtils.offsetP is 1, in which case
     * only a toast appears. setSelectedItemId also notifies onNavigationItemSelected when the tab
     * actually changes. coinPlus is hidden here to match the shop branch of that handler.
     */
    private void onCoinsToolbarClick(View v) {
        if (AppUtils.offsetP == 1) {
            Toast.makeText(BottomActivity.this, "Please Contact Us", Toast.LENGTH_SHORT).show();
        } else {
            bundle.putString("Button_Click", "click_coinstoolbar");
            mFirebaseAnalytics.logEvent("Home", bundle);

            if (tempFragment != shopFragment) tempFragment = shopFragment;
            bottomNav.setSelectedItemId(R.id.navigation_shop);
            fm.beginTransaction().hide(active).show(shopFragment).commit();
            active = shopFragment;
            coinPlus.setVisibility(View.GONE);
        }
    }

    /**
     * The three cross-button handlers differ only in the analytics event they log. Each one starts
     * the subscription flow with the remote cross SKU, and its result lands in
     * showHomeSubscription.
     */
    private void onHomeCrossClick(View v) {
        if (AppUtils.offsetP == 1) {
            Toast.makeText(BottomActivity.this, "Please Contact Us", Toast.LENGTH_SHORT).show();
        } else {
            String result = RemoteConfigHelper.getCrossBtnSku();
            launchCrossPromo(result);
            bundle.putString("CrossButton_Click", "Home_Cross_purchase_sucess");
            mFirebaseAnalytics.logEvent("Home_Cross_purchase_sucess", bundle);
        }
    }

    private void onCrossPurchaseClick(View v) {
        if (AppUtils.offsetP == 1) {
            Toast.makeText(BottomActivity.this, "Please Contact Us", Toast.LENGTH_SHORT).show();
        } else {
            String result = RemoteConfigHelper.getCrossBtnSku();
            launchCrossPromo(result);
            bundle.putString("CrossButton_Click", "Cross_purchase_sucess");
            mFirebaseAnalytics.logEvent("Home", bundle);
        }
    }

    private void onNativeCrossClick(View v) {
        if (AppUtils.offsetP == 1) {
            Toast.makeText(BottomActivity.this, "Please Contact Us", Toast.LENGTH_SHORT).show();
        } else {
            String result = RemoteConfigHelper.getCrossBtnSku();
            launchCrossPromo(result);
            bundle.putString("CrossButton_Click", "Cross_purchase_sucess");
            mFirebaseAnalytics.logEvent("Home", bundle);
        }
    }

    /**
     * Called from onResume. The order matters: updateAdVisibility may set adBadge VISIBLE for
     * non-purchasers, and mode 0 then overrides that with GONE.
     */
    private void showScoreAndHideAd() {
        scoreText.setVisibility(View.VISIBLE);
        updateAdVisibility();
        if (mode == 0) {
            if (adBadge != null) {
                adBadge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts a flexible update only when one is available and that type is allowed; request code
     * 11 is the one onActivityResult checks. An update that is already downloaded instead gets the
     * install snackbar.
     */
    private void handleUpdateInfo(AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            try {
                installUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, this, 11);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            showInstallSnackbar();
        } else {
            Log.e("HomeActivity", "checkForAppUpdateAvailability: something else");
        }
    }

    /**
     * Tells Play to install the downloaded flexible update; without the manager from onStart,
     * nothing happens.
     */
    private void completeUpdate(View v) {
        if (installUpdateManager != null) {
            installUpdateManager.completeUpdate();
        }
    }

    /**
     * System.exit(0) ends the whole process instead of finishing this activity, so onDestroy and
     * the other lifecycle callbacks are not guaranteed to run.
     */
    private void exitApp(View v) {
        exitDialog.cancel();
        System.exit(0);
    }

    private void dismissExitDialog(View v) {
        exitDialog.cancel();
    }

    /**
     * Purchasers lose adBadge and adbutton, while addCoinLayout is left as it is. Non-purchasers
     * get all three made visible. The null checks allow for views that were never looked up.
     */
    private void updateAdVisibility() {
        if (prefs.getBoolean("Purchased", false)) {
            if (adBadge != null) {
                adBadge.setVisibility(View.GONE);
            }
            if (adbutton != null) {
                adbutton.setVisibility(View.GONE);
            }

        } else {
            if (adBadge != null) {
                adBadge.setVisibility(View.VISIBLE);
            }
            if (adbutton != null) {
                adbutton.setVisibility(View.VISIBLE);
            }
            if (addCoinLayout != null) {
                addCoinLayout.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Stays attached to the rate button only until the user moves the rating bar. After that,
     * updateRatingButton replaces it.
     */
    private void validateRating(RatingBar ratingBar, View v) {
        if (ratingBar.getRating() == 0) {
            Toast.makeText(BottomActivity.this, "Please select star", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rewires the button on every rating change. A rating of 3 or less leads to the in-app
     * feedback screen and anything higher to the store page, so 3.0 gives "Feedback" and 3.5 gives
     * "Submit".
     */
    private void updateRatingButton(TextView rate_now, RatingBar ratingBar, float rating, boolean fromUser) {
        if (rating <= 3) {
            rate_now.setText("Feedback");
            rate_now.setOnClickListener(v -> onFeedbackClick(v));
        } else {
            rate_now.setText("Submit");
            rate_now.setOnClickListener(v -> onRateOnStoreClick(v));
        }
    }

    /**
     * Moves the purchase result onto the main thread so that showHomeSubscription can touch views
     * whatever thread the callback arrives on.
     */
    private void runHomeSubscriptionOnUiThread(String result) {
        runOnUiThread(() -> showHomeSubscription(result));
    }

    /**
     * Anchored on the toolbar with LENGTH_INDEFINITE, so the snackbar stays until Install is
     * tapped. It is reached from both handleUpdateInfo and installListener.
     */
    private void showInstallSnackbar() {
         Snackbar snackbar = Snackbar.make(findViewById(R.id.toolbar), "New app is ready!", Snackbar.LENGTH_INDEFINITE);

        snackbar.setAction("Install", view -> completeUpdate(view));
        snackbar.setActionTextColor(getResources().getColor(R.color.white));
        snackbar.setBackgroundTint(getResources().getColor(R.color.gnt_ad_green));
        snackbar.show();
    }

    private void runSplashSubscriptionOnUiThread(String result) {
        runOnUiThread(() -> showSplashSubscription(result));
    }

    /**
     * Close handler for the purchase dialog. It clears AppUtils.offsetS, which showPurchaseDialog
     * set to 1. An interstitial follows only when getStartInt is 1 and firstint is not 1, so
     * closing the first-ever dialog (firstint just became 1) shows no ad, while later dialogs (2
     * or more) do.
     */
    private void dismissDialogAndShowInterstitial(Dialog purchaseDialog, View v) {
        if (purchaseDialog.isShowing()) {
            purchaseDialog.dismiss();
            AppUtils.offsetS = 0;
        }
        if (RemoteConfigHelper.getStartInt() == 1) {
            if (firstint != 1){
                AdManager.loadInterstitial(BottomActivity.this, interstitialAd -> {
                    showInterstitialAd(interstitialAd);
                }, 1);
            }
        }
    }

    /**
     * Expects a JSON array whose first object holds the balance as the string "Coin". A response
     * of [{"Coin":"250"}] shows "250" in scoreText and "250 Coins" in coinsText, and stores 250
     * with InsertScore followed by UpdateScore. Only "0" gets the suffix in scoreText. Any
     * exception stops the remaining steps but keeps those already done.
     */
    private void parseCoinResponse(String response) {
        Log.v("error101", "response " + response);
        try {
            JSONArray jsonArray = new JSONArray(response);
            String Coin = jsonArray.getJSONObject(0).getString("Coin");
            if (Coin.equals("0")) {
                scoreText.setText(Coin + " Coins");
            } else {
                scoreText.setText(Coin + "");
            }
            dataBase.InsertScore(Integer.parseInt(Coin));
            dataBase.UpdateScore(Integer.parseInt(Coin));

            coinsText.setText(Coin + " Coins");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Falls back to the score kept in the local database when the coin request fails.
     */
    private void onCoinRequestError(VolleyError error) {
        try {
            int score = dataBase.getIntScore();
            scoreText.setText(score + " Coins");

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.v("error101", "" + error);
    }

    /**
     * Runs only when Play reports UPDATE_AVAILABLE. The dialog cannot be cancelled by touching
     * outside it, so the user must pick Update, which opens this app's store page, or No.
     */
    private void showUpdateRequiredDialog(AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("New version available").setMessage("Please, update application to continue.").setCancelable(false).setPositiveButton("Update", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The package id is fixed here rather than read from getPackageName, unlike
                    // onRateOnStoreClick.
                    String appPackageName = "com.mirevik.mods.forminecraftpe";
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName);
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(BottomActivity.this, "unable to find market app",
                                Toast.LENGTH_LONG).show();
                    }
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            AlertDialog alertD = alertDialogBuilder.create();
            alertD.setTitle("New version available");
            alertD.show();
        }
    }

    /**
     * Opens whatever link remote config supplies; a device with no app for the link gets a toast
     * instead of a crash.
     */
    private void openMarketPage(View v) {
        String appPackageName = RemoteConfigHelper.getSusDialogeAppLink();
        Uri uri = Uri.parse(appPackageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(BottomActivity.this, "unable to find market app",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same behaviour as openMarketPage, wired to the getAppUpdate() == 3 dialog.
     */
    private void openMarketPageAlt(View v) {
        String appPackageName = RemoteConfigHelper.getSusDialogeAppLink();
        Uri uri = Uri.parse(appPackageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(BottomActivity.this, "unable to find market app",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Uses a local Bundle that shadows the shared field, so this event carries only its own key.
     */
    private void onFeedbackClick(View v) {
        exitDialog.cancel();
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(BottomActivity.this);
        Bundle bundle = new Bundle();
        bundle.putString("Navigation_rate", "feedbackclick");
        analytics.logEvent("Home", bundle);
        Intent intent = new Intent(BottomActivity.this, FeedBackActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the store page for the running package, taken from getPackageName.
     */
    private void onRateOnStoreClick(View v) {
        exitDialog.cancel();
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(BottomActivity.this);
        Bundle bundle = new Bundle();
        bundle.putString("Navigation_rate", "rateonplaystore");
        analytics.logEvent("Home", bundle);
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(i);
        exitDialog.cancel();
    }

    /**
     * The purchase result goes to showHomeSubscription through the UI-thread wrapper. The log
     * records the "Purchased" flag as it is when the flow is launched.
     */
    public void launchCrossPromo(String id) {
        openApp.getInstance().startSubscriptionPurchase(this, result -> runHomeSubscriptionOnUiThread(result), id);
        Log.d("TAG", "Cross_btn_click: " + prefs.getBoolean("Purchased", false));
    }

    /**
     * Same as launchCrossPromo, but the result goes to showSplashSubscription.
     */
    public void launchPurchaseApp(String id) {
        openApp.getInstance().startSubscriptionPurchase(this, result -> runSplashSubscriptionOnUiThread(result), id);
        Log.d("TAG", "Cross_btn_click: " + prefs.getBoolean("Purchased", false));
    }

    /**
     * Grants the notification gift with CoinHelper mode 0 and shows a collect dialog. After the
     * grant callback, it waits 3000 ms on the main thread and then calls fetchCoinScore so the
     * toolbar shows the server balance that includes the gift.
     */
    public void showGainRewardDialog() {
        final Dialog RewardDialog = new Dialog(this);
        RewardDialog.setContentView(R.layout.gain_reward);
        RewardDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        scoreText.setText("Please Wait");
        CoinHelper.addCoins(this, noticoins, 0, response -> {
            BottomActivity.this.runOnUiThread(new Runnable() {
                private void refreshCoins() {
                    fetchCoinScore();
                }

                @Override
                public void run() {
                    // The Handler is created inside runOnUiThread, so it binds to the main looper
                    // and the delayed refresh runs there.
                    new Handler().postDelayed(() -> refreshCoins(), 3000);
                    dataBase.getIntScore();
                }
            });
        });
        TextView rewardSuccess = RewardDialog.findViewById(R.id.tv_reward_success);
        TextView close = RewardDialog.findViewById(R.id.tv_close);
        rewardSuccess.setText("You have received " + noticoins + " Coins as Gift , Please Collect Coins.");
        close.setText("COLLECT");
        close.setOnClickListener(v -> {
            if (RewardDialog.isShowing()) {
                RewardDialog.cancel();
            }
        });
        RewardDialog.show();
    }


    /**
     * Builds the full-screen, non-cancelable premium offer. It sets AppUtils.offsetS to 1 while
     * the dialog is open and persists the incremented firstint before anything else, so the count
     * rises even if the JSON below fails.
     */
    public void showPurchaseDialog() {
        final Dialog purchaseDialog = new Dialog(this);
        // requestFeature has to come before setContentView, because Android rejects window
        // features once content has been added.
        purchaseDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        purchaseDialog.setContentView(R.layout.purchase_dialog_bottom);
        purchaseDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        purchaseDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        purchaseDialog.setCancelable(false);
        AppUtils.offsetS = 1;

        firstint++;
        minecraftEditor.putInt("first1", firstint);
        minecraftEditor.apply();

        ImageView imgGif = purchaseDialog.findViewById(R.id.img_gif);
        ImageView imgClose = purchaseDialog.findViewById(R.id.img_close);
        TextView premiumBuy = purchaseDialog.findViewById(R.id.btn_unlock);
        ListView simpleList = purchaseDialog.findViewById(R.id.simpleList);
        premiumBuy.setText(RemoteConfigHelper.getSpUnlockButton());

        Log.d("firstlogssss", "ShowInAppPurchase: " + firstint);
        try {
            // Remote config supplies an object with an "sp_user_feature" entry. getString returns
            // that entry as text, which is then parsed as an array, and each element's "title"
            // becomes a row. On a JSON error the ListView gets no adapter and stays empty.
            String json = RemoteConfigHelper.getSplashFeatureJson();
            JSONObject jsonObject = new JSONObject(json);
            String features = jsonObject.getString("sp_user_feature");
            JSONArray jsonArray = new JSONArray(features);
            featureList.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                ModInfo feature = new ModInfo();
                JSONObject featureObject = jsonArray.getJSONObject(i);
                String title = featureObject.getString("title");
                feature.setDescription(title);
                featureList.add(feature);
            }
            FeatureAdapter featureAdapter = new FeatureAdapter(getApplicationContext(), featureList);
            simpleList.setAdapter(featureAdapter);


        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("mainssssss", e.toString());
        }
        Glide.with(imgGif)
                .asGif()
                .load(R.drawable.premium_gif)
                .into(imgGif);
        imgClose.setOnClickListener(v -> dismissDialogAndShowInterstitial(purchaseDialog, v));
        // Dismisses the dialog first and then starts the splash subscription, whose result is
        // handled by showSplashSubscription.
        premiumBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (purchaseDialog.isShowing()) {
                    purchaseDialog.dismiss();
                    AppUtils.offsetS = 0;
                }
                final String sku = RemoteConfigHelper.getSplashSubscriptionSku();
                launchPurchaseApp(sku);
            }
        });
        // Animates the dialog's root content view with slide_down before the dialog is shown.
        View view = ((ViewGroup) purchaseDialog.getWindow().getDecorView()).getChildAt(0);
        Animation slide = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        view.startAnimation(slide);
        purchaseDialog.show();

    }


    /**
     * Each branch hides whatever `active` points to, shows the target and updates `active`;
     * coinPlus is hidden only on the shop tab. Returning true lets the tab appear selected, and
     * unknown ids return false.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.navigation_home:
                fm.beginTransaction().hide(active).show(homeFragment).commit();
                active = homeFragment;
                coinPlus.setVisibility(View.VISIBLE);
                return true;
            case R.id.navigation_game:
                fm.beginTransaction().hide(active).show(gameFragment).commit();
                active = gameFragment;
                coinPlus.setVisibility(View.VISIBLE);
                return true;
            case R.id.navigation_profile:
                fm.beginTransaction().hide(active).show(profileFragment).commit();
                active = profileFragment;
                coinPlus.setVisibility(View.VISIBLE);
                return true;
            case R.id.navigation_shop:
                if (tempFragment != shopFragment) tempFragment = shopFragment;
                fm.beginTransaction().hide(active).show(shopFragment).commit();
                active = shopFragment;
                coinPlus.setVisibility(View.GONE);
                return true;
        }
        return false;
    }

    /**
     * POSTs d_ID (the device's ANDROID_ID) to the URL from remote config. Replies go to
     * parseCoinResponse and errors to onCoinRequestError. It is called from onCreate, every
     * onResume and the delayed refresh after a reward. An exception while building the request is
     * swallowed, so nothing is queued.
     */
    public void fetchCoinScore() {
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, RemoteConfigHelper.getCoinApiKeyValue(), response -> parseCoinResponse(response), error -> onCoinRequestError(error)) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    String id = Settings.Secure.getString(BottomActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);

                    Log.v("test1012", id);
                    params.put("d_ID", id);
                    return params;
                }
            };
            requestQueue.add(stringRequest);
        } catch (Exception e) {
        }
    }

    public DismissCallback getDismissListener() {
        return dismissListener;
    }

    /**
     * Reads the whole asset with a single read sized by available(). It returns null on
     * IOException, and onCreate then hands that null to the JSON parser.
     */
    public String readCountriesJson() {
        String json = null;
        try {
            InputStream in = getAssets().open("countries.json");
            int size = in.available();
            byte[] buffer = new byte[size];
            in.read(buffer);
            in.close();
            json = new String(buffer, "UTF-8");

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return json;
    }

    public ErrorCallback getErrorListener() {
        return errorListener;
    }

    /**
     * Loads a native ad into templateView with the primary unit id. On failure it retries once
     * with the backup unit id. If that also fails for a non-purchaser, it hides the cross button
     * and the native view and repoints clickbutton to the remove-ad subscription flow.
     */
    public void loadNativeAd(Activity context, TemplateViewsmall templateView) {
        AdLoader.Builder builder = new AdLoader.Builder(context, RemoteConfigHelper.getAdNPdb());
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                Log.d("adlog", "adloaded successfully");
                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(null).build();
                templateView.setStyles(styles);
                templateView.setNativeAd(nativeAd);
                bundle.putString("Native_Ad", "native_load");
                mFirebaseAnalytics.logEvent("SubCatActivity", bundle);
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

                bundle.putString("Native_Ad", "native_fail");
                mFirebaseAnalytics.logEvent("SubCatActivity", bundle);

                AdLoader.Builder builder = new AdLoader.Builder(context, RemoteConfigHelper.getAdNPdbBf());
                builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        Log.d("adlog", "adloaded successfully");
                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(null).build();
                        templateView.setStyles(styles);
                        templateView.setNativeAd(nativeAd);
                        bundle.putString("Native_Ad", "native_bf_load");
                        mFirebaseAnalytics.logEvent("SubCatActivity", bundle);
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        if (!prefs.getBoolean("Purchased", false)) {
                            crosaad.setVisibility(View.GONE);
                            findViewById(R.id.nativeView2).setVisibility(View.GONE);

                            if (clickbutton != null) {
                                clickbutton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (AppUtils.offsetP == 1) {
                                            Toast.makeText(BottomActivity.this, "Please Contact Us", Toast.LENGTH_SHORT).show();
                                        } else {
                                            String id = RemoteConfigHelper.getRemoveAdBannerTagSku();
                                            launchCrossPromo(id);
                                        }
                                    }
                                });
                            }
                        }
                    }
                }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build().loadAd(new AdRequest.Builder().build());
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Branches on getAppUpdate: 0 runs the normal reward and purchase prompts, 1 shows the Play
     * required-update dialog, and 2 and 3 show the custom update layout. It runs in onCreate
     * before the "Noti_coin" extra is read, so here noticoins still holds its value from before
     * this onCreate.
     */
    void handleStartupDialogs() {
        if (RemoteConfigHelper.getAppUpdate() == 0) {
            if (RemoteConfigHelper.getStartInt() == 1) {
                if (noticoins != 0) {
                    showGainRewardDialog();
                    bundle.putString("GetCoin", "getcoin_from_notification");
                    mFirebaseAnalytics.logEvent("Home", bundle);
                }
            }
            // With a popup count of 3, the offer appears on launches 3, 6, 9 and so on. A count of
            // 0 would throw ArithmeticException.
            if (count % RemoteConfigHelper.getPremiumPopupCnt() == 0) {
                if (AppUtils.offsetP == 1) {
                    Toast.makeText(BottomActivity.this, "Please Contact Us", Toast.LENGTH_SHORT).show();
                } else {
                    if (!prefs.getBoolean("Purchased", false)) {
                        int value = RemoteConfigHelper.getAdsFreeDialog();
                        if (value == 1) {
                            // firstint is 0 only on the first launch, and that case is left to the
                            // dedicated check at the end of onCreate.
                            if (firstint != 0) {
                                showPurchaseDialog();
                            }
                        }
                    }
                }
            }
        } else if (RemoteConfigHelper.getAppUpdate() == 1) {
            appUpdateManager = AppUpdateManagerFactory.create(this);
            int value = RemoteConfigHelper.getStartInt();
            appUpdateManager = AppUpdateManagerFactory.create(this);
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                showUpdateRequiredDialog(appUpdateInfo);
            });
        } else if (RemoteConfigHelper.getAppUpdate() == 2) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final LayoutInflater inflater = getLayoutInflater();
            final View dialogLayout = inflater.inflate(R.layout.app_update, null);
            final Button update = dialogLayout.findViewById(R.id.update);

            builder.setView(dialogLayout);
            update.setOnClickListener(v -> openMarketPage(v));
            final AlertDialog alertDialog = builder.create();
            alertDialog.setCancelable(false);
            // Showing a dialog on a finishing activity fails with a window-token error, hence the
            // check.
            if (!isFinishing()) {
                alertDialog.show();
            }
        } else if (RemoteConfigHelper.getAppUpdate() == 3) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final LayoutInflater inflater = getLayoutInflater();
            final View dialogLayout = inflater.inflate(R.layout.app_update, null);
            final Button update = dialogLayout.findViewById(R.id.update);
            builder.setView(dialogLayout);
            update.setOnClickListener(v -> openMarketPageAlt(v));
            final AlertDialog alertDialog = builder.create();
            alertDialog.setCancelable(false);
            if (!isFinishing()) {
                alertDialog.show();
            }
        }
    }

    /**
     * Sets today's date to the given time. If that time has already passed, it moves the alarm to
     * tomorrow, so now 21:00 with a target of 20:00:00 fires tomorrow at 20:00. It then repeats
     * every getNotificationInterval days, so an interval of 2 gives 2 × INTERVAL_DAY = 172,800,000
     * ms.
     */
    public void scheduleDailyAlarm(int hourOfDay, int minuteOfDay, int secondOfDay) {
        Calendar calendar = Calendar.getInstance();
        long systemTime = System.currentTimeMillis();

        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minuteOfDay);
        calendar.set(Calendar.SECOND, secondOfDay);

        Intent intent = new Intent(getApplicationContext(), AlarmNotificationReceiver.class);
        // The PendingIntent is equal each time (request code 0, same receiver), so AlarmManager
        // replaces the earlier alarm instead of adding a second one on every launch.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (systemTime > calendar.getTimeInMillis()) calendar.add(Calendar.DAY_OF_MONTH, 1);
        if (systemTime <= calendar.getTimeInMillis()) {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    calendar.getTimeInMillis(),
                    RemoteConfigHelper.getNotificationInterval() * AlarmManager.INTERVAL_DAY,
                    pendingIntent);
        }
    }


    /**
     * Takes no null checks, so it must run after onCreate has looked up these views. Both the
     * dismiss and the error listener are notified if they are set.
     */
    public void hideAdViews() {
        crosaad.setVisibility(View.GONE);
        findViewById(R.id.nativeView2).setVisibility(View.GONE);
        adContainer.setVisibility(View.GONE);
        clickbutton.setVisibility(View.GONE);
        googleMoneyLayout.setVisibility(View.GONE);
        if (getDismissListener() != null) {
            getDismissListener().onDismissed();
        }
        if (getErrorListener() != null) {
            getErrorListener().onFailed();
        }

    }

    /**
     * Only builds the exit dialog; callers show it. An argument of 1 reveals the "maybe later"
     * button, which exits the process. The native ad loads only when the remote flag is 1 and the
     * user has not purchased.
     */
    @SuppressLint("SetTextI18n")
    public void showExitDialog(int min) {
        this.exitDialog = new Dialog(this, R.style.MyDialog);
        exitDialog.setCancelable(false);
        exitDialog.setContentView(R.layout.exit_dialog);
        exitDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        final TemplateView template = exitDialog.findViewById(R.id.my_template);
        int nativeValue = RemoteConfigHelper.getExitNativeHideShow();

        if (nativeValue == 1) {
            if (!prefs.getBoolean("Purchased", false)) {
                new NativeAdLoader().loadNativeAd(this, template);
            } else {
                template.setVisibility(View.GONE);
            }
        } else {
            template.setVisibility(View.GONE);
        }

        ImageView close = exitDialog.findViewById(R.id.close);
        TextView rate_now = exitDialog.findViewById(R.id.rate_now);
        TextView maybe_later = exitDialog.findViewById(R.id.maybe_later);
        if (min == 1) {
            maybe_later.setVisibility(View.VISIBLE);
            maybe_later.setOnClickListener(v -> exitApp(v));
        } else {
            maybe_later.setVisibility(View.GONE);
        }
        RatingBar ratingBar = exitDialog.findViewById(R.id.ratingBar);
        close.setOnClickListener(v -> dismissExitDialog(v));

        rate_now.setOnClickListener(v -> validateRating(ratingBar, v));
        // Until the rating changes, the rate button only warns when no star is chosen.
        ratingBar.setOnRatingBarChangeListener((ratingBar1, rating, b) -> updateRatingButton(rate_now, ratingBar1, rating, b));
    }

    public void setDismissListener(DismissCallback listener) {
        dismissListener = listener;
    }

    public void setErrorListener(ErrorCallback listener) {
        errorListener = listener;
    }

    public interface DismissCallback {
        void onDismissed();
    }

    public interface ErrorCallback {
        void onFailed();
    }

    /**
     * Creates the "notify" channel on Android 8.0 and later, where notifications require a
     * channel. Creating a channel that already exists leaves it unchanged.
     */
    public void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.d("HomeActivity", "showNotification: show");
            {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel("notify", "123456", importance);
                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(channel);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 11 is the one handleUpdateInfo passes to startUpdateFlowForResult; other codes are
        // left to the superclass.
        if (requestCode == 11) {
            if (resultCode != RESULT_OK) {
                Log.e("HomeActivity", "onActivityResult: app download failed");
            }
        }
    }


    /**
     * Offers installation once the flexible update is downloaded, and unregisters itself once it
     * reports INSTALLED.
     */
    InstallStateUpdatedListener installListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(@NonNull InstallState installState) {
            if (installState.installStatus() == InstallStatus.DOWNLOADED){
                showInstallSnackbar();
            } else if (installState.installStatus() == InstallStatus.INSTALLED) {
                if (installUpdateManager != null) {
                    installUpdateManager.unregisterListener(installListener);
                }
            } else {
                Log.i("HomeActivity", "InstallStateUpdatedListener: state: " + installState.installStatus());
            }
        }
    };


    /**
     * On any other tab, back returns to home. On home, a non-purchaser with the exit flag at 1
     * first gets an interstitial, and the exit dialog is built once the ad loads and is shown from
     * AppUtils.listener when the ad is dismissed or fails. Everyone else gets the exit dialog at
     * once.
     */
    @Override
    public void onBackPressed() {
        if (active != homeFragment) {
            tempFragment = homeFragment;
            bottomNav.setSelectedItemId(R.id.navigation_home);
            fm.beginTransaction().hide(active).show(homeFragment).commit();
            active = homeFragment;
        } else {
            if (!prefs.getBoolean("Purchased", false)) {

                if (RemoteConfigHelper.getExitInt() == 1) {
                    AdManager.loadInterstitial(BottomActivity.this, new AdManager.AdLoadCallback() {
                        @Override
                        public void onLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                            showExitDialog(1);
                            Log.d("Test123", "onAdLoaded main Activity");
                            AppUtils.listener = new AppUtils.DismissCallback() {
                                @Override
                                public void onAccept() {
                                    bundle.putString("Button_Click", "onbackpress_int_error");
                                    mFirebaseAnalytics.logEvent("Home", bundle);
                                    exitDialog.show();
                                }

                                @Override
                                public void onDismiss() {
                                    bundle.putString("Button_Click", "onbackpress_int_dismmiss");
                                    mFirebaseAnalytics.logEvent("Home", bundle);
                                    exitDialog.show();
                                }
                            };

                            AdManager.showLoadedInterstitial(interstitialAd, BottomActivity.this,  AppUtils.listener);


                        }
                    }, 0);
                } else {
                    bundle.putString("Button_Click", "onbackpress_openrateexitdialog");
                    mFirebaseAnalytics.logEvent("Home", bundle);
                    showExitDialog(1);
                    exitDialog.show();
                }
            } else {
                bundle.putString("Button_Click", "onbackpress_openrateexitdialog");
                mFirebaseAnalytics.logEvent("Home", bundle);
                showExitDialog(1);
                exitDialog.show();
            }
        }
    }

    /**
     * Order matters below: the views must be looked up before the ad branches and hideAdViews use
     * them, and "totlcount" must be incremented before handleStartupDialogs reads count.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom);

        bottomNav = findViewById(R.id.navigation);
        bottomNav.setOnNavigationItemSelectedListener(this);

        // Home is added last and is the only fragment not hidden, which matches the initial value
        // of `active`.
        fm.beginTransaction().add(R.id.fragment_container, shopFragment, "4").hide(shopFragment).commit();
        fm.beginTransaction().add(R.id.fragment_container, profileFragment, "3").hide(profileFragment).commit();
        fm.beginTransaction().add(R.id.fragment_container, gameFragment, "2").hide(gameFragment).commit();
        fm.beginTransaction().add(R.id.fragment_container, homeFragment, "1").commit();

        scoreText = findViewById(R.id.txt_score);
        coinClickLayout = findViewById(R.id.txt_coinclick);
        addCoinLayout = findViewById(R.id.add_coin);
        adContainer = findViewById(R.id.adView);
        googleMoneyLayout = findViewById(R.id.ad_removead);
        clickbutton = findViewById(R.id.remove_Ads);
        coinPlus = findViewById(R.id.coin_plus);
        crosaad = findViewById(R.id.remove_adscross);
        packDatabase = new PackDatabase(this);
        dataBase = new DataBaseHelper(this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        bundle = new Bundle();


        // prefs and sharedPreferences open the same file, which holds the "Purchased" flag read
        // throughout this class.
        prefs = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);
        sharedPreferences = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);
        appEditor = sharedPreferences.edit();
        configValue = RemoteConfigHelper.getAdsFreePurchase();
        infoDialog = new Dialog(this);

        minecraftPreference = getSharedPreferences("minecraft", MODE_PRIVATE);
        minecraftEditor = minecraftPreference.edit();
        firstint = minecraftPreference.getInt("first1", 0);

        adcountPreference = getSharedPreferences("adcount", MODE_PRIVATE);
        adcounteditor = adcountPreference.edit();

        coinsPreference = getSharedPreferences("coins", MODE_PRIVATE);
        coinseditor = coinsPreference.edit();
        coins = coinsPreference.getInt("coins", 0);
        TopicSubscriber topicSubscribers = new TopicSubscriber();
        topicSubscribers.subscribeTopic("Homeactivity");

        // Preloads an interstitial only for non-purchasers when the remote flag is on and none is
        // already cached.
        if (RemoteConfigHelper.getPreLoadOnOff() == 1) {
            if (!prefs.getBoolean("Purchased", false)) {
                if (AdManager.preloadedInterstitial == null) {
                    new AdManager().preloadAd(this);
                }
            }
        }

        addCoinLayout.setOnClickListener(v -> onCoinsToolbarClick(v));
        // Looks up the network country code, for example "de", against the lowercased "alpha-2"
        // field of each asset entry, so "DE" matches and its "name" becomes countryName. With no
        // match, countryName stays empty.
        String isoCode = ((TelephonyManager) this.getSystemService(TELEPHONY_SERVICE)).getNetworkCountryIso();
        String countries = readCountriesJson();
        String countryName = "";

        try {
            JSONArray countryList = new JSONArray(countries);
            for (int i = 0; i < countryList.length(); i++) {
                JSONArray countryCodes = new JSONArray(countries);
                JSONObject country = countryCodes.getJSONObject(i);
                String alpha2 = country.getString("alpha-2");
                if (alpha2.toLowerCase().equals(isoCode)) {
                    JSONArray finalCountryCodes = new JSONArray(countries);
                    JSONObject finalCountry = finalCountryCodes.getJSONObject(i);
                    countryName = finalCountry.getString("name");
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestQueue = Volley.newRequestQueue(this);

        bundle.putString("API_call", "adddeviceapi");
        mFirebaseAnalytics.logEvent("Home", bundle);
        Log.d("bannnerhomescreen", "onCreate: " + RemoteConfigHelper.getBannerOrNativeHome() + "  " + RemoteConfigHelper.getHomeCrossHideShow());
        // Picks the ad layout from two remote flags. Banner with cross (0,1), banner alone (0,0),
        // native alone (1,0), cross button alone (2,1) and native with cross (1,1) each have a
        // branch. Purchasers and any other combination, such as (2,0), fall to hideAdViews.
        if (!prefs.getBoolean("Purchased", false) && RemoteConfigHelper.getBannerOrNativeHome() == 0 && RemoteConfigHelper.getHomeCrossHideShow() == 1) {
            AdLayoutHelper.bannerLoadState = 0;
            AdLayoutHelper.showCollapsibleBanner(this, adContainer, googleMoneyLayout, crosaad, clickbutton);
            {
                Log.d("oncrehome", "onCreate: banner_showcross");
                findViewById(R.id.nativeView2).setVisibility(View.GONE);
                googleMoneyLayout.setVisibility(View.GONE);
                crosaad.setVisibility(View.VISIBLE);
                adContainer.setVisibility(View.VISIBLE);
                if (crosaad != null)
                    crosaad.setOnClickListener(v -> onHomeCrossClick(v));
            }
        } else if (!prefs.getBoolean("Purchased", false) && RemoteConfigHelper.getBannerOrNativeHome() == 0 && RemoteConfigHelper.getHomeCrossHideShow() == 0) {

            {
                Log.d("oncrehome", "onCreate: banner_hidecross");
                AdLayoutHelper.bannerLoadState = 0;
                AdLayoutHelper.showCollapsibleBanner(this, adContainer, googleMoneyLayout, crosaad, clickbutton);
                findViewById(R.id.nativeView2).setVisibility(View.GONE);
                adContainer.setVisibility(View.VISIBLE);
                googleMoneyLayout.setVisibility(View.GONE);
                crosaad.setVisibility(View.GONE);

            }

        } else if (!prefs.getBoolean("Purchased", false) && RemoteConfigHelper.getBannerOrNativeHome() == 1 && RemoteConfigHelper.getHomeCrossHideShow() == 0) {
            Log.d("oncrehome", "onCreate: native_hidecross");
            crosaad.setVisibility(View.GONE);
            loadNativeAd(this, findViewById(R.id.nativeView2));
            findViewById(R.id.nativeView2).setVisibility(View.VISIBLE);
            googleMoneyLayout.setVisibility(View.GONE);
            adContainer.setVisibility(View.VISIBLE);
        } else if (!prefs.getBoolean("Purchased", false) && RemoteConfigHelper.getBannerOrNativeHome() == 2 && RemoteConfigHelper.getHomeCrossHideShow() == 1) {
            Log.d("oncrehome", "onCreate: native_hidecross");

            crosaad.setVisibility(View.VISIBLE);
            clickbutton.setVisibility(View.GONE);
            googleMoneyLayout.setVisibility(View.GONE);
            findViewById(R.id.nativeView2).setVisibility(View.GONE);
            adContainer.setVisibility(View.GONE);

            if (crosaad != null)
                crosaad.setOnClickListener(v -> onNativeCrossClick(v));
        } else if (!prefs.getBoolean("Purchased", false) && RemoteConfigHelper.getBannerOrNativeHome() == 1 && RemoteConfigHelper.getHomeCrossHideShow() == 1) {

            Log.d("oncrehome", "onCreate: native_showcross");
            googleMoneyLayout.setVisibility(View.GONE);
            crosaad.setVisibility(View.VISIBLE);

            findViewById(R.id.nativeView2).setVisibility(View.VISIBLE);
            loadNativeAd(this, findViewById(R.id.nativeView2));

            adContainer.setVisibility(View.VISIBLE);
            if (crosaad != null)
                crosaad.setOnClickListener(v -> onCrossPurchaseClick(v));

        } else {
            hideAdViews();
        }

        String countryPost = countryName;

        {
            // Registers the device with its ANDROID_ID and countryName; the response is only
            // logged. On failure the toolbar shows coinCount.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, RemoteConfigHelper.getAddDeviceApi() + "?v=1.0.34", new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.v("error101", "response " + response);
                    bundle.putString("API_success", "adddeviceapi");
                    mFirebaseAnalytics.logEvent("Home", bundle);
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        scoreText.setText(coinCount + " Coins");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bundle.putString("API_error", "adddeviceapi");
                    mFirebaseAnalytics.logEvent("Home", bundle);
                    Log.v("error101", "" + error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    String id = Settings.Secure.getString(BottomActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
                    Log.v("error1011111", id + "");
                    Log.v("test1012", id);
                    params.put("d_ID", id);
                    params.put("country", countryPost);
                    return params;
                }
            };

            requestQueue.add(stringRequest);
        }

        // On the very first launch count becomes 1, so handleStartupDialogs sees 1 rather than 0.
        count = minecraftPreference.getInt("totlcount", 0);
        count++;
        minecraftEditor.putInt("totlcount", count);
        minecraftEditor.apply();
        handleStartupDialogs();

        fetchCoinScore();

        Log.d("startssssssss", "onCreate: " + RemoteConfigHelper.getStartInt());
        // Shows the first-launch offer; otherwise firstint is moved past 0, so from the next
        // launch on only handleStartupDialogs can show the offer.
        if (!prefs.getBoolean("Purchased", false) && firstint == 0 && RemoteConfigHelper.getAdsFreeDialog() == 1) {
            showPurchaseDialog();
        } else {
            firstint++;
            minecraftEditor.putInt("first1", firstint);
            minecraftEditor.apply();
        }
        Intent from = this.getIntent();
        noticoins = from.getIntExtra("Noti_coin", 0);
        Log.d("coisgetnotu", noticoins + "");
        // Checking savedInstanceState keeps a recreated activity, for example after rotation, from
        // showing the gift dialog again.
        if (noticoins != 0 && savedInstanceState == null){
            showGainRewardDialog();
        }
        // Stores the notification JSON and coin amount under "object" and "coinget" in
        // "MySharedPref".
        String jsonData = RemoteConfigHelper.getNotificationJson();
        SharedPreferences sharedPref = getSharedPreferences("MySharedPref", MODE_PRIVATE);
        SharedPreferences.Editor jsonDataEdit = sharedPref.edit();
        jsonDataEdit.putString("object", jsonData);
        int jsonCoin = RemoteConfigHelper.getNotificationCoin();
        jsonDataEdit.putInt("coinget", jsonCoin);
        jsonDataEdit.apply();

        String notification_time = RemoteConfigHelper.getNotificationTime();
        Log.d("notification_times", notification_time + "  " + RemoteConfigHelper.getNotificationJson() + "   " + RemoteConfigHelper.getNotificationInterval());
        // Expects "hour:minute:second", so "09:30:00" gives 9, 30 and 0. Fewer than three parts
        // throws ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
        String[] notification = notification_time.split(":");
        int hour = Integer.parseInt(notification[0]);
        int minute = Integer.parseInt(notification[1]);
        int second = Integer.parseInt(notification[2]);
        scheduleDailyAlarm(hour, minute, second);
        createNotificationChannel();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.item_menuset, menu);
        return true;
    }

    /**
     * Stops the Volley queue so pending coin and device requests do not deliver to a destroyed
     * activity, and resets the static gift amount.
     */
    @Override
    protected void onDestroy() {
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        requestQueue.stop();
        noticoins = 0;
        AppOpenManager.skipAppOpen = false;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.setting) {
            Intent intent = new Intent(this, SettingActivity.class);
            startActivity(intent);
        }
        return true;
    }

    @Override
    protected void onPause() {
        AppOpenManager.skipAppOpen = false;
        super.onPause();
    }

    /**
     * Refreshes the coin balance and the ad views on every return to the screen. When AppUtils
     * marks an item as unlocked, it refreshes that row in whichever adapter exists and then clears
     * the flag.
     */
    @Override
    @SuppressLint("SetTextI18n")
    protected void onResume() {
        super.onResume();
        AppUtils.gameUserLife = RemoteConfigHelper.getGameUserLife();
        AppUtils.nextId = 0;
        fetchCoinScore();

        if (AppUtils.itemUnlocked == 1) {
            if (AppUtils.successCount == 1) {
                AppUtils.successCount = 0;
            }
            if (adapter != null) {
                adapter.notifyItemChanged(AppUtils.lastIndex);
                AppUtils.lastIndex = -1;
            }
            if (listAdapter != null) {
                listAdapter.notifyItemChanged(AppUtils.lastIndex);
                AppUtils.lastIndex = -1;
            }
            AppUtils.itemUnlocked = 0;
        }
        mode = RemoteConfigHelper.getBannerCloseIcShowHide();
        // Re-opened so that a purchase made in another screen is picked up before the ad views are
        // updated.
        prefs = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);
        runOnUiThread(() -> {
            showScoreAndHideAd();
        });
        if (prefs.getBoolean("Purchased", false)) {
            hideAdViews();
        }
    }


    /**
     * Sets AppOpenManager.skipAppOpen while this screen starts, registers the install listener and
     * checks for a flexible update on every start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        AppOpenManager.skipAppOpen = true;
        installUpdateManager = AppUpdateManagerFactory.create(this);
        installUpdateManager.registerListener(installListener);
        installUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            handleUpdateInfo(appUpdateInfo);
        });
    }

    /**
     * Unregisters the install listener to match the registration in onStart, so the listener does
     * not outlive the visible activity.
     */
    @Override
    protected void onStop() {
        if (installUpdateManager != null) {
            installUpdateManager.unregisterListener(installListener);
        }
        AppOpenManager.skipAppOpen = false;
        super.onStop();
    }
}
