/*
 * Shows one category's subcategories as swipeable tabs and puts an interstitial-ad gate in front
 * of back and search navigation. onCreate reads the category list and position from the intent,
 * fills the toolbar and pager, then picks a banner or native ad layout, or hides every ad view,
 * based on remote config and the "Purchased" preference. Back and search taps bump counters kept
 * in PrefsStore; when a counter reaches a remote-config multiple, an interstitial is shown and a
 * DismissCallback finishes the activity or opens search afterwards, otherwise the action runs at
 * once. Pager and tab listeners write the visible page into AppUtils.selectedTab, which
 * startSearchActivity later reads. Remove-ad buttons start a purchase whose result returns to
 * onRemoveAdsPurchased.
 */
package com.mirevik.mods.forminecraftpe.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateViewsmall;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mirevik.mods.forminecraftpe.R;
import com.mirevik.mods.forminecraftpe.ads.AdLayoutHelper;
import com.mirevik.mods.forminecraftpe.ads.AdManager;
import com.mirevik.mods.forminecraftpe.ui.Model.CategoryModel;
import com.mirevik.mods.forminecraftpe.util.AppUtils;
import com.mirevik.mods.forminecraftpe.util.CountryLookup;
import com.mirevik.mods.forminecraftpe.util.CoinHelper;
import com.mirevik.mods.forminecraftpe.util.PrefsStore;
import com.mirevik.mods.forminecraftpe.util.RemoteConfigHelper;
import com.mirevik.mods.forminecraftpe.util.TopicSubscriber;
import com.mirevik.mods.forminecraftpe.util.openApp;

import app.download.adapter.CategoryPagerAdapter;

import java.util.ArrayList;

public class SubCategoryActivity extends AppCompatActivity {
/**
 * App-named private SharedPreferences, assigned in onCreate; its "Purchased" flag is read by the
 * ad checks throughout, so any method using it must run after onCreate.
 */
SharedPreferences preferences;
    ViewPager viewPager;
    /**
     * Comma-separated subcategory list from the selected CategoryModel; startSearchActivity splits
     * it and picks one entry by tab index.
     */
    String subCategory;
    /**
     * Kept as a string and parsed with Integer.parseInt only when search opens, so a non-numeric
     * value throws NumberFormatException at that point, not in onCreate.
     */
    String offset;
    String limit;
    /**
     * Index into categories taken from the "position" extra, defaulting to 0; it must be within
     * the list or the reads in onCreate throw.
     */
    int position;
    ImageView removeAdImage,backImage,searchImage;
    String catName;
    TextView toolbarTitle;
    RelativeLayout adLayout;
    /**
     * Taken from the "showad" extra, defaulting to 0; any nonzero value makes both back paths
     * finish directly with no back-ad counting.
     */
    int showAd;
    ImageView removeAdCross;
    LinearLayout removeAdLayout;
    Button removeAdsButton;
String subCategoryTitle;
    public String itemName;

    AdManager adManager;
    /**
     * Replaced in onCreate by the intent's "list" extra; if that extra is missing the field
     * becomes null and the first categories.get call throws.
     */
    ArrayList<CategoryModel> categories = new ArrayList<>();
    /**
     * Elapsed-realtime of the last accepted toolbar back tap; it starts at 0, so the first tap
     * passes unless the device booted less than two seconds ago.
     */
    long lastBackClickTime = 0;

    /**
     * Debounce window for the toolbar back icon. Example: a tap at 10000 ms followed by one at
     * 11500 ms gives 1500 < 2000 and is ignored; a tap at 12100 ms is accepted.
     */
    private static final long CLICK_DEBOUNCE_MS = 2000;
    /**
     * True only when AdManager.adState holds 1 and loadFailed is not 1; any exception while
     * reading these static fields yields false instead of propagating.
     */
    private boolean shouldShowAd() {
        try {
            return AdManager.adState.getValue() == 1 && !(AdManager.loadFailed == 1);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Decides whether leaving the screen is preceded by an interstitial; every call increments the
     * back counter even when no ad ends up shown.
     */
    private void showBackAd() {
        PrefsStore prefsStore = new PrefsStore();
        // The counter is persisted, so the cadence carries across visits to this screen rather
        // than restarting with each activity.
        int countSubCat = prefsStore.readInt(this, "back_count_sub_cat") + 1;
        prefsStore.saveInt(this, countSubCat, "back_count_sub_cat");

        // All four conditions are required. Example: with getBackCountSubCat() at 3 the 3rd, 6th
        // and 9th back presses reach the ad branch, while the others finish at once.
        if (RemoteConfigHelper.getBackIntHideShow() == 1 &&
                showAd == 0 &&
                countSubCat % RemoteConfigHelper.getBackCountSubCat() == 0 &&
                !preferences.getBoolean("Purchased", false)) {

            Log.d("SubCategoryActivity", "onOptionsItemSelected: backpress ");
            // Tried in order: a preloaded interstitial, then the ad-state check, then an on-demand
            // load whose result goes to showInterstitialThenFinish; every route ends in
            // createFinishCallback, so the activity closes after the ad.
            if (AdManager.preloadedInterstitial != null) {
                Log.d("SubCategoryActivity", "onOptionsItemSelected: backpress 1");
                adManager.showPreloadedInterstitial(AdManager.preloadedInterstitial, this, createFinishCallback(),1);
            } else if (shouldShowAd()) {
                Log.d("SubCategoryActivity", "onOptionsItemSelected: backpress 2");
                adManager.showPreloadedInterstitial(AdManager.preloadedInterstitial, this, createFinishCallback(),0);
            } else {
                Log.d("SubCategoryActivity", "onOptionsItemSelected: backpress 3");
                AdManager.loadInterstitial(this, this::showInterstitialThenFinish,0);
            }
        } else {
            // No ad is due, purchased, or back ads are switched off remotely: close immediately.
            finish();
        }
    }

    /**
     * Mirrors showBackAd with a separate persisted counter, but it neither checks
     * getBackIntHideShow nor showAd. Example: with getSearchClickCountSubCat() at 2, every second
     * search tap goes through an interstitial first.
     */
    private void onSearchClick() {
        PrefsStore prefsStore = new PrefsStore();
        int searchClickCount = prefsStore.readInt(this, "search_click_count_sub_cat") + 1;
        prefsStore.saveInt(this, searchClickCount, "search_click_count_sub_cat");

        if (searchClickCount % RemoteConfigHelper.getSearchClickCountSubCat() == 0 &&
                !preferences.getBoolean("Purchased", false)) {

            Log.d("SubCategoryActivity", "onOptionsItemSelected: backpress ");
            // Same three-way choice as for back, but each route ends in createSearchCallback or
            // showInterstitialThenSearch, so search opens once the ad is over.
            if (AdManager.preloadedInterstitial != null) {
                Log.d("SubCategoryActivity", "onOptionsItemSelected: backpress 1");
                adManager.showPreloadedInterstitial(AdManager.preloadedInterstitial, this, createSearchCallback(), 1);
            } else if (shouldShowAd()) {
                Log.d("SubCategoryActivity", "onOptionsItemSelected: backpress 2");
                adManager.showPreloadedInterstitial(AdManager.preloadedInterstitial, this, createSearchCallback(),0);
            } else {
                Log.d("SubCategoryActivity", "onOptionsItemSelected: backpress 3");
                AdManager.loadInterstitial(this, this::showInterstitialThenSearch,0);
            }
        } else {
            // No ad due on this tap, so search opens directly.
            startSearchActivity();
        }
    }

    /**
     * Opens search for the tab currently shown. The result depends on AppUtils.selectedTab having
     * been kept in step by the pager and tab listeners below.
     */
    private void startSearchActivity() {
        String[] subCatArray = subCategory.split(",");
        // Both limit and offset are parsed afresh on each search, since the fields stay as the
        // strings read from CategoryModel.
        int limitNum = Integer.parseInt(limit);
        Intent intent = new Intent(this, SearchActvity.class);
        intent.putExtra("cat", catName);
        // The comma list is indexed by the current page. For example, "A,B,C" with selectedTab 1
        // sends "B". The index must stay below the number of entries.
        intent.putExtra("sub_cat", subCatArray[AppUtils.selectedTab]);
        intent.putExtra("limit", limitNum);
        intent.putExtra("offset", Integer.parseInt(offset));
        // The extra is fixed at 0 on this screen.
        intent.putExtra("from_home", 0);
        startActivity(intent);
    }

    /**
     * Accept and dismiss both call finish, so the activity closes whichever way the interstitial
     * ends.
     */
    private AppUtils.DismissCallback createFinishCallback() {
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
     * Accept and dismiss both open search, so the user reaches search whether the ad is accepted
     * or dismissed.
     */
    private AppUtils.DismissCallback createSearchCallback() {
        return new AppUtils.DismissCallback() {
            @Override
            public void onAccept() {
                startSearchActivity();
            }

            @Override
            public void onDismiss() {
                startSearchActivity();
            }
        };
    }

    /**
     * One Bundle is reused for every event; putString only adds or overwrites keys, so each
     * logEvent also carries every key set by earlier events on this screen.
     */
    Bundle analyticsBundle;
    FirebaseAnalytics analytics;
    /**
     * Callback from openApp with its result.
     * Refreshes the ad views, tracks analytics and hands the result to CountryLookup.
     *
     * @param productId The product id passed back by openApp
     */
    private void onRemoveAdsPurchased(String productId) {
        // The key is overwritten on the shared bundle, so this event also carries any keys set
        // earlier.
        analyticsBundle.putString("Remove_Ad", "removead_cross");
        analytics.logEvent("Home", analyticsBundle);

        // Switch to main thread for UI updates
        runOnUiThread(() -> updateAdVisibility());

        // The coin amount goes to CountryLookup only when the cross-remove-ad coin flag is 1;
        // otherwise an empty string is passed with the same productId and "sub" argument.
        if (RemoteConfigHelper.getCrossRemoveAdCoinHideShow() == 1) {
            new CountryLookup(SubCategoryActivity.this,
                    RemoteConfigHelper.getCrossRemoveAdCoins(), productId, "sub");
        } else {
            new CountryLookup(SubCategoryActivity.this, "", productId, "sub");
        }
    }


    /**
     * Passed as a method reference to AdManager.loadInterstitial, so a freshly loaded ad is shown
     * with the finish callback.
     */
    private void showInterstitialThenFinish(InterstitialAd ad) {
        AdManager.showLoadedInterstitial(ad, this, createFinishCallback());
    }

    /**
     * Search counterpart of showInterstitialThenFinish, used when no preloaded ad was ready.
     */
    private void showInterstitialThenSearch(InterstitialAd ad) {
        AdManager.showLoadedInterstitial(ad, this, createSearchCallback());
    }


    /**
     * Brings the ad views in line with the stored purchase flag. runOnUiThread runs it directly
     * when already on the main thread and posts it otherwise, so the view changes happen on the
     * main thread.
     */
    private void updateAdVisibility() {
        // First check if ads are already purchased
        if (preferences.getBoolean("Purchased", false)) {
            // Hide all ad-related views
            hideAdViews();

            // Add coins if applicable
            if (RemoteConfigHelper.getCrossRemoveAdCoinHideShow() == 1) {
                // The amount comes from a remote-config string, so a non-numeric value throws
                // NumberFormatException; the listener body is empty, so the result string is
                // ignored.
                CoinHelper.addCoins(this,
                        Integer.parseInt(RemoteConfigHelper.getCrossRemoveAdCoins()),
                        2,
                        new CoinHelper.CoinAddListener() {
                            @Override
                            public void onCoinsAdded(String result) {

                            }

                        });
            }
        } else {
            // Show ad views if not purchased
            if (adLayout != null) {
                // Not purchased: only the ad container and the cross are shown again; native view
                // and remove-ad layout keep their current state.
                adLayout.setVisibility(View.VISIBLE);
            }
            if (removeAdCross != null) {
                removeAdCross.setVisibility(View.VISIBLE);
            }
        }
    }



    /**
     * Routes every remove-ad purchase through openApp with onRemoveAdsPurchased as the result
     * handler; callers choose the SKU from remote config, with the toolbar icon, the cross buttons
     * and the native-failure fallback each using their own getter.
     */
    public void startRemoveAdsPurchase(String sku) {
        openApp.getInstance().startSubscriptionPurchase(this, SubCategoryActivity.this::onRemoveAdsPurchased, sku);
    }

    /**
     * Two-step native load: the primary unit from getAdNPdb, and only if that fails, the backup
     * unit from getAdNPdbBf, so each call makes at most two requests. Success on either binds the
     * ad into the given template; failure on both falls back to the remove-ads button.
     */
    public void loadNativeAd(Activity activity, TemplateViewsmall templateViewsmall) {
        new AdLoader.Builder(activity, RemoteConfigHelper.getAdNPdb())
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                        // Show the ad.
                        Log.d("adlog", "adloaded successfully");
                        // Null is passed as the main background, so the style supplies no
                        // background colour of its own.
                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(null).build();

                        templateViewsmall.setStyles(styles);
                        templateViewsmall.setNativeAd(unifiedNativeAd);

                        // Load outcomes go into the shared bundle under one "Native_Ad" key, so a
                        // later outcome overwrites an earlier one.
                        analyticsBundle.putString("Native_Ad", "native_load");
                        analytics.logEvent("SubCatActivity", analyticsBundle);

                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // The primary failure is logged before the backup request is built, so
                        // native_fail is recorded even when the backup then loads.
                        analyticsBundle.putString("Native_Ad", "native_fail");
                        analytics.logEvent("SubCatActivity", analyticsBundle);
                        // Fall back to the backup native ad unit
                        new AdLoader.Builder(activity, RemoteConfigHelper.getAdNPdbBf())
                                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                                    @Override
                                    public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                                        // Show the ad.
                                        Log.d("adlog", "adloaded successfully");
                                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(null).build();

                                        templateViewsmall.setStyles(styles);
                                        templateViewsmall.setNativeAd(unifiedNativeAd);


                                        analyticsBundle.putString("Native_Ad", "native_bf_load");
                                        analytics.logEvent("SubCatActivity", analyticsBundle);

                                    }
                                })
                                .withAdListener(new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                                        // Reached only when both units failed; for non-purchasers
                                        // the cross and native view are hidden, and the remove-ads
                                        // button gets a purchase listener, though its visibility
                                        // is not changed here.
                                        if (!preferences.getBoolean("Purchased", false)) {
                                            removeAdCross.setVisibility(View.GONE);
                                            findViewById(R.id.nativeView2).setVisibility(View.GONE);
                                            if (removeAdsButton != null) {
                                                removeAdsButton.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // When AppUtils.offsetP is 1 the purchase is not
                                                        // started and a toast is shown instead; the same
                                                        // check guards every remove-ad button on this
                                                        // screen.
                                                        if (AppUtils.offsetP == 1) {
                                                            Toast.makeText(SubCategoryActivity.this, "Please Contact Us", Toast.LENGTH_SHORT).show();
                                                        } else {
                                                            String sku = RemoteConfigHelper.getRemoveAdBannerTagSku();
                                                            startRemoveAdsPurchase(sku);

                                                            // Logged right after the purchase flow is started,
                                                            // not when it completes, so the event does not
                                                            // confirm a purchase.
                                                            analyticsBundle.putString("CrossButton_Click", "SubCategory_banner_purchase_sucess");
                                                            analytics.logEvent("SubCategory", analyticsBundle);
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
     * Utility method to hide all ad-related views
     */
    public void hideAdViews() {
        // No null checks: every view must already be assigned, which holds once onCreate has
        // passed its findViewById calls, the earliest point it is called from.
        removeAdImage.setVisibility(View.GONE);
        findViewById(R.id.nativeView2).setVisibility(View.GONE);
        removeAdCross.setVisibility(View.GONE);
        adLayout.setVisibility(View.GONE);
        removeAdLayout.setVisibility(View.GONE);
        removeAdsButton.setVisibility(View.GONE);
        findViewById(R.id.ad_layouts).setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // System back has no debounce, unlike the toolbar icon; a screen already finishing or
        // opened with a nonzero showad skips the ad logic.
        if (isFinishing() || showAd != 0) {
            finish();
            return;
        }

        showBackAd();
    }

    /**
     * Initializes activity components and configurations
     *
     * @param savedInstanceState Saved state bundle if activity is being restored
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: views and intent data first, then analytics and preferences, then
        // listeners and ads, since later steps read the fields set by earlier ones.
        super.onCreate(savedInstanceState);

        // Set content view
        setContentView(R.layout.activity_sub_category);

        // Reset subCategoryPaused
        AppUtils.subCategoryPaused = 0;

        // Initialize UI components
        adLayout = findViewById(R.id.adView);
        removeAdLayout = findViewById(R.id.ad_removead);
        removeAdsButton = findViewById(R.id.remove_Ads);
        toolbarTitle = findViewById(R.id.toolbar_title);
        backImage = findViewById(R.id.img_back);
        removeAdImage = findViewById(R.id.remove_ad);
        searchImage = findViewById(R.id.img_search);

        // Get data from intent
        itemName = getIntent().getStringExtra("name_item");
        // Read before any click listener is attached, so both back paths see the final value.
        showAd = getIntent().getIntExtra("showad", 0);
        position = getIntent().getIntExtra("position", 0);
        // Unchecked cast of the serialized list; the selected CategoryModel supplies every string
        // field set below, so the title line right after this needs both the list and position to
        // be valid.
        categories = (ArrayList<CategoryModel>) getIntent().getSerializableExtra("list");

        // Initialize analytics
        analytics = FirebaseAnalytics.getInstance(this);
        // Created before any logging, because every listener and lifecycle callback writes into
        // this same bundle.
        analyticsBundle = new Bundle();
        analyticsBundle.putString("onCreate", "onCreate");
        analytics.logEvent("SubCatActivity", analyticsBundle);

        // Setup toolbar and category data
        toolbarTitle.setText(categories.get(position).getCatName().toUpperCase());
        catName = categories.get(position).getCatName();
        subCategory = categories.get(position).getSubCategory();
        offset = categories.get(position).getOffsetM();
        limit = categories.get(position).getLimitM();
        subCategoryTitle = categories.get(position).getSubcategorytitle();


        // Initialize ad manager and preferences
        adManager = new AdManager();
        // Assigned before the remove-ad and ad-layout checks below, which read "Purchased" from
        // it.
        preferences = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
        removeAdCross = findViewById(R.id.remove_adscross);

        // Setup click listeners
        // Back button
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prevent double-clicks
                long currentTime = SystemClock.elapsedRealtime();
                // Taps inside the window are dropped without updating the timestamp, so the window
                // counts from the last accepted tap.
                if (currentTime - lastBackClickTime < CLICK_DEBOUNCE_MS) {
                    return;
                }
                lastBackClickTime = SystemClock.elapsedRealtime();

                // Handle back press logic
                if (!isFinishing() && showAd == 0) {
                    showBackAd();
                } else {
                    finish();
                }
            }
        });

        // Remove ad button
        if (!preferences.getBoolean("Purchased", false) &&
                RemoteConfigHelper.getRemoveAdSubCatOnOff() == 1) {
            // The toolbar remove-ad icon is active only for non-purchasers with the sub-category
            // remote flag set to 1; otherwise it is hidden.
            removeAdImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils.offsetP == 1) {
                        Toast.makeText(SubCategoryActivity.this, "Please Contact Us",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // The toolbar icon buys the "green" SKU, a different product from the
                        // cross button's SKU.
                        String sku = RemoteConfigHelper.getGreenRemoveAdSku();
                        startRemoveAdsPurchase(sku);
                        analyticsBundle.putString("RemoveAds_green_Toolbar",
                                "RemoveAd_toolbar_purchase_sucess");
                        analytics.logEvent("SubCategory", analyticsBundle);
                    }
                }
            });
        } else {
            removeAdImage.setVisibility(View.GONE);
        }

        // contains is case-sensitive, so only category names containing "Skins" exactly lose the
        // search icon.
        if (!catName.contains("Skins")) {
            searchImage.setVisibility(View.VISIBLE);
            searchImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    analyticsBundle.putString("Button_Click", "searchclick_on");
                    analytics.logEvent("SubCatActivity", analyticsBundle);
                    onSearchClick();
                }
            });
        } else {
            searchImage.setVisibility(View.GONE);
        }

        // Topic subscription switches from "Homeactivity" to "SubCategoryActivity" on each
        // creation of this screen.
        new TopicSubscriber().subscribeTopic("SubCategoryActivity");
        new TopicSubscriber().unsubscribeTopic("Homeactivity");


        // Preload ad if needed
        if (RemoteConfigHelper.getPreLoadOnOff() == 1 &&
                !preferences.getBoolean("Purchased", false)) {
            // A preload starts only when no interstitial is already held in the static field, so
            // re-entering the screen does not start a second one.
            if (AdManager.preloadedInterstitial == null) {
                new AdManager().preloadAd(this);
            }
        }

        // Setup status bar (Android version specific)
        Window window = getWindow();
        // White status bar from API 21, where setStatusBarColor exists; from API 23 the
        // light-status-bar flag makes the icons dark so they stay visible on white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.parseColor("#FFFFFF"));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // Setup ViewPager and tabs
        viewPager = findViewById(R.id.viewpager);
        // The adapter gets the raw strings from CategoryModel; TabLayout.setupWithViewPager then
        // builds one tab per adapter page from its page titles.
        CategoryPagerAdapter pagerAdapter = new CategoryPagerAdapter(this, getSupportFragmentManager(),
                subCategory, subCategoryTitle, catName, limit, offset);
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(viewPager);

        // Setup ad display based on configuration
        if (!preferences.getBoolean("Purchased", false) &&
                RemoteConfigHelper.getBannerOrNativeBanner() == 0 &&
                RemoteConfigHelper.getHideShowRemoveCross() == 1) {
// First of four non-purchaser layouts chosen by getBannerOrNativeBanner (0 banner, 1 native) and
// getHideShowRemoveCross (1 show cross, 0 hide). This is banner with cross; the load state is
// reset before showCollapsibleBanner, as in the other banner branch.
AdLayoutHelper.bannerLoadState = 0;
            AdLayoutHelper.showCollapsibleBanner(this, adLayout, removeAdLayout,
                    removeAdCross, removeAdsButton);
            Log.d("oncrehome", "onCreate: banner_showcross");
            findViewById(R.id.nativeView2).setVisibility(View.GONE);
            removeAdLayout.setVisibility(View.GONE);
            removeAdCross.setVisibility(View.VISIBLE);
            adLayout.setVisibility(View.VISIBLE);
            if (removeAdCross != null) {
                removeAdCross.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppUtils.offsetP == 1) {
                            Toast.makeText(SubCategoryActivity.this, "Please Contact Us",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // The cross buys the cross-button SKU; both cross-showing branches
                            // attach the same handler.
                            String sku = RemoteConfigHelper.getCrossBtnSku();
                            startRemoveAdsPurchase(sku);
                            analyticsBundle.putString("CrossButton_Click", "SubCategory_crossclick_purchase_sucess");
                            analytics.logEvent("SubCategory", analyticsBundle);
                        }
                    }
                });
            }
        } else if (!preferences.getBoolean("Purchased", false) &&
                RemoteConfigHelper.getBannerOrNativeBanner() == 0 &&
                RemoteConfigHelper.getHideShowRemoveCross() == 0) {
            // Banner without cross: the cross and remove-ad layout stay hidden, so this layout has
            // no in-place purchase entry.
            Log.d("oncrehome", "onCreate: banner_hidecross");
            AdLayoutHelper.bannerLoadState = 0;

            AdLayoutHelper.showCollapsibleBanner(this, adLayout, removeAdLayout,
                    removeAdCross, removeAdsButton);
           findViewById(R.id.nativeView2).setVisibility(View.GONE);
            adLayout.setVisibility(View.VISIBLE);
            removeAdLayout.setVisibility(View.GONE);
            removeAdCross.setVisibility(View.GONE);
        } else if (!preferences.getBoolean("Purchased", false) &&
                RemoteConfigHelper.getBannerOrNativeBanner() == 1 &&
                RemoteConfigHelper.getHideShowRemoveCross() == 1) {
            // Native with cross: the native view is made visible before loading, and if both units
            // fail loadNativeAd hides it and the cross again.
            Log.d("oncrehome", "onCreate: native_showcross");

            removeAdLayout.setVisibility(View.GONE);
            removeAdCross.setVisibility(View.VISIBLE);
            findViewById(R.id.nativeView2).setVisibility(View.VISIBLE);
            loadNativeAd(SubCategoryActivity.this, (TemplateViewsmall) findViewById(R.id.nativeView2));
            adLayout.setVisibility(View.VISIBLE);
            if (removeAdCross != null) {
                removeAdCross.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppUtils.offsetP == 1) {
                            Toast.makeText(SubCategoryActivity.this, "Please Contact Us",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            String sku = RemoteConfigHelper.getCrossBtnSku();
                            startRemoveAdsPurchase(sku);
                            analyticsBundle.putString("CrossButton_Click", "SubCategory_crossclick_purchase_sucess");
                            analytics.logEvent("SubCategory", analyticsBundle);
                        }
                    }
                });
            }
        } else if (!preferences.getBoolean("Purchased", false) &&
                RemoteConfigHelper.getBannerOrNativeBanner() == 1 &&
                RemoteConfigHelper.getHideShowRemoveCross() == 0) {
            // Native without cross; the same loadNativeAd fallback applies if both ad units fail.
            Log.d("oncrehome", "onCreate: native_hidecross");

            removeAdCross.setVisibility(View.GONE);
            loadNativeAd(SubCategoryActivity.this, (TemplateViewsmall) findViewById(R.id.nativeView2));
            findViewById(R.id.nativeView2).setVisibility(View.VISIBLE);
            removeAdLayout.setVisibility(View.GONE);
            adLayout.setVisibility(View.VISIBLE);
        } else {
            // Purchased users, and any config values other than 0 or 1, end up with every ad view
            // hidden.
            hideAdViews();
        }

        // Setup ViewPager listeners
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires many times per drag with the index of the leftmost visible
                // page, so selectedTab follows the page under the finger, and every call resets
                // lastIndex and mainCounter and logs an analytics event.
                AppUtils.selectedTab = index;
                AppUtils.lastIndex = -1;
                AppUtils.mainCounter = 0;
                analyticsBundle.putString("ViewPager", "viewpagerpagescroll");
                analytics.logEvent("SubCatActivity", analyticsBundle);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int index) {
                // The settled page overwrites selectedTab, so after a swipe ends the search index
                // matches the shown page.
                AppUtils.lastIndex = -1;
                AppUtils.selectedTab = index;
                analyticsBundle.putString("ViewPager", "viewpagerpageselect");
                analytics.logEvent("SubCatActivity", analyticsBundle);
            }
        });

        // Setup TabLayout listeners
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                AppUtils.lastIndex = -1;
                // Reselecting a tab still resyncs selectedTab, which startSearchActivity relies on.
                AppUtils.selectedTab = tab.getPosition();
                Log.v("pages101", "onTabReselected " + tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tap on a tab also resets mainCounter, lastIndex and subCategoryPaused, in line
                // with the pager listener.
                AppUtils.lastIndex = -1;
                AppUtils.selectedTab = tab.getPosition();
                // Tab selection resets subCategoryPaused to 0, the same value onCreate sets.
                AppUtils.subCategoryPaused = 0;
                AppUtils.mainCounter = 0;
                // The tab text is appended to the analytics value, so each tab gets its own
                // "tabselect" label.
                Log.v("pages101", "onTabSelected " + tab.getText().toString());
                analyticsBundle.putString("Tab", "tabselect" + tab.getText().toString());
                analytics.logEvent("SubCatActivity", analyticsBundle);
            }
        });
    }

    /**
     * Handles activity pause state
     * Records the pause in analytics and sets subCategoryPaused to 1
     */
    @Override
    protected void onPause() {
        Log.d("frag101", "SubCategory onpause");
        // Paused sets subCategoryPaused to 1. onCreate and tab selection set it back to 0.
        AppUtils.subCategoryPaused = 1;
        // Logged before super.onPause, and the "Pause" key stays in the shared bundle for later
        // events.
        analyticsBundle.putString("Pause", "onpause");
        analytics.logEvent("SubCatActivity", analyticsBundle);
        super.onPause();
    }

    /**
     * Handles activity resume state
     * Records the resume in analytics and hides ads once purchased
     */
    @Override
    protected void onResume() {
        // Logged before super.onResume; analyticsBundle was created in onCreate, which always runs
        // before the first onResume.
        analyticsBundle.putString("Resume", "onresume");
        analytics.logEvent("SubCatActivity", analyticsBundle);
        Log.d("frag101", "SubCategory onResume");
super.onResume();
        // The purchase flag is read again on every resume, so a purchase stored while the screen
        // was in the background hides the ads on return.
        if (preferences.getBoolean("Purchased", false)) {
            hideAdViews();
        }
    }
}
