/*
 * Shows the detail screen for one add-on picked from a list passed in the Intent: its slider
 * images, description, like and download counts, the downloadable files, related items and an
 * optional coin-priced lock. onCreate reads the extras, wires the buttons and starts the network
 * loads: the view count, the file list through loadDownloadItems, and related items through
 * loadAddons or loadAddonsSingle. Ad, billing and reward callbacks later feed back into shared
 * fields such as exitFlag, rewardPending, pendingPurchase and price, which decide what the next
 * back press or unlock does. A file tap runs through onClickitem, startDownload and downloadFile,
 * and a finished file is opened by openDownloadedFile, usually behind an interstitial. Coins are
 * read from a remote endpoint by fetchCoins and changed through CoinHelper, and the "Purchased"
 * flag in the app-named preferences turns off ads and unlock prompts.
 */
package com.mirevik.mods.forminecraftpe.ui.activity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.ads.nativetemplates.TemplateView1;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mirevik.mods.forminecraftpe.R;
import com.mirevik.mods.forminecraftpe.ads.AdManager;
import com.mirevik.mods.forminecraftpe.ads.BannerAds;
import com.mirevik.mods.forminecraftpe.ads.NativeAdLoader;
import com.mirevik.mods.forminecraftpe.ads.RewardedAdHelper;
import com.mirevik.mods.forminecraftpe.ui.Model.ClickedOnRun;
import com.mirevik.mods.forminecraftpe.ui.Model.DataBaseHelper;
import com.mirevik.mods.forminecraftpe.ui.Model.MoreModel;
import com.mirevik.mods.forminecraftpe.ui.Model.PremiumModel;
import com.mirevik.mods.forminecraftpe.ui.Model.RangeModel;
import com.mirevik.mods.forminecraftpe.ui.Model.Urldowload;
import com.mirevik.mods.forminecraftpe.ui.Models.Addons;
import com.mirevik.mods.forminecraftpe.ui.Models.DownloadModel;
import com.mirevik.mods.forminecraftpe.ui.Models.LikeModel;
import com.mirevik.mods.forminecraftpe.util.AppUtils;
import com.mirevik.mods.forminecraftpe.util.CountryLookup;
import com.mirevik.mods.forminecraftpe.util.CoinHelper;
import com.mirevik.mods.forminecraftpe.util.PrefsStore;
import com.mirevik.mods.forminecraftpe.util.RateDialog;
import com.mirevik.mods.forminecraftpe.util.RemoteConfigHelper;
import com.mirevik.mods.forminecraftpe.util.TopicSubscriber;
import com.mirevik.mods.forminecraftpe.util.openApp;
import com.smarteist.autoimageslider.SliderView;

import pack.data.PackDatabase;
import app.download.adapter.DownloadAdapter;
import app.download.adapter.SliderAdapter;
import app.network.ApiFactory;
import app.network.ModsApi;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.download.library.DownloadImpl;
import com.download.library.DownloadListenerAdapter;
import com.download.library.Extra;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import retrofit2.Call;
import retrofit2.Callback;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for one add-on whose data comes from the "datalist" and "position" extras. onClickitem
 * and onClickitemRun are the callbacks that the rows of the download list use to report taps,
 * which is why the activity is handed to DownloadAdapter as both context and listener.
 */
public class Dowload_Activity extends AppCompatActivity implements Urldowload, ClickedOnRun {
    private static final String TAG = "Dowload_Activity11";
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Static, so the map outlives this screen and is shared by every instance; keyed by item id. A
     * like count is seeded from the list data on the first open of an item and replaced by the
     * server's count after each like or unlike, so a reopened screen shows the last known value.
     */
    public static HashMap<String, String> likeCounts = new HashMap<>();
    /**
     * Filled with the server's new download count after a finished download, keyed by item id, and
     * shared across instances because it is static.
     */
    public static HashMap<String, String> downloadCounts = new HashMap<>();
    public static HashMap<String, String> viewCounts = new HashMap<>();
    /**
     * lastScore is the local coin score taken just before a rewarded ad, plus the credited coins.
     * rewardClaimed turns 1 once the user accepts or skips the back-reward dialog, so the
     * countdown's onFinish does not act a second time. adShownCount is reset to 0 in onCreate and
     * read by startDownload.
     */
    public static int lastScore, rewardClaimed, adShownCount;
    /**
     * Set true in onResume and false in onPause. The back-reward countdown checks it, so its
     * fallback ad only starts while this screen is visible.
     */
    static boolean isForeground;
    public static int counter = 0;
    TextView titleLabel, descriptionText, downloadProgressText, downloadPercentText, downloadCountText,
            readMoreText, accountLinkText, titleText;
    ImageView bookmarkButton, reportButton, headerImage, closeDownButton, adImage;
    TemplateView1 nativeAdLarge;
    TemplateView smallNativeAd;
    ImageView closeButton;
    ImageView backButton;
    TextView likesText;
    DownloadAdapter downloadAdapter;
    TextView versionText;
    TextView relatedText;
    RelativeLayout runLayout, coinShowLayout, adContainer;
    LinearLayout premiumLayout;
    ProgressBar progressBar;
    Dialog rewardDialog, reportDialog, loadingDialog;
    TextView coinsText;
    RelativeLayout adFrame;
    TextView removeAdText, premiumPriceText;
    DataBaseHelper dbHelper;
    /**
     * itemId is the id of the shown add-on. category and subCategory come from the extras and are
     * reused by the related-item queries and by openDetail. source holds the "from" extra
     * ("single", "general" or another value), and fileUrl and fileName hold the last tapped file
     * row.
     */
    String itemId, category, subCategory, source, fileUrl, fileName;
    TextView discountText, moreButton, downloadButton;
    PackDatabase userDataStore;
    LinearLayout progressLayout, adContainerLayout;
    View divider1, divider2;
    RecyclerView downloadRecycler;
    int totalScore;
    /**
     * exitFlag becomes 1 when the reward-credited dialog from the back flow is closed, and the
     * next back press then shows an interstitial and finishes instead of offering another reward.
     * premiumFlag is 1 while the item is locked and is sent with the related-item queries.
     * clickTryCount is read from preferences in onCreate. clickedPosition is the tapped row in the
     * file list.
     */
    int totalCount, position, exitFlag = 0, premiumFlag = 0, clickTryCount, clickedPosition;
    /**
     * Shared debounce timestamp for the close button, the file rows and the related-item taps: a
     * tap less than 2000 ms after the previous accepted one is dropped.
     */
    long lastClickTime = 0;
    ArrayList<MoreModel> moreModels = new ArrayList<>();
    List<DownloadModel> downloadModels = new ArrayList<>();
    AdManager adManager = new AdManager();
    private List<Addons> addons = new ArrayList<>();
    int stopped = 0;
    List<PremiumModel> premiumItems = new ArrayList<>();
    List<RangeModel> rangeItems = new ArrayList<>();
    private RecyclerView imageRecycler, recommendedRecycler;
    LinearLayout recommendedLayout, hideLayout;
    List<Addons> addonsList = new ArrayList<>();
    TelephonyManager telephonyManager;
    /**
     * Maps each in-app purchase_key from the remote premium list to the number of coins it grants;
     * consumePurchase looks up the bought product here.
     */
    HashMap<String, Integer> coinsByKey = new HashMap<>();
    FirebaseAnalytics analytics;
    SharedPreferences appPrefs, minePrefs, adCountPrefs;
    SharedPreferences.Editor mineEditor, adCountEditor;
    /**
     * 1 while a rewarded ad started from the back flow is pending. The reward then only credits
     * coins and shows the credited dialog, and does not try to unlock the item.
     */
    int rewardPending = 0;
    String price, premiumJson;
    RadioGroup reportGroup;
    TextInputEditText descriptionInput;
    RelativeLayout sendLayout;
    /**
     * Texts of the four report options. The fourth one switches the dialog to a free-text
     * description.
     */
    String selectedIssue, reportReason1 = "I can not download it", reportReason2 = "A mod does not work", reportReason3 = "I do not understand how to install Mods", reportReason4 = "Other (bugs, technicals issues)";
    RadioButton reportOption1, reportOption2, reportOption3, reportOption4;
    /**
     * 1 while the free-text option is chosen; the send button then reads the typed text as the
     * issue and resets the value to 0.
     */
    int selectedReportType = 0;
    Bundle analyticsBundle;
    Toolbar toolbar;
    ImageView likeButton;
    AddonsAdapter addonsAdapter;
    openApp openAppHelper;

    /**
     * Turns a byte count into text with one decimal and a binary unit. A count under 1024 stays in
     * bytes, so -5 gives "-5 B", while 1536 gives "1.5 KB". The sign of the input is kept in the
     * result.
     */
    public static String formatSize(long size) {
        long absSize;
        // Math.abs(Long.MIN_VALUE) is still negative, so that single value is mapped to
        // Long.MAX_VALUE to keep the size comparisons below working on a positive number.
        if (size == Long.MIN_VALUE) {
            absSize = Long.MAX_VALUE;
        } else {
            absSize = Math.abs(size);
        }
        if (absSize < 1024L) {
            return size + " B";
        }
        // The unit letters in order. The iterator starts on 'K', and each pass of the loop moves
        // one letter further.
        StringCharacterIterator units = new StringCharacterIterator("KMGTPE");
        long value = absSize;
        // Each pass divides value by 1024 with a 10-bit shift and moves to the next unit while the
        // size is still above the threshold for that step. The final division by 1024.0 below adds
        // the last step as a fraction, so value ends one unit short on purpose.
        for (int shift = 40; shift >= 0 && absSize > 1152865209611504844L >> shift; shift -= 10) {
            value >>= 10;
            units.next();
        }
        // Long.signum brings back the sign that the work on absSize dropped; %c prints the current
        // unit letter before "B".
        return String.format("%.1f %cB", value * Long.signum(size) / 1024.0, units.current());
    }
    /**
     * Listener for the interstitial shown before opening a downloaded file. Both outcomes still
     * open the file. onAccept is logged as "run_intad_error" and shows a retry toast first, and
     * onDismiss is logged as "run_intad_dismiss".
     */
    private AppUtils.DismissCallback createDownloadAdListener() {
        return new AppUtils.DismissCallback() {
            @Override
            public void onAccept() {
                analyticsBundle.putString("IntAd", "run_intad_error");
                analytics.logEvent("DownloadActivity", analyticsBundle);
                Toast.makeText(Dowload_Activity.this, "please try after some time!!", Toast.LENGTH_SHORT).show();
                openDownloadedFile();

            }

            @Override
            public void onDismiss() {
                analyticsBundle.putString("IntAd", "run_intad_dismiss");
                analytics.logEvent("DownloadActivity", analyticsBundle);
                openDownloadedFile();
            }
        };
    }
    /**
     * Listener for the interstitial shown when leaving the screen: either outcome finishes the
     * activity, so the ad only delays the exit.
     */
    private AppUtils.DismissCallback createFinishAdListener() {
        return new AppUtils.DismissCallback() {

            @Override
            public void onAccept() {

                finish();

            }

            @Override
            public void onDismiss() {
                finish();
            }
        };
    }
    List<ProductDetails> mPurchases = new ArrayList<>();
    List<ProductDetails> purchases = new ArrayList<>();
    int offset = 0;
    List<String> productSkuList = new ArrayList<>();
    List<String> productSkuList1 = new ArrayList<>();
    HashMap<String, String> proSubSkuHashMap = new HashMap<>();
    List<String> subSkuList = new ArrayList<>();
    int pendingPurchase = 0;
    private BillingClient billingClient;
    PurchasesUpdatedListener purchaseListener;
    /**
     * True only when there is an active network and it reports connected. A null active network
     * counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); //To check app is connected to internet or not
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    List<QueryProductDetailsParams.Product> productList;
    /**
     * Records the subscription state from the first purchase in the list only. "Purchased" becomes
     * true when that purchase is in the PURCHASED state and the response is OK or
     * ITEM_ALREADY_OWNED. It becomes false when the list is empty or the first purchase is not
     * purchased. With a purchased item but any other response code, the stored flag is left as it
     * was.
     */
    private void handleSubsPurchases(BillingResult billingResult, List purchases) {
        SharedPreferences sharedPref = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
        Log.d("handle_purchase", "openApp1" + billingResult.getDebugMessage());
        if (purchases.size() > 0 && ((Purchase) purchases.get(0)).getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Log.d("billingResult4", "handlePurchase");
                sharedPref.edit().putBoolean("Purchased", true).apply();
                Log.d("handle_purchase", "openApp1" + sharedPref.getBoolean("Purchased", false));
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                sharedPref.edit().putBoolean("Purchased", true).apply();
                Log.d("handle_purchase", "openApp2" + sharedPref.getBoolean("Purchased", false));
            }
        } else {
            sharedPref.edit().putBoolean("Purchased", false).apply();
        }
    }
    /**
     * Non-cancelable dialog that offers coins for watching a rewarded ad when the user leaves. It
     * can end in three ways: the accept button (onAcceptReward), the skip button (onSkipAd), or
     * the countdown running out (onFinish). Any exception while building it is swallowed, and then
     * the back press does nothing.
     */
    private void showWatchRewardDialog() {
        try {
            // Reset each time the dialog opens, so a claim from an earlier dialog does not stop
            // this countdown's onFinish.
            rewardClaimed = 0;
            rewardDialog = new Dialog(this);
            rewardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            rewardDialog.getWindow().setLayout(MATCH_PARENT, WRAP_CONTENT);
            rewardDialog.setCancelable(false);
            rewardDialog.setContentView(R.layout.new_watch_reward);
            TextView tv_reward_coin = (TextView) rewardDialog.findViewById(R.id.tv_reward_coin);
            TextView tv_timer = (TextView) rewardDialog.findViewById(R.id.tv_countdown_timer);
            Button btn_accept = rewardDialog.findViewById(R.id.accept);
            LinearLayout skipAdButton = (LinearLayout) rewardDialog.findViewById(R.id.skip_ad);
            tv_reward_coin.setText(String.valueOf(RemoteConfigHelper.getRewardCoinPoints()));
            // The length of the countdown comes from remote config in milliseconds, and it ticks
            // once a second to update the timer label.
            CountDownTimer timer = new CountDownTimer(RemoteConfigHelper.getDownloadSkipTimer(), 1000L) {
                @Override
                public void onFinish() {
                    try {
                        // The dismiss is guarded so it does not act on a finishing activity or on
                        // a dialog that a button already closed.
                        if (!isFinishing() && rewardDialog.isShowing()) {
                            rewardDialog.dismiss();
                        }
                        // Runs only when the user neither accepted nor skipped. If the screen is
                        // visible, exitFlag 0 starts the back reward ad with rewardPending set,
                        // and exitFlag 1 finishes the screen. If the screen is in the background,
                        // the dialog is only dismissed.
                        if (rewardClaimed != 1) {
                            if (isForeground) {
                                rewardPending = 1;
                                Log.d(TAG, "onFinish: " + RemoteConfigHelper.getBackIntOnOff() + "  " + exitFlag);
                                if (exitFlag == 0) {
                                    showBackRewardAd();
                                    analyticsBundle.putString("Collect_onBack", "Collectcoin_FinishTime");
                                    analytics.logEvent("DownloadActivity", analyticsBundle);
                                } else {
                                    finish();
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    NumberFormat timeFormat = new DecimalFormat("00");
                    // Splits the remaining time into zero-padded minutes and seconds, so 75000 ms
                    // left gives minutes 1, seconds 15 and the label "01:15".
                    long minutes = millisUntilFinished / 60000L % 60L;
                    long seconds = millisUntilFinished / 1000L % 60L;
                    String time = timeFormat.format(minutes) + ":" + timeFormat.format(seconds);
                    tv_timer.setText(time);
                }
            }.start();
            // Each handler gets the running timer so it can cancel it before it fires onFinish.
            btn_accept.setOnClickListener(view -> onAcceptReward(timer, view));
            skipAdButton.setOnClickListener(view -> onSkipAd(timer, view));
            rewardDialog.show();
        } catch (Exception ignored) {
        }
    }
    /**
     * Called with the product id after the remove-ads subscription goes through. A refresh is
     * queued on the UI thread to hide the ads 2 seconds later. The purchase is also reported
     * through CountryLookup, with the configured bonus coin amount when that option is enabled in
     * remote config and an empty amount otherwise.
     */
    private void onRemoveAdsPurchased(String productId) {
        runOnUiThread(() -> scheduleRefresh());
        if (RemoteConfigHelper.getDownloadRemoveAdCoinHideShow() == 1) {
            new CountryLookup(this, RemoteConfigHelper.getDownloadRemoveAdCoins(), productId, "sub");
        } else {
            new CountryLookup(this, "", productId, "sub");
        }
    }
    /**
     * Wraps one ProductDetails in the list form that BillingFlowParams needs and opens the Play
     * purchase sheet over the given activity. The result comes back through purchaseListener,
     * which is onPurchaseUpdated.
     */
    private void launchBillingFlow(ProductDetails details, Activity activity) {
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                java.util.Arrays.asList(new BillingFlowParams.ProductDetailsParams[]{
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(details) // Pass the product details object
                                .build()
                });
        BillingFlowParams billingFlowParams =
                BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .build();
        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    /**
     * The OK button checks the connection again, so while there is still no network the same
     * dialog comes back.
     */
    private void onConnectionDialogOk(DialogInterface dialog, int which) {
        checkInternetAndWait();
    }
    /**
     * "Collect" in the not-enough-coins dialog closes the dialog and starts the purchase-path
     * rewarded ad. rewardPending is not set here, so a finished ad can unlock the item when the
     * coins then reach the price.
     */
    private void onCollectCoinClick(Dialog dialog, View view) {
        analyticsBundle.putString("Dialog_Collect_Coin", "Collect_Not_Enough_Coins");
        analytics.logEvent("DownloadActivity", analyticsBundle);
        dialog.dismiss();
        dialog.cancel();
        showRewardedAd();
    }
    /**
     * Closes the reward-credited dialog of the purchase path without touching exitFlag.
     */
    private void dismissGainDialog(Dialog dialog, View view) {
        if (!isFinishing()) {
            dialog.cancel();
        }
    }
    /**
     * Closing the reward-credited dialog of the back path sets exitFlag to 1, so the next back
     * press skips the reward offer and goes to the interstitial-and-finish branch.
     */
    private void onGainDialogClosed(Dialog dialog, View view) {
        if (!isFinishing()) {
            exitFlag = 1;
        }
        dialog.cancel();
    }
    /**
     * Expects a JSON array whose first object has a "Coin" string. For example, [{"Coin":"120"}]
     * shows 120. An empty array, a missing key or a parse error falls back to the local score from
     * dbHelper.
     */
    private void updateCoinsFromJson(String response) {
        try {
            final JSONArray jsonArray = new JSONArray(response);
            final String coin = jsonArray.getJSONObject(0).getString("Coin");
            coinsText.setText("" + coin);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    coinsText.setVisibility(View.VISIBLE);
                    coinsText.setText(coin);
                }
            });
        } catch (Exception e) {
            coinsText.setVisibility(View.VISIBLE);
            coinsText.setText(String.valueOf(dbHelper.getIntScore()));
            e.printStackTrace();
        }
    }
    /**
     * The top close icon becomes the back button. Taps within 2 seconds of the last accepted one
     * are ignored. Each accepted tap raises the persisted "no_of_click" counter, and only a
     * multiple of the configured count (with the reward feature on and nothing purchased) leads to
     * the reward or interstitial flow. Other taps just finish the screen.
     */
    private void setupBackButton() {
        backButton = closeButton;
        backButton.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTime = SystemClock.elapsedRealtime();
                if (currentTime - lastClickTime < 2000L) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                PrefsStore pref = new PrefsStore();
                int countClickBackButton = pref.readInt(Dowload_Activity.this, "no_of_click");
                countClickBackButton++;
                pref.saveInt(Dowload_Activity.this, countClickBackButton, "no_of_click");
                // Example: with a configured count of 3, the taps that bring the counter to 3, 6,
                // 9 and so on reach the ad branch. The counter persists across screens because it
                // lives in PrefsStore.
                if (RemoteConfigHelper.getRewardOnOff() == 1 && countClickBackButton % RemoteConfigHelper.getRewardBackDownloadCount() == 0 && !appPrefs.getBoolean("Purchased", false)) {
                    // When the back reward is not hidden and exitFlag is 0, the event is only
                    // logged and control falls through to showWatchRewardDialog. The interstitial
                    // path below runs only when the back reward is hidden or exitFlag is 1, the
                    // back interstitial is enabled, and exitFlag is 1. Any other combination also
                    // reaches showWatchRewardDialog.
                    if (RemoteConfigHelper.getHideBackRewardDownload() != 1 && exitFlag == 0) {
                        analyticsBundle.putString("onBack", "clickon_backopnreward_dialog");
                        analytics.logEvent("DownloadActivity", analyticsBundle);
                    } else if (RemoteConfigHelper.getBackIntOnOff() == 1) {
                        if (exitFlag == 1) {
                            analyticsBundle.putString("onBack", "clickon_back_withoutopendialog");
                            analytics.logEvent("DownloadActivity", analyticsBundle);
                            // exitFlag goes back to 0 so that a later visit to this branch starts
                            // again from the reward offer.
                            exitFlag = 0;
                            // The ad is picked in order: the preloaded interstitial object if
                            // there is one, then an ad that AdManager reports as ready, otherwise
                            // a fresh load whose callback shows it. Each path finishes the screen
                            // through createFinishAdListener.
                            InterstitialAd interstitialAd = AdManager.preloadedInterstitial;
                            if (interstitialAd != null) {
                                adManager.showPreloadedInterstitial(interstitialAd, Dowload_Activity.this, createFinishAdListener(), 1);
                                return;
                            }
                            if (isInterstitialReady()) {
                                adManager.showPreloadedInterstitial(AdManager.preloadedInterstitial, Dowload_Activity.this, createFinishAdListener(), 0);
                                return;
                            }
                            AdManager.loadInterstitial(Dowload_Activity.this, interstitialAd1 -> showInterstitialFinish(interstitialAd1), 0);
                            return;
                        }
                    }
                    showWatchRewardDialog();
                } else {
                    finish();
                }
            }
        }));

    }
    /**
     * Volley error path of fetchCoins: shows the locally stored score and a connection toast.
     */
    private void showNoInternet(VolleyError volleyError) {
        coinsText.setText(String.valueOf(dbHelper.getIntScore()));
        Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
    }
    /**
     * Waits 2 seconds on a main-thread Handler before checking the purchase flag again and hiding
     * the ads.
     */
    private void scheduleRefresh() {
        new Handler().postDelayed(() -> hideAdsIfPurchased(), 2000L);
    }
    /**
     * downloadModels starts as an empty list, so the toast-and-finish branch only runs if it was
     * set to null. loadDownloadItems is then called in every case.
     */
    private void initDownloads() {
        if (downloadModels == null) {
            Toast.makeText(this,"Please try after sometime later.",Toast.LENGTH_LONG).show();
            finish();
        }
        loadDownloadItems();
    }
    private void initPlaceholder() {
    }
    /**
     * Shows a freshly loaded interstitial and finishes the screen when it closes.
     */
    private void showInterstitialFinish(InterstitialAd interstitialAd) {
        AdManager.showLoadedInterstitial(interstitialAd, Dowload_Activity.this, createFinishAdListener());
    }

    /**
     * Asks for both storage permissions only when neither one is granted, and returns false in
     * that case. If either one is already held, it returns true without asking. The answer arrives
     * later in onRequestPermissionsResult.
     */
    private boolean checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Kick off the request to read and write in internal memory. The
            // callback method gets the result of the request.
            ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
            return false;
        }

        return true;
    }
    /**
     * Starts billing for the first product the query returned. An empty result list throws
     * IndexOutOfBoundsException here.
     */
    private void launchFirstPurchase(List purchaseDetails) {
        startBilling(Dowload_Activity.this, (ProductDetails) purchaseDetails.get(0));
    }
    /**
     * Runs after the remove-ads purchase. When the flag is set, it logs the event, hides the
     * remove-ad link, the banner and the native ad views chosen by remote config, and credits the
     * configured bonus coins if that option is on. Without the flag it only shows the remove-ad
     * link again.
     */
    private void hideAdsIfPurchased() {
        if (appPrefs.getBoolean("Purchased", false)) {
            analyticsBundle.putString("DownloadActivity", "Remove_Ad");
            analytics.logEvent("Remove_Ad", analyticsBundle);
            if (removeAdText != null) {
                removeAdText.setVisibility(View.GONE);
            }
            findViewById(R.id.adView).setVisibility(View.GONE);
            // Values 0 and 1 both hide both native templates. Any other value means no template
            // was shown, so only the surrounding frame is hidden.
            if (RemoteConfigHelper.getNativeOrSmallNative() == 0) {
                Log.d("downloadactivitya", "native_or_smallnative_if");
                smallNativeAd.setVisibility(View.GONE);
                nativeAdLarge.setVisibility(View.GONE);
            } else if (RemoteConfigHelper.getNativeOrSmallNative() == 1) {
                Log.d("downloadactivitya", "native_or_smallnative_else");
                nativeAdLarge.setVisibility(View.GONE);
                smallNativeAd.setVisibility(View.GONE);
            } else {
                adFrame.setVisibility(View.GONE);
            }
            // "Please Wait" stays on screen until CoinHelper reports the new balance through
            // onCoinsAdded.
            coinsText.setText("Please Wait");
            if (RemoteConfigHelper.getDownloadRemoveAdCoinHideShow() == 1) {
                // The bonus is configured as a string and parsed here; a non-numeric value throws
                // NumberFormatException.
                CoinHelper.addCoins(Dowload_Activity.this, Integer.parseInt(RemoteConfigHelper.getDownloadRemoveAdCoins()), 2, new CoinHelper.CoinAddListener() {
                    @Override
                    public void onCoinsAdded(String coinCount) {
                        coinsText.setText(coinCount);
                        dbHelper.getIntScore();
                    }
                });
            }
        } else {
            if (removeAdText != null) {
                removeAdText.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Shows a freshly loaded interstitial and opens the downloaded file when it closes.
     */
    private void showAdForRun(InterstitialAd interstitialAd) {
        AdManager.showLoadedInterstitial(interstitialAd, Dowload_Activity.this, createDownloadAdListener());
    }
    /**
     * Toggles the bookmark. The item counts as saved when the store returns exactly this item id.
     * Removal changes the icon only if the delete reports success, while saving stores the id with
     * its category and always shows the saved icon and a toast.
     */
    private void onBookmarkClick(View view) {
        String timeInSeconds = Long.valueOf(System.currentTimeMillis() / 1000).toString();
        if (userDataStore.findBookmarkByModId(itemId) != null && !userDataStore.findBookmarkByModId(itemId).isEmpty() && userDataStore.findBookmarkByModId(itemId).equals(itemId)) {
            boolean removed = userDataStore.deleteBookmark(itemId);
            if (removed) {
                bookmarkButton.setImageDrawable(ContextCompat.getDrawable(Dowload_Activity.this, R.drawable.save_unclick));
            }
        } else {
            userDataStore.insertBookmark(itemId, category);
            bookmarkButton.setImageDrawable(ContextCompat.getDrawable(Dowload_Activity.this, R.drawable.save));
            Toast.makeText(Dowload_Activity.this, "Save Successfully!!", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * When AppUtils.offsetP is 1, the coin counter only shows a contact toast. Otherwise it opens
     * PremiumActivity.
     */
    private void onCoinClick(View view) {
        if (AppUtils.offsetP == 1) {
            Toast.makeText(this, "Please Contact Us", Toast.LENGTH_SHORT).show();
        } else {
            analyticsBundle.putString("Download_activity", "clickon_coincount");
            analytics.logEvent("clickon_coincount", analyticsBundle);
            startActivity(new Intent(Dowload_Activity.this, PremiumActivity.class));
        }
    }
    /**
     * True only when AdManager reports state 1 and its load-failure flag is not 1. Any exception
     * while reading that state counts as not ready.
     */
    private boolean isInterstitialReady() {
        try {
            return AdManager.adState.getValue() == 1 && AdManager.loadFailed != 1;
        } catch (Exception ignored) {
            return false;
        }
    }
    /**
     * Play Billing purchase callback. It acts only when pendingPurchase is 1, which the coin-pack
     * flow in onPremiumClick sets and the remove-ads button clears. An OK result consumes each
     * purchase to credit coins. Any other result, such as a cancel, offers the free-coin dialog
     * unless the user already has "Purchased".
     */
    private void onPurchaseUpdated(BillingResult billingResult, List purchases) {
        if (pendingPurchase == 1) {

            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Log.d("billingResult3", "handlePurchase");
                for (Purchase purchase : (List<Purchase>) purchases) {
                    consumePurchase(purchase);
                }
            } else {
                if (!appPrefs.getBoolean("Purchased", false)) {
                    showCollectCoinsDialog();
                    analyticsBundle.putString("DownloadActivity", "Cancel_InApp");
                    analytics.logEvent("DownloadActivity", analyticsBundle);
                }
            }
        }
    }
    /**
     * Not-enough-coins dialog shown after a coin purchase is cancelled or blocked. Collect starts
     * the rewarded ad, and Close only dismisses. Nothing is shown while the activity is finishing.
     */
    private void showCollectCoinsDialog() {
        if (!isFinishing()) {
            Dialog rewardDialog = new Dialog(this);
            rewardDialog.setContentView(R.layout.download_back_dialog);
            rewardDialog.setCancelable(false);
            Button btn_collect = rewardDialog.findViewById(R.id.btn_collect_coin);
            Button btn_close = rewardDialog.findViewById(R.id.btn_close);
            TextView tv_rwcoins = (TextView) rewardDialog.findViewById(R.id.tv_reward_coins);
            // Shows the configured reward amount, for example "50 Coins".
            tv_rwcoins.setText(RemoteConfigHelper.getRewardCoinPoints() + " Coins");

            btn_collect.setOnClickListener(view -> onCollectCoinClick(rewardDialog, view));
            btn_close.setOnClickListener(view -> {
                rewardDialog.dismiss();
                rewardDialog.cancel();
            });

            rewardDialog.show();
        }
    }

    /**
     * Tells the user the reward coins were credited, in the purchase path. The span colors the
     * number, " Coins" and one space: for 50 the text starts "50 Coins ", and length 2 + 7 = 9
     * covers exactly those characters. Closing it leaves exitFlag alone.
     */
    final void showRewardCreditedDialog() {
        Dialog rewardDialog = new Dialog(this);
        rewardDialog.setContentView(R.layout.gain_reward);
        rewardDialog.getWindow().setLayout(MATCH_PARENT, WRAP_CONTENT);
        TextView tv_reward_success = (TextView) rewardDialog.findViewById(R.id.tv_reward_success);
        TextView tv_close = (TextView) rewardDialog.findViewById(R.id.tv_close);
        String v = RemoteConfigHelper.getRewardCoinPoints() + " Coins are credited to your account. use it to install desired Mods ";

        Spannable text = new SpannableString(v);
        text.setSpan(new ForegroundColorSpan(Color.MAGENTA), 0, String.valueOf(RemoteConfigHelper.getRewardCoinPoints()).length() + 7, 0);
        tv_reward_success.setText(text);

        tv_close.setOnClickListener(view -> dismissGainDialog(rewardDialog, view));
        rewardDialog.show();
    }
    /**
     * Unlock button of a locked item. If the local score already covers the price, the coins are
     * spent at once. Otherwise it picks the smallest coin pack that still covers the price and
     * starts its purchase. Example: with a price of 100 and packs of 150 and 300 coins, the
     * distances are 50 and 200, so the 150 pack is bought.
     */
    private void onPremiumClick(View view) {
        premiumJson = RemoteConfigHelper.getPremiumList();
        // price comes from the Intent and is parsed on each click; a non-numeric value throws
        // here.
        if (dbHelper.getIntScore() >= Integer.parseInt(price)) {
            unlockPremiumItem();
        } else {
            // Set before any purchase starts so that onPurchaseUpdated handles the result as a
            // coin purchase.
            pendingPurchase = 1;
            if (AppUtils.offsetP == 1) {
                showCollectCoinsDialog();
                Toast.makeText(this, "Please Contact Us", Toast.LENGTH_SHORT).show();
            } else {
                // rangeItems only holds packs whose coins are at least the price. If there are
                // none, both loops are skipped and the click does nothing more.
                List<Integer> distanceList = new ArrayList<>();
                for (int q = 0; q < rangeItems.size(); q++) {
                    distanceList.add(rangeItems.get(q).getDistance());
                }
                // After sorting in ascending order, index 0 is the smallest surplus of coins over
                // the price.
                Collections.sort(distanceList);
                for (int q = 0; q < rangeItems.size(); q++) {
                    if (rangeItems.get(q).getDistance() == distanceList.get(0)) {
                        Log.d(TAG, "onCreate: Sku  " + rangeItems.get(q).getPremiumData().get(0).getPurchase_key());
                        queryPurchaseDetails(rangeItems.get(q).getPremiumData().get(0).getPurchase_key(), new ProductListCallback() {
                            @Override
                            public void onProductsLoaded(List<ProductDetails> productDetailsList) {
                                launchFirstPurchase(productDetailsList);
                            }
                        });
                        // Stops at the first pack with the smallest distance, so of two equal
                        // packs the one listed first in the config is bought.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Same dialog as showRewardCreditedDialog but used by the back path: closing it sets exitFlag
     * through onGainDialogClosed, so the next back press goes straight to the exit interstitial.
     */
    private void showRewardCreditedDialogClose() {
        Dialog rewardDialog = new Dialog(this);
        rewardDialog.setContentView(R.layout.gain_reward);
        rewardDialog.getWindow().setLayout(MATCH_PARENT, WRAP_CONTENT);
        TextView tv_reward_success = (TextView) rewardDialog.findViewById(R.id.tv_reward_success);
        TextView tv_close = (TextView) rewardDialog.findViewById(R.id.tv_close);
        String v = RemoteConfigHelper.getRewardCoinPoints() + " Coins are credited to your account. use it to install desired Mods ";

        Spannable text = new SpannableString(v);
        text.setSpan(new ForegroundColorSpan(Color.MAGENTA), 0, String.valueOf(RemoteConfigHelper.getRewardCoinPoints()).length() + 7, 0);
        tv_reward_success.setText(text);

        tv_close.setOnClickListener(view -> onGainDialogClosed(rewardDialog, view));
        rewardDialog.show();
    }
    /**
     * Called from onResume. When "Purchased" is set, it hides the large native template (if both
     * views exist) and the small one.
     */
    private void hideAdsWhenPurchased() {
        if (appPrefs.getBoolean("Purchased", false)) {
            if (nativeAdLarge != null && smallNativeAd != null) {
                nativeAdLarge.setVisibility(View.GONE);
            }
            smallNativeAd.setVisibility(View.GONE);
        }

    }
    /**
     * Builds one INAPP product entry per comma-separated id, so "coins_a,coins_b" queries two
     * products. The stored productList is replaced on each call. The callback gets whatever list
     * billing returns, and the response code is only logged.
     */
    private void queryProductDetails(String subscription, ProductListCallback callback) {
        productList = new ArrayList<>();
        String[] ar = subscription.split(",");
        for (String arg : ar) {
            productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(arg).setProductType(BillingClient.ProductType.INAPP).build());
        }
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
        billingClient.queryProductDetailsAsync(params, (billingResult, productDetailsList) -> {
            Log.d(TAG, "getProductDetails: " + String.valueOf(productDetailsList));
            callback.onProductsLoaded(productDetailsList);
        });

    }
    /**
     * Accept button of the back-reward dialog. With exitFlag 0, it starts the back rewarded ad
     * with rewardPending set. With exitFlag 1 and the back interstitial enabled, it shows an
     * interstitial that finishes the screen. Otherwise it just finishes. The first two paths
     * cancel the timer and set rewardClaimed, so onFinish stays idle.
     */
    private void onAcceptReward(CountDownTimer timer, View view) {
        if (!isFinishing() && exitFlag == 0) {
            rewardDialog.dismiss();
            rewardPending = 1;
            showBackRewardAd();
            analyticsBundle.putString("Collect_onBack", "Collectcoin_AcceptClick");
            analytics.logEvent("DownloadActivity", analyticsBundle);
            timer.cancel();
            rewardClaimed = 1;
        } else if (RemoteConfigHelper.getBackIntOnOff() == 1) {
            rewardDialog.dismiss();
            rewardPending = 1;
            analyticsBundle.putString("Collect_onBack", "Againback_IntShow");
            analytics.logEvent("DownloadActivity", analyticsBundle);
            timer.cancel();
            rewardClaimed = 1;
            InterstitialAd interstitialAd = AdManager.preloadedInterstitial;
            if (interstitialAd != null) {
                adManager.showPreloadedInterstitial(interstitialAd, Dowload_Activity.this, createFinishAdListener(), 1);
            } else {
                if (isInterstitialReady()) {
                    adManager.showPreloadedInterstitial(AdManager.preloadedInterstitial, Dowload_Activity.this, createFinishAdListener(), 0);
                } else {
                    AdManager.loadInterstitial(Dowload_Activity.this, interstitialAd1 -> showInterstitialFinish(interstitialAd1), 0);
                }
            }
        } else {
            finish();
        }
    }
    /**
     * Reads the remote "premium_data" array. Each entry whose type contains "inapp"
     * (case-insensitive) records its coin count in coinsByKey and its surplus coin_cnt minus
     * price. Only packs with a surplus of 0 or more go into rangeItems. Example: with a price of
     * "100", a 250-coin pack gives 150 and is kept, while an 80-coin pack gives -20 and is
     * dropped. A JSON error shows a toast and finishes the screen.
     */
    private void loadPremiumItems() {
        try {
            JSONArray jsonArray = new JSONObject(RemoteConfigHelper.getPremiumList()).getJSONArray("premium_data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                if (object.getString("type").toLowerCase().contains("inapp")) {
                    // The trailing false and the discount string are passed to PremiumModel as
                    // they come.
                    PremiumModel premiumModels = new PremiumModel(object.getString("title"), object.getString("imageUrl"), object.getString("description"), object.getString("type"), object.getString("purchase_key"), object.getString("coin_cnt"), false, object.getString("discount"));
                    premiumItems.add(premiumModels);
                    coinsByKey.put(object.getString("purchase_key"), Integer.parseInt(object.getString("coin_cnt")));
                    int subInt = Integer.parseInt(object.getString("coin_cnt")) - Integer.parseInt(price);
                    if (subInt >= 0) {
                        rangeItems.add(new RangeModel(premiumItems, subInt));
                    }
                    Log.v("error10101", rangeItems + "     " + coinsByKey);
                    // A fresh list is created for the next pack, so the one-item list already
                    // handed to the last RangeModel is not changed by the next add.
                    premiumItems = new ArrayList<>();
                }
            }

        } catch (JSONException e) {
            Log.v("error101", "" + e);
            Toast.makeText(getApplicationContext(), "Please try after sometime later.", Toast.LENGTH_LONG).show();
            finish();
            e.printStackTrace();
        }
    }
    /**
     * Skip in the back-reward dialog: stops the countdown, marks the dialog as handled so onFinish
     * stays idle, and leaves the screen without an ad.
     */
    private void onSkipAd(CountDownTimer timer, View view) {
        analyticsBundle.putString("Skip_Ad", "Skip_onBack");
        analytics.logEvent("DownloadActivity", analyticsBundle);
        timer.cancel();
        rewardDialog.dismiss();
        rewardClaimed = 1;
        finish();
    }
    /**
     * Consumes a bought coin pack, which lets the same in-app product be bought again, and credits
     * its coins only on an OK consume result. Coins equal quantity times the pack value from
     * coinsByKey. For example, 2 packs of 500 give 1000.
     */
    void consumePurchase(Purchase purchase) {
        final BillingClient billingClient = this.billingClient;
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    analyticsBundle.putString("DownloadActivity", "CoinPurchase_Success");
                    analytics.logEvent("CoinPurchase_Success", analyticsBundle);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            coinsText.setText("Please Wait");
                        }
                    });

                    // Falls back to 1 coin per unit when the product is not in coinsByKey, because
                    // unboxing the null lookup throws and is caught.
                    int prodCoins = 1;
                    try {
                        prodCoins = coinsByKey.get(purchase.getProducts().get(0));
                    } catch (Exception e) {
                        Log.d(TAG, "onConsumeResponse: ");
                        e.printStackTrace();
                    }
                    int prodQuantity = purchase.getQuantity();

                    // totalScore is a running local sum that is only logged; the balance the user
                    // sees comes from CoinHelper and fetchCoins.
                    totalScore = totalScore + (prodQuantity * prodCoins);

                    Log.d("scoredata", "handlePurchase: " + totalScore);
                    CoinHelper.addCoins(Dowload_Activity.this, prodQuantity * prodCoins, 1, new CoinHelper.CoinAddListener() {
                        @Override
                        public void onCoinsAdded(String coinCount) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    coinsText.setText(coinCount);
                                    dbHelper.getIntScore();
                                }
                            });
                        }
                    });
                    dbHelper.getIntScore();
                    Log.d("TAGssssresu", "handlePurchase: " + totalScore);
                    fetchCoins();
                    // Reports the coins and the product id through CountryLookup, tagged "inapp".
                    new CountryLookup(Dowload_Activity.this, String.valueOf(prodQuantity * prodCoins), purchase.getProducts().get(0), "inapp");
                }
            }
        };
        billingClient.consumeAsync(consumeParams, listener);
    }
    /**
     * Rewarded ad of the purchase path. In this callback onConfirm is treated as a load or show
     * error, onCancel as a completed ad that earns coins, and onDismiss as an early close. Each
     * path closes the loading and reward dialogs first.
     */
    public void showRewardedAd() {
        // Snapshot taken before the ad so that onCancel can check whether the reward brings the
        // total up to the price.
        lastScore = dbHelper.getIntScore();
        RewardedAdHelper.showRewardedAd(this, new AppUtils.DialogCallback() {
            @Override
            public void onConfirm() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (rewardDialog != null) {
                    rewardDialog.cancel();
                    rewardDialog = null;
                }
                analyticsBundle.putString("Reward_onPurchase", "Error_onReward");
                analytics.logEvent("DownloadActivity", analyticsBundle);
                Toast.makeText(Dowload_Activity.this, "Please try after some time", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (rewardDialog != null) {
                    rewardDialog.cancel();
                    rewardDialog = null;
                }
                analyticsBundle.putString("Reward_onPurchase", "WatchingFullAd");
                analytics.logEvent("DownloadActivity", analyticsBundle);
                int credits = RemoteConfigHelper.getRewardCoinPoints();
                lastScore = lastScore + credits;
                // A reward started from the back flow only credits coins and shows the credited
                // dialog. rewardPending is cleared so the next reward is judged against the price
                // again.
                if (rewardPending == 1) {
                    rewardPending = 0;
                    coinsText.setText("Please Wait");
                    CoinHelper.addCoins(Dowload_Activity.this, credits, 0, new CoinHelper.CoinAddListener() {
                        @Override
                        public void onCoinsAdded(String coinCount) {
                            coinsText.setText(coinCount);
                            dbHelper.getIntScore();
                        }
                    });
                    dbHelper.getIntScore();
                    showRewardCreditedDialog();
                } else {
                    // When the score plus the reward reaches the price, the item is unlocked and
                    // the balance changes by the reward minus the price. Example: score 80, reward
                    // 50, price 100 gives 130, which is at least 100, so the change is -50 and the
                    // balance becomes 30.
                    if (lastScore >= Integer.parseInt(price)) {
                        unlockWithCoins(credits - Integer.parseInt(price), 0);
                    } else {
                        coinsText.setText("Please Wait");
                        CoinHelper.addCoins(Dowload_Activity.this, credits, 0, new CoinHelper.CoinAddListener() {
                            @Override
                            public void onCoinsAdded(String coinCount) {
                                coinsText.setText(coinCount);
                                dbHelper.getIntScore();
                            }
                        });
                        dbHelper.getIntScore();
                        showRewardCreditedDialog();
                    }
                }

            }

            @Override
            public void onDismiss() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (rewardDialog != null) {
                    rewardDialog.cancel();
                    rewardDialog = null;
                }
                analyticsBundle.putString("Reward_onPurchase", "DissmissAd");
                analytics.logEvent("DownloadActivity", analyticsBundle);
                Toast.makeText(Dowload_Activity.this, "Try again", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Rewarded ad started from the back flow, with the same callback meanings as showRewardedAd.
     * On a completed ad it credits coins or unlocks the item, and it uses the back-path credited
     * dialog, so closing that dialog sets exitFlag.
     */
    public void showBackRewardAd() {
        lastScore = dbHelper.getIntScore();
        RewardedAdHelper.showRewardedAd(this, new AppUtils.DialogCallback() {
            @Override
            public void onConfirm() {
                analyticsBundle.putString("DownloadActivity", "AdFail_fromBack");
                analytics.logEvent("Reward_onBack", analyticsBundle);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (rewardDialog != null) {
                    rewardDialog.cancel();
                    rewardDialog = null;
                }
                Toast.makeText(Dowload_Activity.this, "Please try after some time", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (rewardDialog != null) {
                    rewardDialog.cancel();
                    rewardDialog = null;
                }
                analyticsBundle.putString("DownloadActivity", "AdSuccess_fromBack");
                analytics.logEvent("Reward_onBack", analyticsBundle);
                int credits = RemoteConfigHelper.getRewardCoinPoints();
                lastScore = lastScore + credits;
                if (rewardPending == 1) {
                    rewardPending = 0;
                    coinsText.setText("Please Wait");
                    CoinHelper.addCoins(Dowload_Activity.this, credits, 0, new CoinHelper.CoinAddListener() {
                        @Override
                        public void onCoinsAdded(String coinCount) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    coinsText.setText(coinCount);
                                    dbHelper.getIntScore();
                                }
                            });
                        }
                    });
                    // After a back-flow reward, the credited dialog's close sets exitFlag, which
                    // turns the next back press into the exit interstitial.
                    showRewardCreditedDialogClose();
                } else {
                    if (lastScore >= Integer.parseInt(price)) {
                        unlockWithCoins(credits - Integer.parseInt(price), 0);
                    } else {
                        coinsText.setText("Please Wait");
                        CoinHelper.addCoins(Dowload_Activity.this, credits, 0, new CoinHelper.CoinAddListener() {
                            @Override
                            public void onCoinsAdded(String coinCount) {
                                runOnUiThread(new Runnable() {
                                    private void refreshCoins() {
                                        fetchCoins();
                                    }

                                    @Override
                                    public void run() {
                                        // Reloads the server balance 3 seconds after CoinHelper
                                        // reports the change.
                                        new Handler().postDelayed(() -> refreshCoins(), 3000L);
                                        dbHelper.getIntScore();
                                    }
                                });
                            }
                        });
                        showRewardCreditedDialogClose();
                        Log.d(TAG, "onUserEarnedRewardsss: " + exitFlag);
                    }
                }

            }

            @Override
            public void onDismiss() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (rewardDialog != null) {
                    rewardDialog.cancel();
                    rewardDialog = null;
                }
                analyticsBundle.putString("Reward_onBack", "Dissmiss_Ad_fromBack");
                analytics.logEvent("DownloadActivity", analyticsBundle);
                Toast.makeText(Dowload_Activity.this, "Try again", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Unlocks the item with coins already on hand. It records the item name as purchased so that
     * later visits (and the related list) treat it as unlocked, charges the price as a negative
     * coin change, reloads the balance 3 seconds later, and shows the file list.
     */
    public void unlockPremiumItem() {
        Toast.makeText(this, "Unlocked", Toast.LENGTH_SHORT).show();
        userDataStore.savePurchase(addonsList.get(position).getName(), true);
        coinsText.setText("Please Wait");
        // A negative amount spends coins, so a price of 100 sends -100.
        CoinHelper.addCoins(this, Integer.parseInt(price) * -1, 0, new CoinHelper.CoinAddListener() {
            @Override
            public void onCoinsAdded(String coinCount) {
                runOnUiThread(new Runnable() {
                    private void refreshCoins() {
                        fetchCoins();
                    }

                    @Override
                    public void run() {
                        new Handler().postDelayed(() -> refreshCoins(), 3000L);
                        dbHelper.getIntScore();
                    }
                });
            }
        });
        downloadRecycler.setVisibility(View.VISIBLE);
        premiumLayout.setVisibility(View.GONE);
        AppUtils.itemUnlocked = 1;
    }
    /**
     * Like unlockPremiumItem but with the coin change given by the caller. After a reward this is
     * reward minus price, which can be negative or positive. The second argument is passed to
     * CoinHelper as given.
     */
    public void unlockWithCoins(int amount, int fetchCoins) {
        Toast.makeText(this, "Unlocked", Toast.LENGTH_SHORT).show();
        userDataStore.savePurchase(addonsList.get(position).getName(), true);
        coinsText.setText("Please Wait");
        CoinHelper.addCoins(this, amount, fetchCoins, new CoinHelper.CoinAddListener() {
            @Override
            public void onCoinsAdded(String coinCount) {
                runOnUiThread(new Runnable() {
                    private void refreshCoins() {
                        fetchCoins();
                    }

                    @Override
                    public void run() {
                        new Handler().postDelayed(() -> refreshCoins(), 3000L);
                        dbHelper.getIntScore();
                    }
                });
            }
        });
        downloadRecycler.setVisibility(View.VISIBLE);
        premiumLayout.setVisibility(View.GONE);
        AppUtils.itemUnlocked = 1;
    }
    /**
     * Makes sure billing is connected before querying the comma-separated product ids, and hands
     * the result to listener.
     */
    void queryPurchaseDetails(String skuList, final ProductListCallback listener) {
        ensureBillingConnected(new openApp.ReadyListener() {
            @Override
            public void onReady() {
                queryProductDetails(skuList, listener);

            }
        });
    }
    /**
     * Hands the given file path to AppUtils.shareMcpack as a Uri and logs the open event.
     */
    @SuppressLint("WrongConstant")
    public void openMinecraftLink(Context c, String minecraftLink) {
        AppUtils.shareMcpack(c, Uri.parse(minecraftLink));
        analyticsBundle.putString("open_minecraftdialog", "open_minecraftdialog");
        analytics.logEvent("open_minecraftdialog", analyticsBundle);
    }
    /**
     * Runs the listener once billing is usable. A null client means the listener is not called. A
     * ready client calls it at once. Otherwise it connects and calls the listener when setup
     * finishes, whatever the response code. A disconnect retries the whole method with the same
     * listener.
     */
    public void ensureBillingConnected(final openApp.ReadyListener pReadyListener) {
        final BillingClient billingClient = this.billingClient;
        if (billingClient == null) {
            Log.d(TAG, "BillingClintConnection: null");
            return;
        }
        if (billingClient.isReady()) {
            if (pReadyListener != null) {
                pReadyListener.onReady();
            }
            Log.d(TAG, "BillingClintConnection: ");
            return;
        }
        //else reconnect service
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (pReadyListener != null) {
                    pReadyListener.onReady();
                }
                Log.d(TAG, "onBillingSetupFinished: " + billingResult.getResponseCode());
            }

            @Override
            public void onBillingServiceDisconnected() {
                ensureBillingConnected(pReadyListener);
                Log.d(TAG, "onBillingServiceDisconnected: ");
            }
        });
    }
    /**
     * Asks billing for the current subscriptions and stores the result in the "Purchased" flag
     * through handleSubsPurchases.
     */
    public void queryActiveSubscriptions() {

        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                (billingResult, purchases) -> handleSubsPurchases(billingResult, purchases)
        );

    }
    /**
     * Starts the remove-ads subscription through the shared openApp helper, with the SKU from
     * remote config. The product id reported back goes to onRemoveAdsPurchased.
     */
    public void startPurchaseFlow() {
        String sku = RemoteConfigHelper.getDownloadRemoveAdSku();
        openApp.getInstance().startSubscriptionPurchase(Dowload_Activity.this,
                productId -> onRemoveAdsPurchased(productId),
                sku
        );
    }
    /**
     * Opens the last tapped file under the public Downloads folder using the last path segment of
     * fileUrl, so "x/y/item.zip" becomes ".../Download/item.zip". It relies on startDownload
     * having saved the file under that same name.
     */
    public void openDownloadedFile() {
        String path = Environment.getExternalStorageDirectory().toString() + File.separator.toString() + Environment.DIRECTORY_DOWNLOADS;
        openMinecraftLink(Dowload_Activity.this, path + "/" + fileUrl.split("/")[fileUrl.split("/").length - 1]);
    }
    /**
     * Connects billing first and then opens the purchase sheet for productDetail.
     */
    public void startBilling(Activity activity, ProductDetails productDetail) {
        ensureBillingConnected(() -> launchBillingFlow(productDetail, activity));
    }
    /**
     * With no active network it shows a non-cancelable dialog whose OK button runs this check
     * again. With a network it polls AppUtils.isReady on a single worker thread, which keeps the
     * main thread free. shutdown lets that executor end once the loop returns.
     */
    public void checkInternetAndWait() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetworkInfo == null) {
            new androidx.appcompat.app.AlertDialog.Builder(Dowload_Activity.this)
                    .setCancelable(false)
                    .setTitle(getResources().getString(R.string.app_name))
                    .setMessage("Please Check your internet connection...")
                    .setPositiveButton("Ok", (dialog, which) -> onConnectionDialogOk(dialog, which))
                    .show();
        } else {
            final ExecutorService executor = Executors.newSingleThreadExecutor();
            final Handler handler = new Handler(Looper.getMainLooper());
            // Waits off the main thread until the app reports it is ready
            executor.execute(() -> {
                while (!AppUtils.isReady) {
                }
            });
            executor.shutdown();
        }
    }
    /**
     * System back uses the same persisted "no_of_click" counter as the close icon. On a multiple
     * of the configured count (with rewards on and nothing purchased) it always offers the reward
     * dialog, because the exitFlag and interstitial branches of setupBackButton are not checked
     * here.
     */
    @Override
    public void onBackPressed() {
        PrefsStore pref = new PrefsStore();
        int countClickBackButton = pref.readInt(Dowload_Activity.this, "no_of_click");
        countClickBackButton++;
        pref.saveInt(Dowload_Activity.this, countClickBackButton, "no_of_click");
        if (RemoteConfigHelper.getRewardOnOff() == 1 && countClickBackButton % RemoteConfigHelper.getRewardBackDownloadCount() == 0 && !appPrefs.getBoolean("Purchased", false)) {
            showWatchRewardDialog();
        } else {
            finish();
        }
    }
    /**
     * Tap on a file row. The url, name and row are stored first, so that openDownloadedFile and
     * markDownloaded can use them later. The download then needs the storage permission, a tap
     * more than 2 seconds after the last accepted one, and a network. Without a network the
     * no-connection dialog opens instead.
     */
    @Override
    public void onClickitem(String fileUrl, String fileName, int position) {
        this.fileUrl = fileUrl;
        this.fileName = fileName;
        clickedPosition = position;
        if (!checkStoragePermission()) {
            Toast.makeText(this, "Please Give Storage Permission!", Toast.LENGTH_SHORT).show();
        } else {
            analyticsBundle.putString("Buuton_Click", "clickon_download");
            analytics.logEvent("DownloadActivity", analyticsBundle);
            if (SystemClock.elapsedRealtime() - lastClickTime < 2000L) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            if (!isNetworkAvailable()) {
                checkInternetAndWait();
            } else {
                startDownload(fileUrl, fileName, position);
            }

        }

    }
    /**
     * Run button on a file row. The file opens at once unless direct access is on, the user has
     * not purchased and the run interstitial is enabled. In that case an interstitial is shown
     * first, and the file opens when it closes or fails.
     */
    @Override
    public void onClickitemRun(String data, String fileName, int position) {
        new TopicSubscriber().unsubscribeTopic("Run");
        analyticsBundle.putString("Buuton_Click", "click_runbutton");
        analytics.logEvent("DownloadActivity", analyticsBundle);
        fileUrl = data;
        // For the ad to appear, all three parts must fail: direct access equals 1, "Purchased" is
        // false and the run-interstitial setting is not 0.
        if (RemoteConfigHelper.getDirectAccess() != 1 || appPrefs.getBoolean("Purchased", false) || RemoteConfigHelper.getRunIntHideShow() == 0) {
            openDownloadedFile();
            return;
        } else {
            InterstitialAd openAdObject = AdManager.preloadedInterstitial;
            if (openAdObject != null) {
                adManager.showPreloadedInterstitial(openAdObject, Dowload_Activity.this, createDownloadAdListener(), 1);
            } else {
                // Check if interstitial is ready
                if (isInterstitialReady()) {
                    // Show interstitial ad
                    adManager.showPreloadedInterstitial(AdManager.preloadedInterstitial, Dowload_Activity.this, createDownloadAdListener(), 0);
                } else {
                    AdManager.loadInterstitial(Dowload_Activity.this, interstitialAd -> showAdForRun(interstitialAd), 0);
                }
            }
        }
    }
    /**
     * Builds the screen from the Intent extras "datalist", "position", "price", "cat", "subcat",
     * "from" and "total_cnt". It binds the views, starts the background loads and registers the
     * click handlers. Views used by later handlers, such as nativeAdLarge and likeButton, are
     * looked up further down and must stay before their first use.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analyticsBundle = new Bundle();
        // Resets the static counter for each new detail screen, so the first download of this
        // screen can show its ad.
        adShownCount = 0;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_dowload_);
        openAppHelper = openApp.getInstance();
        minePrefs = getSharedPreferences("Mine", Context.MODE_PRIVATE);
        mineEditor = minePrefs.edit();
        adCountPrefs = getSharedPreferences("interadcount", Context.MODE_PRIVATE);
        adCountEditor = adCountPrefs.edit();
        // The list and index pick the shown item. position defaults to 0, and every later
        // addonsList.get(position) call depends on this cast list being present.
        addonsList = (ArrayList<Addons>) getIntent().getSerializableExtra("datalist");
        position = getIntent().getIntExtra("position", 0);
        AppUtils.mainCounter = 1;
        // price is kept as a string: "0" means free, and any other value is parsed as a coin
        // amount when unlocking.
        price = getIntent().getStringExtra("price");
        category = getIntent().getStringExtra("cat");
        subCategory = getIntent().getStringExtra("subcat");
        source = getIntent().getStringExtra("from");
        totalCount = getIntent().getIntExtra("total_cnt", 0);
        Log.d("totlacounttt", "" + totalCount);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        bookmarkButton = (ImageView) findViewById(R.id.img_bookmark);
        reportButton = (ImageView) findViewById(R.id.img_report);
        progressBar = (ProgressBar) findViewById(R.id.pBar);
        divider1 = findViewById(R.id.v1);
        divider2 = findViewById(R.id.v2);
        adContainer = (RelativeLayout) findViewById(R.id.adView);
        adFrame = (RelativeLayout) findViewById(R.id.ad_layout);
        downloadProgressText = (TextView) findViewById(R.id.tv_down_pro);
        downloadPercentText = (TextView) findViewById(R.id.tv_down_pro_per);
        downloadCountText = (TextView) findViewById(R.id.txt_down);
        readMoreText = (TextView) findViewById(R.id.read_more_dw);
        recommendedLayout = (LinearLayout) findViewById(R.id.lay_recomnd);
        moreButton = (TextView) findViewById(R.id.morebtn);
        titleLabel = (TextView) findViewById(R.id.txt_title);
        discountText = (TextView) findViewById(R.id.txt_disc);
        accountLinkText = (TextView) findViewById(R.id.txt_acclink);
        adImage = (ImageView) findViewById(R.id.img_ad);
        adContainerLayout = (LinearLayout) findViewById(R.id.laymain_ad);
        titleText = (TextView) findViewById(R.id.title_dowload);
        descriptionText = (TextView) findViewById(R.id.text_dowloadn);
        smallNativeAd = (TemplateView) findViewById(R.id.small_template);
        closeDownButton = (ImageView) findViewById(R.id.close_down);
        imageRecycler = (RecyclerView) findViewById(R.id.rv_img_download);
        downloadRecycler = (RecyclerView) findViewById(R.id.rv_download);
        closeButton = (ImageView) findViewById(R.id.close_download);
        coinsText = (TextView) findViewById(R.id.txt_coins);
        hideLayout = (LinearLayout) findViewById(R.id.layout_hide);
        relatedText = (TextView) findViewById(R.id.txt_related);
        versionText = (TextView) findViewById(R.id.txt_version);
        premiumPriceText = (TextView) findViewById(R.id.premium_modes_price);
        coinShowLayout = (RelativeLayout) findViewById(R.id.download_coin_show_lay);
        premiumLayout = (LinearLayout) findViewById(R.id.next_premium);
        runLayout = (RelativeLayout) findViewById(R.id.RUN_download);
        removeAdText = (TextView) findViewById(R.id.remove_ad);
        progressLayout = (LinearLayout) findViewById(R.id.linear_prog_bar_dis);
        userDataStore = new PackDatabase(this);
        dbHelper = new DataBaseHelper(Dowload_Activity.this);
        // Local coin score taken at start; consumePurchase adds to it.
        totalScore = dbHelper.getIntScore();
        moreModels = new ArrayList<MoreModel>();
        recommendedRecycler = (RecyclerView) findViewById(R.id.recycler_recomdedapp);
        SliderView sliderView = (SliderView) findViewById(R.id.sliders);
        AppUtils.detailSubCategory = subCategory;
        appPrefs = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
        analytics = FirebaseAnalytics.getInstance(this);
        // The item's sub-images are a comma-separated list; each part becomes one slider page,
        // built from the category, subcategory and title path.
        String[] subImages = addonsList.get(position).getSubImages().split(",");
        SliderAdapter sliderAdapter = new SliderAdapter(this, subImages, addonsList.get(position).getCategory(), addonsList.get(position).getSubCategory(), addonsList.get(position).getTitle_for_path());
        sliderView.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_BACK_AND_FORTH);
        sliderView.setSliderAdapter(sliderAdapter);
        sliderView.setScrollTimeInSec(3);
        sliderView.setAutoCycle(true);
        sliderView.startAutoCycle();
        new TopicSubscriber().unsubscribeTopic("SubCategoryActivity");
        new TopicSubscriber().subscribeTopic("DownloadActivity");
        itemId = addonsList.get(position).getid();
        // Preloads an interstitial only when preloading is on in remote config, none is held yet
        // and the user has not purchased.
        if (RemoteConfigHelper.getPreLoadOnOff() == 1) {
            Log.d(TAG, "onUserEarnedReward: 2");
            if (AdManager.preloadedInterstitial == null && !appPrefs.getBoolean("Purchased", false)) {
                Log.d(TAG, "onUserEarnedReward: 3");
                new AdManager().preloadAd(Dowload_Activity.this);
            }
        }

        // Report dialog: the user picks one of four reasons, or types a description for the fourth
        // one, and sends the mod name and issue to the configured report URL.
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportDialog = new Dialog(Dowload_Activity.this);
                reportDialog.setContentView(R.layout.dialog_report);
                reportOption1 = (RadioButton) reportDialog.findViewById(R.id.report1);
                reportOption2 = (RadioButton) reportDialog.findViewById(R.id.report2);
                reportOption3 = (RadioButton) reportDialog.findViewById(R.id.report3);
                reportOption4 = (RadioButton) reportDialog.findViewById(R.id.report4);
                sendLayout = (RelativeLayout) reportDialog.findViewById(R.id.send);
                descriptionInput = (TextInputEditText) reportDialog.findViewById(R.id.description);
                reportGroup = (RadioGroup) reportDialog.findViewById(R.id.radioGroup);

                descriptionInput.setVisibility(View.GONE);
                reportOption1.setText(reportReason1);
                reportOption2.setText(reportReason2);
                reportOption3.setText(reportReason3);
                reportOption4.setText(reportReason4);

                // Each option also unchecks the other three by hand, so only one stays checked.
                reportOption1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            reportOption1.setChecked(true);
                            reportOption2.setChecked(false);
                            reportOption3.setChecked(false);
                            reportOption4.setChecked(false);
                        }
                    }
                });

                reportOption2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            reportOption1.setChecked(false);
                            reportOption2.setChecked(true);
                            reportOption3.setChecked(false);
                            reportOption4.setChecked(false);
                        }
                    }
                });

                reportOption3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            reportOption3.setChecked(true);
                            reportOption2.setChecked(false);
                            reportOption1.setChecked(false);
                            reportOption4.setChecked(false);
                        }
                    }
                });

                reportOption4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            reportOption4.setChecked(true);
                            reportOption2.setChecked(false);
                            reportOption3.setChecked(false);
                            reportOption1.setChecked(false);
                            descriptionInput.setVisibility(View.VISIBLE);
                        }
                    }
                });


                // Keeps selectedIssue in line with the checked option; it starts at the first
                // reason on each change. The fourth option only sets selectedReportType, and the
                // typed text is read at send time.
                reportGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        selectedIssue = reportReason1;
                        if (reportOption1.isChecked()) {
                            selectedReportType = 0;
                            selectedIssue = reportReason1;
                            descriptionInput.setVisibility(View.GONE);
                        }
                        if (reportOption2.isChecked()) {
                            selectedReportType = 0;
                            selectedIssue = reportReason2;
                            descriptionInput.setVisibility(View.GONE);
                        }
                        if (reportOption3.isChecked()) {
                            selectedReportType = 0;
                            selectedIssue = reportReason3;
                            descriptionInput.setVisibility(View.GONE);
                        }
                        if (reportOption4.isChecked()) {

                            descriptionInput.setVisibility(View.VISIBLE);
                            selectedReportType = 1;
                        }
                    }
                });

                sendLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For the free-text option, the issue is whatever is typed, which may be
                        // empty.
                        if (selectedReportType == 1) {
                            selectedIssue = descriptionInput.getText().toString();
                            selectedReportType = 0;
                        }
                        // selectedIssue stays null until an option is picked, so sending with
                        // nothing chosen only asks the user to select one.
                        if (selectedIssue == null) {
                            Toast.makeText(Dowload_Activity.this, "Select one", Toast.LENGTH_SHORT).show();
                        } else {
                            Volley.newRequestQueue(Dowload_Activity.this).add(new StringRequest(Request.Method.POST, RemoteConfigHelper.getReportUrl(), new Response.Listener<String>() {

                                @Override
                                public void onResponse(String response) {
                                    reportDialog.cancel();

                                    Log.v("error101", "response " + response);
                                    Log.v("error101", "response " + selectedIssue);
                                    Toast.makeText(Dowload_Activity.this, "Your issue was submit", Toast.LENGTH_SHORT).show();
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    error.printStackTrace();
                                    Log.v("error101", "response " + error);
                                    Log.v("test1012", selectedIssue);
                                    Toast.makeText(Dowload_Activity.this, "Response was not submit", Toast.LENGTH_SHORT).show();
                                }
                            }) {
                                // Form fields of the report POST: the item name and the chosen or
                                // typed issue.
                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> MyData = new HashMap<String, String>();
                                    String s = selectedIssue;
                                    Log.v("test1012", s);
                                    MyData.put("mod_name", addonsList.get(position).getName());
                                    MyData.put("issue_name", s);
                                    return MyData;
                                }
                            });
                        }
                    }
                });
                reportDialog.show();
            }
        });

        // Reports a view for this item with a millisecond timestamp and stores the returned view
        // count locally; an empty or missing body is ignored.
        ModsApi hitAPI = ApiFactory.createService().create(ModsApi.class);
        Call<List<LikeModel>> call = hitAPI.addViewCount(itemId, String.valueOf(System.currentTimeMillis()));
        call.enqueue(new Callback<List<LikeModel>>() {
            @Override
            public void onResponse(Call<List<LikeModel>> call, retrofit2.Response<List<LikeModel>> response) {
                if (response.body() == null || response.body().isEmpty()) return;
                String viewd = response.body().get(0).getSeen();
                userDataStore.insertView(itemId, viewd);
                Log.d(TAG, "onResponse: " + response.body().get(0).getSeen());
            }

            @Override
            public void onFailure(Call<List<LikeModel>> call, Throwable t) {
                System.out.println(t.getMessage());
            }
        });

        bookmarkButton.setOnClickListener(view -> onBookmarkClick(view));
        // A price of "0" shows the files at once. A paid item that is recorded as unlocked also
        // shows them. Otherwise the lock panel with the price is shown and the coin packs are
        // loaded.
        if (price.equals("0")) {
            downloadRecycler.setVisibility(View.VISIBLE);
            premiumLayout.setVisibility(View.GONE);
            premiumFlag = 0;
        } else {
            String name = addonsList.get(position).getName();
            // findPackByName returns the stored name of an unlocked item, so an exact match with
            // this name means it was unlocked before.
            if (userDataStore.findPackByName(name) != null && !userDataStore.findPackByName(name).isEmpty() && userDataStore.findPackByName(name).equals(name)) {
                downloadRecycler.setVisibility(View.VISIBLE);
                premiumLayout.setVisibility(View.GONE);
            } else {
                premiumPriceText.setText(price);
                downloadRecycler.setVisibility(View.GONE);
                premiumFlag = 1;
                premiumLayout.setVisibility(View.VISIBLE);
                loadPremiumItems();
            }
        }
        // Picks how related items load. Since && binds tighter than ||, a total_cnt of 0 alone
        // selects loadAddons(1), even with related items switched off. The "single" source uses
        // the configured single subcategory. A source other than "general", with total_cnt at
        // least the list size, loads with 1. Otherwise the list size is passed. With related items
        // off, the heading is hidden.
        if (source.equals("single") && RemoteConfigHelper.getRelatedOnOff() == 1) {
            loadAddonsSingle(1);
        } else if (!source.equals("general") && totalCount >= addonsList.size() && RemoteConfigHelper.getRelatedOnOff() == 1 || totalCount == 0) {
            loadAddons(1);
        } else if (RemoteConfigHelper.getRelatedOnOff() == 1) {
            loadAddons(addonsList.size());
        } else {
            relatedText.setVisibility(View.GONE);
        }
        // Loads the file rows; they stay hidden while the item is locked.
        initDownloads();
        if (RemoteConfigHelper.getDownloadBannerOnOff() == 1 && !appPrefs.getBoolean("Purchased", false)) {
            BannerAds.loadBanner(Dowload_Activity.this, (RelativeLayout) findViewById(R.id.adView));
        } else {
            findViewById(R.id.adView).setVisibility(View.GONE);
        }
        // The remove-ads link and its dividers are hidden for purchased users or when the option
        // is off in remote config.
        if (appPrefs.getBoolean("Purchased", false) || RemoteConfigHelper.getDownloadRemoveAdHideShow() != 1) {

            divider1.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
            removeAdText.setVisibility(View.GONE);
        } else {
            removeAdText.setVisibility(View.VISIBLE);
            removeAdText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils.offsetP == 1) {
                        Toast.makeText(Dowload_Activity.this, "Please Contact Us", Toast.LENGTH_SHORT).show();
                    } else {
                        // Cleared so that the subscription result that reaches onPurchaseUpdated
                        // is not taken as a coin purchase.
                        pendingPurchase = 0;
                        startPurchaseFlow();
                        analyticsBundle.putString("RemoveAdsDownload", "RemoveAd_Download_purchase_success");
                        analytics.logEvent("DownloadActivity", analyticsBundle);
                    }
                }
            });
        }
        versionText.setText(addonsList.get(position).getVersion());
        SpannableString spannableString = new SpannableString("Read More");
        // Underlines all 9 characters of "Read More".
        spannableString.setSpan(new UnderlineSpan(), 0, 9, 0);
        readMoreText.setText(spannableString);
        clickTryCount = new PrefsStore().readInt(Dowload_Activity.this, "no_of_click_try");
        nativeAdLarge = (TemplateView1) findViewById(R.id.my_template);
        descriptionText.setText((Html.fromHtml(addonsList.get(position).getDescription())));
        titleText.setText(addonsList.get(position).getName());
        headerImage = (ImageView) findViewById(R.id.image);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        downloadButton = (TextView) findViewById(R.id.btn_download);
        likeButton = (ImageView) findViewById(R.id.btn_floating_like);
        likesText = (TextView) findViewById(R.id.tv_likes);
        // The list's like count is used only the first time an item is seen in this process; after
        // that the stored count from likeCounts wins.
        if (likeCounts.get(itemId) == null) {
            likeCounts.put(itemId, addonsList.get(position).getLikes());
        }
        // The stored count is parsed as a long before formatting; a non-numeric string throws
        // NumberFormatException.
        likesText.setText(AppUtils.formatCount(Long.parseLong(likeCounts.get(itemId))));
        downloadCountText.setText(AppUtils.formatCount(Long.parseLong(addonsList.get(position).getDownloadCount())));
        // An item this device already liked shows the like_unclick drawable; the like handler
        // below switches between the two images.
        if (userDataStore.getLikeModId(itemId) != null && !userDataStore.getLikeModId(itemId).isEmpty() && userDataStore.getLikeModId(itemId).equals(itemId)) {
            Log.d("like", " 1986");
            likeButton.setImageDrawable(ContextCompat.getDrawable(Dowload_Activity.this, R.drawable.like_unclick));
        }

        if (userDataStore.findBookmarkByModId(itemId) != null && !userDataStore.findBookmarkByModId(itemId).isEmpty() && userDataStore.findBookmarkByModId(itemId).equals(itemId)) {
            Log.d("like", " 1986");
            bookmarkButton.setImageDrawable(ContextCompat.getDrawable(Dowload_Activity.this, R.drawable.save));
        }

        // Native ads are skipped for purchased users and when AppUtils.skipCount is 1. Otherwise
        // remote config picks the large template (0), the small template (1) or neither (any other
        // value, which hides the frame).
        if (!appPrefs.getBoolean("Purchased", false)) {
            if (AppUtils.skipCount != 1) {
                Log.d("downloadactivitya", "try_if");
                if (RemoteConfigHelper.getNativeOrSmallNative() == 0) {
                    Log.d("downloadactivitya", "native_or_smallnative_if");
                    NativeAdLoader nativeAdLoader = new NativeAdLoader();
                    nativeAdLoader.loadSecondaryNativeAd(Dowload_Activity.this, nativeAdLarge, RemoteConfigHelper.getAdNtvDwnld(), RemoteConfigHelper.getAdNtvBfDwnld());
                    smallNativeAd.setVisibility(View.GONE);
                    nativeAdLarge.setVisibility(View.VISIBLE);
                } else if (RemoteConfigHelper.getNativeOrSmallNative() == 1) {
                    Log.d("downloadactivitya", "native_or_smallnative_else");
                    new NativeAdLoader().loadNativeAdWithFallback(Dowload_Activity.this, smallNativeAd, RemoteConfigHelper.getAdNtvSmallDwnload(), RemoteConfigHelper.getAdNtvSmallBfDwnload());
                    nativeAdLarge.setVisibility(View.GONE);
                    smallNativeAd.setVisibility(View.VISIBLE);
                } else {
                    adFrame.setVisibility(View.GONE);
                }
            } else {
                Log.d("downloadactivitya", "try_else");
                smallNativeAd.setVisibility(View.GONE);
                nativeAdLarge.setVisibility(View.GONE);
                divider1.setVisibility(View.GONE);
                divider2.setVisibility(View.GONE);
            }
        } else {
            adFrame.setVisibility(View.GONE);
        }

        // Only a non-empty description shows the text and the Read More link, which opens the full
        // text in PrivacyActivity.
        if (!addonsList.get(position).getDescription().equals("")) {
            descriptionText.setVisibility(View.VISIBLE);
            readMoreText.setVisibility(View.VISIBLE);
            readMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    analyticsBundle.putString("Download_activity", "readmore");
                    analytics.logEvent("readmore", analyticsBundle);
                    Intent intent = new Intent(Dowload_Activity.this, PrivacyActivity.class);
                    intent.putExtra("title", addonsList.get(position).getName());
                    intent.putExtra("name", "read");
                    intent.putExtra("text", addonsList.get(position).getDescription());
                    startActivity(intent);
                }
            });
        }

        // Like toggle. A liked item is removed from local storage first, and only if that succeeds
        // is the icon reset and the server called with 1. An unliked item gets the icon at once
        // and a call with 0. The local like row is written only after the server returns the new
        // count.
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String time = Long.valueOf(System.currentTimeMillis() / 1000).toString();
                ModsApi hitAPI = ApiFactory.createService().create(ModsApi.class);
                Call<List<LikeModel>> call;
                if (userDataStore.getLikeModId(itemId) != null && !userDataStore.getLikeModId(itemId).isEmpty() && userDataStore.getLikeModId(itemId).equals(itemId)) {
                    boolean removed = userDataStore.deleteLike(itemId);
                    if (removed) {
                        likeButton.setImageDrawable(ContextCompat.getDrawable(Dowload_Activity.this, R.drawable.like));
                        call = hitAPI.likeDislike(itemId, 1, time);
                        call.enqueue(new Callback<List<LikeModel>>() {
                            @Override
                            public void onResponse(Call<List<LikeModel>> call, retrofit2.Response<List<LikeModel>> response) {
                                if (response.body() == null || response.body().isEmpty()) return;
                                String count = response.body().get(0).getLikes();
                                likesText.setText(count);
                                likeCounts.put(itemId, count);
                                Log.d("frag", "entered in onResponse");
                            }

                            @Override
                            public void onFailure(Call<List<LikeModel>> call, Throwable t) {
                                System.out.println(t.getMessage());
                            }
                        });
                    }
                } else {
                    likeButton.setImageDrawable(ContextCompat.getDrawable(Dowload_Activity.this, R.drawable.like_unclick));
                    AppUtils.errorCount = 1;
                    call = hitAPI.likeDislike(itemId, 0, time);
                    call.enqueue(new Callback<List<LikeModel>>() {
                        @Override
                        public void onResponse(Call<List<LikeModel>> call, retrofit2.Response<List<LikeModel>> response) {
                            if (response.body() == null || response.body().isEmpty()) return;
                            String count = response.body().get(0).getLikes();
                            likesText.setText(count);
                            likeCounts.put(itemId, count);
                            userDataStore.insertLike(itemId, count);
                            Log.d("frag", "entered in onResponse");
                        }

                        @Override
                        public void onFailure(Call<List<LikeModel>> call, Throwable t) {
                            System.out.println(t.getMessage());
                        }
                    });
                }
            }
        });

        setupBackButton();
        initPlaceholder();

        coinShowLayout.setOnClickListener(view -> onCoinClick(view));
        // Billing is created once per instance with onPurchaseUpdated as the purchase listener;
        // enablePendingPurchases is set before build.
        if (billingClient == null) {
            purchaseListener = (billingResult, purchases) -> onPurchaseUpdated(billingResult, purchases);
            billingClient = BillingClient.newBuilder(getApplicationContext())
                    .setListener(purchaseListener)
                    .enablePendingPurchases()
                    .build();
            if (pendingPurchase == 1) {
                ensureBillingConnected(this::queryActiveSubscriptions);
            }
        }

        premiumLayout.setOnClickListener(view -> onPremiumClick(view));
        // RUN panel. Purchased users open the file directly; others see an interstitial first,
        // chosen in the same order as elsewhere: preloaded object, ready ad, then a fresh load.
        runLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appPrefs.getBoolean("Purchased", false)) {
                    openDownloadedFile();
                } else {
                    Log.d(TAG, "onClick: runnnnnnn");
                    new TopicSubscriber().unsubscribeTopic("Run");
                    analyticsBundle.putString("Buuton_Click", "clickon_run");
                    analytics.logEvent("DownloadActivity", analyticsBundle);
                    InterstitialAd openAdObject = AdManager.preloadedInterstitial;
                    if (openAdObject != null) {
                        adManager.showPreloadedInterstitial(openAdObject, Dowload_Activity.this, createDownloadAdListener(), 1);
                    } else {
                        if (isInterstitialReady()) {
                            adManager.showPreloadedInterstitial(AdManager.preloadedInterstitial, Dowload_Activity.this, createDownloadAdListener(), 0);
                        } else {
                            AdManager.loadInterstitial(Dowload_Activity.this, interstitialAd -> showAdForRun(interstitialAd), 0);
                        }
                    }
                }
            }
        });
    }
    /**
     * Ends the billing connection when the screen is destroyed; any exception from that call is
     * ignored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (billingClient != null) {
                billingClient.endConnection();
            }
        } catch (Exception ignored) {

        }
    }
    /**
     * Marks the screen as hidden so that the back-reward countdown does not start an ad in the
     * background.
     */
    @Override
    protected void onPause() {
        Dowload_Activity.isForeground = false;
        super.onPause();
    }
    @SuppressLint("WrongConstant")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {
                    int result1 = grantResults[0];
                }
                break;
            default:
                if (!checkStoragePermission()) {
                }
                break;
        }
    }
    // The storage access is asked for on the first resume alone, so a refusal is not asked again on every resume.
    boolean storageAsked = false;
    /**
     * The storage check runs only on the first resume. The coin balance is reloaded and the
     * foreground flag set on each resume, and purchased users have their native ads hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!storageAsked) {
            storageAsked = true;
            checkStoragePermission();
        }
        fetchCoins();
        Dowload_Activity.isForeground = true;
        // Looks the ad views up again if both are null at this point.
        if (nativeAdLarge == null && smallNativeAd == null) {
            nativeAdLarge = (TemplateView1) findViewById(R.id.my_template);
            smallNativeAd = (TemplateView) findViewById(R.id.small_template);
        }
        runOnUiThread(() -> hideAdsWhenPurchased());
    }
    /**
     * Resets the stopped marker; the shown code does not read it.
     */
    @Override
    public void onStop() {
        stopped = 0;
        super.onStop();
    }
    /**
     * Set by cancelDownload, so the library's final onResult leaves the UI alone after a user
     * cancel; startDownload clears it for each new download.
     */
    boolean cancelled = false;
    /**
     * Starts or skips a download of the tapped file. The server path is built from the shown item
     * (this.position), not from the tapped row. An existing file skips the download. When direct
     * access is on and the user has not purchased, the first download of the screen can go through
     * a rewarded ad or an interstitial instead of starting here.
     */
    @SuppressLint("WrongConstant")
    public void startDownload(final String data, String fileName, final int position) {
        cancelled = false;
        String path = Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_DOWNLOADS;
        // The local name is the last path segment of the row's url, the same rule
        // openDownloadedFile uses to find the file again.
        final String fileName1 =  data.split("/")[data.split("/").length - 1];
        // Full download URL: configured image base, then category, subcategory, title path and
        // file name, joined with slashes.
        String url= RemoteConfigHelper.getAllImageUrl() +  addonsList.get(this.position).getCategory() +"/" + addonsList.get(this.position).getSubCategory() + "/" + addonsList.get(this.position).getTitle_for_path() + "/" + fileName1;
        if (new File(path + "/" + fileName1).exists()) {
            // The row is marked as downloaded when the try count matches the config while
            // skipCount is 1, or the user has purchased, or direct access is on. In other cases
            // the RUN panel is shown instead.
            if ((clickTryCount == RemoteConfigHelper.getTryCount() && AppUtils.skipCount == 1) || appPrefs.getBoolean("Purchased", false) || RemoteConfigHelper.getDirectAccess() == 1) {
                downloadAdapter.markDownloaded(Dowload_Activity.this, clickedPosition);
            } else {
                runLayout.setVisibility(View.VISIBLE);
                downloadRecycler.setVisibility(View.VISIBLE);
            }
            new TopicSubscriber().unsubscribeTopic("DownloadActivity");
        } else {
            if (RemoteConfigHelper.getDirectAccess() == 1 && !appPrefs.getBoolean("Purchased", false)) {
                // The first download on a fresh screen, for a user without "Purchased", goes
                // through an ad. With the download ad setting at 1 it is a rewarded ad, and with 0
                // an interstitial. The download arguments go to the callback, and this method
                // returns without calling downloadFile.
                if (adShownCount == 0 && !appPrefs.getBoolean("Purchased", false) && RemoteConfigHelper.getDownloadAdHideShow() == 1) {
                    RewardedAdHelper.showRewardedAd(this, new RewardAdCallback(this, url, fileName, path, fileName1));
                    return;
                }
                if (adShownCount == 0 && !appPrefs.getBoolean("Purchased", false) && RemoteConfigHelper.getDownloadAdHideShow() == 0) {
                    AdManager.loadInterstitial(this, new InterstitialAdCallback(this, url, fileName, path, fileName1), 0);
                    return;
                }
                // Raises the shared "inner_int_count" click counter that the related list also
                // uses for its ad frequency.
                int secondLevelAd = minePrefs.getInt("inner_int_count", 0);
                secondLevelAd++;
                mineEditor.putInt("inner_int_count", secondLevelAd);
                mineEditor.apply();
                if (secondLevelAd < RemoteConfigHelper.getIntRequestLimit()) {
                    appPrefs.getBoolean("Purchased", false);
                }
            }
            downloadFile(url,fileName,path,fileName1);
        }

    }

    /**
     * Downloads url to path/fileName1 through DownloadImpl and drives the progress panel. It binds
     * the cancel button to this download and, on success, reports the download to the server,
     * updates the count and marks the row or shows RUN.
     */
    public void downloadFile(String url,String fileName, String path, final String fileName1){
        analyticsBundle.putString("DownloadMethod", "file_down_in_progress");
        analytics.logEvent("DownloadActivity", analyticsBundle);
        new TopicSubscriber().unsubscribeTopic("DownloadActivity");
        // The close button is rebound for each download, so a cancel always targets the latest url
        // and file.
        closeDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDownload(url,path,fileName1);
            }
        });
        // The target is the exact public Downloads path that openDownloadedFile later opens, and
        // setUniquePath(false) keeps the library from changing that path.
        DownloadImpl.getInstance(this)
                .with(url)
                .target(new File(path + "/" +  fileName1)).setUniquePath(false).setForceDownload(true)
                .enqueue(new DownloadListenerAdapter() {

                    @Override
                    public void onDownloadStatusChanged(Extra task, int status) {
                        super.onDownloadStatusChanged(task, status);
                        Log.d(TAG, "onDownloadStatusChanged: ssssssssssssssss" + status);
                    }

                    @Override
                    public void onProgress(String url, long loaded, long length, long usedTime) {
                        super.onProgress(url, loaded, length, usedTime);
                        // Percent as whole numbers: 512 of 2048 bytes gives 100 * 512 / 2048 = 25.
                        // The multiplication comes first so that integer division does not drop to
                        // 0.
                        long mProgress = 100L * loaded / length;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setProgress((int) mProgress);
                                downloadProgressText.setText(formatSize(loaded) + " of " + formatSize(length));
                                downloadPercentText.setText(String.valueOf((int) mProgress) + "%");
                            }
                        });
                    }


                    @Override
                    public boolean onResult(Throwable e, Uri path, String url, Extra task) {
                        // After a user cancel, the result is passed on to the library without
                        // touching the layout.
                        if (cancelled)
                            return super.onResult(e, path, url, task);
                        // On an error the progress panel is swapped back for the normal layout and
                        // a retry toast is shown.
                        if (e != null) {
                            progressLayout.setVisibility(View.GONE);
                            hideLayout.setVisibility(View.VISIBLE);
                            Toast.makeText(Dowload_Activity.this, "Please try after sometime later.", Toast.LENGTH_LONG).show();
                            return super.onResult(e, path, url, task);
                        }
                        Log.d("down", "onResult");
                        analyticsBundle.putString("DownloadActivity", "downlodcomplet " + addonsList.get(position).getName());
                        analytics.logEvent("Download", analyticsBundle);
                        ModsApi hitAPI = ApiFactory.createService().create(ModsApi.class);
                        // Reports the finished download for the shown item; the returned count is
                        // shown, cached in downloadCounts and stored locally.
                        Call<List<LikeModel>> call = hitAPI.addDownloadCount(addonsList.get(position).getid(), String.valueOf(System.currentTimeMillis()));
                        call.enqueue(new Callback<List<LikeModel>>() {

                            @Override
                            public void onResponse(Call<List<LikeModel>> call, retrofit2.Response<List<LikeModel>> response) {
                                if (response.body() == null || response.body().isEmpty()) return;
                                String downloadCounter = response.body().get(0).getDownloadCount();
                                downloadCountText.setText(downloadCounter);
                                downloadCounts.put(itemId, downloadCounter);
                                userDataStore.insertDownload(itemId, downloadCounter);
                                Log.d("frag7777888", "entered in onResponse" + downloadCounter);

                            }

                            @Override
                            public void onFailure(Call<List<LikeModel>> call, Throwable t) {
                                System.out.println(t.getMessage());
                            }
                        });
                        progressLayout.setVisibility(View.GONE);
                        Toast.makeText(Dowload_Activity.this, "Download successfully", Toast.LENGTH_LONG).show();
                        // Optionally asks for a rating after each successful download, as set in
                        // remote config.
                        if (RemoteConfigHelper.getRateDialogOnOff() == 1) {
                            new RateDialog(Dowload_Activity.this);
                        }
                        // Same rule as for an existing file in startDownload: mark the row as
                        // downloaded, or show the RUN panel.
                        if ((clickTryCount == RemoteConfigHelper.getTryCount() && AppUtils.skipCount == 1) || appPrefs.getBoolean("Purchased", false) || RemoteConfigHelper.getDirectAccess() == 1) {
                            downloadAdapter.markDownloaded(Dowload_Activity.this, clickedPosition);
                        } else {
                            runLayout.setVisibility(View.VISIBLE);
                            downloadRecycler.setVisibility(View.VISIBLE);
                        }
                        return super.onResult(e, path, url, task);
                    }

                    @Override
                    public void onStart(String url, String path, String fileName, String resolvedFileName, long contentLength, Extra task) {
                        super.onStart(url, path, fileName, resolvedFileName, contentLength, task);
                        progressLayout.setVisibility(View.VISIBLE);
                        hideLayout.setVisibility(View.GONE);

                    }

                });

    }
    /**
     * User cancel: restores the layout, cancels the library task for the url and deletes the
     * partial file. It first tries the path, then the canonical path, and finally
     * Context.deleteFile with the bare name, which acts on the app's private files directory.
     * cancelled is set last so that the coming onResult is skipped.
     */
    public void cancelDownload(final String finalUrl, final String path, final String fileName1) {
        progressLayout.setVisibility(View.GONE);
        hideLayout.setVisibility(View.VISIBLE);
        DownloadImpl.getInstance(getApplicationContext()).cancel(finalUrl);
        File file = new File(path + "/" + fileName1);
        file.delete();
        if (file.exists()) {
            try {
                file.getCanonicalFile().delete();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (file.exists()) {
                deleteFile(file.getName());
            }
        }
        cancelled = true;
    }
    /**
     * POSTs the device's ANDROID_ID as "d_ID" to the configured coin endpoint with a fixed version
     * query. A reply goes to updateCoinsFromJson, and a Volley error shows the local score.
     * Exceptions while building the request are ignored.
     */
    public void fetchCoins() {
        try {
            String coinsUrl = RemoteConfigHelper.getCoinApiKeyValue() + "?v=1.0.34";
            Volley.newRequestQueue(Dowload_Activity.this).add(new StringRequest(Request.Method.POST, coinsUrl, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    updateCoinsFromJson(response);


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    showNoInternet(error);

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> MyData = new HashMap<String, String>();
                    String deviceId = Settings.Secure.getString(Dowload_Activity.this.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    Log.v("test1012", deviceId);
                    MyData.put("d_ID", deviceId);
                    return MyData;
                }
            });
        } catch (Exception ignore) {

        }
    }
    /**
     * Fetches the file rows for the shown item and builds a new DownloadAdapter, with this
     * activity as listener, each time a body arrives. A null body or a failure leaves the list as
     * it was.
     */
    void loadDownloadItems() {
        ModsApi hitAPI = ApiFactory.createService().create(ModsApi.class);
        Call<List<DownloadModel>> call = hitAPI.downloadPack(addonsList.get(position).getid());

        call.enqueue(new Callback<List<DownloadModel>>() {

            @Override
            public void onResponse(Call<List<DownloadModel>> call, retrofit2.Response<List<DownloadModel>> response) {
                if (response.body() == null) return;
                downloadModels = response.body();
                downloadRecycler.setLayoutManager(new LinearLayoutManager(Dowload_Activity.this));
                downloadRecycler.stopScroll();
                downloadAdapter = new DownloadAdapter(Dowload_Activity.this, downloadModels, Dowload_Activity.this, Dowload_Activity.this);
                downloadRecycler.setAdapter(downloadAdapter);

            }

            @Override
            public void onFailure(Call<List<DownloadModel>> call, Throwable t) {
                Log.d("error102", "" + t);
            }
        });
    }
    /**
     * Loads related items. The "NEW" category uses the newMods endpoint, and others use
     * subCategory. The parameter totalCount hides the field of the same name, and premiumFlag
     * tells the server whether this item is locked. The other fixed arguments are passed as they
     * stand.
     */
    public void loadAddons(int totalCount) {
        Log.d(TAG, category + subCategory + premiumFlag);
        ModsApi hitAPI;
        Call<List<Addons>> call;
        String time = Long.valueOf(System.currentTimeMillis() / 1000).toString();
        hitAPI = ApiFactory.createService().create(ModsApi.class);
        if (category.equals("NEW")) {
            call = hitAPI.newMods(category, subCategory, time, 20, totalCount, premiumFlag, 3, "");
        } else {
            call = hitAPI.subCategory(category, subCategory, time, 20, totalCount, premiumFlag, 3, "");
        }
        call.enqueue(new Callback<List<Addons>>() {
            @Override
            public void onResponse(Call<List<Addons>> call, retrofit2.Response<List<Addons>> response) {
                addons = response.body() != null ? response.body() : new ArrayList<>();
                Log.d("adddonssslist", addons.size() + "   12344");
                // One result or none hides the section, since a single result may be this same
                // item, which the adapter shrinks to zero size.
                if (addons.size() <= 1) {
                    relatedText.setVisibility(View.GONE);
                } else {
                    relatedText.setVisibility(View.VISIBLE);
                    StaggeredGridLayoutManager mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL);
                    recommendedRecycler.setLayoutManager(mStaggeredGridLayoutManager);
                    addonsAdapter = new AddonsAdapter(Dowload_Activity.this, addons, source);
                    recommendedRecycler.setAdapter(addonsAdapter);
                }

            }

            @Override
            public void onFailure(Call<List<Addons>> call, Throwable t) {

                System.out.println(t.getMessage());
                relatedText.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Same as loadAddons but always asks the subCategory endpoint with the subcategory set in
     * remote config, for screens opened with source "single".
     */
    public void loadAddonsSingle(int totalCount) {
        Log.d(TAG, category + subCategory + premiumFlag);
        ModsApi hitAPI;
        Call<List<Addons>> call;
        String time = Long.valueOf(System.currentTimeMillis() / 1000).toString();
        hitAPI = ApiFactory.createService().create(ModsApi.class);
        call = hitAPI.subCategory(category, RemoteConfigHelper.getSingleSubcategory(), time, 20, totalCount, premiumFlag, 3, "");
        call.enqueue(new Callback<List<Addons>>() {
            @Override
            public void onResponse(Call<List<Addons>> call, retrofit2.Response<List<Addons>> response) {
                addons = response.body() != null ? response.body() : new ArrayList<>();
                Log.d("adddonssslist", addons.size() + "   12344");
                if (addons.size() <= 1) {
                    relatedText.setVisibility(View.GONE);
                } else {
                    relatedText.setVisibility(View.VISIBLE);
                    StaggeredGridLayoutManager mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL);
                    recommendedRecycler.setLayoutManager(mStaggeredGridLayoutManager);
                    addonsAdapter = new AddonsAdapter(Dowload_Activity.this, addons, source);
                    recommendedRecycler.setAdapter(addonsAdapter);
                }

            }

            @Override
            public void onFailure(Call<List<Addons>> call, Throwable t) {
                System.out.println(t.getMessage());
                Log.d("adddonssslist", t.getMessage() + "   12344");
                relatedText.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Receives the ProductDetails list from queryProductDetails, which is what onPremiumClick uses
     * to start a purchase.
     */
    public interface ProductListCallback {
        void onProductsLoaded(List<ProductDetails> productDetailsList);
    }
    /**
     * Two-column staggered list of related items. Each card shows counts (taken from local storage
     * when present), a price badge for locked paid items and a thumbnail. The shown item is shrunk
     * to zero size. A tap goes through handleItemClick, which may show an interstitial and then
     * reopens a detail screen for the tapped item.
     */
    public class AddonsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * View type constants; getItemViewType returns IS_ITEM_VIEW.
         */
        private static final int IS_ITEM_VIEW = 0;
        private static final int IS_NATIVE_AD_VIEW = 1;


        public List<Addons> items;
        Activity context;
        SharedPreferences prefs;
        SharedPreferences.Editor prefsEditor;
        String src;

        /**
         * Keeps the "Mine" preferences, whose "inner_int_count" counter sets how often taps show
         * an ad.
         */
        public AddonsAdapter(Activity context, List<Addons> items, String src) {
            this.items = items;
            this.context = context;
            this.src = src;
            prefs = context.getSharedPreferences("Mine", Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();

        }

        @Override
        public int getItemViewType(int position) {
            return IS_ITEM_VIEW;
        }


        /**
         * Inflates the card layout for items, or a full-width native ad layout; the full span
         * makes that cell cover both columns of the staggered grid.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder recyclerViewHolder = null;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            View view = null;

            switch (viewType) {

                case IS_NATIVE_AD_VIEW:
                    view = inflater.inflate(R.layout.nativelayout2, parent, false);
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                        StaggeredGridLayoutManager.LayoutParams slp = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                        slp.setFullSpan(true);
                    }
                    recyclerViewHolder = new AddonsAdapter.NativeAdViewHolder(view);
                    break;

                case IS_ITEM_VIEW:
                    view = inflater.inflate(R.layout.random_itemlist, parent, false);
                    recyclerViewHolder = new AddonsAdapter.AddonViewHolder(view);
                    break;
            }


            return recyclerViewHolder;
        }
        /**
         * Fills one card. Counts start from the item data and are replaced by locally stored like,
         * download and view counts when this device has them. The click handler is set more than
         * once, and the last one set wins.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            if (holder.getItemViewType() == IS_ITEM_VIEW) {
                final AddonViewHolder viewHolder = (AddonViewHolder) holder;
                viewHolder.downloadCountText.setText(items.get(position).getDownloadCount());
                viewHolder.likesText.setText(items.get(position).getLikes());
                viewHolder.viewCountText.setText(items.get(position).getSeen());
                String name = items.get(position).getName();
                // A paid item shows its price until the store records it as unlocked by name; an
                // unlocked one hides the badge.
                if (!items.get(position).getPrice().equals("0")) {

                    if (userDataStore.findPackByName(name) != null && !userDataStore.findPackByName(name).isEmpty() && userDataStore.findPackByName(name).equals(name)) {
                        viewHolder.priceText.setVisibility(View.GONE);
                        viewHolder.itemLayout.setOnClickListener(view -> onItemClick(position, view));
                    } else {
                        viewHolder.priceText.setVisibility(View.VISIBLE);
                        viewHolder.priceText.setText(items.get(position).getPrice());
                    }

                } else {
                    viewHolder.itemLayout.setOnClickListener(view -> onFreeItemClick(position, view));
                    viewHolder.priceText.setVisibility(View.GONE);
                }

                // A liked item gets the liked tint and the locally stored like count instead of
                // the count from the server list.
                if (userDataStore.getLikeModId(items.get(position).getid()) != null && !userDataStore.getLikeModId(items.get(position).getid()).isEmpty()
                        && userDataStore.getLikeModId(items.get(position).getid()).equals(items.get(position).getid())) {
                    viewHolder.likeIcon.setColorFilter(context.getResources().getColor(R.color.dowload_lick));
                    viewHolder.likesText.setText(AppUtils.formatCount(Long.parseLong(String.valueOf(userDataStore.getLikeCount(items.get(position).getid())))));
                } else {
                    viewHolder.likesText.setText(AppUtils.formatCount(Long.parseLong(items.get(position).getLikes())));
                }

                if (userDataStore.getDownloadModDid(items.get(position).getid()) != null && !userDataStore.getDownloadModDid(items.get(position).getid()).isEmpty()
                        && userDataStore.getDownloadModDid(items.get(position).getid()).equals(items.get(position).getid())) {
                    viewHolder.downloadCountText.setText(AppUtils.formatCount(Long.parseLong(String.valueOf(userDataStore.getDownloadCount(items.get(position).getid())))));
                }

                if (userDataStore.findViewModId(items.get(position).getid()) != null && !userDataStore.findViewModId(items.get(position).getid()).isEmpty()
                        && userDataStore.findViewModId(items.get(position).getid()).equals(items.get(position).getid())) {
                    viewHolder.viewCountText.setText(AppUtils.formatCount(Long.parseLong(String.valueOf(userDataStore.getViewCount(items.get(position).getid())))));
                }

                // The item already shown on this screen is matched by name and collapsed to width
                // and height 0, so it is not listed as related to itself.
                if (!items.get(position).getName().equals(addonsList.get(Dowload_Activity.this.position).getName())) {
                    // An item with a display image becomes a full-width card. Its thumbnail URL is
                    // built the same way as the download URL, and Glide shows a placeholder until
                    // the image loads.
                    if (items.get(position).getDisplayImage() != null && items.size() >= 1) {
                        ViewGroup.LayoutParams params = viewHolder.itemLayout.getLayoutParams();
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        viewHolder.itemLayout.setLayoutParams(params);
                        String url = RemoteConfigHelper.getAllImageUrl() + items.get(position).getCategory() +"/" + items.get(position).getSubCategory() + "/" + items.get(position).getTitle_for_path() + "/" +items.get(position).getDisplayImage();
                        viewHolder.titleText.setText(items.get(position).getName());
                        RequestBuilder<Drawable> thumbnail = Glide.with(context).load(url).placeholder(R.drawable.bg_placeholder);
                        thumbnail.into(viewHolder.thumbnail);
                        // This listener replaces the ones set above and passes the item's own
                        // price, so the reopened screen knows whether it is free. Taps share the
                        // activity's 2-second debounce.
                        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                long currentTime = SystemClock.elapsedRealtime();
                                if (currentTime - lastClickTime < 2000L) {
                                    return;
                                }
                                lastClickTime = SystemClock.elapsedRealtime();
                                handleItemClick(position, items.get(position).getPrice());
                                // Rebinds all cards after a tap, which reapplies the unlock and
                                // like state from local storage.
                                notifyDataSetChanged();
                            }
                        });


                    } else {
                        ViewGroup.LayoutParams params = viewHolder.itemLayout.getLayoutParams();
                        params.height = 0;
                        params.width = 0;
                        viewHolder.itemLayout.setLayoutParams(params);
                    }
                } else {
                    ViewGroup.LayoutParams params = viewHolder.itemLayout.getLayoutParams();
                    params.height = 0;
                    params.width = 0;
                    viewHolder.itemLayout.setLayoutParams(params);
                }


            } else if (holder.getItemViewType() == IS_NATIVE_AD_VIEW) {
                final NativeAdViewHolder adHolder = (NativeAdViewHolder) holder;
                new NativeAdLoader().loadNativeAd(Dowload_Activity.this, adHolder.adView);
            }
        }


        @Override
        public int getItemCount() {
            return items.size();
        }



        /**
         * Holds the views of one related-item card, looked up once when the holder is created.
         */
        public class AddonViewHolder extends RecyclerView.ViewHolder {

            public TextView likesText;
            public TextView downloadCountText;
            public ImageView thumbnail;
            public TextView titleText;
            public ProgressBar loadingBar;
            public LinearLayout itemLayout;
            public TextView priceText;
            public TextView viewCountText;
            public ImageView likeIcon;


            public AddonViewHolder(View itemView) {
                super(itemView);
                likesText = (TextView) itemView.findViewById(R.id.tv_like_count);
                downloadCountText = (TextView) itemView.findViewById(R.id.tv_download_count);
                thumbnail = (ImageView) itemView.findViewById(R.id.img_item_map);
                titleText = (TextView) itemView.findViewById(R.id.text_map);
                loadingBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
                itemLayout = (LinearLayout) itemView.findViewById(R.id.item_map_click);
                priceText = (TextView) itemView.findViewById(R.id.premium_modes_price);
                viewCountText = (TextView) itemView.findViewById(R.id.tv_view_count);
                likeIcon = (ImageView) itemView.findViewById(R.id.like);


            }

        }

        /**
         * Holds the native ad template of a full-width ad cell.
         */
        public class NativeAdViewHolder extends RecyclerView.ViewHolder {

            TemplateView adView;

            public NativeAdViewHolder(View view) {
                super(view);
                adView = (TemplateView) view.findViewById(R.id.my_template);

            }
        }

        /**
         * Finishes the outer activity; openDetail runs it 1 second after starting the skin screen.
         */
        private void finishActivity() {
            Dowload_Activity.this.finish();
        }

        /**
         * Passes a null price to handleItemClick, so the reopened screen gets no "price" extra.
         */
        private void onFreeItemClick(int position, View view) {
            handleItemClick(position, null);
        }
        /**
         * Same as onFreeItemClick: the price passed on is null.
         */
        private void onItemClick(int position, View view) {
            handleItemClick(position, null);
        }
        /**
         * Opens the tapped related item and leaves this screen. Categories containing "Skin" go to
         * Skin_Dowload_Activity and finish 1 second later. Others reopen this activity with the
         * related list as "datalist", with source "general" when a subcategory is set and "single"
         * when it is null or empty, and finish at once.
         */
        private void openDetail(int position, String price) {
            if (category.contains("Skin")) {
                Intent intent = new Intent(Dowload_Activity.this,
                        Skin_Dowload_Activity.class);
                intent.putExtra("datalist", (Serializable) items);
                intent.putExtra("position", position);
                intent.putExtra("price", price);
                intent.putExtra("cat", category);
                intent.putExtra("subcat", subCategory);
                intent.putExtra("total_cnt", totalCount);
                intent.putExtra("from", "general");
                startActivity(intent);
                new Handler().postDelayed(() -> finishActivity(), 1000);
            } else {
                // Finish current activity and open the Download activity
                if (subCategory != null && !subCategory.equals("")) {

                    Intent intent = new Intent(context, Dowload_Activity.class);
                    intent.putExtra("datalist", (Serializable) items);
                    intent.putExtra("position", position);
                    intent.putExtra("price", price);
                    intent.putExtra("cat", category);
                    intent.putExtra("subcat", subCategory);
                    intent.putExtra("from", "general");
                    intent.putExtra("total_cnt", items.size());
                    startActivity(intent);
                    finish();


                } else {
                    Intent intent = new Intent(context, Dowload_Activity.class);
                    intent.putExtra("datalist", (Serializable) items);
                    intent.putExtra("position", position);
                    intent.putExtra("price", price);
                    intent.putExtra("cat", category);
                    intent.putExtra("subcat", subCategory);
                    intent.putExtra("from", "single");
                    intent.putExtra("total_cnt", items.size());
                    startActivity(intent);
                    finish();
                }

            }
        }

        /**
         * Stores the ad listener in AppUtils.listener and shows the loaded interstitial. Accept
         * and dismiss both open the tapped item, so the ad only delays navigation.
         */
        private void showAdThenOpen(int position, String price, InterstitialAd interstitialAd) {
            AppUtils.listener = new AppUtils.DismissCallback() {
                @Override
                public void onAccept() {
                    openDetail(position, price);
                }
                @Override
                public void onDismiss() {
                    openDetail(position, price);
                }
            };
            AdManager.showLoadedInterstitial(interstitialAd, Dowload_Activity.this , AppUtils.listener);
        }


        /**
         * Same as showAdThenOpen, used on the path where the daily request limit is being counted.
         */
        private void showAdThenOpenAlt(int position, String price, InterstitialAd interstitialAd) {
            AppUtils.listener = new AppUtils.DismissCallback() {
                @Override
                public void onAccept() {
                    openDetail(position, price);
                }

                @Override
                public void onDismiss() {
                    openDetail(position, price);
                }
            };
            AdManager.showLoadedInterstitial(interstitialAd, Dowload_Activity.this, AppUtils.listener);
        }

        /**
         * Decides whether a related-item tap shows an interstitial. For users without "Purchased",
         * the shared "inner_int_count" counter goes up, and every multiple of the configured
         * frequency loads an ad, so a frequency of 2 puts one on taps 2, 4, 6. With the limit
         * option on, "interadcount" is also counted, and once it reaches the request limit the
         * item opens without an ad.
         */
        private void handleItemClick(int position, String price) {
            AppUtils.successCount = 1;
            if (!appPrefs.getBoolean("Purchased", false)) {
                int secondLevelAd = prefs.getInt("inner_int_count", 0);
                secondLevelAd++;
                prefsEditor.putInt("inner_int_count", secondLevelAd);
                prefsEditor.apply();
                int secondAdFrequency = RemoteConfigHelper.getInnerIntCount();
                if (secondLevelAd % secondAdFrequency == 0) {
                    if (RemoteConfigHelper.getIntBannerLimitOnOff() != 1) {
                        AdManager.loadInterstitial(Dowload_Activity.this, interstitialAd -> showAdThenOpen(position, price, interstitialAd), 0);
                    } else {
                        int clickCounterAdFrequency = adCountPrefs.getInt("interadcount", 0);
                        clickCounterAdFrequency++;
                        adCountEditor.putInt("interadcount", clickCounterAdFrequency);
                        adCountEditor.apply();
                        if (clickCounterAdFrequency < RemoteConfigHelper.getIntRequestLimit()) {
                            AdManager.loadInterstitial(Dowload_Activity.this, interstitialAd -> showAdThenOpenAlt(position, price, interstitialAd), 0);
                        } else {
                            openDetail(position, price);
                        }
                    }
                } else {
                    openDetail(position, price);
                }
            } else {
                openDetail(position, price);
            }
        }
    }
}
