/*
 * Shows one skin entry chosen from a list handed over in the starting intent, lets the user like,
 * bookmark, report and share it, and builds an .mcpack file for it on demand. onCreate reads the
 * extras, fills the views and starts the background requests. loadDownloadUrl learns the pack file
 * name and starts BitmapLoader, and downloadSkinPack waits for that bitmap before MakeSkinPack
 * builds the pack. Priced entries are unlocked by spending coins through CoinHelper; when the
 * balance falls short, the smallest covering coin pack from the remote config list is bought
 * through Play Billing, and the consumed purchase is credited as coins. Back and close presses are
 * counted, and on every Nth one a user without removed ads can get a countdown reward offer or an
 * interstitial before the screen closes, while AddonsAdapter lists related entries that open a
 * fresh copy of this screen.
 */
package com.mirevik.mods.forminecraftpe.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.mirevik.mods.forminecraftpe.R;
import com.mirevik.mods.forminecraftpe.ads.AdManager;
import com.mirevik.mods.forminecraftpe.ads.BannerAds;
import com.mirevik.mods.forminecraftpe.ads.NativeAdLoader;
import com.mirevik.mods.forminecraftpe.ads.RewardedAdHelper;
import com.mirevik.mods.forminecraftpe.ui.Model.DataBaseHelper;
import com.mirevik.mods.forminecraftpe.ui.Model.MoreModel;
import com.mirevik.mods.forminecraftpe.ui.Model.PremiumModel;
import com.mirevik.mods.forminecraftpe.ui.Model.RangeModel;
import com.mirevik.mods.forminecraftpe.ui.Models.Addons;
import com.mirevik.mods.forminecraftpe.ui.Models.DownloadModel;
import com.mirevik.mods.forminecraftpe.ui.Models.LikeModel;
import com.mirevik.mods.forminecraftpe.util.AppUtils;
import com.mirevik.mods.forminecraftpe.util.CoinHelper;
import com.mirevik.mods.forminecraftpe.util.CountryLookup;
import com.mirevik.mods.forminecraftpe.util.MakeSkinPack;
import com.mirevik.mods.forminecraftpe.util.PrefsStore;
import com.mirevik.mods.forminecraftpe.util.RateDialog;
import com.mirevik.mods.forminecraftpe.util.RemoteConfigHelper;
import com.mirevik.mods.forminecraftpe.util.openApp;
import com.smarteist.autoimageslider.SliderView;

import pack.data.PackDatabase;
import app.network.ApiFactory;
import app.network.ModsApi;
import app.download.adapter.SliderAdapter;

import retrofit2.Call;
import retrofit2.Callback;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Skin_Dowload_Activity extends AppCompatActivity {
    /**
     * Coin balance read from DataBaseHelper when a rewarded ad starts, then raised by the reward
     * to decide whether the price is now covered. It is static, so every instance of this screen
     * reads and writes the same value.
     */
    public static int coinsSnapshot;
    /**
     * Set to 0 when the watch-reward dialog opens and to 1 once the user accepts or skips. The
     * countdown's onFinish only starts an ad or finishes the screen while it is not 1.
     */
    public static int rewardStatus;
    /**
     * True between onResume and onPause. The countdown checks it so that no ad starts on its own
     * while the screen is in the background. Because it is static, it holds whatever the instance
     * that changed it last wrote.
     */
    static boolean activityResumed;
    /**
     * Like counts as strings, keyed by skin id. They are kept across instances, so reopening an
     * entry shows the count from the last like request instead of the one in the passed list. An
     * id is seeded from the list only when it is absent.
     */
    public static HashMap<String, String> likesCache = new HashMap<>();
    /**
     * Download counts keyed by skin id, written from the download-count response in
     * downloadSkinPack.
     */
    public static HashMap<String, String> downloadsCache = new HashMap<>();
    /**
     * Issue text sent with a report. It stays null until a radio button changes the group
     * selection, and the send button refuses to post while it is null.
     */
    String selectedIssue;
    BillingClient billingClient;
    RelativeLayout adContainer;
    PurchasesUpdatedListener purchaseListener;
    String priceData;
    RelativeLayout coinLayout;
    RelativeLayout downloadReadyLayout;
    Dialog adDialog;
    Dialog watchRewardDialog;
    int tryCount;
    List<QueryProductDetailsParams.Product> productList;
    /**
     * Index into addonsList of the entry shown here, read from the intent with 0 as default. Every
     * per-entry lookup uses it, so it must lie within the list.
     */
    int position;
    ImageView image;
    Toolbar toolbar;
    TextView downloadButtonText;
    openApp openAppHelper;
    ImageView closeButton;
    ImageView likeButton;
    /**
     * Running total of coins credited from consumed coin purchases while this screen is open; it
     * is only ever increased.
     */
    int pendingCoins;
    /**
     * Ends with a file separator, so a pack name is appended directly. For example, base name
     * steve gives the app's external files folder, then the downloads folder, then steve.mcpack.
     */
    String downloadDirPath;
    SharedPreferences.Editor prefsEditor;
    /**
     * Target .mcpack file for the current entry. It is set only when the download-URL response
     * arrives, and the run button reads its path, so that response must have come first.
     */
    File downloadFile;
    SharedPreferences.Editor interAdEditor;
    /**
     * Id of the shown entry. It is the key for the local database, the static caches and every
     * server call about this entry.
     */
    String skinId;
    ImageView closeDownload;
    String category;
    ImageView adImage;
    String subCategory;
    LinearLayout recommendLayout;
    String from;
    LinearLayout adLayout;
    TextView likesText;
    LinearLayout hideLayout;
    TextView downloadCountText;
    AddonsAdapter addonsAdapter;
    /**
     * Total count passed in by the opening screen. onCreate compares it with the list size to
     * choose how related entries are requested.
     */
    int totalCount;
    TextView removeAdText;
    FirebaseAnalytics analytics;
    TextView moreButton;
    Bundle analyticsBundle;
    SharedPreferences prefs;
    SharedPreferences interAdPrefs;
    RelativeLayout downloadButtonLayout;
    SharedPreferences userPrefs;
    ImageView bookmarkImage;
    TextView readMoreText;
    ImageView mainSkinImage;
    private RecyclerView recommendRecycler;
    ImageView reportImage;
    private RecyclerView imagesRecycler;
    TextView descriptionText;
    View div1;
    TextView titleText;
    View div2;
    TextView accLinkText;
    RelativeLayout premiumBadgeLayout;
    TextView discText;
    TextView headerTitle;
    RelativeLayout adLayoutContainer;
    TextView relatedLabel;
    TextView versionText;
    Dialog reportDialog;
    LinearLayout nextPremiumLayout;
    RadioButton reportRadio1;
    TextView premiumPriceText;
    RadioButton reportRadio2;
    TextView coinsText;
    RadioButton reportRadio3;
    TextView runText;
    RadioButton reportRadio4;
    TemplateView nativeTemplate;
    RelativeLayout reportSendLayout;
    TemplateView smallTemplate;
    RadioGroup reportGroup;
    /**
     * Coin price from the intent. Null or "0" marks a free entry. Any other value goes to
     * Integer.parseInt in several places, so it must be a plain integer string.
     */
    String priceString;
    TextInputEditText reportDescription;
    PackDatabase likeDb;
    DataBaseHelper dataBaseHelper;
    int retryIndex = 0;
    ArrayList<MoreModel> modsList = new ArrayList<>();
    /**
     * Replaced by the server's list when loadDownloadUrl succeeds. Only its first element is used,
     * and the base name of that element's URL names the pack file.
     */
    List<DownloadModel> downloadModels = new ArrayList<>();
    private List<Addons> addonsCache = new ArrayList<>();
    /**
     * Scratch list used by parsePremiumData. It is replaced after each parsed entry, so each
     * RangeModel built there holds a list with one PremiumModel, which onPremiumClick reads at
     * index 0.
     */
    List<PremiumModel> premiumList = new ArrayList<>();
    /**
     * Coin packs whose coin count covers the price, each carrying its surplus coins as the
     * distance. onPremiumClick buys the one with the smallest distance.
     */
    List<RangeModel> rangeList = new ArrayList<>();
    List<Addons> addonsList = new ArrayList<>();
    /**
     * Maps a purchase key from the config list to its coin count. handlePurchase looks the bought
     * product up here to know how many coins to credit.
     */
    HashMap<String, Integer> purchaseCoinMap = new HashMap<>();
    /**
     * Set to 1 when a rewarded ad starts from the back or close flow. The reward callback then
     * credits the coins as a plain gain and resets it to 0, instead of using them to unlock the
     * entry.
     */
    int rewardPending = 0;
    /**
     * 0 until this entry is unlocked on this screen, and 1 after a coin unlock or when purchases
     * are blocked by offsetP. The button-text branches in onCreate, refreshButtons and the reward
     * callbacks test it.
     */
    int purchaseState = 0;
    /**
     * Written by the BitmapLoader thread and read by downloadSkinPack after joining that thread.
     * It is null when the download or the decode failed.
     */
    Bitmap imageBitmap = null;
    /**
     * The BitmapLoader thread started by the download-URL response. downloadSkinPack joins it, so
     * it must have been started before a pack is built.
     */
    Thread bitmapThread;
    /**
     * Volley queue created on the first balance fetch and reused by later ones; onDestroy stops
     * it.
     */
    RequestQueue coinQueue;
    AdManager adHelper = new AdManager();
    /**
     * 0 until the coin-gain dialog shown after a back-flow rewarded ad is closed, then 1. While it
     * is 1, the back and close flow shows an interstitial instead of another reward offer. Showing
     * that interstitial from the close icon sets it back to 0.
     */
    int interstitialState = 0;
    /**
     * Elapsed-realtime stamp of the last accepted tap. The close icon and the related-entry taps
     * share it, so any tap within 2000 ms of an accepted one is ignored.
     */
    long lastClickTime = 0L;
    /**
     * Labels of the four report choices. The first three are sent as they are; the fourth is
     * replaced by the user's own text.
     */
    String negativeReport = "I can not download it";
    String negativeReport1 = "A mod does not work";
    String negativeReport2 = "I do not understand how to install Mods";
    String negativeReport3 = "Other (bugs, technicals issues)";
    /**
     * 1 while the fourth, free-text report choice is selected. The send button then takes the
     * issue from the text field and clears the flag.
     */
    int reportOtherFlag = 0;
    /**
     * 0 for a free entry and 1 for a priced one. It is set in onCreate and passed to the
     * related-entries request.
     */
    int loadAddonsFlag = 0;
    List<String> productSkus = new ArrayList<>();
    List<String> inappList = new ArrayList<>();
    HashMap<String, String> skuDetails = new HashMap<>();
    List<String> subsList = new ArrayList<>();
    List<ProductDetails> subSkuList1 = new ArrayList<>();
    List<ProductDetails> subSkuList2 = new ArrayList<>();
    int countSKU = 0;
    /**
     * Set to 1 when a coin-pack purchase starts from the price button, and to 0 when a remove-ads
     * purchase starts. onPurchasesUpdated ignores results unless it is 1.
     */
    int billing_pending = 0;

    /**
     * Both outcomes of the interstitial close the screen, so the ad is the last thing shown before
     * leaving.
     */
    private AppUtils.DismissCallback createFinishListener() {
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

    /**
     * True only when an active network exists and reports itself connected; a network that is
     * missing or still connecting counts as offline.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return (activeNetwork != null && activeNetwork.isConnected());
    }

    /**
     * Offers coins for watching a rewarded ad before leaving, with a visible countdown. When the
     * countdown runs out with no choice made, the flow goes on by itself, which is why the dialog
     * cannot be cancelled with the back key.
     */
    private void showWatchRewardDialog() {
        // Reset first, so an accept or skip on a previous dialog does not stop this countdown's
        // onFinish.
        rewardStatus = 0;
        watchRewardDialog = new Dialog(this);
        watchRewardDialog.setContentView(R.layout.new_watch_reward);
        watchRewardDialog.setCancelable(false);

        TextView coins = watchRewardDialog.findViewById(R.id.tv_reward_coin);
        TextView text = watchRewardDialog.findViewById(R.id.tv_countdown_timer);
        AppCompatButton accept = watchRewardDialog.findViewById(R.id.accept);
        LinearLayout skipLay = watchRewardDialog.findViewById(R.id.skip_ad);

        coins.setText(String.valueOf(RemoteConfigHelper.getRewardCoinPoints()));

        // Counts down the configured milliseconds in one-second ticks. The timer is passed to both
        // button handlers so that either one can cancel it.
        CountDownTimer cT = new CountDownTimer(RemoteConfigHelper.getDownloadSkipTimer(), 1000) {
            public void onTick(long millisUntilFinished) {
                NumberFormat f = new DecimalFormat("00");
                // Splits the remaining time into two-digit minutes and seconds. For example, 95000
                // ms gives 95000 / 60000 = 1 minute and 95 % 60 = 35 seconds, shown as 01:35.
                long min = (millisUntilFinished / 60000) % 60;
                long sec = (millisUntilFinished / 1000) % 60;
                text.setText(f.format(min) + ":" + f.format(sec));
            }

            public void onFinish() {
                // Skipped when the activity is finishing, because dismissing then would touch a
                // window that is being torn down.
                if (!isFinishing() && watchRewardDialog.isShowing()) {
                    watchRewardDialog.dismiss();
                }
                // Acts only if no button was pressed and the screen is in the foreground.
                // rewardPending is set so that an earned reward is credited as a plain gain.
                if (rewardStatus != 1 && activityResumed) {
                    rewardPending = 1;
                    Log.d("Skin_Dowload_Activity11", "onFinish: " + RemoteConfigHelper.getBackIntOnOff() + "  " + interstitialState);
                    // With interstitialState 0 a rewarded ad starts. Otherwise, or when the
                    // activity is finishing, the screen just closes.
                    if (!isFinishing() && interstitialState == 0) {
                        showInterstitialReward();
                        analyticsBundle.putString("Collect_onBack", "Collectcoin_FinishTime");
                        analytics.logEvent("Skin_DownloadActivity", analyticsBundle);
                    } else {
                        finish();
                    }
                }
            }
        }.start();

        // Both handlers receive the running timer, because each one has to stop it before acting.
        accept.setOnClickListener(v -> onWatchRewardAccept(cT, v));

        skipLay.setOnClickListener(v -> onWatchRewardSkip(cT, v));

        // show() throws BadTokenException when the activity window is no longer valid. The dialog
        // is then not shown, but the timer keeps running.
        try {
            watchRewardDialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the remove-ads state to the "Purchased" flag in the preferences named after the app.
     * The rest of the screen reads that flag to hide ads and choose button texts.
     */
    private void handlePurchaseResult(BillingResult billingResult, List<Purchase> purchases) {
        SharedPreferences f = getSharedPreferences(getString(R.string.app_name), 0);
        Log.d("handle_purchase", "openApp1" + billingResult.getDebugMessage());

        // Only the first purchase is checked; state 1 is Purchase.PurchaseState.PURCHASED.
        if (purchases.size() > 0 && purchases.get(0).getPurchaseState() == 1) {
            // Response code 0 is OK and 7 is ITEM_ALREADY_OWNED, and both set the flag. A
            // purchased entry that comes with any other code leaves the flag unchanged.
            if (billingResult.getResponseCode() == 0) {
                Log.d("billingResult11", "handlePurchase");
                f.edit().putBoolean("Purchased", true).apply();
                Log.d("handle_purchase", "openApp1" + f.getBoolean("Purchased", false));
            } else if (billingResult.getResponseCode() == 7) {
                f.edit().putBoolean("Purchased", true).apply();
                Log.d("handle_purchase", "openApp2" + f.getBoolean("Purchased", false));
            }
        } else {
            // An empty list, or a first purchase that is not in the purchased state, clears the
            // flag.
            f.edit().putBoolean("Purchased", false).apply();
        }
    }

    /**
     * Callback for a finished remove-ads subscription. It logs the event, refreshes the buttons
     * two seconds later, and passes the product id plus either the configured bonus coins or an
     * empty string (when the bonus is off) to CountryLookup.
     */
    private void onRemoveAdsPurchased(String productId) {
        analyticsBundle.putString("Remove_Ad", "removead_cross");
        analytics.logEvent("Home", analyticsBundle);
        // Posted through runOnUiThread so that the Handler created in scheduleDelayedRefresh is
        // bound to the main looper.
        runOnUiThread(() -> scheduleDelayedRefresh());
        if (RemoteConfigHelper.getDownloadRemoveAdCoinHideShow() == 1) {
            new CountryLookup(this, RemoteConfigHelper.getDownloadRemoveAdCoins(), productId, "sub");
        } else {
            new CountryLookup(this, "", productId, "sub");
        }
    }

    /**
     * Opens the Play purchase screen for one product. The result comes back through
     * purchaseListener, that is onPurchasesUpdated.
     */
    private void launchBillingFlow(ProductDetails productDetails, Activity activity) {
        List<BillingFlowParams.ProductDetailsParams> params = Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build());
        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(params).build();
        billingClient.launchBillingFlow(activity, flowParams);
    }

    /**
     * Runs the connectivity check again, so the notice keeps coming back while there is still no
     * active network.
     */
    private void onNetworkDialogOk(DialogInterface dialogInterface, int which) {
        showNetworkError();
    }

    /**
     * Button in the not-enough-coins dialog. It closes the dialog and starts a rewarded ad whose
     * reward may unlock the entry.
     */
    private void onNotEnoughCoins(Dialog dialog, View view) {
        analyticsBundle.putString("SkinDialog_Collect_Coin", "SKinCollect_Not_Enough_Coins");
        analytics.logEvent("DownloadActivity", analyticsBundle);
        dialog.dismiss();
        dialog.cancel();
        showRewardDialog();
    }

    /**
     * Closes the coin-gain dialog unless the activity is already finishing.
     */
    private void cancelDialog(Dialog dialog, View view) {
        if (!isFinishing())
            dialog.cancel();
    }

    /**
     * Only the flag assignment depends on isFinishing; the dialog is cancelled in either case.
     * Setting interstitialState to 1 makes the next counted back or close press show an
     * interstitial instead of another reward offer.
     */
    private void onRewardDialogClose(Dialog dialog, View view) {
        if (!isFinishing())
            interstitialState = 1;
        dialog.cancel();
    }

    /**
     * Expects a JSON array whose first object holds the balance under "Coin"; for example,
     * [{"Coin":"120"}] shows 120. Any parse error, including an empty array, falls back to the
     * locally stored score.
     */
    private void parseCoinResponse(String response) {
        Log.v("error101", "response " + response);
        try {
            JSONArray array = new JSONArray(response);
            JSONObject jsonObject = array.getJSONObject(0);
            String coinCount = jsonObject.getString("Coin");
            coinsText.setVisibility(View.VISIBLE);
            coinsText.setText(coinCount);
        } catch (Exception e) {
            coinsText.setVisibility(View.VISIBLE);
            coinsText.setText(String.valueOf(dataBaseHelper.getIntScore()));
            e.printStackTrace();
            Log.v("error101", "response error " + e);
        }
    }

    /**
     * On a network error the locally stored score is shown instead of the server balance.
     */
    private void onCoinResponseError(VolleyError error) {
        coinsText.setText(String.valueOf(dataBaseHelper.getIntScore()));
        Log.v("error101", "" + error);
    }

    /**
     * Buys the first returned product. The query must return at least one product, because an
     * empty list fails at get(0).
     */
    private void onSkuDetailsReady(List<ProductDetails> productData) {
        purchaseSku(Skin_Dowload_Activity.this, productData.get(0));
    }

    /**
     * Wires the close icon to the same counted exit as the back key, with a two-second tap guard
     * and an interstitial branch that onBackPressed lacks.
     */
    private void setupCloseButton() {
        closeButton = closeDownload;
        closeButton.setOnClickListener(new View.OnClickListener() {
            // Shows a freshly loaded interstitial and finishes the screen when it closes.
            private void onAdLoaded(InterstitialAd ad) {
                AdManager.showLoadedInterstitial(ad, Skin_Dowload_Activity.this, createFinishListener());
            }

            @Override
            public void onClick(View v) {
                // Taps within 2000 ms of the previous accepted tap are ignored, so a double tap
                // cannot count twice or open two dialogs.
                if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                PrefsStore prefsStore = new PrefsStore();
                // The click counter is stored under the same key onBackPressed uses, so back and
                // close presses add up together.
                int clickCount = prefsStore.readInt(Skin_Dowload_Activity.this, "no_of_click") + 1;
                prefsStore.saveInt(Skin_Dowload_Activity.this, clickCount, "no_of_click");

                // Only every Nth press gets an ad, with N taken from the config. With N = 3,
                // presses 1 and 2 finish the screen and press 3 takes this branch. N must be
                // non-zero for the modulus, and users with removed ads or skipCount 1 finish at
                // once.
                if ((clickCount % RemoteConfigHelper.getRewardBackDownloadCount() == 0) && AppUtils.skipCount != 1 && !userPrefs.getBoolean("Purchased", false)) {
                    // This branch only logs the event and then falls through to the reward dialog
                    // below.
                    if (RemoteConfigHelper.getHideBackRewardDownload() != 1 && interstitialState == 0) {
                        analyticsBundle.putString("BackDialog", "clickon_backopnreward_dialog");
                        analytics.logEvent("SKinDownloadAct", analyticsBundle);
                    } else if (RemoteConfigHelper.getBackIntOnOff() == 1 && interstitialState == 1) {
                        analyticsBundle.putString("BackInt", "clickon_back_withoutopendialog");
                        analytics.logEvent("SKinDownloadAct", analyticsBundle);
                        interstitialState = 0;
                        // Ad source in order of preference: the preloaded ad, then the ad
                        // manager's ready state, otherwise a fresh load. Each path passes
                        // createFinishListener, so the screen closes after the ad.
                        InterstitialAd loadedAd = AdManager.preloadedInterstitial;
                        if (loadedAd != null) {
                            adHelper.showPreloadedInterstitial(loadedAd, Skin_Dowload_Activity.this, createFinishListener(), 1);
                        } else if (isInterstitialReady()) {
                            adHelper.showPreloadedInterstitial(AdManager.preloadedInterstitial, Skin_Dowload_Activity.this, createFinishListener(), 0);
                        } else {
                            AdManager.loadInterstitial(Skin_Dowload_Activity.this, ad -> onAdLoaded(ad), 0);
                        }
                        return;
                    }
                    // Reached from the logging branch above, and also when neither ad branch
                    // applies.
                    showWatchRewardDialog();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Delays the button refresh by two seconds. new Handler() uses the calling thread's looper, so
     * this must run on the main thread, as onRemoveAdsPurchased makes sure.
     */
    private void scheduleDelayedRefresh() {
        new Handler().postDelayed(() -> refreshButtons(), 2000);
    }

    /**
     * Shows a notice when there is no list, then requests the download URL in any case.
     */
    private void checkDownloadList() {
        if (downloadModels == null) {
            Toast.makeText(Skin_Dowload_Activity.this, "Please try after sometime later.", Toast.LENGTH_LONG).show();
        }
        loadDownloadUrl();
    }

    private void showInterstitialAd(InterstitialAd interstitialAd) {
        AdManager.showLoadedInterstitial(interstitialAd, Skin_Dowload_Activity.this, createFinishListener());
    }

    /**
     * Returns false only after asking for the permissions, so callers stop and the user taps again
     * after answering. On Android 13 and later, or when either permission is already granted, it
     * returns true.
     */
    private boolean checkStoragePermission() {
        // the packs go to the app's own folder, which needs none of these; from Android 13 on they may not be had
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(Skin_Dowload_Activity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(Skin_Dowload_Activity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is the one onRequestPermissionsResult checks for.
            ActivityCompat.requestPermissions(Skin_Dowload_Activity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    1);
            return false;
        }
        return true;
    }

    /**
     * Applies the ad and button state again after a remove-ads purchase. When the flag is not set,
     * it only shows the remove-ads link again.
     */
    private void refreshButtons() {
        if (userPrefs.getBoolean("Purchased", false)) {
            analyticsBundle.putString("SkinDownloadActivity", "Remove_Ad");
            analytics.logEvent("Remove_Ad", analyticsBundle);
            // Placeholder text until CoinHelper reports the new count.
            coinsText.setText("Please Wait");
            // Grants the configured remove-ads bonus, parsed as an integer, through CoinHelper;
            // the listener writes the returned count into the balance text.
            if (RemoteConfigHelper.getDownloadRemoveAdCoinHideShow() == 1)
                CoinHelper.addCoins(Skin_Dowload_Activity.this, Integer.parseInt(RemoteConfigHelper.getDownloadRemoveAdCoins()), 2, new CoinHelper.CoinAddListener() {
                    @Override
                    public void onCoinsAdded(String coinCount) {
                        coinsText.setText(coinCount);
                    }
                });
            dataBaseHelper.getIntScore();
            fetchCoinBalance();
            if (removeAdText != null) {
                removeAdText.setVisibility(View.GONE);
            }
            // Hides the banner container and then the native ad slots, matching whichever layout
            // the config chose in onCreate.
            this.findViewById(R.id.adView).setVisibility(View.GONE);
            if (RemoteConfigHelper.getNativeOrSmallNative() == 0) {
                Log.d("downloadactivitya", "native_or_smallnative_if");
                smallTemplate.setVisibility(View.GONE);
                nativeTemplate.setVisibility(View.GONE);
            } else if (RemoteConfigHelper.getNativeOrSmallNative() == 1) {
                Log.d("downloadactivitya", "native_or_smallnative_else");
                nativeTemplate.setVisibility(View.GONE);
                smallTemplate.setVisibility(View.GONE);
            } else {
                adLayoutContainer.setVisibility(View.GONE);
            }

            // Free entry: the download button is shown and the price button hidden. The button
            // text depends on the config title switch and on whether ads are removed.
            if (priceString == null || priceString.equals("0")) {
                downloadButtonLayout.setVisibility(View.VISIBLE);
                nextPremiumLayout.setVisibility(View.GONE);

                if (RemoteConfigHelper.getDownloadBtnTitleOnOff() == 1 && !userPrefs.getBoolean("Purchased", false))
                    downloadButtonText.setText(RemoteConfigHelper.getDownloadButtonTitle());
                else if (purchaseState == 0 && userPrefs.getBoolean("Purchased", false)) {
                    downloadButtonLayout.setVisibility(View.VISIBLE);
                    downloadButtonText.setText("Download");
                    premiumBadgeLayout.setVisibility(View.GONE);
                } else {
                    downloadButtonLayout.setVisibility(View.VISIBLE);
                    downloadButtonText.setText("Download");
                }
                if (RemoteConfigHelper.getRunBtnTitleOnOff() == 1)
                    runText.setText(RemoteConfigHelper.getRunButtonTitle());
                else
                    runText.setText("Save in MCPE");
            } else {
                if (RemoteConfigHelper.getDownloadBtnTitleOnOff() == 1 && purchaseState == 1 && !userPrefs.getBoolean("Purchased", false)) {
                    downloadButtonLayout.setVisibility(View.VISIBLE);
                    downloadButtonText.setText(RemoteConfigHelper.getDownloadButtonTitle());
                } else if (purchaseState == 0 && userPrefs.getBoolean("Purchased", false)) {
                    downloadButtonLayout.setVisibility(View.VISIBLE);
                    downloadButtonText.setText("Download");
                    premiumBadgeLayout.setVisibility(View.GONE);
                } else {
                    downloadButtonLayout.setVisibility(View.VISIBLE);
                    downloadButtonText.setText("Download");
                }
                if (RemoteConfigHelper.getRunBtnTitleOnOff() == 1)
                    runText.setText(RemoteConfigHelper.getRunButtonTitle());
                else
                    runText.setText("Save in MCPE");

                // The entry counts as bought only if the database returns exactly its id.
                // Otherwise the price button is shown and the coin packs are parsed again for a
                // possible purchase.
                String data = addonsList.get(position).getid();
                if (likeDb.findPackByName(data) == null || likeDb.findPackByName(data).isEmpty() || !likeDb.findPackByName(data).equals(data)) {
                    premiumPriceText.setText(priceString);
                    downloadButtonLayout.setVisibility(View.GONE);
                    nextPremiumLayout.setVisibility(View.VISIBLE);
                    // Each call appends to rangeList without clearing it. The minimum search in
                    // onPremiumClick still picks a pack with the smallest surplus.
                    parsePremiumData();
                } else {
                    downloadButtonLayout.setVisibility(View.VISIBLE);
                    nextPremiumLayout.setVisibility(View.GONE);
                    if (RemoteConfigHelper.getDownloadBtnTitleOnOff() == 1 && purchaseState == 1 && !userPrefs.getBoolean("Purchased", false)) {
                        downloadButtonText.setText(RemoteConfigHelper.getDownloadButtonTitle());
                    } else if (purchaseState == 1) {
                        downloadButtonText.setText("Download");
                        premiumBadgeLayout.setVisibility(View.GONE);
                    } else {
                        downloadButtonText.setText("Download");
                    }
                    if (RemoteConfigHelper.getRunBtnTitleOnOff() == 1)
                        runText.setText(RemoteConfigHelper.getRunButtonTitle());
                    else
                        runText.setText("Save in MCPE");
                }
            }
        } else {
            if (removeAdText != null) {
                removeAdText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Billing result listener for every purchase started through this client. Only coin-pack
     * purchases, marked by billing_pending 1, are handled here.
     */
    private void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billing_pending == 1) {
            // On OK every purchase in the list is consumed and credited. Any other code, for a
            // user without removed ads, shows the dialog that offers coins for a rewarded ad.
            if (billingResult.getResponseCode() == 0) {
                Log.d("billingResult10", "handlePurchase");
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            } else if (!userPrefs.getBoolean("Purchased", false)) {
                showCancelPurchaseDialog();
                analyticsBundle.putString("SkinDownloadActivity", "Cancel_InApp");
                analytics.logEvent("SkinDownloadActivity", analyticsBundle);
            }
        }
    }

    /**
     * Price button. It unlocks at once when the local balance covers the price, otherwise it
     * starts buying a coin pack. For example, a balance of 80 with price 60 unlocks and leaves 20,
     * while a balance of 40 goes to billing.
     */
    private void onPremiumClick(View v) {
        if (dataBaseHelper.getIntScore() >= Integer.parseInt(priceString)) {
            unlockWithCoins();
        } else {
            // Marks the coming billing result as a coin purchase, so onPurchasesUpdated handles
            // it.
            billing_pending = 1;
            priceData = RemoteConfigHelper.getPremiumList();
            // With offsetP 1 no pack is bought. The coins dialog and a contact notice are shown
            // instead, and purchaseState is set to 1.
            if (AppUtils.offsetP == 1) {
                showCancelPurchaseDialog();
                purchaseState = 1;
                Toast.makeText(Skin_Dowload_Activity.this, "Please Contact Us", Toast.LENGTH_SHORT).show();
            } else {
                if (AppUtils.offsetP != 1) {
                    List<Integer> distances = new ArrayList<>();
                    // Collects the surplus of each covering pack and sorts the values, so element
                    // 0 is the smallest. For example, price 50 with packs of 40, 100 and 500 coins
                    // gives surpluses 50 and 450 (the 40-coin pack was dropped in
                    // parsePremiumData), so the 100-coin pack is bought.
                    for (int i = 0; i < rangeList.size(); i++) {
                        distances.add(rangeList.get(i).getDistance());
                    }
                    Collections.sort(distances);
                    // buy the smallest coin pack that still covers the price
                    for (int i = 0; i < rangeList.size(); i++) {
                        // The first pack whose surplus equals the minimum wins. With an empty
                        // rangeList neither loop runs and nothing is bought.
                        if (rangeList.get(i).getDistance() == distances.get(0)) {
                            String sku = ((PremiumModel) rangeList.get(i).getPremiumData().get(0)).getPurchase_key();
                            Log.d("Skin_Dowload_Activity11", "onCreate: Sku  " + sku);
                            // The product query runs once billing is connected, and its first
                            // result starts the purchase flow.
                            queryPurchaseDetails(sku, productData -> onSkuDetailsReady(productData));
                            return;
                        }
                    }
                } else {
                    showCancelPurchaseDialog();
                    Toast.makeText(Skin_Dowload_Activity.this, "Please Contact Us", Toast.LENGTH_SHORT).show();
                    purchaseState = 1;
                }
            }
        }
    }

    /**
     * Toggles the bookmark. If the id is in the database the bookmark is removed; if not, it is
     * inserted with the category. The icon follows the new state.
     */
    private void onBookmarkClick(View v) {
        String time = Long.valueOf(System.currentTimeMillis() / 1000).toString();
        if (likeDb.findBookmarkByModId(skinId) != null && !likeDb.findBookmarkByModId(skinId).isEmpty() && likeDb.findBookmarkByModId(skinId).equals(skinId)) {
            // If the delete fails, the icon and analytics are left unchanged.
            if (!likeDb.deleteBookmark(skinId)) {
                return;
            }
            analyticsBundle.putString("Button_Click", "removelikeclick " + skinId);
            analytics.logEvent("SKinDownloadAct", analyticsBundle);
            bookmarkImage.setImageDrawable(ContextCompat.getDrawable(Skin_Dowload_Activity.this, R.drawable.save_unclick));
        } else {
            analyticsBundle.putString("Button_Click", "likeclick " + skinId);
            analytics.logEvent("SKinDownloadAct", analyticsBundle);
            likeDb.insertBookmark(skinId, category);
            bookmarkImage.setImageDrawable(ContextCompat.getDrawable(Skin_Dowload_Activity.this, R.drawable.save));
        }
    }

    /**
     * Opens the coin store screen, unless purchases are blocked by offsetP 1.
     */
    private void onCoinClick(View v) {
        if (AppUtils.offsetP == 1) {
            Toast.makeText(Skin_Dowload_Activity.this, "Please Contact Us", Toast.LENGTH_SHORT).show();
            return;
        }
        analyticsBundle.putString("get_Coin", "clickon_coincount");
        analytics.logEvent("SKinDownloadAct", analyticsBundle);
        startActivity(new Intent(Skin_Dowload_Activity.this, PremiumActivity.class));
    }

    /**
     * Hides the native ad slots once ads are removed; onResume calls this on every resume.
     */
    private void hideNativeAds() {
        if (userPrefs.getBoolean("Purchased", false)) {
            if (nativeTemplate != null && smallTemplate != null) {
                nativeTemplate.setVisibility(View.GONE);
            }
            smallTemplate.setVisibility(View.GONE);
        }
    }

    /**
     * True only when the ad manager's state value is 1 and loading has not failed. Any exception,
     * such as a null state value, counts as not ready.
     */
    private boolean isInterstitialReady() {
        boolean ready = false;
        try {
            if (AdManager.adState.getValue().intValue() == 1 && AdManager.loadFailed != 1) {
                ready = true;
            }
        } catch (Exception ignored) {
        }
        return ready;
    }

    /**
     * Shown when a coin purchase fails or is cancelled. It offers the configured reward coins for
     * watching an ad, or a close button, and it cannot be dismissed with the back key.
     */
    private void showCancelPurchaseDialog() {
        if (!isFinishing()) {
            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.download_back_dialog);
            dialog.setCancelable(false);

            Button collect = dialog.findViewById(R.id.btn_collect_coin);
            Button close = dialog.findViewById(R.id.btn_close);
            ((TextView) dialog.findViewById(R.id.tv_reward_coins)).setText(RemoteConfigHelper.getRewardCoinPoints() + " Coins");
            collect.setOnClickListener(v -> onNotEnoughCoins(dialog, v));

            close.setOnClickListener(v -> {
                dialog.dismiss();
                dialog.cancel();
            });

            dialog.show();
        }
    }

    /**
     * Splits a comma-separated id string into in-app products (for example, "a,b" queries two). It
     * hands the returned details to the callback whatever the result code.
     */
    private void queryProductDetails(String skusList, SkuDetailsCallback callback) {
        productList = new ArrayList<>();
        for (String sku : skusList.split(",")) {
            productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType("inapp").build());
        }
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
        billingClient.queryProductDetailsAsync(params, (billingResult, productDetailsList) -> {
            Log.d("Skin_Dowload_Activity11", "getProductDetails: " + String.valueOf(productDetailsList));
            callback.onDetailsReceived(productDetailsList);
        });
    }

    /**
     * Tells the user how many reward coins were credited; its OK button only closes it.
     */
    private void showCoinGainDialog() {
        Dialog dialog = new Dialog(Skin_Dowload_Activity.this);
        dialog.setContentView(R.layout.gain_reward);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView amount = (TextView) dialog.findViewById(R.id.tv_reward_success);
        TextView ok = (TextView) dialog.findViewById(R.id.tv_close);
        String msg = (RemoteConfigHelper.getRewardCoinPoints() + " Coins are credited to your account. use it to install desired Mods ");
        SpannableString str = new SpannableString(msg);
        // Colours the number plus the 7 characters of " Coins ". For example, a reward of 50
        // colours the first 2 + 7 = 9 characters.
        str.setSpan(new ForegroundColorSpan(Color.MAGENTA), 0, (String.valueOf(RemoteConfigHelper.getRewardCoinPoints()).length() + 7), 0);
        amount.setText(str);
        ok.setOnClickListener(v -> cancelDialog(dialog, v));
        dialog.show();
    }

    /**
     * Same message as showCoinGainDialog, but closing it goes through onRewardDialogClose, which
     * switches the back flow to interstitials.
     */
    private void showCoinGainDialogAfterAd() {
        Dialog dialog = new Dialog(Skin_Dowload_Activity.this);
        dialog.setContentView(R.layout.gain_reward);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView amount = (TextView) dialog.findViewById(R.id.tv_reward_success);
        TextView ok = (TextView) dialog.findViewById(R.id.tv_close);
        String msg = (RemoteConfigHelper.getRewardCoinPoints() + " Coins are credited to your account. use it to install desired Mods ");
        SpannableString str1 = new SpannableString(msg);
        str1.setSpan(new ForegroundColorSpan(Color.MAGENTA), 0, (String.valueOf(RemoteConfigHelper.getRewardCoinPoints()).length() + 7), 0);
        amount.setText(str1);
        ok.setOnClickListener(v -> onRewardDialogClose(dialog, v));
        dialog.show();
    }

    /**
     * Accept button of the watch-reward dialog. With interstitialState 0 it starts a rewarded ad.
     * If a reward was already taken and the back interstitial is on, it shows an interstitial and
     * then finishes. Otherwise it finishes at once.
     */
    private void onWatchRewardAccept(CountDownTimer timer, View v) {
        if (interstitialState == 0) {
            watchRewardDialog.dismiss();
            rewardPending = 1;
            showInterstitialReward();
            timer.cancel();
            analyticsBundle.putString("Collect_onBack", "Collectcoin_AcceptClick");
            analytics.logEvent("Skin_DownloadActivity", analyticsBundle);
            // Marks the choice as made, so the countdown cannot act again; the timer was cancelled
            // as well.
            rewardStatus = 1;
        } else if (RemoteConfigHelper.getBackIntOnOff() == 1) {
            watchRewardDialog.dismiss();
            rewardPending = 1;
            timer.cancel();
            rewardStatus = 1;
            analyticsBundle.putString("Collect_onBack", "Againback_IntShow");
            analytics.logEvent("Skin_DownloadActivity", analyticsBundle);
            InterstitialAd loadedAd = AdManager.preloadedInterstitial;
            if (loadedAd != null) {
                adHelper.showPreloadedInterstitial(loadedAd, this, createFinishListener(), 1);
            } else if (isInterstitialReady()) {
                adHelper.showPreloadedInterstitial(AdManager.preloadedInterstitial, this, createFinishListener(), 0);
            } else {
                AdManager.loadInterstitial(Skin_Dowload_Activity.this, ad -> showInterstitialAd(ad), 0);
            }
        } else {
            finish();
        }
    }

    /**
     * Skip button: stops the countdown, marks the choice as made and leaves without an ad.
     */
    private void onWatchRewardSkip(CountDownTimer timer, View v) {
        timer.cancel();
        if (!isFinishing()) {
            watchRewardDialog.dismiss();
        }
        rewardStatus = 1;
        analyticsBundle.putString("Skip_Ad", "Skip_onBack");
        analytics.logEvent("Skin_DownloadActivity", analyticsBundle);
        finish();
    }

    /**
     * Loads the top slider entries as related items for entries opened from the slider. A result
     * with one item or none hides the heading instead of showing the list.
     */
    private void loadRelatedAddons(String from1) {
        ApiFactory.createService().create(ModsApi.class)
                .topSliderMods(String.valueOf(System.currentTimeMillis()))
                .enqueue(new Callback<List<Addons>>() {
                    @Override
                    public void onResponse(Call<List<Addons>> call, retrofit2.Response<List<Addons>> response) {
                        // A missing body is treated as an empty list.
                        addonsCache = response.body() != null ? response.body() : new ArrayList<>();
                        if (addonsCache.size() <= 1) {
                            relatedLabel.setVisibility(View.GONE);
                        } else {
                            relatedLabel.setVisibility(View.VISIBLE);
                            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                            recommendRecycler.setLayoutManager(layoutManager);
                            addonsAdapter = new AddonsAdapter(Skin_Dowload_Activity.this, addonsCache, from1);
                            recommendRecycler.setAdapter(addonsAdapter);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Addons>> call, Throwable t) {
                        System.out.println(t.getMessage());
                    }
                });
    }

    /**
     * Reads the coin packs from the remote config JSON under "premium_data". Each in-app entry is
     * recorded in purchaseCoinMap, and it is kept in rangeList only if its coin count reaches the
     * price.
     */
    private void parsePremiumData() {
        try {
            JSONObject jsonObject = new JSONObject(RemoteConfigHelper.getPremiumList());
            JSONArray jsonArray = jsonObject.getJSONArray("premium_data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject premium_data = jsonArray.getJSONObject(i);
                String type = premium_data.getString("type");
                // The type match ignores case and only needs "inapp" somewhere in the text, so
                // "INAPP" also matches; any type without it is skipped.
                if (type.toLowerCase().contains("inapp")) {
                    String name = premium_data.getString("title");
                    String imageUrl = premium_data.getString("imageUrl");
                    String description = premium_data.getString("description");
                    String purchaseKey = premium_data.getString("purchase_key");
                    String purchaseCount = premium_data.getString("coin_cnt");
                    String purchaseDiscount = premium_data.getString("discount");
                    PremiumModel premiumModel = new PremiumModel(name, imageUrl, description, type, purchaseKey, purchaseCount, false, purchaseDiscount);
                    premiumList.add(premiumModel);
                    purchaseCoinMap.put(premium_data.getString("purchase_key"), Integer.parseInt(premium_data.getString("coin_cnt")));
                    // Surplus coins after paying the price: 100 coins for a price of 60 gives 40.
                    // A negative surplus means the pack is too small, and it is dropped.
                    int difference = Integer.parseInt(premium_data.getString("coin_cnt")) - Integer.parseInt(priceString);
                    if (difference >= 0)
                        rangeList.add(new RangeModel(premiumList, difference));
                    premiumList = new ArrayList<>();
                }
            }
        } catch (JSONException e) {
            // Malformed config JSON closes the screen with a notice. A non-numeric coin count or
            // price throws NumberFormatException, which this catch does not cover.
            Log.v("error101", "" + e);
            Toast.makeText(getApplicationContext(), "Please try after sometime later.", Toast.LENGTH_LONG).show();
            finish();
            e.printStackTrace();
        }
    }

    /**
     * Either outcome of the interstitial shares the pack file, so sharing goes ahead however the
     * ad ends.
     */
    private AppUtils.DismissCallback createRewardListener(Uri uri) {
        return new AppUtils.DismissCallback() {
            @Override
            public void onAccept() {
                AppUtils.shareMcpack(Skin_Dowload_Activity.this, uri);
            }

            @Override
            public void onDismiss() {
                AppUtils.shareMcpack(Skin_Dowload_Activity.this, uri);
            }
        };
    }

    /**
     * Shows the run and share layout when the pack file already exists, otherwise builds the pack.
     * Without a download list it only shows a notice.
     */
    void openOrDownloadPack() {
        if (downloadModels == null || downloadModels.isEmpty()) {
            Toast.makeText(Skin_Dowload_Activity.this, "Please try after sometime later.", Toast.LENGTH_LONG).show();
            return;
        }
        // The pack name is the URL's text before its first dot: "steve.png" and "my.skin.png" give
        // steve.mcpack and my.mcpack.
        String names[] = downloadModels.get(0).getUrl().split("\\.");
        File file = new File(downloadDirPath + names[0] + ".mcpack");
        try {
            if (!file.exists()) {
                downloadSkinPack();
            } else {
                downloadReadyLayout.setVisibility(View.VISIBLE);
                downloadButtonText.setVisibility(View.GONE);
                downloadButtonLayout.setVisibility(View.GONE);
                hideLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Exceptions from building, including an interrupted wait for the image thread, are
            // only logged.
            e.printStackTrace();
        }
    }

    /**
     * Runs the listener once the client is connected, connecting first if needed. A null client
     * means nothing runs at all.
     */
    public void ensureBillingConnected(openApp.ReadyListener readyListener) {
        BillingClient client = billingClient;
        if (client == null) {
            return;
        }
        if (client.isReady()) {
            if (readyListener != null) readyListener.onReady();
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // The listener runs whatever the setup result code is.
                if (readyListener != null) readyListener.onReady();
            }

            @Override
            public void onBillingServiceDisconnected() {
                // On disconnect the connection is started again with the same listener.
                ensureBillingConnected(readyListener);
            }
        });
    }

    /**
     * Reads the current subscriptions and stores whether the remove-ads purchase is active.
     */
    public void queryPurchases() {
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(),
                (billingResult, list) -> handlePurchaseResult(billingResult, list));
    }

    /**
     * Starts the remove-ads subscription through the shared openApp helper, with the SKU from the
     * config; onRemoveAdsPurchased is its callback.
     */
    public void startPurchaseFlow() {
        String sku = RemoteConfigHelper.getDownloadRemoveAdSku();
        openApp.getInstance().startSubscriptionPurchase(this, productId -> onRemoveAdsPurchased(productId), sku);
    }

    /**
     * Connects billing first, then opens the purchase screen for the product.
     */
    public void purchaseSku(Activity activity, ProductDetails productDetails) {
        ensureBillingConnected(() -> launchBillingFlow(productDetails, activity));
    }

    /**
     * With no active network, shows a notice that cannot be cancelled and whose Ok button checks
     * again.
     */
    public void showNetworkError() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() == null) {
            new AlertDialog.Builder(this).setCancelable(false)
                    .setTitle(getResources().getString(R.string.app_name))
                    .setMessage("Please Check your internet connection...")
                    .setPositiveButton("Ok", (d, w) -> onNetworkDialogOk(d, w)).show();
        } else {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            new Handler(Looper.getMainLooper());
            executor.execute(() -> {
                while (!AppUtils.isReady) {
                }
            });
        }
    }

    /**
     * Counts the press like the close icon does and stops all running downloads. On every Nth
     * press it shows the reward offer, unless ads are removed or the offer is switched off;
     * otherwise it leaves. Unlike the close icon, it has no tap guard and no interstitial branch.
     */
    @Override
    public void onBackPressed() {
        PrefsStore prefsStore = new PrefsStore();
        int clickCount = prefsStore.readInt(this, "no_of_click") + 1;
        prefsStore.saveInt(this, clickCount, "no_of_click");
        com.download.library.DownloadImpl.getInstance(getApplicationContext()).cancelAll();

        if ((clickCount % RemoteConfigHelper.getRewardBackDownloadCount() == 0) && AppUtils.skipCount != 1
                && !userPrefs.getBoolean("Purchased", false) && RemoteConfigHelper.getHideBackRewardDownload() != 1) {
            showWatchRewardDialog();
        } else {
            finish();
        }
    }

    /**
     * Expects the extras "datalist" (a serializable list of Addons), "position", "price", "cat",
     * "subcat", "from" and "total_cnt". "datalist" and "from" must not be null, because both are
     * used without checks. Everything on screen is read from the entry at position.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_dowload);

        openAppHelper = openApp.getInstance();

        prefs = getSharedPreferences("Mine", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        interAdPrefs = getSharedPreferences("interadcount", MODE_PRIVATE);
        interAdEditor = interAdPrefs.edit();

        AppUtils.mainCounter = 1;
        adLayoutContainer = findViewById(R.id.ad_layout);
        position = getIntent().getIntExtra("position", 0);
        priceString = getIntent().getStringExtra("price");
        category = getIntent().getStringExtra("cat");
        subCategory = getIntent().getStringExtra("subcat");
        from = getIntent().getStringExtra("from");
        totalCount = getIntent().getIntExtra("total_cnt", 0);
        addonsList = (ArrayList<Addons>) getIntent().getSerializableExtra("datalist");
        downloadCountText = findViewById(R.id.txt_down);
        reportImage = findViewById(R.id.img_report);
        downloadButtonLayout = findViewById(R.id.button_download);

        readMoreText = findViewById(R.id.read_more_dw);
        recommendLayout = findViewById(R.id.lay_recomnd);
        moreButton = findViewById(R.id.morebtn);
        headerTitle = findViewById(R.id.txt_title);
        discText = findViewById(R.id.txt_disc);
        accLinkText = findViewById(R.id.txt_acclink);
        adImage = findViewById(R.id.img_ad);
        adLayout = findViewById(R.id.laymain_ad);
        titleText = findViewById(R.id.title_dowload);
        descriptionText = findViewById(R.id.text_dowloadn);
        hideLayout = findViewById(R.id.layout_hide);
        imagesRecycler = (RecyclerView) findViewById(R.id.rv_img_download);
        closeDownload = findViewById(R.id.close_download);
        coinsText = findViewById(R.id.txt_coins);
        relatedLabel = findViewById(R.id.txt_related);
        smallTemplate = findViewById(R.id.small_template);
        versionText = findViewById(R.id.txt_version);
        premiumPriceText = findViewById(R.id.premium_modes_price);
        coinLayout = findViewById(R.id.download_coin_show_lay);
        nextPremiumLayout = findViewById(R.id.next_premium);

        downloadReadyLayout = findViewById(R.id.RUN_download);

        removeAdText = findViewById(R.id.remove_ad);
        bookmarkImage = findViewById(R.id.img_bookmark);
        mainSkinImage = findViewById(R.id.img_mainskin);
        div1 = findViewById(R.id.v1);
        div2 = findViewById(R.id.v2);
        runText = findViewById(R.id.txt_run);
        likeDb = new PackDatabase(this);

        dataBaseHelper = new DataBaseHelper(Skin_Dowload_Activity.this);
        modsList = new ArrayList<>();

        recommendRecycler = findViewById(R.id.recycler_recomdedapp);

        SliderView sliderView = findViewById(R.id.slider);
        likeButton = findViewById(R.id.btn_floating_like);
        premiumBadgeLayout = findViewById(R.id.relative);

        // Download directory for skin packs
        downloadDirPath = getExternalFilesDir(null) + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator;

        AppUtils.detailSubCategory = subCategory;

        // Sub-images arrive as one comma-separated string. Each piece goes to the slider, which
        // also receives the category, sub-category and path title.
        String[] subimagesList = addonsList.get(position).getSubImages().split(",");
        SliderAdapter sliderAdapter = new SliderAdapter(this, subimagesList, addonsList.get(position).getCategory(),
                addonsList.get(position).getSubCategory(), addonsList.get(position).getTitle_for_path());

        sliderView.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_BACK_AND_FORTH);
        sliderView.setSliderAdapter(sliderAdapter);

        sliderView.setScrollTimeInSec(3);

        sliderView.setAutoCycle(true);
        sliderView.startAutoCycle();

        userPrefs = getSharedPreferences(this.getString(R.string.app_name), MODE_PRIVATE);
        skinId = addonsList.get(position).getid();

        // The image URL is the config base URL, then category, sub-category, path title and image
        // name, joined with slashes.
        String imagePath = RemoteConfigHelper.getAllImageUrl() + addonsList.get(position).getCategory()
                + "/" + addonsList.get(position).getSubCategory() + "/" +
                addonsList.get(position).getTitle_for_path()
                + "/" + addonsList.get(position).getDisplayImage();
        // Entries from the slider carry a display image that is loaded as given, without the base
        // path in front.
        if (from.equals("slider")) {
            Glide.with(mainSkinImage)
                    .load(addonsList.get(position).getDisplayImage()).fitCenter().error(R.drawable.ic_baseline_error_outline_24)
                    .into(mainSkinImage);
        } else {
            Glide.with(mainSkinImage)
                    .load(imagePath).fitCenter().error(R.drawable.ic_baseline_error_outline_24)
                    .into(mainSkinImage);
        }

        analytics = FirebaseAnalytics.getInstance(this);
        analyticsBundle = new Bundle();

        adContainer = findViewById(R.id.adView);
        // The banner shows only when the config switches it on and ads are not removed.
        if (RemoteConfigHelper.getDownloadBannerOnOff() == 1 && !userPrefs.getBoolean("Purchased", false)) {
            BannerAds.showBanner(Skin_Dowload_Activity.this, (RelativeLayout) findViewById(R.id.adView));
        } else {
            findViewById(R.id.adView).setVisibility(View.GONE);
        }

        // Builds a new report dialog on every tap, so the fields holding its views point at the
        // latest one.
        reportImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportDialog = new Dialog(Skin_Dowload_Activity.this);
                reportDialog.setContentView(R.layout.dialog_report);
                reportRadio1 = reportDialog.findViewById(R.id.report1);
                reportRadio2 = reportDialog.findViewById(R.id.report2);
                reportRadio3 = reportDialog.findViewById(R.id.report3);
                reportRadio4 = reportDialog.findViewById(R.id.report4);
                reportSendLayout = reportDialog.findViewById(R.id.send);
                reportDescription = reportDialog.findViewById(R.id.description);
                reportGroup = reportDialog.findViewById(R.id.radioGroup);
                reportDescription.setVisibility(View.GONE);
                reportRadio1.setText(negativeReport);
                reportRadio2.setText(negativeReport1);
                reportRadio3.setText(negativeReport2);
                reportRadio4.setText(negativeReport3);

                // Each radio listener unchecks the other three; only the fourth also shows the
                // free-text field.
                reportRadio1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            reportRadio1.setChecked(true);
                            reportRadio2.setChecked(false);
                            reportRadio3.setChecked(false);
                            reportRadio4.setChecked(false);
                        }
                    }
                });

                reportRadio2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            reportRadio1.setChecked(false);
                            reportRadio2.setChecked(true);
                            reportRadio3.setChecked(false);
                            reportRadio4.setChecked(false);
                        }
                    }
                });

                reportRadio3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            reportRadio3.setChecked(true);
                            reportRadio2.setChecked(false);
                            reportRadio1.setChecked(false);
                            reportRadio4.setChecked(false);
                        }
                    }
                });
                reportRadio4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            reportRadio4.setChecked(true);
                            reportRadio2.setChecked(false);
                            reportRadio3.setChecked(false);
                            reportRadio1.setChecked(false);
                            reportDescription.setVisibility(View.VISIBLE);
                        }
                    }
                });
                // Works out the issue again on each change. It starts as the first label and is
                // overwritten by whichever of the first three is checked. The fourth choice keeps
                // that default until the send button replaces it with the typed text.
                reportGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        selectedIssue = Objects.requireNonNull(negativeReport);
                        if (reportRadio1.isChecked()) {
                            reportOtherFlag = 0;
                            selectedIssue = Objects.requireNonNull(negativeReport);
                            reportDescription.setVisibility(View.GONE);
                        }
                        if (reportRadio2.isChecked()) {
                            reportOtherFlag = 0;
                            selectedIssue = Objects.requireNonNull(negativeReport1);
                            reportDescription.setVisibility(View.GONE);
                        }

                        if (reportRadio3.isChecked()) {
                            reportOtherFlag = 0;
                            selectedIssue = Objects.requireNonNull(negativeReport2);
                            reportDescription.setVisibility(View.GONE);
                        }

                        if (reportRadio4.isChecked()) {
                            reportDescription.setVisibility(View.VISIBLE);
                            reportOtherFlag = 1;
                        }
                    }
                });
                reportSendLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For the free-text choice, the typed text becomes the issue, even if it
                        // is empty, and the flag is cleared.
                        if (reportOtherFlag == 1) {
                            selectedIssue = Objects.requireNonNull(reportDescription.getText().toString());
                            reportOtherFlag = 0;
                        }
                        // Nothing is posted until some choice has been made.
                        if (selectedIssue == null) {
                            Toast.makeText(Skin_Dowload_Activity.this, "Select one", Toast.LENGTH_SHORT).show();
                        } else {
                            // A new Volley queue is made for each send. The POST carries the entry
                            // id as mod_name and the issue as issue_name, and a success closes the
                            // dialog.
                            RequestQueue myRequestQueue = Volley.newRequestQueue(Skin_Dowload_Activity.this);

                            StringRequest request = new StringRequest(Request.Method.POST, RemoteConfigHelper.getReportUrl(), new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    reportDialog.cancel();
                                    Log.v("error101", "response " + response);
                                    Log.v("error101", "response " + selectedIssue);
                                    Toast.makeText(Skin_Dowload_Activity.this, "Your issue was submit", Toast.LENGTH_SHORT).show();
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    error.printStackTrace();
                                    Log.v("error101", "response " + error);
                                    Log.v("test1012", selectedIssue);

                                    Toast.makeText(Skin_Dowload_Activity.this, "Response was not submit", Toast.LENGTH_SHORT).show();
                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> params = new HashMap<String, String>();
                                    String issue = selectedIssue;
                                    Log.v("test1012", issue);
                                    params.put("mod_name", skinId);
                                    params.put("issue_name", issue);
                                    return params;
                                }
                            };
                            myRequestQueue.add(request);
                        }
                    }
                });
                reportDialog.show();
            }
        });

        // Reports a view of this entry. The returned seen count is stored in the local database,
        // where the related list reads view counts.
        ApiFactory.createService().create(ModsApi.class)
                .addViewCount(skinId, String.valueOf(System.currentTimeMillis()))
                .enqueue(new Callback<List<LikeModel>>() {
                    @Override
                    public void onResponse(Call<List<LikeModel>> call, retrofit2.Response<List<LikeModel>> response) {
                        if (response.body() == null || response.body().isEmpty()) return;
                        String seen = response.body().get(0).getSeen();
                        likeDb.insertView(skinId, seen);
                    }

                    @Override
                    public void onFailure(Call<List<LikeModel>> call, Throwable t) {
                        System.out.println(t.getMessage());
                    }
                });

        // Preloads an interstitial only when preloading is on, no ad is held yet, and ads are not
        // removed.
        if (RemoteConfigHelper.getPreLoadOnOff() == 1 && AdManager.preloadedInterstitial == null && !userPrefs.getBoolean("Purchased", false)) {
            new AdManager().preloadAd(this);
        }
        // The remove-ads link is shown only to users who have not removed ads, and only when the
        // config enables it; otherwise the link and its two dividers are hidden.
        if (!userPrefs.getBoolean("Purchased", false) && RemoteConfigHelper.getDownloadRemoveAdHideShow() == 1) {
            removeAdText.setVisibility(View.VISIBLE);
            removeAdText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils.offsetP == 1) {
                        Toast.makeText(Skin_Dowload_Activity.this, "Please Contact Us", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // billing_pending 0 keeps onPurchasesUpdated from treating this subscription
                    // as a coin purchase.
                    billing_pending = 0;
                    startPurchaseFlow();
                    analyticsBundle.putString("RemoveAdsDownload", "RemoveAd_Download_purchase_success");
                    analytics.logEvent("DownloadActivity", analyticsBundle);
                }
            });
        } else {
            div1.setVisibility(View.GONE);
            div2.setVisibility(View.GONE);
            removeAdText.setVisibility(View.GONE);
        }
        // One billing client per activity, with purchase results going to onPurchasesUpdated and
        // pending purchases enabled.
        if (this.billingClient == null) {
            purchaseListener = (billingResult, list) ->
                    onPurchasesUpdated(billingResult, list);
            billingClient =
                    BillingClient.newBuilder(getApplicationContext())
                            .setListener(purchaseListener)
                            .enablePendingPurchases()
                            .build();
            if (billing_pending == 1) {
                ensureBillingConnected(this::queryPurchases);
            }
        }

        nextPremiumLayout.setOnClickListener(v -> onPremiumClick(v));

        bookmarkImage.setOnClickListener(v -> onBookmarkClick(v));

        tryCount = new PrefsStore().readInt(this, "no_of_click_try");

        // Shows the local balance first; a successful balance fetch later replaces it with the
        // server value.
        coinsText.setText("" + dataBaseHelper.getIntScore());
        nativeTemplate = (TemplateView) findViewById(R.id.my_template);
        descriptionText.setText(Html.fromHtml(addonsList.get(position).getDescription()));
        titleText.setText(addonsList.get(position).getSubCategory());

        image = (ImageView) findViewById(R.id.image);
        image = (ImageView) findViewById(R.id.image);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        downloadButtonText = findViewById(R.id.btn_download);
        likesText = findViewById(R.id.tv_likes);

        // The pack URL and image are requested here in onCreate, so they can be ready before a
        // download tap. Until the response arrives, downloadModels stays empty and a download tap
        // only shows a notice.
        checkDownloadList();

        // The passed list seeds the like count only on the first visit; later visits show the
        // cached server value.
        if (likesCache.get(skinId) == null) {
            likesCache.put(skinId, addonsList.get(position).getLikes());
        }

        // Both counts must be numeric strings, because Long.parseLong throws otherwise.
        likesText.setText(AppUtils.formatCount(Long.parseLong(likesCache.get(skinId))));
        downloadCountText.setText(AppUtils.formatCount(Long.parseLong(addonsList.get(position).getDownloadCount())));

        // An id stored in the like table marks the entry as liked, shown with the like_unclick
        // drawable.
        if (likeDb.getLikeModId(skinId) != null && !likeDb.getLikeModId(skinId).isEmpty() && likeDb.getLikeModId(skinId).equals(skinId)) {
            likeButton.setImageDrawable(ContextCompat.getDrawable(Skin_Dowload_Activity.this, R.drawable.like_unclick));
        }

        if (likeDb.findBookmarkByModId(skinId) != null && !likeDb.findBookmarkByModId(skinId).isEmpty() && likeDb.findBookmarkByModId(skinId).equals(skinId)) {
            bookmarkImage.setImageDrawable(ContextCompat.getDrawable(Skin_Dowload_Activity.this, R.drawable.save));
        }

        // Native ads: config value 0 uses the large template, 1 the small one, and any other value
        // hides the whole ad area. skipCount 1 hides both templates. With removed ads only the
        // large one is hidden here; onResume hides the small one.
        if (!userPrefs.getBoolean("Purchased", false)) {
            if (AppUtils.skipCount != 1) {
                if (RemoteConfigHelper.getNativeOrSmallNative() == 0) {
                    new NativeAdLoader().loadNativeAdWithFallback(this, nativeTemplate, RemoteConfigHelper.getAdNtvDwnld(), RemoteConfigHelper.getAdNtvBfDwnld());
                    smallTemplate.setVisibility(View.GONE);
                    nativeTemplate.setVisibility(View.VISIBLE);
                } else if (RemoteConfigHelper.getNativeOrSmallNative() == 1) {
                    new NativeAdLoader().loadNativeAdWithFallback(this, smallTemplate, RemoteConfigHelper.getAdNtvSmallDwnload(), RemoteConfigHelper.getAdNtvSmallBfDwnload());
                    nativeTemplate.setVisibility(View.GONE);
                    smallTemplate.setVisibility(View.VISIBLE);
                } else {
                    adLayoutContainer.setVisibility(View.GONE);
                }
            } else {
                smallTemplate.setVisibility(View.GONE);
                nativeTemplate.setVisibility(View.GONE);
            }
        } else {
            nativeTemplate.setVisibility(View.GONE);
        }

        // Free entry: the download button is shown. Its text comes from the config when the title
        // switch and the download ad are both on, and is plain Download otherwise; most branches
        // also hide the premium badge.
        if (priceString == null || priceString.equals("0")) {
            downloadButtonLayout.setVisibility(View.VISIBLE);
            nextPremiumLayout.setVisibility(View.GONE);
            loadAddonsFlag = 0;
            if (RemoteConfigHelper.getDownloadBtnTitleOnOff() == 1 && RemoteConfigHelper.getDownloadAdHideShow() == 1 && !userPrefs.getBoolean("Purchased", false)) {
                downloadButtonText.setText(RemoteConfigHelper.getDownloadButtonTitle());
            } else if (purchaseState == 0 && userPrefs.getBoolean("Purchased", false)) {
                downloadButtonLayout.setVisibility(View.VISIBLE);
                downloadButtonText.setText("Download");
                premiumBadgeLayout.setVisibility(View.GONE);
            } else if (RemoteConfigHelper.getDownloadBtnTitleOnOff() == 1 && RemoteConfigHelper.getDownloadAdHideShow() == 0 && !userPrefs.getBoolean("Purchased", false)) {
                downloadButtonText.setText(RemoteConfigHelper.getDownloadButtonTitle());
                premiumBadgeLayout.setVisibility(View.GONE);
            } else if (RemoteConfigHelper.getDownloadBtnTitleOnOff() == 0 && RemoteConfigHelper.getDownloadAdHideShow() == 0 && !userPrefs.getBoolean("Purchased", false)) {
                downloadButtonText.setText("Download");
                premiumBadgeLayout.setVisibility(View.GONE);
            } else {
                downloadButtonLayout.setVisibility(View.VISIBLE);
                downloadButtonText.setText("Download");
            }

            if (RemoteConfigHelper.getRunBtnTitleOnOff() == 1)
                runText.setText(RemoteConfigHelper.getRunButtonTitle());
            else
                runText.setText("Save in MCPE");
        } else {
            // Priced entry: the same text rules apply, except that the config title also needs
            // purchaseState 1. The bought check below follows.
            loadAddonsFlag = 1;
            if (RemoteConfigHelper.getDownloadBtnTitleOnOff() == 1 && RemoteConfigHelper.getDownloadAdHideShow() == 1 && purchaseState == 1 && !userPrefs.getBoolean("Purchased", false)) {
                downloadButtonLayout.setVisibility(View.VISIBLE);
                downloadButtonText.setText(RemoteConfigHelper.getDownloadButtonTitle());
            } else if (purchaseState == 0 && userPrefs.getBoolean("Purchased", false)) {
                downloadButtonLayout.setVisibility(View.VISIBLE);
                downloadButtonText.setText("Download");
                premiumBadgeLayout.setVisibility(View.GONE);
            } else if (RemoteConfigHelper.getDownloadBtnTitleOnOff() == 1 && RemoteConfigHelper.getDownloadAdHideShow() == 0 && !userPrefs.getBoolean("Purchased", false)) {
                downloadButtonText.setText(RemoteConfigHelper.getDownloadButtonTitle());
                premiumBadgeLayout.setVisibility(View.GONE);
            } else if (RemoteConfigHelper.getDownloadBtnTitleOnOff() == 0 && RemoteConfigHelper.getDownloadAdHideShow() == 0 && !userPrefs.getBoolean("Purchased", false)) {
                downloadButtonText.setText("Download");
                premiumBadgeLayout.setVisibility(View.GONE);
            } else {
                downloadButtonLayout.setVisibility(View.VISIBLE);
                downloadButtonText.setText("Download");
            }
            if (RemoteConfigHelper.getRunBtnTitleOnOff() == 1)
                runText.setText(RemoteConfigHelper.getRunButtonTitle());
            else
                runText.setText("Save in MCPE");
            String data = addonsList.get(position).getid();
            // Not bought yet: the price goes on the price button and the coin packs are parsed, so
            // a shortfall can be bought.
            if (likeDb.findPackByName(data) == null || likeDb.findPackByName(data).isEmpty() || !likeDb.findPackByName(data).equals(data)) {
                premiumPriceText.setText(priceString);
                downloadButtonLayout.setVisibility(View.GONE);
                nextPremiumLayout.setVisibility(View.VISIBLE);
                parsePremiumData();
            } else {
                downloadButtonLayout.setVisibility(View.VISIBLE);
                nextPremiumLayout.setVisibility(View.GONE);
                if (RemoteConfigHelper.getDownloadBtnTitleOnOff() == 1 && RemoteConfigHelper.getDownloadAdHideShow() == 1 && purchaseState == 1 && !userPrefs.getBoolean("Purchased", false))
                    downloadButtonText.setText(RemoteConfigHelper.getDownloadButtonTitle());
                else if (purchaseState == 1) {
                    downloadButtonText.setText("Download");
                    premiumBadgeLayout.setVisibility(View.GONE);
                } else if (RemoteConfigHelper.getDownloadBtnTitleOnOff() == 1 && RemoteConfigHelper.getDownloadAdHideShow() == 0 && !userPrefs.getBoolean("Purchased", false)) {
                    downloadButtonText.setText(RemoteConfigHelper.getDownloadButtonTitle());
                    premiumBadgeLayout.setVisibility(View.GONE);
                } else if (RemoteConfigHelper.getDownloadBtnTitleOnOff() == 0 && RemoteConfigHelper.getDownloadAdHideShow() == 0 && !userPrefs.getBoolean("Purchased", false)) {
                    downloadButtonText.setText("Download");
                    premiumBadgeLayout.setVisibility(View.GONE);
                } else
                    downloadButtonText.setText("Download");

                if (RemoteConfigHelper.getRunBtnTitleOnOff() == 1) {
                    runText.setText(RemoteConfigHelper.getRunButtonTitle());
                } else {
                    runText.setText("Save in MCPE");
                }
            }
        }

        // Toggles the like. A stored like is deleted locally and 1 is sent; otherwise 0 is sent
        // and the like is stored once the server answers. The returned count updates the text and
        // likesCache.
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String time = Long.valueOf(System.currentTimeMillis() / 1000).toString();

                if (likeDb.getLikeModId(skinId) != null && !likeDb.getLikeModId(skinId).isEmpty() && likeDb.getLikeModId(skinId).equals(skinId)) {
                    // If the local delete fails, nothing is sent and the icon stays as it is.
                    if (!likeDb.deleteLike(skinId)) {
                        return;
                    }
                    analyticsBundle.putString("Button_Click", "removelikeclick " + skinId);
                    analytics.logEvent("SKinDownloadAct", analyticsBundle);
                    likeButton.setImageDrawable(ContextCompat.getDrawable(Skin_Dowload_Activity.this, R.drawable.like));
                    ApiFactory.createService().create(ModsApi.class)
                            .likeDislike(skinId, 1, time)
                            .enqueue(new Callback<List<LikeModel>>() {
                                @Override
                                public void onResponse(Call<List<LikeModel>> call, retrofit2.Response<List<LikeModel>> response) {
                                    if (response.body() == null || response.body().isEmpty()) return;
                                    String likes = response.body().get(0).getLikes();
                                    likesText.setText(likes);
                                    likesCache.put(skinId, likes);
                                    analyticsBundle.putString("Button_Click", "likeclick " + likes + " " + skinId);
                                    analytics.logEvent("SKinDownloadAct", analyticsBundle);
                                }

                                @Override
                                public void onFailure(Call<List<LikeModel>> call, Throwable t) {
                                    System.out.println(t.getMessage());
                                }
                            });
                } else {
                    likeButton.setImageDrawable(ContextCompat.getDrawable(Skin_Dowload_Activity.this, R.drawable.like_unclick));
                    ApiFactory.createService().create(ModsApi.class)
                            .likeDislike(skinId, 0, time)
                            .enqueue(new Callback<List<LikeModel>>() {
                                @Override
                                public void onResponse(Call<List<LikeModel>> call, retrofit2.Response<List<LikeModel>> response) {
                                    if (response.body() == null || response.body().isEmpty()) return;
                                    String likes = response.body().get(0).getLikes();
                                    likesText.setText(likes);
                                    likesCache.put(skinId, likes);
                                    // Stored only after the server answers, with the returned
                                    // count, so a failed request leaves the entry unliked in the
                                    // local database.
                                    likeDb.insertLike(skinId, likes);
                                    analyticsBundle.putString("Button_Click", "likeclick " + likes + " " + skinId);
                                    analytics.logEvent("SKinDownloadAct", analyticsBundle);
                                }

                                @Override
                                public void onFailure(Call<List<LikeModel>> call, Throwable t) {
                                    System.out.println(t.getMessage());
                                }
                            });
                }
            }
        });

        // Download button. It stops for storage permission or a missing network, then may show an
        // ad first; each ad path ends in openOrDownloadPack.
        downloadButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkStoragePermission())
                    return;

                analyticsBundle.putString("Button_Click", "clickon_download");
                analytics.logEvent("SKinDownloadAct", analyticsBundle);

                if (!isNetworkConnected()) {
                    showNetworkError();
                    return;
                }

                // Ads before a download apply only when direct access is on, the entry was not
                // unlocked on this screen and ads are not removed. The config's download-ad switch
                // picks a rewarded ad (1) or an interstitial (0).
                if (RemoteConfigHelper.getDirectAccess() == 1 && !userPrefs.getBoolean("Purchased", false)) {
                    if (purchaseState == 0 && !userPrefs.getBoolean("Purchased", false) && RemoteConfigHelper.getDownloadAdHideShow() == 1) {
                        // Each callback leads to the pack: onConfirm opens it after an
                        // interstitial closes, while onCancel and onDismiss open it directly.
                        RewardedAdHelper.showRewardedAd(Skin_Dowload_Activity.this, new AppUtils.DialogCallback() {
                            @Override
                            public void onConfirm() {
                                // rewarded ad unavailable: fall back to an interstitial
                                AdManager.loadInterstitial(Skin_Dowload_Activity.this, new AdManager.AdLoadCallback() {
                                    @Override
                                    public void onLoaded(InterstitialAd a) {
                                        // The listener is also stored in AppUtils.listener, and
                                        // both outcomes open the pack.
                                        AppUtils.DismissCallback listener = AppUtils.listener = new AppUtils.DismissCallback() {
                                            @Override
                                            public void onAccept() {
                                                openOrDownloadPack();
                                            }

                                            @Override
                                            public void onDismiss() {
                                                openOrDownloadPack();
                                            }
                                        };
                                        AdManager.showLoadedInterstitial(a, Skin_Dowload_Activity.this, listener);
                                    }
                                }, 0);
                            }

                            @Override
                            public void onCancel() {
                                openOrDownloadPack();
                                analyticsBundle.putString("Reward_ad", "without_coin_reward_user_Earn");
                                analytics.logEvent("SKinDownloadAct", analyticsBundle);
                            }

                            @Override
                            public void onDismiss() {
                                openOrDownloadPack();
                                analyticsBundle.putString("Reward_ad", "without_coin_reward_dismiss");
                                analytics.logEvent("SKinDownloadAct", analyticsBundle);
                            }
                        });
                        return;
                    }
                    if (purchaseState == 0 && !userPrefs.getBoolean("Purchased", false) && RemoteConfigHelper.getDownloadAdHideShow() == 0) {
                        // With the download ad switched off, an interstitial is loaded and the
                        // pack opens when it closes.
                        AdManager.loadInterstitial(Skin_Dowload_Activity.this, new AdManager.AdLoadCallback() {
                            @Override
                            public void onLoaded(InterstitialAd interstitialAd) {
                                AppUtils.DismissCallback listener = AppUtils.listener = new AppUtils.DismissCallback() {
                                    @Override
                                    public void onAccept() {
                                        openOrDownloadPack();
                                        analyticsBundle.putString("Int_Ad", "interror_sliderclick");
                                        analytics.logEvent("SKinDownloadAct", analyticsBundle);
                                    }

                                    @Override
                                    public void onDismiss() {
                                        openOrDownloadPack();
                                        analyticsBundle.putString("Int_Ad", "intdismiss_sliderclick");
                                        analytics.logEvent("SKinDownloadAct", analyticsBundle);
                                    }
                                };
                                AdManager.showLoadedInterstitial(interstitialAd, Skin_Dowload_Activity.this, listener);
                            }
                        }, 0);
                        return;
                    }
                    // Counts downloads in the same "inner_int_count" preference that the
                    // related-list taps use.
                    int count = prefs.getInt("inner_int_count", 0) + 1;
                    prefsEditor.putInt("inner_int_count", count);
                    prefsEditor.apply();
                    if (count < RemoteConfigHelper.getIntRequestLimit()) {
                        userPrefs.getBoolean("Purchased", false);
                    }
                }
                // Reached directly for entries unlocked on this screen, with removed ads, with
                // direct access off, or with download-ad values other than 0 and 1.
                openOrDownloadPack();
            }
        });

        setupCloseButton();

        coinLayout.setOnClickListener(v -> onCoinClick(v));

        // Related entries. Slider entries use the top-slider list. Otherwise the sub-category list
        // is requested with "1" when totalCount covers the list or is 0, and with the list size
        // when it does not: totalCount 40 with 20 items sends "1", totalCount 10 with 20 items
        // sends "20". totalCount 0 requests it even when the related switch is off.
        if (from.equals("slider") && RemoteConfigHelper.getRelatedOnOff() == 1) {
            loadRelatedAddons(from);
        } else {
            Log.d("Skin_Dowload_Activity11", "onCreate: total" + totalCount);
            if ((totalCount >= addonsList.size() && RemoteConfigHelper.getRelatedOnOff() == 1) || totalCount == 0) {
                loadAddons("1");
            } else if (RemoteConfigHelper.getRelatedOnOff() == 1) {
                loadAddons(String.valueOf(addonsList.size()));
            } else {
                relatedLabel.setVisibility(View.GONE);
            }
        }

        // Run button. It shares the built pack file, first through an interstitial when direct
        // access is on and ads are not removed. downloadFile must have been set by the
        // download-URL response.
        downloadReadyLayout.setOnClickListener(new View.OnClickListener() {
            private void onAdLoaded(InterstitialAd ad) {
                AdManager.showLoadedInterstitial(ad, Skin_Dowload_Activity.this, createRewardListener(Uri.parse(downloadFile.getAbsolutePath())));
            }

            @Override
            public void onClick(View v) {
                if (!isNetworkConnected()) {
                    showNetworkError();
                } else if (RemoteConfigHelper.getDirectAccess() == 1 && !userPrefs.getBoolean("Purchased", false)) {
                    // Same preference order of ad sources as the close icon, but each path shares
                    // the pack when the ad ends.
                    InterstitialAd loadedAd = AdManager.preloadedInterstitial;
                    if (loadedAd != null) {
                        adHelper.showPreloadedInterstitial(loadedAd, Skin_Dowload_Activity.this, createRewardListener(Uri.parse(downloadFile.getAbsolutePath())), 1);
                    } else if (isInterstitialReady()) {
                        adHelper.showPreloadedInterstitial(AdManager.preloadedInterstitial, Skin_Dowload_Activity.this, createRewardListener(Uri.parse(downloadFile.getAbsolutePath())), 0);
                    } else {
                        AdManager.loadInterstitial(Skin_Dowload_Activity.this, ad -> onAdLoaded(ad), 0);
                    }
                } else {
                    AppUtils.shareMcpack(Skin_Dowload_Activity.this, Uri.parse(downloadFile.getAbsolutePath()));
                }
            }
        });
    }

    /**
     * Ends the billing connection and stops the coin queue; failures while doing so are ignored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (billingClient != null) billingClient.endConnection();
            if (coinQueue != null) coinQueue.stop();
        } catch (Exception ignored) {
        }
    }

    /**
     * When the permission is granted, the download folder path is computed again. A result for any
     * other request code runs the permission check again.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadDirPath = getExternalFilesDir(null) + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator;
            }
        } else {
            checkStoragePermission();
        }
    }

    /**
     * Cleared before super.onPause, so the countdown treats the screen as hidden.
     */
    @Override
    protected void onPause() {
        activityResumed = false;
        super.onPause();
    }

    // The storage access is asked for on the first resume alone, so a refusal is not asked again on every resume.
    boolean storageAsked = false;

    /**
     * Asks for storage once per instance, marks the screen as resumed, and hides the native ads
     * again when ads are removed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!storageAsked) {
            storageAsked = true;
            checkStoragePermission();
        }
        activityResumed = true;

        // Looks the templates up again only when both are null.
        if (nativeTemplate == null && smallTemplate == null) {
            nativeTemplate = (TemplateView) findViewById(R.id.my_template);
            smallTemplate = (TemplateView) findViewById(R.id.small_template);
        }
        runOnUiThread(() -> hideNativeAds());
    }

    /**
     * Builds the .mcpack skin pack and reports the download.
     */
    void downloadSkinPack() throws InterruptedException {
        // Precondition: downloadModels is not empty, which openOrDownloadPack checks before
        // calling.
        String names[] = downloadModels.get(0).getUrl().split("\\.");
        // MakeSkinPack is cleared and prepared before the bitmap list is handed to buildPack.
        MakeSkinPack.clear();
        MakeSkinPack.prepare(this);
        Toast.makeText(Skin_Dowload_Activity.this, R.string.collect_pack, Toast.LENGTH_SHORT).show();
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        // Blocks the calling thread, the main thread when reached from a tap, until BitmapLoader
        // ends. The join also makes the bitmap written by that thread visible here. A failed load
        // puts a null entry into the list.
        bitmapThread.join();
        bitmaps.add(imageBitmap);

        Log.d("Skin_Dowload_Activity11", "download: " + imageBitmap);

        // Reports the download; the returned count is shown, stored in the local database and
        // cached.
        ApiFactory.createService().create(ModsApi.class)
                .addDownloadCount(skinId, String.valueOf(System.currentTimeMillis()))
                .enqueue(new Callback<List<LikeModel>>() {
                    @Override
                    public void onResponse(Call<List<LikeModel>> call, retrofit2.Response<List<LikeModel>> response) {
                        if (response.body() == null || response.body().isEmpty()) return;
                        String downloads = response.body().get(0).getDownloadCount();
                        downloadCountText.setText(downloads);
                        likeDb.insertDownload(skinId, downloads);
                        downloadsCache.put(skinId, downloads);
                        Log.d("frag7777", "entered in onResponse");
                    }

                    @Override
                    public void onFailure(Call<List<LikeModel>> call, Throwable t) {
                        System.out.println(t.getMessage());
                    }
                });

        try {
            // Builds the pack from the bitmap list under the base name. On success the run layout
            // takes the place of the download button.
            String packUri = "PACK_PATH: " + Uri.parse(MakeSkinPack.buildPack("", names[0], this, bitmaps) + ".mcpack").toString();

            analyticsBundle.putString("Rateus", "dwnlodcomplt" + skinId);
            analytics.logEvent("SKinDownloadAct", analyticsBundle);

            // After a successful build, a rating dialog is shown if the config enables it.
            if (RemoteConfigHelper.getRateDialogOnOff() == 1) new RateDialog(this);
            analyticsBundle.putString("SkinDownloadActivity", "downlodcomplet " + skinId);
            analytics.logEvent("dwnlodcomplet", analyticsBundle);
            downloadReadyLayout.setVisibility(View.VISIBLE);
            downloadButtonText.setVisibility(View.GONE);
            downloadButtonLayout.setVisibility(View.GONE);
            hideLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            // Any failure while building is shown to the user with the exception text.
            AppUtils.showMessageDialog(this, e.toString(), getString(R.string.preview_play_error));
            e.printStackTrace();
        }
    }

    /**
     * Posts the device's ANDROID_ID as d_ID to the configured coin URL. The reply goes to
     * parseCoinResponse and errors go to onCoinResponseError.
     */
    public void fetchCoinBalance() {
        try {
            if (coinQueue == null) coinQueue = Volley.newRequestQueue(this);
            coinQueue.add(new StringRequest(Request.Method.POST, RemoteConfigHelper.getCoinApiKeyValue(),
                    response -> parseCoinResponse(response), error -> onCoinResponseError(error)) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                    Log.v("test1012", deviceId);
                    params.put("d_ID", deviceId);
                    return params;
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Asks the server for this entry's pack. On success it stores the list, starts BitmapLoader on
     * the pack image URL (built the same way as the display image path), and shows the run layout
     * when the .mcpack already exists.
     */
    void loadDownloadUrl() {
        ApiFactory.createService().create(ModsApi.class)
                .downloadPack(addonsList.get(position).getid())
                .enqueue(new Callback<List<DownloadModel>>() {
                    @Override
                    public void onResponse(Call<List<DownloadModel>> call, retrofit2.Response<List<DownloadModel>> response) {
                        // An empty or missing body keeps the previous list and starts no thread.
                        if (response.body() == null || response.body().isEmpty()) return;
                        downloadModels = response.body();
                        String url = RemoteConfigHelper.getAllImageUrl() + addonsList.get(position).getCategory()
                                + "/" + addonsList.get(position).getSubCategory() + "/" +
                                addonsList.get(position).getTitle_for_path()
                                + "/" + downloadModels.get(0).getUrl();
                        // The thread started just below is the one downloadSkinPack later joins.
                        Log.d("runbuttton", url);
                        Log.d("runbuttton", Thread.currentThread().toString());
                        (bitmapThread = new Thread(new BitmapLoader(url))).start();

                        // Same base-name rule as openOrDownloadPack, so both look at the same
                        // file.
                        String names[] = downloadModels.get(0).getUrl().split("\\.");
                        downloadFile = new File(downloadDirPath + names[0] + ".mcpack");
                        if (downloadFile.exists()) {
                            downloadReadyLayout.setVisibility(View.VISIBLE);
                            downloadButtonLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<DownloadModel>> call, Throwable t) {
                        Log.d("error102", "" + t);
                    }
                });
    }

    /**
     * Rewarded ad started from the not-enough-coins dialog. onConfirm and onDismiss only close the
     * watch dialog and ask the user to retry. onCancel credits the reward and, when the total
     * covers the price, unlocks the entry.
     */
    public void showRewardDialog() {
        // Snapshot of the local balance before the ad, so that onCancel can add the reward to it.
        coinsSnapshot = dataBaseHelper.getIntScore();
        RewardedAdHelper.showRewardedAd(this, new AppUtils.DialogCallback() {
            @Override
            public void onConfirm() {
                if (watchRewardDialog != null) {
                    watchRewardDialog.dismiss();
                }
                if (watchRewardDialog != null) {
                    watchRewardDialog.cancel();
                    watchRewardDialog = null;
                }
                Toast.makeText(Skin_Dowload_Activity.this, "Please try after some time", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                if (watchRewardDialog != null) {
                    watchRewardDialog.dismiss();
                }
                if (watchRewardDialog != null) {
                    watchRewardDialog.cancel();
                    watchRewardDialog = null;
                }
                // Example: snapshot 30, reward 50 and price 60 give 80, which is at least 60, so
                // the price button is hidden and the download text restored. priceString must be
                // numeric here.
                int rewardPoint = RemoteConfigHelper.getRewardCoinPoints();
                coinsSnapshot = coinsSnapshot + rewardPoint;
                if (coinsSnapshot >= Integer.parseInt(priceString)) {
                    nextPremiumLayout.setVisibility(View.GONE);
                    if (RemoteConfigHelper.getDownloadBtnTitleOnOff() == 1 && purchaseState == 1) {
                        downloadButtonText.setText(RemoteConfigHelper.getDownloadButtonTitle());
                    } else {
                        int pState = purchaseState;
                        downloadButtonText.setText("Download");
                        if (pState == 1) premiumBadgeLayout.setVisibility(View.GONE);
                    }
                    if (RemoteConfigHelper.getRunBtnTitleOnOff() == 1) {
                        runText.setText(RemoteConfigHelper.getRunButtonTitle());
                    } else {
                        runText.setText("Save in MCPE");
                    }
                }
                // A back-flow reward is only credited. Otherwise a reward that covers the price
                // unlocks with the net change, reward minus price (50 − 60 = −10, leaving 20 of
                // 80), and a reward that falls short is credited in full.
                if (rewardPending == 1) {
                    rewardPending = 0;
                    coinsText.setText("Please Wait");
                    CoinHelper.addCoins(Skin_Dowload_Activity.this, rewardPoint, 0, new CoinHelper.CoinAddListener() {
                        @Override
                        public void onCoinsAdded(String coinCount) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new Handler().postDelayed(() -> fetchCoinBalance(), 3000);
                                    dataBaseHelper.getIntScore();
                                }
                            });
                        }
                    });
                } else if (coinsSnapshot >= Integer.parseInt(priceString)) {
                    // Returns before the gain dialog, since the unlock shows its own notice.
                    unlockWithCoinAmount(rewardPoint - Integer.parseInt(priceString), 0);
                    return;
                } else {
                    coinsText.setText("Please Wait");
                    CoinHelper.addCoins(Skin_Dowload_Activity.this, rewardPoint, 0, new CoinHelper.CoinAddListener() {
                        @Override
                        public void onCoinsAdded(String coinCount) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new Handler().postDelayed(() -> fetchCoinBalance(), 3000);
                                    dataBaseHelper.getIntScore();
                                }
                            });
                        }
                    });
                }
                // Shown after either crediting branch.
                showCoinGainDialog();
            }

            @Override
            public void onDismiss() {
                if (watchRewardDialog != null) {
                    watchRewardDialog.dismiss();
                }
                if (watchRewardDialog != null) {
                    watchRewardDialog.cancel();
                    watchRewardDialog = null;
                }
                Toast.makeText(Skin_Dowload_Activity.this, "Try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Rewarded ad started from the back or close flow. It follows the same outcome rules as
     * showRewardDialog, but does not touch the buttons, and it shows the coin-gain dialog whose
     * close switches later exits to interstitials.
     */
    public void showInterstitialReward() {
        coinsSnapshot = dataBaseHelper.getIntScore();
        RewardedAdHelper.showRewardedAd(this, new AppUtils.DialogCallback() {
            @Override
            public void onConfirm() {
                analyticsBundle.putString("SkinDownloadActivity", "AdFail_fromBack");
                analytics.logEvent("Reward_onBack", analyticsBundle);
                if (adDialog != null) {
                    adDialog.dismiss();
                }
                if (watchRewardDialog != null) {
                    watchRewardDialog.cancel();
                    watchRewardDialog = null;
                }
                Toast.makeText(Skin_Dowload_Activity.this, "Please try after some time", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                if (adDialog != null) {
                    adDialog.dismiss();
                }
                if (watchRewardDialog != null) {
                    watchRewardDialog.cancel();
                    watchRewardDialog = null;
                }

                analyticsBundle.putString("SkinDownloadActivity", "AdSuccess_fromBack");
                analytics.logEvent("Reward_onBack", analyticsBundle);
                int rewardPoint = RemoteConfigHelper.getRewardCoinPoints();
                coinsSnapshot = coinsSnapshot + rewardPoint;

                // A pending back-flow reward is credited in full and the gain dialog is shown.
                if (rewardPending == 1) {
                    rewardPending = 0;
                    coinsText.setText("Please Wait");
                    CoinHelper.addCoins(Skin_Dowload_Activity.this, rewardPoint, 0, new CoinHelper.CoinAddListener() {
                        @Override
                        public void onCoinsAdded(String coinCount) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new Handler().postDelayed(() -> fetchCoinBalance(), 3000);
                                    dataBaseHelper.getIntScore();
                                }
                            });
                        }
                    });
                    showCoinGainDialogAfterAd();
                } else if (coinsSnapshot >= Integer.parseInt(priceString)) {
                    // Net change applied to the balance: reward 50 with price 60 gives −10.
                    int remainingCoins = rewardPoint - Integer.parseInt(priceString);
                    unlockWithCoinAmount(remainingCoins, 0);
                } else {
                    coinsText.setText("Please Wait");
                    CoinHelper.addCoins(Skin_Dowload_Activity.this, rewardPoint, 0, new CoinHelper.CoinAddListener() {
                        @Override
                        public void onCoinsAdded(String coinCount) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new Handler().postDelayed(() -> fetchCoinBalance(), 3000);
                                    dataBaseHelper.getIntScore();
                                }
                            });
                        }
                    });
                    // A reward too small to unlock is credited and the gain dialog is shown.
                    showCoinGainDialogAfterAd();
                    Log.d("Skin_Dowload_Activity11", "onUserEarnedRewardsss: " + interstitialState);
                }
            }

            @Override
            public void onDismiss() {
                if (adDialog != null) {
                    adDialog.dismiss();
                }
                if (watchRewardDialog != null) {
                    watchRewardDialog.cancel();
                    watchRewardDialog = null;
                }
                Toast.makeText(Skin_Dowload_Activity.this, "Try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void loadAddons(String from1) {
        // Requests related entries for this category and sub-category, passing loadAddonsFlag. A
        // result with one item or none hides the heading, and so does a failed request.
        ApiFactory.createService().create(ModsApi.class)
                .subSkin(category, subCategory, 20, 0, String.valueOf(System.currentTimeMillis()), loadAddonsFlag, 3, "")
                .enqueue(new Callback<List<Addons>>() {
                    @Override
                    public void onResponse(Call<List<Addons>> call, retrofit2.Response<List<Addons>> response) {
                        addonsCache = response.body() != null ? response.body() : new ArrayList<>();
                        Log.d("adddonssslist", addonsCache.size() + "   12344");
                        if (addonsCache.size() <= 1) {
                            relatedLabel.setVisibility(View.GONE);
                        } else {
                            relatedLabel.setVisibility(View.VISIBLE);
                            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                            recommendRecycler.setLayoutManager(layoutManager);
                            addonsAdapter = new AddonsAdapter(Skin_Dowload_Activity.this, addonsCache, from1);
                            recommendRecycler.setAdapter(addonsAdapter);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Addons>> call, Throwable t) {
                        System.out.println(t.getMessage());
                        relatedLabel.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Unlocks with the coins already held. It first marks the entry bought in the local database,
     * then subtracts the price through CoinHelper (price 60 is sent as −60), and fetches the
     * balance again three seconds after the reply.
     */
    public void unlockWithCoins() {
        Toast.makeText(Skin_Dowload_Activity.this, "Unlocked", Toast.LENGTH_SHORT).show();
        likeDb.savePurchase(addonsList.get(position).getid(), true);
        coinsText.setText("Please Wait");
        CoinHelper.addCoins(Skin_Dowload_Activity.this, Integer.parseInt(priceString) * -1, 0, new CoinHelper.CoinAddListener() {
            @Override
            public void onCoinsAdded(String coinCount) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new Handler().postDelayed(() -> fetchCoinBalance(), 3000);
                        dataBaseHelper.getIntScore();
                    }
                });
            }
        });
        nextPremiumLayout.setVisibility(View.GONE);
        AppUtils.offsetS = 1;
        purchaseState = 1;
        // purchaseState was just set to 1, so the middle branch runs: Download text, button shown,
        // badge hidden.
        if (RemoteConfigHelper.getDownloadBtnTitleOnOff() == 1 && purchaseState == 0) {
            downloadButtonLayout.setVisibility(View.VISIBLE);
            downloadButtonText.setText(RemoteConfigHelper.getDownloadButtonTitle());
        } else if (purchaseState == 1) {
            downloadButtonText.setText("Download");
            downloadButtonLayout.setVisibility(View.VISIBLE);
            premiumBadgeLayout.setVisibility(View.GONE);
        } else {
            downloadButtonLayout.setVisibility(View.VISIBLE);
            downloadButtonText.setText("Download");
        }
        if (RemoteConfigHelper.getRunBtnTitleOnOff() == 1) {
            runText.setText(RemoteConfigHelper.getRunButtonTitle());
        } else {
            runText.setText("Save in MCPE");
        }
    }

    /**
     * Consumes a coin-pack purchase so it can be bought again, then credits its coins.
     */
    void handlePurchase(Purchase purchase) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == 0) {
                    analyticsBundle.putString("DownloadActivity", "CoinPurchase_Success");
                    analytics.logEvent("CoinPurchase_Success", analyticsBundle);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            coinsText.setText("Please Wait");
                        }
                    });
                    int coinValue;
                    try {
                        // Coins per unit come from purchaseCoinMap. A product missing from the map
                        // throws, and the count falls back to 1 coin.
                        coinValue = purchaseCoinMap.get(purchase.getProducts().get(0)).intValue();
                    } catch (Exception e) {
                        Log.d("Skin_Dowload_Activity11", "onConsumeResponse: ");
                        e.printStackTrace();
                        coinValue = 1;
                    }
                    int quantity = purchase.getQuantity();
                    // Quantity times coins per unit: 2 units of a 100-coin pack credit 200.
                    int earnedCoins = quantity * coinValue;
                    pendingCoins = pendingCoins + earnedCoins;
                    CoinHelper.addCoins(Skin_Dowload_Activity.this, earnedCoins, 1, new CoinHelper.CoinAddListener() {
                        @Override
                        public void onCoinsAdded(String coinCount) {
                            coinsText.setText(coinCount);
                        }
                    });
                    dataBaseHelper.getIntScore();
                    fetchCoinBalance();
                    new CountryLookup(Skin_Dowload_Activity.this, String.valueOf(earnedCoins), purchase.getProducts().get(0), "inapp");
                }
            }
        };
        billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Like unlockWithCoins, but applies a given net amount, such as reward minus price, and passes
     * coinAdd through to CoinHelper.
     */
    public void unlockWithCoinAmount(int amount, int coinAdd) {
        Toast.makeText(Skin_Dowload_Activity.this, "Unlocked", Toast.LENGTH_SHORT).show();
        likeDb.savePurchase(addonsList.get(position).getid(), true);
        coinsText.setText("Please Wait");
        CoinHelper.addCoins(Skin_Dowload_Activity.this, amount, coinAdd, new CoinHelper.CoinAddListener() {
            @Override
            public void onCoinsAdded(String coinCount) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new Handler().postDelayed(() -> fetchCoinBalance(), 3000);
                        dataBaseHelper.getIntScore();
                    }
                });
            }
        });
        nextPremiumLayout.setVisibility(View.GONE);
        AppUtils.offsetS = 1;
        purchaseState = 1;
        // purchaseState is now 1, so the middle branch runs.
        if (RemoteConfigHelper.getDownloadBtnTitleOnOff() == 1 && purchaseState == 0) {
            downloadButtonLayout.setVisibility(View.VISIBLE);
            downloadButtonText.setText(RemoteConfigHelper.getDownloadButtonTitle());
        } else if (purchaseState == 1) {
            downloadButtonLayout.setVisibility(View.VISIBLE);
            downloadButtonText.setText("Download");
            premiumBadgeLayout.setVisibility(View.GONE);
        } else {
            downloadButtonText.setText("Download");
        }
        if (RemoteConfigHelper.getRunBtnTitleOnOff() == 1) {
            runText.setText(RemoteConfigHelper.getRunButtonTitle());
        } else {
            runText.setText("Save in MCPE");
        }
    }

    /**
     * Looks up the product details once billing is connected.
     */
    void queryPurchaseDetails(String productId, SkuDetailsCallback cb) {
        ensureBillingConnected(() -> queryProductDetails(productId, cb));
    }

    /**
     * Lists related entries in a two-column staggered grid. A tap may show an interstitial, then
     * opens the entry in a new copy of this activity and closes the current one.
     */
    public class AddonsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        HashMap<String, String> purchaseKeys = new HashMap<>();
        public List<Addons> addons;
        Activity activity;
        String from;
        SharedPreferences prefs;
        SharedPreferences.Editor prefsEditor;

        public AddonsAdapter(Activity activity, List<Addons> addons, String from) {
            this.addons = addons;
            this.activity = activity;
            this.from = from;
            // Same "Mine" preferences as the activity, so the tap counter is shared with the
            // download button.
            this.prefs = activity.getSharedPreferences("Mine", MODE_PRIVATE);
            this.prefsEditor = this.prefs.edit();
        }

        /**
         * Both interstitial outcomes open the tapped entry; the listener is also stored in
         * AppUtils.listener.
         */
        private void showAdThenOpen(int position, String price, InterstitialAd a) {
            AppUtils.DismissCallback listener = AppUtils.listener = new AppUtils.DismissCallback() {
                @Override
                public void onAccept() {
                    openDetailActivity(position, price);
                }

                @Override
                public void onDismiss() {
                    openDetailActivity(position, price);
                }
            };
            AdManager.showLoadedInterstitial(a, Skin_Dowload_Activity.this, listener);
        }

        private void finishAfterOpen() {
            Skin_Dowload_Activity.this.finish();
        }

        private void onPurchasedItemClick(int position, View v) {
            onItemClick(position, null);
        }

        private void onFreeItemClick(int position, View v) {
            onItemClick(position, null);
        }

        /**
         * Passes the same list, with the tapped position and price, to a new instance. This one
         * finishes a second later, so the new screen appears first.
         */
        private void openDetailActivity(int position, String price) {
            Intent intent1 = new Intent(Skin_Dowload_Activity.this, Skin_Dowload_Activity.class);
            intent1.putExtra("datalist", (Serializable) addons);
            intent1.putExtra("position", position);
            intent1.putExtra("price", price);
            intent1.putExtra("cat", category);
            intent1.putExtra("subcat", subCategory);
            intent1.putExtra("total_cnt", totalCount);
            intent1.putExtra("from", "general");
            startActivity(intent1);
            new Handler().postDelayed(() -> finishAfterOpen(), 1000);
        }

        private void showAdThenOpenAlt(int position, String price, InterstitialAd a) {
            AppUtils.DismissCallback listener = AppUtils.listener = new AppUtils.DismissCallback() {
                @Override
                public void onAccept() {
                    openDetailActivity(position, price);
                }

                @Override
                public void onDismiss() {
                    openDetailActivity(position, price);
                }
            };
            AdManager.showLoadedInterstitial(a, Skin_Dowload_Activity.this, listener);
        }

        @Override
        public int getItemCount() {
            return addons.size();
        }

        /**
         * Every row uses view type 0, the entry layout.
         */
        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        /**
         * Fills in counts, price and image. Counts stored locally for entries the user liked,
         * downloaded or viewed replace the values from the list.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            if (holder.getItemViewType() == 0) {
                SkinHolder skinHolder = (SkinHolder) holder;

                skinHolder.dowload.setText(addons.get(position).getDownloadCount());
                skinHolder.likes.setText(addons.get(position).getLikes());
                skinHolder.viewCountText.setText(addons.get(position).getSeen());

                String data = addons.get(position).getid();

                // A priced entry hides its price when the database says it is bought.
                if (!addons.get(position).getPrice().equals("0")) {
                    if (likeDb.findPackByName(data) != null && !likeDb.findPackByName(data).isEmpty() && likeDb.findPackByName(data).equals(data)) {
                        skinHolder.priceText.setVisibility(View.GONE);
                        skinHolder.itemLayout.setOnClickListener(v -> onPurchasedItemClick(position, v));
                    } else {
                        skinHolder.priceText.setVisibility(View.VISIBLE);
                        skinHolder.priceText.setText(addons.get(position).getPrice());
                    }
                } else {
                    skinHolder.itemLayout.setOnClickListener(v -> onFreeItemClick(position, v));
                    skinHolder.priceText.setVisibility(View.GONE);
                }

                // A local like tints the heart and shows the stored count instead of the list's
                // count.
                if (likeDb.getLikeModId(addons.get(position).getid()) != null && !likeDb.getLikeModId(addons.get(position).getid()).isEmpty() && likeDb.getLikeModId(addons.get(position).getid()).equals(addons.get(position).getid())) {
                    skinHolder.like.setColorFilter(activity.getResources().getColor(R.color.dowload_lick));
                    skinHolder.likes.setText(AppUtils.formatCount(Long.parseLong(String.valueOf(likeDb.getLikeCount(addons.get(position).getid())))));
                } else {
                    skinHolder.likes.setText(AppUtils.formatCount(Long.parseLong(addons.get(position).getLikes())));
                }

                if (likeDb.getDownloadModDid(addons.get(position).getid()) != null && !likeDb.getDownloadModDid(addons.get(position).getid()).isEmpty() && likeDb.getDownloadModDid(addons.get(position).getid()).equals(addons.get(position).getid())) {
                    skinHolder.dowload.setText(AppUtils.formatCount(Long.parseLong(String.valueOf(likeDb.getDownloadCount(addons.get(position).getid())))));
                }
                if (likeDb.findViewModId(addons.get(position).getid()) != null && !likeDb.findViewModId(addons.get(position).getid()).isEmpty() && likeDb.findViewModId(addons.get(position).getid()).equals(addons.get(position).getid())) {
                    skinHolder.viewCountText.setText(AppUtils.formatCount(Long.parseLong(String.valueOf(likeDb.getViewCount(addons.get(position).getid())))));
                }

                String imagePath = RemoteConfigHelper.getAllImageUrl() + addons.get(position).getCategory()
                        + "/" + addons.get(position).getSubCategory() + "/" +
                        addons.get(position).getTitle_for_path()
                        + "/" + addons.get(position).getDisplayImage();
                skinHolder.name.setText(addons.get(position).getName());
                Glide.with(activity)
                        .load(imagePath)
                        .placeholder(R.drawable.bg_placeholder)
                        .into(skinHolder.adapterImage);

                // This listener is set last and replaces the ones above, so each tap goes through
                // the 2000 ms guard and passes the entry's price.
                skinHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
                            return;
                        }
                        lastClickTime = SystemClock.elapsedRealtime();
                        onItemClick(position, addons.get(position).getPrice());
                    }
                });
            } else if (holder.getItemViewType() == 1) {
                NativeAdHolder nativeAdHolder = (NativeAdHolder) holder;
                new NativeAdLoader().loadNativeAd(Skin_Dowload_Activity.this, nativeAdHolder.nativeTemplate);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            switch (viewType) {
                case 0:
                    View itemView = inflater.inflate(R.layout.random_itemlist_skin, parent, false);
                    holder = new SkinHolder(itemView);
                    break;
                case 1:
                    View nativelayout = inflater.inflate(R.layout.nativelayout2, parent, false);
                    ViewGroup.LayoutParams layoutParams = nativelayout.getLayoutParams();
                    // Ad rows span both grid columns.
                    if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                        ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
                    }
                    holder = new NativeAdHolder(nativelayout);
                    break;
            }
            return holder;
        }

        /**
         * Counts taps in "inner_int_count". On every Nth tap (N from the config, non-zero) by a
         * user without removed ads, an interstitial is shown before the entry opens. With the
         * limit switch on, a second counter must stay below the request limit: a limit of 3 allows
         * ads on its 1st and 2nd counted taps only.
         */
        public void onItemClick(int position, String price) {
            AppUtils.successCount = 1;

            if (!userPrefs.getBoolean("Purchased", false)) {
                int count = prefs.getInt("inner_int_count", 0) + 1;
                prefsEditor.putInt("inner_int_count", count);
                prefsEditor.apply();
                if (count % RemoteConfigHelper.getInnerIntCount() == 0) {
                    if (RemoteConfigHelper.getIntBannerLimitOnOff() != 1) {
                        AdManager.loadInterstitial(Skin_Dowload_Activity.this, ad -> showAdThenOpen(position, price, ad), 0);
                        return;
                    }
                    // The cap counter lives in its own "interadcount" preferences and is never
                    // reset here.
                    int countad = interAdPrefs.getInt("interadcount", 0) + 1;
                    interAdEditor.putInt("interadcount", countad);
                    interAdEditor.apply();
                    if (countad < RemoteConfigHelper.getIntRequestLimit()) {
                        AdManager.loadInterstitial(Skin_Dowload_Activity.this, ad -> showAdThenOpenAlt(position, price, ad), 0);
                        return;
                    }
                }
            }
            // Reached when no ad applies, including once the ad cap is reached.
            openDetailActivity(position, price);
        }

        /**
         * Holder for an ad row, keeping its template view.
         */
        public class NativeAdHolder extends RecyclerView.ViewHolder {
            TemplateView nativeTemplate;

            public NativeAdHolder(View nativeLayout) {
                super(nativeLayout);
                this.nativeTemplate = (TemplateView) nativeLayout.findViewById(R.id.my_template);
            }
        }

        /**
         * Holder for an entry row; the view lookups are done once here.
         */
        public class SkinHolder extends RecyclerView.ViewHolder {
            public TextView likes;
            public TextView dowload;
            public ImageView adapterImage;
            public TextView name;
            public ProgressBar progressBar;
            public LinearLayout itemLayout;
            public TextView priceText;
            public TextView viewCountText;
            public ImageView like;

            public SkinHolder(View itemView) {
                super(itemView);
                likes = (TextView) itemView.findViewById(R.id.tv_like_count);
                dowload = (TextView) itemView.findViewById(R.id.tv_download_count);
                adapterImage = (ImageView) itemView.findViewById(R.id.img_item_map);
                name = (TextView) itemView.findViewById(R.id.text_map);
                progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
                itemLayout = (LinearLayout) itemView.findViewById(R.id.item_map_click);
                priceText = (TextView) itemView.findViewById(R.id.premium_modes_price);
                viewCountText = (TextView) itemView.findViewById(R.id.tv_view_count);
                like = (ImageView) itemView.findViewById(R.id.like);
            }
        }
    }

    /**
     * Downloads the pack image on a background thread and stores the decoded bitmap in imageBitmap
     * for downloadSkinPack.
     */
    public class BitmapLoader implements Runnable {
        private final String urlString;

        BitmapLoader(String urlString) {
            this.urlString = urlString;
        }

        @Override
        public void run() {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inScaled = false;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                HttpURLConnection connection = (HttpURLConnection) new URL(this.urlString).openConnection();
                connection.setDoInput(true);
                connection.connect();
                // try-with-resources closes the stream, and the connection is disconnected even
                // when decoding throws.
                try (InputStream input = connection.getInputStream()) {
                    imageBitmap = BitmapFactory.decodeStream(input);
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
                imageBitmap = null;
            }
        }
    }

    /**
     * Receives the product details list from queryProductDetails; onSkuDetailsReady uses its first
     * element.
     */
    public interface SkuDetailsCallback {
        void onDetailsReceived(List<ProductDetails> skuDetailsList);
    }
}
