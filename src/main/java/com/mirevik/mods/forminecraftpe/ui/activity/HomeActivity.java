/*
 * Runs the app's home screen. onCreate wires the views, reports the device to a server, and picks
 * which ad, slider or purchase controls to show from remote config values and the "Purchased" flag
 * in the app-named preferences file. It then requests the category list and top slider items from
 * the mods API. Coins live in three places kept in step: the static coins field, a local database
 * score that refreshCoinScore reads on each resume, and a server score that fetchCoinScore writes
 * back to the database and both coin labels. onResume recomputes drawer item visibility from a
 * remote JSON map, and onStart/onStop register and unregister a flexible in-app update listener.
 */
package com.mirevik.mods.forminecraftpe.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.billingclient.api.BillingClient;
import com.github.islamkhsh.CardSliderViewPager;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.ads.nativetemplates.TemplateViewsmall;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.material.navigation.NavigationView;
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
import com.google.firebase.messaging.FirebaseMessaging;
import com.mirevik.mods.forminecraftpe.Game.Activity.GameActivity;
import com.mirevik.mods.forminecraftpe.R;
import com.mirevik.mods.forminecraftpe.ads.AdLayoutHelper;
import com.mirevik.mods.forminecraftpe.ads.AdManager;
import com.mirevik.mods.forminecraftpe.ads.NativeAdLoader;
import com.mirevik.mods.forminecraftpe.ads.RewardedAdHelper;
import com.mirevik.mods.forminecraftpe.ui.Model.CategoryModel;
import com.mirevik.mods.forminecraftpe.ui.Model.DataBaseHelper;
import com.mirevik.mods.forminecraftpe.ui.Models.Addons;
import com.mirevik.mods.forminecraftpe.util.AlarmNotificationReceiver;
import com.mirevik.mods.forminecraftpe.util.AppUtils;
import com.mirevik.mods.forminecraftpe.util.CoinHelper;
import com.mirevik.mods.forminecraftpe.util.HtmlFetcher;
import com.mirevik.mods.forminecraftpe.util.CountryLookup;
import com.mirevik.mods.forminecraftpe.util.RemoteConfigHelper;
import com.mirevik.mods.forminecraftpe.util.openApp;

import pack.data.PackDatabase;
import app.network.ApiFactory;
import app.network.ModsApi;
import app.download.adapter.CategoryAdapter;
import app.download.adapter.SliderAdapter2;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the earned-reward listener with an empty handler; rewarded-ad coins are granted in
 * the RewardedAdHelper callback in the drawer handler instead.
 */
public class HomeActivity extends AppCompatActivity implements OnUserEarnedRewardListener {

    private BillingClient billingClient;
    /**
     * Static, so each newly created HomeActivity overwrites it with its own toolbar view.
     */
    public static Toolbar toolbar;
    /**
     * Process-wide coin count shared by all instances: refreshCoinScore loads it from the local
     * database and the rewarded-ad callback adds to it before the server sync.
     */
    public static int coins;
    /**
     * Indexed by openAddonDetails, which passes the whole list with the chosen position to the
     * download screen.
     */
    List<Addons> addons = new ArrayList<>();
    /**
     * Indexed by openCategory and passed whole to the next screen, so positions must match the
     * order shown in the category grid.
     */
    List<CategoryModel> categories = new ArrayList<>();
    RecyclerView categoryList;
    CategoryAdapter categoryAdapter;
    ImageView drawerIcon;
    NavigationView navigationView;
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;
    TextView navCoinsText;
    PackDatabase packDatabase;
    DataBaseHelper dbHelper;
    SharedPreferences minecraftPrefs;
    SharedPreferences adCountPrefs;
    SharedPreferences coinsPrefs;
    SharedPreferences appPrefs;
    RelativeLayout navCoinLayout;
    SharedPreferences.Editor minecraftEditor;
    SharedPreferences.Editor adCountEditor;
    SharedPreferences.Editor coinsEditor;
    SharedPreferences.Editor appEditor;
    /**
     * Total launch count from the "totlcount" key, raised by one in each onCreate; the fourth
     * launch shows the rate dialog and checkStartupDialog tests it against the premium popup
     * interval.
     */
    int launchCount = 0;
    /**
     * Used only by the forced-update path in checkStartupDialog; the flexible-update flow uses the
     * separate appUpdateManager below.
     */
    AppUpdateManager updateManager;
    ImageView searchButton;
    String configValue = "";
    /**
     * Created anew in each onStart and used until onStop for the flexible update flow and its
     * install listener.
     */
    private AppUpdateManager appUpdateManager;
    /**
     * Tracks the flexible update started in handleAppUpdateInfo: a finished download shows the
     * install snackbar, a finished install unregisters this listener, and every other status is
     * only logged.
     */
    InstallStateUpdatedListener installListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState state) {
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                showUpdateSnackbar();
            } else if (state.installStatus() == InstallStatus.INSTALLED) {
                if (appUpdateManager != null) {
                    appUpdateManager.unregisterListener(installListener);
                }

            } else {
                Log.i("HomeActivity", "InstallStateUpdatedListener: state: " + state.installStatus());
            }
        }
    };
    FirebaseAnalytics analytics;
    Bundle bundle;
    /**
     * Coins granted through the "Noti_coin" launch extra; static, so the value outlives this
     * instance until onDestroy resets it to 0.
     */
    public static int notiCoin;


    /**
     * Request code 11 matches the one passed to startUpdateFlowForResult in handleAppUpdateInfo. A
     * declined or failed update is only logged, and the next onStart queries update info again and
     * offers it anew.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 11) {
            if (resultCode != RESULT_OK) {
                Log.e("HomeActivity", "onActivityResult: app download failed");
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Non-purchased users with exitInt 1 see an interstitial first, and the exit dialog opens
        // whether the ad finishes or fails. Otherwise the dialog opens directly. If the
        // interstitial does not load, onLoaded gets null and the dialog opens at once.
        if (!purchasePrefs.getBoolean("Purchased", false)) {
            if (RemoteConfigHelper.getExitInt() == 1) {
                AdManager.loadInterstitial(HomeActivity.this, new AdManager.AdLoadCallback() {
                    @Override
                    public void onLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                        // The dialog is built here with the maybe-later exit button but not shown,
                        // so either listener callback below can call show on it after the
                        // interstitial ends.
                        showExitDialog(1);
                        Log.d("Test123","onAdLoaded main Activity");
                        // The listener is kept in the static AppUtils.listener as well as passed
                        // to showLoadedInterstitial.
                        AppUtils.listener = new AppUtils.DismissCallback() {
                            @Override
                            public void onAccept() {
                                bundle.putString("Button_Click", "onbackpress_int_error");
                                analytics.logEvent("Home", bundle);
                                exitDialog.show();


                            }

                            @Override
                            public void onDismiss() {
                                bundle.putString("Button_Click", "onbackpress_int_dismmiss");
                                analytics.logEvent("Home", bundle);
                                exitDialog.show();

                            }

                        };

                        AdManager.showLoadedInterstitial(interstitialAd, HomeActivity.this, AppUtils.listener);
                    }

                }, 0);


            }else{
                // Remote config turns the exit interstitial off here, so the dialog is built and
                // shown without any ad.
                bundle.putString("Button_Click", "onbackpress_openrateexitdialog");
                analytics.logEvent("Home", bundle);
                showExitDialog(1);
                exitDialog.show();

            }
        } else {
            bundle.putString("Button_Click", "onbackpress_openrateexitdialog");
            analytics.logEvent("Home", bundle);
            showExitDialog(1);
            exitDialog.show();

        }


    }

    /**
     * Replaced by each showExitDialog call; its buttons and onDestroy act on whichever dialog was
     * built last.
     */
    ImageView gameImage;
    Dialog exitDialog;
    Dialog infoDialog;
    FrameLayout advertContainer;
    SharedPreferences purchasePrefs;
    private AdView bannerAd;
    RelativeLayout adViewLayout;
    CardSliderViewPager sliderPager;
    SliderAdapter2 sliderAdapter;
    int sliderPosition;
    CardView promoCard;
    LinearLayout adsLabelLayout;
    /**
     * Remote banner-close flag refreshed in each onResume; refreshCoinScore reads it right after.
     */
    int adMode = 0;

    @Override
    public void onUserEarnedReward(com.google.android.gms.ads.rewarded.RewardItem rewardItem) {
    }

    ImageView premiumBadge;
    LinearLayout addCoinLayout;
    public static TextView scoreText;
    LinearLayout removeAdLayout;
    ImageView removeAdCross;
    ImageView removeAdIcon;
    Button removeAdsButton;
    /**
     * Drawer item name mapped to its "hide_show" value, where "1" means visible;
     * loadNavigationVisibility overwrites entries and never removes them.
     */
    HashMap<String, String> navVisibilityMap = new HashMap<>();
    TextView adTitleText;
    TextView adDescText;
    TemplateView templateView;

    /**
     * Notification channels exist only from API 26, so older releases skip this. Creating a
     * channel whose id already exists does not add a second one, so calling this on every onCreate
     * is harmless to the channel list.
     */
    public void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.d("HomeActivity", "showNotification: show");
            CharSequence name = "123456";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("notify", name, importance);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);



        // All views are looked up before any remote-config branch below, since those branches
        // toggle their visibility and attach listeners.
        categoryList = findViewById(R.id.recycler_cat);
        drawerIcon = findViewById(R.id.img_drawer);
        drawerLayout = findViewById(R.id.myDrawerLayout);
        navigationView = findViewById(R.id.navView);
        packDatabase = new PackDatabase(this);

        View headerView = navigationView.getHeaderView(0);
        navCoinsText = headerView.findViewById(R.id.txt_coins_navigation);
        navCoinLayout = headerView.findViewById(R.id.txt_coinclick);

        dbHelper = new DataBaseHelper(this);
        toolbar = findViewById(R.id.home_toolbar);
        adsLabelLayout = findViewById(R.id.ads_lbl);
        scoreText = findViewById(R.id.txt_score);
        addCoinLayout = findViewById(R.id.add_coin);
        removeAdIcon = findViewById(R.id.remove_ad);
        removeAdCross = findViewById(R.id.remove_adscross);
        removeAdLayout = findViewById(R.id.ad_removead);
        adTitleText = findViewById(R.id.txt_ad_title);
        adDescText = findViewById(R.id.txt_ad_disc);
        templateView = findViewById(R.id.my_templateview);
        advertContainer = findViewById(R.id.advertContainer);
        sliderPager = findViewById(R.id.viewPager);
        promoCard = findViewById(R.id.cardview1);
        adViewLayout = findViewById(R.id.adView);
        removeAdsButton = findViewById(R.id.remove_Ads);
        gameImage = findViewById(R.id.img_game);

        analytics = FirebaseAnalytics.getInstance(HomeActivity.this);
        // Every analytics call in this class writes into this single Bundle, so each event also
        // carries every key put by earlier events.
        bundle = new Bundle();

        // Both fields open the same preferences file named after the app, so the "Purchased" flag
        // read through purchasePrefs is the one appEditor would write.
        purchasePrefs = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
        appPrefs = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);

        appEditor = appPrefs.edit();

        configValue = RemoteConfigHelper.getAdsFreePurchase();
        // A remote value of 1 shows the game shortcut; any other value hides it.
        if (RemoteConfigHelper.getGameToolbarOnOff() == 1) {
            gameImage.setVisibility(View.VISIBLE);
            // open activity
            gameImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(HomeActivity.this, GameActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            gameImage.setVisibility(View.GONE);
        }

        // Turns the network country code into a country name by scanning the bundled
        // countries.json for an entry whose lower-cased "alpha-2" equals it; a code "de" matches
        // an entry with alpha-2 "DE". The name stays null when no entry matches or the JSON fails
        // to parse.
        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String countryCodeValue = manager.getNetworkCountryIso();
        String jsonData = loadCountriesJson();
        String deviceCountry = null;
        try {
            JSONArray jsonArray = new JSONArray(jsonData);
            for (int j = 0; j < jsonArray.length(); j++) {
                if (new JSONArray(jsonData).getJSONObject(j).getString("alpha-2").toLowerCase().equals(countryCodeValue)) {
                    deviceCountry = new JSONArray(jsonData).getJSONObject(j).getString("name");
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Copied to an effectively final local because the anonymous request class below can only
        // capture such variables.
        String finalDeviceCountry = deviceCountry;
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        bundle.putString("API_call", "adddeviceapi");
        analytics.logEvent("Home", bundle);
        // It reports the device ID and the resolved country once per onCreate,
        // and its result only feeds analytics.
        com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(Request.Method.POST, RemoteConfigHelper.getAddDeviceApi(), new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v("error101", "response " + response);
                bundle.putString("API_success", "adddeviceapi");
                analytics.logEvent("Home", bundle);
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // On failure the toolbar shows the static coins value as it stands at that
                    // moment, without waiting for fetchCoinScore.
                    scoreText.setText(coins + "Coins");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bundle.putString("API_error", "adddeviceapi");
                analytics.logEvent("Home", bundle);
                Log.v("error101", "" + error);
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                String android_id = Settings.Secure.getString(HomeActivity.this.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                Log.v("error1011111", "" + android_id);
                Log.v("test1012", android_id);
                params.put("d_ID", android_id);
                params.put("country", finalDeviceCountry);
                return params;

            }

        };

        requestQueue.add(stringRequest);

        // Picks the home ad slot from Purchased, bannerOrNativeHome (B) and hideShowRemoveCross
        // (C). Unpurchased with B=0 gives a collapsible banner, with the remove-ad cross when C=1
        // (outer else) and without it when C=0. Unpurchased with B=1 gives the small native ad,
        // cross shown for C=1 and hidden for C=0. Any other mix, including every purchased case,
        // hides the whole slot; for example unpurchased with B=0 and C=2 passes both outer checks
        // and falls into the hiding else.
        if (purchasePrefs.getBoolean("Purchased", false) || RemoteConfigHelper.getBannerOrNativeHome() != 0 || RemoteConfigHelper.getHideShowRemoveCross() != 1) {
            if (purchasePrefs.getBoolean("Purchased", false) || RemoteConfigHelper.getBannerOrNativeHome() != 0 || RemoteConfigHelper.getHideShowRemoveCross() != 0) {
                if (!purchasePrefs.getBoolean("Purchased", false) && RemoteConfigHelper.getBannerOrNativeHome() == 1 && RemoteConfigHelper.getHideShowRemoveCross() == 1) {
                    Log.d("oncrehome", "onCreate: native_showcross");

                    removeAdLayout.setVisibility(View.GONE);
                    removeAdCross.setVisibility(View.VISIBLE);

                    // loadNativeAd may later hide this view and show the remove-ad layout instead,
                    // once both native ad units fail.
                    TemplateViewsmall templateView2 = findViewById(R.id.nativeView2);
                    findViewById(R.id.nativeView2).setVisibility(View.VISIBLE);
                    loadNativeAd(HomeActivity.this, templateView2);
                    adViewLayout.setVisibility(View.VISIBLE);

                    // The cross opens the purchase flow unless AppUtils.offsetP is 1, which shows
                    // a contact toast instead; every purchase entry point in this class uses the
                    // same gate.
                    if (removeAdCross != null) {
                        removeAdCross.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (AppUtils.offsetP == 1) {
                                    Toast.makeText(HomeActivity.this, "Please Contact Us", Toast.LENGTH_SHORT).show();
                                } else {
                                    startPurchase();
                                    bundle.putString("CrossButton_Click", "Cross_purchase_sucess");
                                    analytics.logEvent("Home", bundle);
                                }
                            }
                        });
                    }

                } else if (!purchasePrefs.getBoolean("Purchased", false) && RemoteConfigHelper.getBannerOrNativeHome() == 1 && RemoteConfigHelper.getHideShowRemoveCross() == 0) {
                    Log.d("oncrehome", "onCreate: native_hidecross");

                    //hide cross icon
                    removeAdCross.setVisibility(View.GONE);

                    TemplateViewsmall templateView2 = findViewById(R.id.nativeView2);
                    loadNativeAd(HomeActivity.this, templateView2);
                    findViewById(R.id.nativeView2).setVisibility(View.VISIBLE);
                    removeAdLayout.setVisibility(View.GONE);
                    adViewLayout.setVisibility(View.VISIBLE);

                } else {
                    removeAdLayout.setVisibility(View.GONE);
                    findViewById(R.id.nativeView2).setVisibility(View.GONE);
                    adViewLayout.setVisibility(View.GONE);

                    removeAdCross.setVisibility(View.GONE);

                }
            } else {
                Log.d("oncrehome", "onCreate: banner_hidecross");

                // bannerLoadState is reset before showCollapsibleBanner, which reads this shared static.
                AdLayoutHelper.bannerLoadState = 0;
                AdLayoutHelper.showCollapsibleBanner(this, adViewLayout, removeAdLayout, removeAdCross, removeAdsButton);
                findViewById(R.id.nativeView2).setVisibility(View.GONE);
                adViewLayout.setVisibility(View.VISIBLE);
                removeAdLayout.setVisibility(View.GONE);
                removeAdCross.setVisibility(View.GONE);

            }

        } else {
            // Same banner call as the hide-cross branch, but here the cross stays visible and gets
            // the purchase click handler.
            AdLayoutHelper.bannerLoadState = 0;
            AdLayoutHelper.showCollapsibleBanner(this, adViewLayout, removeAdLayout, removeAdCross, removeAdsButton);
            Log.d("oncrehome", "onCreate: banner_showcross");
            findViewById(R.id.nativeView2).setVisibility(View.GONE);
            removeAdLayout.setVisibility(View.GONE);
            removeAdCross.setVisibility(View.VISIBLE);
            adViewLayout.setVisibility(View.VISIBLE);

            if (removeAdCross != null) {
                removeAdCross.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppUtils.offsetP == 1) {
                            Toast.makeText(HomeActivity.this, "Please Contact Us", Toast.LENGTH_SHORT).show();
                        } else {
                            startPurchase();
                            bundle.putString("CrossButton_Click", "Cross_purchase_sucess");
                            analytics.logEvent("Home", bundle);
                        }
                    }
                });
            }
        }

        // Runs on every onCreate; the outcome is only logged and a failed subscription is not
        // retried here.
        FirebaseMessaging.getInstance().subscribeToTopic("HomeActivity").addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Void>() {
            @Override
            public void onComplete(com.google.android.gms.tasks.Task<Void> task) {
                String msg = task.isSuccessful() ? "Subscribed" : "Subscribe failed";
                Log.d("HomeActivity", msg);
            }
        });
        // The toolbar remove-ad icon gets the purchase handler only for unpurchased users with the
        // remote switch at 1; in every other case it is hidden.
        if (purchasePrefs.getBoolean("Purchased", false) == false && RemoteConfigHelper.getRemoveAdHomeOnOff() == 1) {
            removeAdIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppUtils.offsetP == 1) {
                        Toast.makeText(HomeActivity.this, "Please Contact Us", Toast.LENGTH_SHORT).show();
                    } else {

                        startPurchase();
                    }
                }
            });
        } else {
            removeAdIcon.setVisibility(View.GONE);
        }
        infoDialog = new Dialog(this);
        // Three preference files are used below: "minecraft" holds launch counters, "adcount" is
        // opened for ad counting, and "coins" holds the tap counter that limits the drawer's
        // get-coins ads.
        minecraftEditor = (minecraftPrefs = getSharedPreferences("minecraft", MODE_PRIVATE)).edit();
        firstLaunchCount = minecraftPrefs.getInt("first1", 0);
        adCountEditor = (adCountPrefs = getSharedPreferences("adcount", MODE_PRIVATE)).edit();


        coinsEditor = (coinsPrefs = getSharedPreferences("coins", MODE_PRIVATE)).edit();
        Log.d("MAIN", "mAIN");
        // This is the count of get-coins taps, not the coin balance shown in the toolbar.
        savedCoins = coinsPrefs.getInt("coins", 0);

        // Public static and not cancellable, so the back key cannot close it; this class never
        // dismisses it.
        loadingDialog = ProgressDialog.show(HomeActivity.this, "Data Loading", "Please wait...", true);


        loadingDialog.setCancelable(false);


        searchButton = findViewById(R.id.img_search);
        // Search opens with fixed paging extras, 50 items from offset 0, and from_home set to 1.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle.putString("Button_Click", "SearchClick");
                analytics.logEvent("Home", bundle);
                Intent intent = new Intent(HomeActivity.this, SearchActvity.class);
                intent.putExtra("cat", "cat_namessss");
                intent.putExtra("sub_cat", "separated");
                intent.putExtra("limit", 50);
                intent.putExtra("offset", 0);
                intent.putExtra("from_home", 1);
                startActivity(intent);
            }
        });

        // A stored 3 becomes 4 here and triggers the rate dialog below; apply writes in the
        // background, but the in-memory value is used at once.
        launchCount = minecraftPrefs.getInt("totlcount", 0);
        launchCount++;
        minecraftEditor.putInt("totlcount", launchCount);
        minecraftEditor.apply();
        fetchCoinScore();
        // Runs before the "Noti_coin" extra is read further down, so at this point it sees
        // whatever value the static notiCoin already holds.
        checkStartupDialog();


        if (launchCount == 4) {
            showRateDialog();
        }


        if (premiumBadge != null) {
            removeAdIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startPurchase();

                }
            });
        }

        addCoinLayout.setOnClickListener(this::onCoinsToolbarClick);
        navCoinLayout.setOnClickListener(this::onCoinsClick);

        // A nonzero Noti_coin extra grants that many coins through showRewardDialog, once: not
        // again when the screen is recreated. onDestroy clears notiCoin, so checkStartupDialog
        // never grants an earlier screen's gift.
        notiCoin = getIntent().getIntExtra("Noti_coin", 0);
        Log.d("coisgetnotu", notiCoin + "");

        if (notiCoin != 0 && savedInstanceState == null) {
            showRewardDialog();
        }

        // Stores the remote notification JSON under "object" and the coin amount under "coinget"
        // in MySharedPref, replacing the values from the previous launch.
        String jsonArrayString = RemoteConfigHelper.getNotificationJson();
        SharedPreferences.Editor editor;
        SharedPreferences sharedPreferences;
        sharedPreferences = getSharedPreferences("MySharedPref", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putString("object", jsonArrayString); // json array string
        editor.putInt("coinget", RemoteConfigHelper.getNotificationCoin());

        Log.d("notification_times", RemoteConfigHelper.getNotificationCoin() + "");

        editor.apply();

        String startTime = RemoteConfigHelper.getNotificationTime();

        Log.d("notification_times", startTime + "  " + RemoteConfigHelper.getNotificationJson() + "   " + RemoteConfigHelper.getNotificationInterval());

        // notification time is "hours:minutes:seconds"
        String times[] = startTime.split(":");
        scheduleDailyNotification(Integer.parseInt(times[0]), Integer.parseInt(times[1]), Integer.parseInt(times[2]));
        createNotificationChannel();



        // SliderOrAd 0 shows the top slider card to everyone. Otherwise unpurchased users get a
        // native template when SliderNativeOrRectangleAd is 0 and a 300x250 rectangle banner for
        // any other value, while purchased users see nothing in that area.
        if(RemoteConfigHelper.getSliderOrAd()==0){
            templateView.setVisibility(View.GONE);
            advertContainer.setVisibility(View.GONE);
            promoCard.setVisibility(View.VISIBLE);
            loadTopSlider();

        } else if(!purchasePrefs.getBoolean("Purchased",false)){

            if (RemoteConfigHelper.getSliderNativeOrRectangleAd()==0) {
                new NativeAdLoader().loadNativeAd(HomeActivity.this,templateView);

                sliderPager.setVisibility(View.GONE);
                promoCard.setVisibility(View.GONE);
                advertContainer.setVisibility(View.GONE);



            }else{
                advertContainer.setVisibility(View.VISIBLE);
                // The AdView must exist before loadRectangleBanner, which sets its unit and size
                // and adds it to the container.
                bannerAd = new AdView(HomeActivity.this);
                loadRectangleBanner();
                promoCard.setVisibility(View.GONE);
                templateView.setVisibility(View.GONE);
                sliderPager.setVisibility(View.GONE);

            }


        }else {
            advertContainer.setVisibility(View.GONE);
            promoCard.setVisibility(View.GONE);
            templateView.setVisibility(View.GONE);
            sliderPager.setVisibility(View.GONE);


        }

        // notiCoin is handed to CategoryCallback along with this activity; the request runs in the
        // background.
        loadCategories(notiCoin);

        // Three columns in a vertical staggered grid.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        categoryList.setLayoutManager(layoutManager);
        // The toggle keeps the drawer indicator in step with the drawer's open state; the custom
        // drawer icon below opens the drawer directly.
        drawerToggle = new ActionBarDrawerToggle(HomeActivity.this, drawerLayout, R.string.nav_open, R.string.nav_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.setDrawerIndicatorEnabled(true);
        drawerToggle.syncState();

        drawerIcon.setOnClickListener(v -> {
            drawerLayout.openDrawer(GravityCompat.START);
            bundle.putString("Button_Click", "Navimenuclick");
            analytics.logEvent("Home", bundle);
        });

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                if (item.getItemId() == R.id.drawer_contact) {
                    Intent contact = new Intent(HomeActivity.this, FeedBackActivity.class);
                    contact.putExtra("contact", "contact");
                    startActivity(contact);
                    bundle.putString("Menu_Click", "drawer_contactclick");
                    analytics.logEvent("Home", bundle);
                } else if (item.getItemId() == R.id.drawer_share) {

                    // ShareTask fetches the translated share text off the main thread and opens
                    // the share chooser when it finishes.
                    try {
                        HomeActivity.ShareTask shareTask = new ShareTask();
                        shareTask.execute();
                        bundle.putString("Menu_Click", "drawer_shareclick");
                        analytics.logEvent("Home", bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (item.getItemId() == R.id.drawer_rate) {
                    bundle.putString("Menu_Click", "drawer_rateclick");
                    analytics.logEvent("Home", bundle);
                    // 0 builds the dialog without the maybe-later button, so rating from the
                    // drawer never closes the app.
                    showExitDialog(0);
                    exitDialog.show();
                } else if (item.getItemId() == R.id.drawer_get_coin) {
                    bundle.putString("Menu_Click", "drawer_getcoinclick");
                    analytics.logEvent("Home", bundle);

                        // Each tap first raises the stored tap counter and then compares it with
                        // the per-day limit. With a limit of 5, taps raising the counter from 1 to
                        // 5 show a rewarded ad, and the sixth shows the limit dialog. The counter
                        // rises even when the ad then fails or is dismissed.
                        if ((!purchasePrefs.getBoolean("Purchased", false))) {
                            int rewardperday = RemoteConfigHelper.getPerDayCoinReward();
                            coinsEditor.putInt("coins", ++savedCoins);

                            coinsEditor.apply();
                            savedCoins = coinsPrefs.getInt("coins", 0);
                            if (savedCoins <= rewardperday) {
                                // As the logged event names show, onConfirm is the ad's error
                                // path, onCancel the earned reward and onDismiss a close without
                                // reward.
                                RewardedAdHelper.showRewardedAd(HomeActivity.this, new AppUtils.DialogCallback() {

                                private void refetchCoinScore() {
                                    fetchCoinScore();
                                }

                                private void scheduleRetry() {
                                    // new Handler() binds to the current thread's looper;
                                    // scheduleRetry is posted through runOnUiThread, so the retry
                                    // runs on the main thread.
                                    new Handler().postDelayed(this::refetchCoinScore, 3000);
                                }

                                @Override
                                public void onConfirm() {
                                    bundle.putString("Reward_Ad", "getcoindrawer_reward_error");
                                    analytics.logEvent("Home", bundle);
                                    Toast.makeText(HomeActivity.this, "Please try after sometime", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onCancel() {
                                    bundle.putString("Reward_Ad", "getcoindrawer_reward_earn");
                                    analytics.logEvent("Home", bundle);
                                    // The reward is added to the static count at once, for example
                                    // 40 + 10 = 50, then syncCoinCount sends it to the server. The
                                    // retry 3 seconds later reloads the server score into the
                                    // labels and local database.
                                    int rewardPoints = RemoteConfigHelper.getRewardCoinPoints();
                                    int finalScore = HomeActivity.coins + rewardPoints;
                                    HomeActivity.coins = finalScore;
                                    CoinHelper.syncCoinCount(HomeActivity.this, rewardPoints, 0);

                                    runOnUiThread(this::scheduleRetry);

                                }

                                @Override
                                public void onDismiss() {
                                    bundle.putString("Reward_Ad", "getcoindrawer_rewarddismiss");
                                    analytics.logEvent("Home", bundle);
                                    Toast.makeText(HomeActivity.this, "Try again", Toast.LENGTH_SHORT).show();
                                }
                            });


                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                                builder.setTitle("Reach the limit");
                                builder.setMessage("The number of reward coin has reached the limit. Welcome back tomorrow");
                                builder.setPositiveButton("ok", null);
                                AlertDialog alertDialog = builder.create();
                                alertDialog.show();

                                bundle.putString("CoinLimit", "coin_limit_dialog");
                                analytics.logEvent("Home", bundle);
                                // Dialog buttons exist only after show(), so styling and the click
                                // handler are set after it.
                                Button okButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                                okButton.setTextColor(Color.parseColor("#FF0B8B42"));
                                okButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                                okButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.cancel();
                                    }
                                });

                            }
                        } else {
                            Toast.makeText(HomeActivity.this, "Premium users now can enjoy app without ads", Toast.LENGTH_LONG).show();
                        }
                } else if (item.getItemId() == R.id.drawer_like) {
                    bundle.putString("Menu_Click", "drawer_likeclick");
                    analytics.logEvent("Home", bundle);
                    Intent favrouite = new Intent(HomeActivity.this, FavoriteActivity.class);
                    startActivity(favrouite);
                } else if (item.getItemId() == R.id.drawer_download) {
                    bundle.putString("Menu_Click", "drawer_downloadclick");
                    analytics.logEvent("Home", bundle);
                    Intent downlaod = new Intent(HomeActivity.this, DownloadedActivity.class);
                    startActivity(downlaod);
                } else if (item.getItemId() == R.id.drawer_premium) {
                    bundle.putString("Menu_Click", "drawer_premiumclick");
                    analytics.logEvent("Home", bundle);
                    // The premium entry uses the same offsetP gate as the other purchase entry
                    // points.
                    if (AppUtils.offsetP == 1) {
                        Toast.makeText(HomeActivity.this, "Please Contact Us", Toast.LENGTH_SHORT).show();
                    } else {
                        startPurchase();
                    }
                }
                // Returning true marks the item as handled; the drawer closes after every
                // selection.
                drawerLayout.closeDrawers();
                return true;
            }
        });


    }

    /**
     * Static copy of the "first1" value read in onCreate.
     */
    public static int firstLaunchCount;
    public static int savedCoins;
    private List<Addons> addons1 = new ArrayList<>();
    /**
     * Public static so code outside this activity can reach the loading dialog created in
     * onCreate.
     */
    public static ProgressDialog loadingDialog;
    /**
     * Set to 1 once the backfill rectangle banner loads; being static, it stays set for later
     * HomeActivity instances in the same process.
     */
    public static int rectangleLoaded;

    /**
     * A category with a non-empty subcategory opens SubCategoryActivity, and any other opens
     * SinglePageActivity. AppUtils.mainCounter is reset to 0 before leaving.
     */
    public void openCategory(int position) {
        AppUtils.mainCounter = 0;

        Intent intent;
        if (!categories.get(position).getSubCategory().equals("")) {
            intent = new Intent(this, SubCategoryActivity.class);
        } else {
            intent = new Intent(HomeActivity.this, SinglePageActivity.class);
        }
        // The cast relies on the list object being Serializable, as the ArrayList created for this
        // field is.
        intent.putExtra("list", (Serializable) categories);
        intent.putExtra("position", position);
        startActivity(intent);

    }

    /**
     * Reads the whole countries.json asset with one read into a buffer sized by available() and
     * decodes it as UTF-8. It returns null when the asset cannot be opened or read.
     */
    public String loadCountriesJson() {
        String json = null;
        try {
            InputStream inputStream = getAssets().open("countries.json");
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }

        return json;
    }

    /**
     * Skins open Skin_Dowload_Activity and every other category opens Dowload_Activity. Both get
     * the full list, the position, the item's price, category and subcategory, and a "from" tag of
     * "slider".
     */
    public void openAddonDetails(int position) {

        Intent intent;
        Log.d("skinsclick", addons.get(position).getCategory());
        if (addons.get(position).getCategory().equals("Skins")) {
            intent = new Intent(this, Skin_Dowload_Activity.class);
        } else {
            intent = new Intent(this, Dowload_Activity.class);
        }
        intent.putExtra("datalist", (Serializable) addons);
        intent.putExtra("position", position);
        intent.putExtra("price", addons.get(position).getPrice());
        intent.putExtra("cat", addons.get(position).getCategory());
        intent.putExtra("subcat", addons.get(position).getSubCategory());
        intent.putExtra("from", "slider");
        startActivity(intent);

    }

    /**
     * Tries the primary native unit first and, on failure, the backfill unit. When both fail for
     * an unpurchased user, the small native view is hidden and the remove-ad layout shown, whose
     * button starts a purchase.
     */
    public void loadNativeAd(Activity activity, TemplateViewsmall templateView) {
        AdLoader adLoader = new AdLoader.Builder(activity, RemoteConfigHelper.getAdNPdb())
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {

                        Log.d("adlog", "adloaded successfully");

                        // A null main background color leaves the template's own background in
                        // place.
                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(null).build();

                        templateView.setStyles(styles);
                        templateView.setNativeAd(nativeAd);
                        bundle.putString("NativeAd", "native_load");
                        analytics.logEvent("Home", bundle);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        bundle.putString("NativeAd", "native_fail");
                        analytics.logEvent("Home", bundle);
                        // retry with the backfill ad unit
                        AdLoader adLoader2 = new AdLoader.Builder(activity, RemoteConfigHelper.getAdNPdbBf())
                                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                                    @Override
                                    public void onNativeAdLoaded(NativeAd nativeAd) {

                                        Log.d("adlog", "adloaded successfully");
                                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(null).build();

                                        templateView.setStyles(styles);
                                        templateView.setNativeAd(nativeAd);
                                        bundle.putString("NativeAd", "native_bf_load");
                                        analytics.logEvent("Home", bundle);
                                    }
                                })
                                .withAdListener(new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                                        bundle.putString("NativeAd", "native_bf_fail");
                                        analytics.logEvent("Home", bundle);
                                        // The purchase check is repeated here because the user may
                                        // have bought ad removal while the two requests were
                                        // loading.
                                        if (!purchasePrefs.getBoolean("Purchased", false)) {
                                            removeAdCross.setVisibility(View.GONE);
                                            findViewById(R.id.nativeView2).setVisibility(View.GONE);
                                            removeAdLayout.setVisibility(View.VISIBLE);
                                            if (removeAdsButton != null) {
                                                removeAdsButton.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if (AppUtils.offsetP == 1) {
                                                            Toast.makeText(HomeActivity.this, "Please Contact Us", Toast.LENGTH_SHORT).show();
                                                        } else {
                                                            startPurchase();
                                                        }
                                                    }
                                                });
                                            }
                                        }

                                    }
                                })
                                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                                .build();

                        adLoader2.loadAd(new AdRequest.Builder().build());

                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The current time in milliseconds is sent as the request argument, so no two calls send the
     * same value; CategoryCallback gets this activity and the coin count.
     */
    void loadCategories(int count) {
        ModsApi apiInterface = ApiFactory.createService().create(ModsApi.class);
        apiInterface.category(String.valueOf(System.currentTimeMillis())).enqueue(new CategoryCallback(HomeActivity.this, count));

    }

    /**
     * Sets today's date to the given wall-clock time, with milliseconds left as they are, moves it
     * a day ahead if already past, then sets a repeating RTC wakeup alarm. Called at 20:00 with
     * 18:00:00, the first alarm is tomorrow at 18:00, and an interval setting of 2 repeats it
     * every 48 hours. The PendingIntent has the same request code and intent on each call, so a
     * new alarm replaces the previous one rather than adding another.
     */
    public void scheduleDailyNotification(int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        long now = System.currentTimeMillis();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        Intent intent = new Intent(getApplicationContext(), AlarmNotificationReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // a time already passed today starts tomorrow
        if (now > calendar.getTimeInMillis()) calendar.add(Calendar.DAY_OF_MONTH, 1);
        if (now <= calendar.getTimeInMillis()) {
            Log.d("myAlarmssss", "myAlarm: " + hour + " " + minute + " " + second);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                    RemoteConfigHelper.getNotificationInterval() * AlarmManager.INTERVAL_DAY, pendingIntent);
        }
    }

    /**
     * Credits notiCoin to the server before the dialog even shows, so COLLECT only closes it. The
     * coin labels refresh about 3 seconds later through scheduleCoinsRefresh.
     */
    public void showRewardDialog() {
        Dialog rewardDialog = new Dialog(HomeActivity.this);
        rewardDialog.setContentView(R.layout.gain_reward);
        rewardDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        CoinHelper.syncCoinCount(HomeActivity.this, notiCoin, 0);
        // runOnUiThread runs the action at once when already on the main thread, so the Handler it
        // creates binds to the main looper.
        runOnUiThread(this::scheduleCoinsRefresh);


        TextView headingTextview = rewardDialog.findViewById(R.id.tv_reward_success);
        TextView buttonTextview = rewardDialog.findViewById(R.id.tv_close);
        headingTextview.setText("You have received " + notiCoin + " Coins as Gift , Please Collect Coins.");
        buttonTextview.setText("COLLECT");
        buttonTextview.setOnClickListener(v -> dismissDialogSafely(rewardDialog, v));

        rewardDialog.show();

    }

    /**
     * Loads a 300x250 banner into advertContainer. The listener is attached after loadAd, but
     * callbacks arrive later because loading is asynchronous.
     */
    public void loadRectangleBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        AdSize adSize = new AdSize(300, 250);
        bannerAd.setAdUnitId(RemoteConfigHelper.getAdSliderRectangleBanner());
        bannerAd.setAdSize(adSize);
        bannerAd.loadAd(adRequest);
        advertContainer.addView(bannerAd);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(
                    LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                bundle.putString("Reactangle_banner", "fail_rectanglebanner");
                analytics.logEvent("Home", bundle);
                // The backfill AdView is added next to the failed one in the same container. It is
                // tried only while rectangleLoaded is 0, which only a backfill load sets; a
                // primary load does not.
                if (rectangleLoaded == 0) {
                    BaseAdView bannerAd = new AdView(HomeActivity.this);
                    AdSize adSize = new AdSize(300, 250);
                    bannerAd.setAdUnitId(RemoteConfigHelper.getAdSliderRectangleBfBanner());
                    bannerAd.setAdSize(adSize);
                    bannerAd.loadAd(adRequest);
                    advertContainer.addView(bannerAd);
                    bannerAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(
                                LoadAdError adError) {
                            super.onAdFailedToLoad(adError);
                            bundle.putString("Reactangle_banner", "fail_rectanglebanner_bf");
                            analytics.logEvent("Home", bundle);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            bundle.putString("Reactangle_banner", "load_rectanglebanner_bf");
                            analytics.logEvent("Home", bundle);
                            rectangleLoaded = 1;
                        }
                    });
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                bundle.putString("Reactangle_banner", "load_rectanglebanner");
                analytics.logEvent("Home", bundle);
            }
        });
    }


    /**
     * Like loadCategories, it sends the current time as the argument; ModsCallback handles the
     * reply in the background.
     */
    private void loadTopSlider() {


        ModsApi apiInterface = ApiFactory.createService().create(ModsApi.class);
        apiInterface.topSliderMods(String.valueOf(System.currentTimeMillis())).enqueue(new ModsCallback(HomeActivity.this));
    }


    /**
     * Logs the purchase start, schedules an ad-view recheck 2 seconds later, and constructs
     * CountryLookup with the product id and type "sub" without keeping a reference.
     */
    private void startSubscription(String productId) {

        bundle.putString("Remove_Ad", "removead_cross");
        analytics.logEvent("Home", bundle);
        runOnUiThread(this::scheduleAdViewsUpdate);
        new CountryLookup(HomeActivity.this, "", productId, "sub");

    }

    /**
     * The delay gives the purchase flow time before showAdViewsIfNotPurchased reads the Purchased
     * flag again.
     */
    private void scheduleAdViewsUpdate() {
        Handler handler = new Handler();
        handler.postDelayed(() -> showAdViewsIfNotPurchased(), 2000);
    }
    public void startPurchase() {

        // The SKU comes from remote config at call time, so a changed config applies to the next
        // tap.
        String crossButtonSku = RemoteConfigHelper.getCrossBtnSku();
        // The launch callback fires with the chosen product id, which startSubscription then
        // passes to CountryLookup as a "sub" purchase.
        openApp.getInstance().startSubscriptionPurchase(HomeActivity.this, productId -> startSubscription(productId), crossButtonSku);

    }

    /**
     * Purchased users get hidePremiumItems. Everyone else gets the banner area and the cross shown
     * again, whatever the remote cross setting that onCreate used.
     */
    private void showAdViewsIfNotPurchased() {
        if (purchasePrefs.getBoolean("Purchased", false)) {
            hidePremiumItems();
        } else {
            if (adViewLayout != null) adViewLayout.setVisibility(View.VISIBLE);
            if (removeAdCross != null) removeAdCross.setVisibility(View.VISIBLE);
        }
    }




    /**
     * POSTs the device ID to the remote coin endpoint on a new request queue. Replies go to
     * parseCoinsResponse and errors to onCoinsError, and any exception while building or queuing
     * the request is swallowed.
     */
    public void fetchCoinScore() {
        try {
            RequestQueue requestQueue = Volley.newRequestQueue(HomeActivity.this);

            com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(Request.Method.POST, RemoteConfigHelper.getCoinApiKeyValue(), new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    parseCoinsResponse(response);
                }
            }, new com.android.volley.Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    onCoinsError(error);
                }
            }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    String android_id = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    Log.v("test1012", android_id);
                    params.put("d_ID", android_id);
                    return params;

                }

            };

            requestQueue.add(stringRequest);
        } catch (Exception e) {

        }

    }

    /**
     * Expects the remote value to look like {"navigation_json":
     * "[{\"name\":\"share\",\"hide_show\":\"1\"}]"}. The array sits inside the object as a string,
     * hence the two parses. On a parse error, entries read before it stay in the map and the rest
     * keep their earlier values.
     */
    public void loadNavigationVisibility() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(RemoteConfigHelper.getNavigationHideShowJson());
            String navigationString = jsonObject.getString("navigation_json");


            JSONArray jsonArray = new JSONArray(navigationString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject navigationItem = jsonArray.getJSONObject(i);
                String name = navigationItem.getString("name");
                String hideShow = navigationItem.getString("hide_show");
                navVisibilityMap.put(name, hideShow);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    /**
     * Hides every ad and purchase entry point for premium users. It also starts loadCategories,
     * so each call triggers a network request.
     */
    public void hidePremiumItems() {
        removeAdCross.setVisibility(View.GONE);
        removeAdIcon.setVisibility(View.GONE);
        adViewLayout.setVisibility(View.GONE);

        Menu menu = navigationView.getMenu();
        menu.findItem(R.id.drawer_premium).setVisible(false);
        menu.findItem(R.id.drawer_get_coin).setVisible(false);
        loadCategories(notiCoin);

        // Both branches hide templateView, promoCard and advertContainer; only the second also
        // hides sliderPager.
        if(RemoteConfigHelper.getSliderNativeOrRectangleAd()==0){
            templateView.setVisibility(View.GONE);
            promoCard.setVisibility(View.GONE);
            advertContainer.setVisibility(View.GONE);

        }else{
            advertContainer.setVisibility(View.GONE);
            promoCard.setVisibility(View.GONE);
            templateView.setVisibility(View.GONE);
            sliderPager.setVisibility(View.GONE);

        }

    }

    /**
     * Builds a new exitDialog on each call without showing it; callers show it themselves. back=1
     * adds the maybe-later button, which exits the app, and 0 is used by the drawer's rate entry.
     */
    @SuppressLint("SetTextI18n")
    public void showExitDialog(int back) {
        exitDialog = new Dialog(HomeActivity.this, R.style.MyDialog);

        exitDialog.setCancelable(false);
        exitDialog.setContentView(R.layout.exit_dialog);
        exitDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // This local shadows the templateView field and refers to the ad slot inside the dialog.
        TemplateView templateView = exitDialog.findViewById(R.id.my_template);
        if(!purchasePrefs.getBoolean("Purchased",false)){
            new NativeAdLoader().loadNativeAd(HomeActivity.this,templateView);
        }else {
            templateView.setVisibility(View.GONE);

        }

        ImageView crossButton = exitDialog.findViewById(R.id.close);
        TextView ratNow = exitDialog.findViewById(R.id.rate_now);
        TextView maybeLater = exitDialog.findViewById(R.id.maybe_later);

        if (back == 1) {
            maybeLater.setVisibility(View.VISIBLE);
            maybeLater.setOnClickListener(v -> exitApp(v));
        } else {
            maybeLater.setVisibility(View.GONE);
        }


        RatingBar ratingBar = exitDialog.findViewById(R.id.ratingBar);

        crossButton.setOnClickListener(v -> dismissExitDialog(v));

        // Before any star is chosen, Rate Now only asks for a star. Once the rating changes,
        // updateRateButton replaces this listener.
        ratNow.setOnClickListener(v -> validateRatingSelection(ratingBar, v));

        ratingBar.setOnRatingBarChangeListener((ratingBar1, rating, fromUser) -> updateRateButton(ratNow, ratingBar1, rating, fromUser));


    }

    /**
     * Mode 0 grants a pending gift when StartInt is 1 and tests the launch count against the
     * premium interval: with an interval of 3, launches 3, 6 and 9 match. An interval of 0 makes
     * the modulus throw ArithmeticException. Mode 1 asks the update service and shows the forced
     * dialog only if an update is available. Modes 2 and 3 show the same non-cancellable dialog
     * whose button opens the remote app link.
     */
    void checkStartupDialog() {
        if (RemoteConfigHelper.getAppUpdate() == 0) {

            if (RemoteConfigHelper.getStartInt() == 1) {
                if (notiCoin != 0) {
                    showRewardDialog();
                    bundle.putString("GetCoin", "getcoin_from_notification");
                    analytics.logEvent("Home", bundle);
                }

            }

            if (launchCount % RemoteConfigHelper.getPremiumPopupCnt() == 0) {
                if (AppUtils.offsetP == 1) {
                    Toast.makeText(HomeActivity.this, "Please Contact Us", Toast.LENGTH_SHORT).show();
                } else {
                    purchasePrefs.getBoolean("Purchased", false);
                }
            }
        } else if (RemoteConfigHelper.getAppUpdate() == 1) {
            updateManager = AppUpdateManagerFactory.create(getApplicationContext());

            RemoteConfigHelper.getStartInt();
            updateManager = AppUpdateManagerFactory.create(getApplicationContext());
            updateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                showForcedUpdateDialog(appUpdateInfo);
            });

        } else if (RemoteConfigHelper.getAppUpdate() == 2) {

            AlertDialog.Builder dialog = new AlertDialog.Builder(HomeActivity.this);
            View layout = getLayoutInflater().inflate(R.layout.app_update, null);
            dialog.setView(layout);
            Button updateApp = layout.findViewById(R.id.update);
            updateApp.setOnClickListener(v -> openMarketPage(v));

            AlertDialog alert = dialog.create();
            alert.setCancelable(false);
            // Skipping show() while finishing avoids attaching a window to an activity that is
            // going away.
            if (!isFinishing()) {
                alert.show();
            }
        } else if (RemoteConfigHelper.getAppUpdate() == 3) {

            AlertDialog.Builder dialog = new AlertDialog.Builder(HomeActivity.this);
            View layout = getLayoutInflater().inflate(R.layout.app_update, null);
            dialog.setView(layout);
            Button updateApp = layout.findViewById(R.id.update);
            updateApp.setOnClickListener(v -> openMarketFromUpdate(v));

            AlertDialog alert = dialog.create();
            alert.setCancelable(false);

            if (!isFinishing()) {
                alert.show();
            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.item_menuset, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed first.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        // Clearing the static gift here keeps the next HomeActivity from granting the same coins
        // again.
        notiCoin = 0;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.setting) {
            Intent intent = new Intent(this, SettingActivity.class);
            startActivity(intent);
        }
        // Returns true for every item, including those with no handler.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();

    }
    @SuppressLint("SetTextI18n")
    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.resumeCounter = 0;

        Log.d("TAGssssssssss", "onResume: " + AppUtils.lastIndex);

        // The purchase check sets premium and get-coins first, but the remote map below overrides
        // both. For a purchased user, hidePremiumItems hides them again afterwards, so this order
        // must stay.
        if (navigationView != null && purchasePrefs.getBoolean("Purchased", false)) {
            Menu menu = navigationView.getMenu();
            menu.findItem(R.id.drawer_premium).setVisible(false);
            menu.findItem(R.id.drawer_get_coin).setVisible(false);
        } else {
            Menu menu = navigationView.getMenu();
            menu.findItem(R.id.drawer_premium).setVisible(true);
            menu.findItem(R.id.drawer_get_coin).setVisible(true);
        }
        loadNavigationVisibility();


        // Each of the seven names must be present in the remote list: get returns null for an
        // absent one, and the equals call then throws.
        if (navVisibilityMap.get("share").equals("1")) {
            navigationView.getMenu().findItem(R.id.drawer_share).setVisible(true);

        } else {
            navigationView.getMenu().findItem(R.id.drawer_share).setVisible(false);

        }
        if (navVisibilityMap.get("rate").equals("1")) {
            navigationView.getMenu().findItem(R.id.drawer_rate).setVisible(true);

        } else {
            navigationView.getMenu().findItem(R.id.drawer_rate).setVisible(false);

        }
        if (navVisibilityMap.get("get coins").equals("1")) {
            navigationView.getMenu().findItem(R.id.drawer_get_coin).setVisible(true);

        } else {
            navigationView.getMenu().findItem(R.id.drawer_get_coin).setVisible(false);

        }
        if (navVisibilityMap.get("remove ad").equals("1")) {
            navigationView.getMenu().findItem(R.id.drawer_premium).setVisible(true);

        } else {
            navigationView.getMenu().findItem(R.id.drawer_premium).setVisible(false);

        }
        if (navVisibilityMap.get("contact").equals("1")) {
            navigationView.getMenu().findItem(R.id.drawer_contact).setVisible(true);

        } else {
            navigationView.getMenu().findItem(R.id.drawer_contact).setVisible(false);

        }
        if (navVisibilityMap.get("favourite").equals("1")) {
            navigationView.getMenu().findItem(R.id.drawer_like).setVisible(true);

        } else {
            navigationView.getMenu().findItem(R.id.drawer_like).setVisible(false);

        }
        if (navVisibilityMap.get("files").equals("1")) {
            navigationView.getMenu().findItem(R.id.drawer_download).setVisible(true);
        } else {
            navigationView.getMenu().findItem(R.id.drawer_download).setVisible(false);

        }

        if (purchasePrefs.getBoolean("Purchased", false)) {
            hidePremiumItems();
        }




        // When an item was unlocked on another screen, its row at AppUtils.lastIndex is redrawn,
        // lastIndex is reset to -1, and the flag is cleared so this runs once per unlock.
        if (AppUtils.itemUnlocked == 1) {
            if (AppUtils.successCount == 1) {
                AppUtils.successCount = 0;


            }

            // The condition passes when only one adapter is set, so each is checked before
            // lastIndex is applied to it.
            if (categoryAdapter != null || sliderAdapter!=null) {
                if (categoryAdapter != null) categoryAdapter.notifyItemChanged(AppUtils.lastIndex);
                if (sliderAdapter != null) sliderAdapter.notifyItemChanged(AppUtils.lastIndex);

                AppUtils.lastIndex = -1;
            }
            AppUtils.itemUnlocked = 0;
        }

        adMode = RemoteConfigHelper.getBannerCloseIcShowHide();

        // Looks up the same app-named preferences file again before the coin refresh reads the
        // Purchased flag.
        purchasePrefs = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);

        // Already on the main thread here, so runOnUiThread runs the refresh at once, before
        // onResume returns.
        runOnUiThread(this::refreshCoinScore);


    }
    private void refreshCoinScore() {
        // The score comes from the local DB. fetchCoinScore refreshes it from the server
        // asynchronously.
        coins = dbHelper.getIntScore();
        scoreText.setText(coins + " Coins");
        scoreText.setVisibility(View.VISIBLE);
        updatePurchaseViews();
        // Runs after updatePurchaseViews so that, with adMode 0, the badge stays hidden even for
        // unpurchased users.
        if (adMode == 0 && premiumBadge != null) premiumBadge.setVisibility(View.GONE);
    }




    @Override
    protected void onStart() {
        super.onStart();
        // A new manager is created and registered on each start; onStop unregisters the listener,
        // so registrations never pile up across start/stop cycles.
        appUpdateManager = AppUpdateManagerFactory.create(this);
        appUpdateManager.registerListener(installListener);
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            handleAppUpdateInfo(appUpdateInfo);
        });

    }

    @Override
    protected void onStop() {
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(installListener);
        }
        super.onStop();
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    /**
     * An available flexible update starts the flow with request code 11, which onActivityResult
     * handles. An update already downloaded, for example in an earlier session, goes straight to
     * the install snackbar. Anything else is only logged.
     */
    private void handleAppUpdateInfo(AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) == true) {
            try {
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, HomeActivity.this, 11);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            showUpdateSnackbar();
        } else {
            Log.e("HomeActivity", "checkForAppUpdateAvailability: something else");
        }
    }

    /**
     * Opens the remote-config app link; without an app to handle it, a toast is shown instead of
     * crashing.
     */
    private void openMarketPage(View v) {
        Uri uri = Uri.parse(RemoteConfigHelper.getSusDialogeAppLink());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException exc) {
            Toast.makeText(this, "unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The drawer header version closes the drawer before opening PremiumActivity; the toolbar
     * version below does not need to.
     */
    private void onCoinsClick(View view) {
        if (AppUtils.offsetP == 1) {
            Toast.makeText(HomeActivity.this, "Please Contact Us", Toast.LENGTH_SHORT).show();
        } else {
            bundle.putString("Button_Click", "click_coinstoolbar");
            analytics.logEvent("Home", bundle);
            drawerLayout.closeDrawers();
            Intent intent = new Intent(HomeActivity.this, PremiumActivity.class);
            startActivity(intent);
        }
    }

    private void onCoinsToolbarClick(View view) {

        if (AppUtils.offsetP == 1) {
            Toast.makeText(HomeActivity.this, "Please Contact Us", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(HomeActivity.this, PremiumActivity.class);
            bundle.putString("Button_Click", "click_coinstoolbar");
            analytics.logEvent("Home", bundle);
            startActivity(intent);
        }

    }

    /**
     * addCoinLayout is only ever shown here, never hidden, so purchased users keep it.
     */
    private void updatePurchaseViews() {
        if (purchasePrefs.getBoolean("Purchased", false)) {
            if (premiumBadge != null) premiumBadge.setVisibility(View.GONE);
            if (adsLabelLayout != null) adsLabelLayout.setVisibility(View.GONE);
        } else {
            if (premiumBadge != null) premiumBadge.setVisibility(View.VISIBLE);
            if (adsLabelLayout != null) adsLabelLayout.setVisibility(View.VISIBLE);
            if (addCoinLayout != null) addCoinLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shown only when an update is available. It cannot be dismissed by tapping outside, but "No"
     * cancels it and the app carries on.
     */
    private void showForcedUpdateDialog(AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {

            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("New version available")
                    .setMessage("Please, update application to continue.").setCancelable(false).setPositiveButton("Update", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.mirevik.mods.forminecraftpe");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException exc) {
                        Toast.makeText(HomeActivity.this, "unable to find market app", Toast.LENGTH_LONG).show();
                    }
                }
            })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });


            AlertDialog alertDialog = dialog.create();
            alertDialog.setTitle("New version available");
            alertDialog.show();

        }
    }

    /**
     * Translates the share sentence in the background through HtmlFetcher, passing the start and
     * end markers that enclose the wanted text.
     */
    private final class ShareTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String translated = new HtmlFetcher().translate("en", Locale.getDefault().getLanguage(),
                    "Amazing maps, addons, skins and instant buildings feature for your Minecraft PE", "class=\"t0\">", "class=\"o1\">");
            // Drops the last six characters of the result; a result shorter than six characters
            // makes substring throw.
            String shareText = translated.substring(0, translated.length() - 6);
            Log.d("abc", "" + shareText);
            Log.d("abc", "" + translated);
            return shareText;
        }

        @Override
        protected void onPostExecute(String shareText) {
            super.onPostExecute(shareText);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, HomeActivity.this.getResources().getString(R.string.app_name));
            // The share text is padded with blank lines, and the store link to this app follows
            // it.
            String shareMessage = "\n" + shareText + "\n\n";
            shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=com.mirevik.mods.forminecraftpe\n\n";
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(shareIntent, "choose one"));

        }
    }

    /**
     * Only acts on a zero rating, which is the case only until updateRateButton swaps in another
     * listener.
     */
    private void validateRatingSelection(RatingBar ratingBar, View view) {
        if (ratingBar.getRating() == 0) {
            Toast.makeText(HomeActivity.this, "Please select star", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Ratings up to 3 stars send the user to feedback and higher ones to the store; 3.5 stars, for
     * example, shows Submit.
     */
    private void updateRateButton(TextView ratNow, RatingBar ratingBar1, float rating, boolean fromUser) {
        if (rating <= 3) {
            ratNow.setText("Feedback");
            ratNow.setOnClickListener(v -> openFeedbackAct(v));
        } else {
            ratNow.setText("Submit");
            ratNow.setOnClickListener(v -> openRateAct(v));
        }
    }

    private void dismissExitDialog(View view) {
        exitDialog.cancel();
    }

    /**
     * Uses a fresh local Bundle, so this event does not carry the keys piled up in the shared
     * bundle field.
     */
    private void openRateAct(View v) {
        exitDialog.cancel();
        FirebaseAnalytics mFirebaseAnalytics;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(HomeActivity.this);
        Bundle bundle = new Bundle();
        bundle.putString("Navigation_rate", "rateonplaystore");
        mFirebaseAnalytics.logEvent("Home", bundle);

        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        HomeActivity.this.startActivity(goToMarket);
        exitDialog.cancel();
    }

    private void openFeedbackAct(View v) {
        exitDialog.cancel();
        FirebaseAnalytics mFirebaseAnalytics;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(HomeActivity.this);
        Bundle bundle = new Bundle();
        bundle.putString("Navigation_rate", "feedbackclick");
        mFirebaseAnalytics.logEvent("Home", bundle);
        Intent feedback = new Intent(HomeActivity.this, FeedBackActivity.class);
        startActivity(feedback);
    }

    /**
     * finish() alone would leave the process running; System.exit(0) ends it right after.
     */
    private void exitApp(View view) {
        exitDialog.cancel();
        HomeActivity.this.finish();
        System.exit(0);
    }

    /**
     * Called only on the fourth launch. Buttons exist only after show(), so they are styled and
     * given handlers afterwards.
     */
    private void showRateDialog() {

        SpannableString spannable = new SpannableString("Thank You");
        spannable.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spannable.length(), 0);

        SpannableString spannableMessage = new SpannableString("Would you please Rate Me? if you need more features, Please post your suggestion in review comment!");
        spannableMessage.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spannableMessage.length(), 0);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(spannable);
        builder.setMessage(spannableMessage);
        builder.setPositiveButton("OK", null).setNegativeButton("CANCEL", null);
        AlertDialog alertDialog = builder.create();

        alertDialog.show();

        Button ok = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button cancel = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        ok.setTextColor(Color.parseColor("#FF0B8B42"));
        cancel.setTextColor(Color.parseColor("#000000"));
        ok.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        cancel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToMarket);
                alertDialog.cancel();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
    }

    /**
     * completeUpdate installs the downloaded flexible update, which restarts the app.
     */
    private void completeFlexibleUpdate(View v) {
        if (appUpdateManager != null) {
            appUpdateManager.completeUpdate();
        }
    }

    /**
     * Stays on screen until its Install action is tapped, since LENGTH_INDEFINITE never times out.
     */
    private void showUpdateSnackbar() {
        Snackbar snackbar =
                Snackbar.make(findViewById(R.id.toolbar), "New app is ready!", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Install", view -> {
            completeFlexibleUpdate(view);
        });
        snackbar.setActionTextColor(getResources().getColor(R.color.white));
        snackbar.setBackgroundTint(getResources().getColor(R.color.gnt_ad_green));
        snackbar.show();
    }

    private void openMarketFromUpdate(View v) {
        Uri uri = Uri.parse(RemoteConfigHelper.getSusDialogeAppLink());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException exc) {
            Toast.makeText(this, "unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The 3-second delay gives the server time to apply the coins sent by syncCoinCount before
     * fetchCoinScore reads them back.
     */
    private void scheduleCoinsRefresh() {
        Handler handler = new Handler();
        handler.postDelayed(() -> refetchCoinScore(), 3000);
    }

    private void refetchCoinScore() {
        fetchCoinScore();
    }

    /**
     * Skips the cancel when the activity is finishing or the dialog is no longer showing.
     */
    private void dismissDialogSafely(Dialog dialog, View view) {
        if (!isFinishing() && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    /**
     * Expects an array whose first object has a "Coin" field: [{"Coin":"120"}] sets the toolbar to
     * "120 Coins" and writes 120 to the database and the drawer label. A non-numeric Coin still
     * updates the toolbar text, but parseInt then throws, so the database and the drawer label
     * keep their old values. The static coins field is not touched here.
     */
    private void parseCoinsResponse(String response) {
        Log.v("error101", "response " + response);
        try {
            JSONArray array = new JSONArray(response);
            JSONObject object = array.getJSONObject(0);
            final String coinScore = object.getString("Coin");

            scoreText.setText(coinScore + " Coins");

            dbHelper.InsertScore(Integer.parseInt(coinScore));
            dbHelper.UpdateScore(Integer.parseInt(coinScore));

            navCoinsText.setText(coinScore + " Coins");


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to the last score stored in the local database when the server request fails.
     */
    private void onCoinsError(VolleyError error) {
        try {
            scoreText.setText(dbHelper.getIntScore() + " Coins");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.v("error101", "" + error);
    }

}
