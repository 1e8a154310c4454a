/*
 * Shows the user's bookmarked add-ons in a two-column grid, surrounded by ads and remove-ads
 * purchase prompts. onCreate reads the bookmark id string from PackDatabase. loadFavorites sends
 * it with a seconds timestamp through the Retrofit ModsApi, and a non-empty reply installs a
 * SubCategoryAdapter and, when remote config allows, calls updateAdLayout to pick banner or native
 * ads. System and toolbar back both go through handleBackPress, which counts presses in persistent
 * storage and may show an interstitial whose callback finishes the activity. The "Purchased"
 * shared preference gates the banner, native and back-press interstitial paths, and a remove-ads
 * purchase triggers a delayed refreshAdVisibility.
 */
package com.mirevik.mods.forminecraftpe.ui.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.TemplateViewsmall;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mirevik.mods.forminecraftpe.R;
import com.mirevik.mods.forminecraftpe.ads.AdLayoutHelper;
import com.mirevik.mods.forminecraftpe.ads.AdManager;
import com.mirevik.mods.forminecraftpe.ui.Models.Addons;
import com.mirevik.mods.forminecraftpe.util.AppUtils;
import com.mirevik.mods.forminecraftpe.util.CoinHelper;
import com.mirevik.mods.forminecraftpe.util.CountryLookup;
import com.mirevik.mods.forminecraftpe.util.PrefsStore;
import com.mirevik.mods.forminecraftpe.util.RemoteConfigHelper;
import com.mirevik.mods.forminecraftpe.util.openApp;

import pack.data.PackDatabase;
import app.download.adapter.SubCategoryAdapter;
import app.network.ApiFactory;
import app.network.ModsApi;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class FavoriteActivity extends AppCompatActivity {
    /**
     * Replaced by each server reply in loadFavorites and handed to the adapter, so it holds the
     * latest result list.
     */
    ArrayList<Addons> likedAddons = new ArrayList<>();

    SubCategoryAdapter adapter;
    List<Addons> favoriteAddons = new ArrayList<>();
    Bundle analyticsBundle;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    Toolbar toolbar;
    TextView emptyText;
    /**
     * Source of the bookmark id string read once in onCreate.
     */
    private PackDatabase idHelper;
ImageView removeAdCross;
    Button removeAdsButton;
    /**
     * Id string sent unchanged as the first argument of ModsApi.favoriteMods.
     */
    String bookmarkIds;
   RelativeLayout adView;

    LinearLayout removeAdLayout;
    FirebaseAnalytics analytics;
    SharedPreferences prefs;
    /**
     * Instance used to show interstitials in handleBackPress, while the preloaded ad itself lives
     * in the static AdManager.preloadedInterstitial.
     */
    AdManager interstitialAdManager = new AdManager();


    private void loadFavorites() {
        // Current time in whole seconds as a string, e.g. 1234567890123 ms becomes "1234567890",
        // passed as the second argument of favoriteMods so its value changes every second.
        String moduleVersion = Long.valueOf(System.currentTimeMillis() / 1000L).toString();
        Log.d("ver123", moduleVersion);
        ModsApi modInterface = ApiFactory.createService().create(ModsApi.class);
        retrofit2.Call<List<Addons>> call = modInterface.favoriteMods(bookmarkIds, moduleVersion);
        call.enqueue(new retrofit2.Callback<List<Addons>>() {
            @Override
            public void onResponse(retrofit2.Call<List<Addons>> call, Response<List<Addons>> response) {
                // Retrofit returns a null body for unsuccessful HTTP responses, which falls into
                // the empty branch below.
                likedAddons = (ArrayList<Addons>) response.body();
                Log.d("likedlist", "" + response.body());
                if (likedAddons != null && !likedAddons.isEmpty() && likedAddons.size() != 0) {
                    adapter = new SubCategoryAdapter(FavoriteActivity.this, likedAddons);
                    recyclerView.setAdapter(adapter);
                    emptyText.setVisibility(View.GONE);
                    // Resets the changed-row index so onResume does not notify a position that
                    // belongs to an earlier list.
                    AppUtils.lastIndex = -1;
                    // Ads are laid out only when the remote flag is 1; otherwise the ad views keep
                    // their layout-defined visibility.
                    if(RemoteConfigHelper.getMyFavAdHideShow() == 1)
                    {
                        updateAdLayout();
                    }
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                        // An empty or null reply hides every ad view and control and shows the
                        // empty-state text instead of the grid.
                        hideAllAds();
                        progressBar.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onFailure(retrofit2.Call<List<Addons>> call, Throwable t) {
                // A network failure leaves the grid hidden and the ad views untouched, showing
                // only the empty text.
                System.out.println(t.getMessage());
                progressBar.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Sends the back press through the counting and interstitial logic unless the activity is
        // already finishing.
        if (!isFinishing()) {
            handleBackPress();
        } else {
            finish();
        }
    }

    /**
     * elapsedRealtime of the last back press that passed the 2000 ms debounce in handleBackPress.
     */
    long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        emptyText = (TextView) findViewById(R.id.txt_empty);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // The title and up arrow are set only when the layout provides a toolbar.
            getSupportActionBar().setTitle("My Favourites");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        idHelper = new PackDatabase(this);
        // The bookmark id string returned here is sent as the favourite ids of the favourites request.
        bookmarkIds = idHelper.getBookmarkIds();
        Log.d("asa", " " + bookmarkIds);
        analytics = FirebaseAnalytics.getInstance(this);
        analyticsBundle = new Bundle();
        analyticsBundle.putString("onCreate", "FavAct_oncreate");
        analytics.logEvent("FavouriteActivity", analyticsBundle);
       removeAdCross = findViewById(R.id.remove_adscross);
        adView = findViewById(R.id.adView);
        removeAdLayout = findViewById(R.id.ad_removead);
        removeAdsButton = findViewById(R.id.remove_Ads);
       progressBar = (ProgressBar) findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) findViewById(R.id.rv_map);
        // Same preference file that every "Purchased" check in this class reads.
        prefs = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);
        // Preloads an interstitial only when the remote switch is 1 and none is already held
        // statically, so re-entering the screen does not load a second one.
        if (RemoteConfigHelper.getPreLoadOnOff() == 1 && AdManager.preloadedInterstitial == null) {
            new AdManager().preloadAd(this);
        }
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
      // Called last because its callback uses recyclerView, emptyText and progressBar and sends
      // bookmarkIds, all assigned above.
      loadFavorites();
    }


    /** Checks whether an interstitial should be shown based on config */
    private boolean isInterstitialEnabled() {
        try {
            // True only when the ad state equals 1 and the load-failure marker is not 1; any
            // exception while reading them yields false.
            return AdManager.adState.getValue() == 1 && AdManager.loadFailed != 1;
        } catch (Exception e) {
            return false;
        }
    }

    /** Counts back presses and shows an interstitial on every configured count before finishing */
    private void handleBackPress() {

        // The counter is read, incremented and saved before the debounce, so even an ignored rapid
        // press advances it.
        PrefsStore prefsStore = new PrefsStore();
        int count = prefsStore.readInt(this, "back_count_sub_cat");
        count++;  // increment the counter

        prefsStore.saveInt(this, count, "back_count_sub_cat");  // save the updated value

        // Prevent rapid clicks
        if ((SystemClock.elapsedRealtime() - mLastClickTime) < 2000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // With a configured count of 3, presses 3, 6 and 9 try an interstitial and all other
        // presses finish at once; purchasers always finish.
        if (RemoteConfigHelper.getBackIntHideShow() == 1 && count % RemoteConfigHelper.getBackCountSubCat() == 0 && !prefs.getBoolean("Purchased", false)) {
            Log.d("FavoriteActivity", "onOptionsItemSelected: backpress ");


            // First choice is the statically preloaded interstitial, shown with mode 1.
            if (AdManager.preloadedInterstitial != null) {

                Log.d("FavoriteActivity", "onOptionsItemSelected: backpress 1");
                interstitialAdManager.showPreloadedInterstitial(AdManager.preloadedInterstitial, this, createAdCallback(),1);
            } else if (isInterstitialEnabled()) {
                Log.d("FavoriteActivity", "onOptionsItemSelected: backpress 2");
                // Reached only when no preloaded ad exists, so the static field passed here is
                // null and the mode is 0.
                interstitialAdManager.showPreloadedInterstitial(AdManager.preloadedInterstitial, this, createAdCallback(),0);
            } else {
                Log.d("FavoriteActivity", "onOptionsItemSelected: backpress 3");
                // Otherwise a fresh interstitial is requested and showInterstitialAd displays it
                // once loaded.
                AdManager.loadInterstitial(
                        this,
                        this::showInterstitialAd,0
                );
            }
        } else {
            finish();
        }
    }
    private AppUtils.DismissCallback createAdCallback() {
        // Both accept and dismiss finish the activity, so back always completes once the ad ends.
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
     * Purchase-completion callback from openApp: logs the event, schedules the ad refresh and
     * starts a CountryLookup with the SKU and type "sub".
     */
    private void onRemoveAdsPurchased( String skuId) {



        analyticsBundle.putString("Remove_Ad", "removead_cross");
        analytics.logEvent("Home", analyticsBundle);


        // Posting to the UI thread makes the no-argument Handler in scheduleAdRefresh bind to the
        // main looper, whatever thread this callback runs on.
        runOnUiThread(() -> scheduleAdRefresh());


        new CountryLookup(FavoriteActivity.this, "", skuId, "sub");
    }

    // Show interstitial and handle dismissal
    private void showInterstitialAd(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
        AdManager.showLoadedInterstitial(
                interstitialAd,
                FavoriteActivity.this,
                createAdCallback()
        );
    }

    // Refresh ad visibility after purchase
    private void refreshAdVisibility() {
        // Once the purchase shows up in prefs, every ad view is hidden and, if the remote coin
        // flag is 1, the configured coin amount is parsed from its string and added with type 2.
        if (prefs.getBoolean("Purchased", false)) {
            hideAllAds();

            if (RemoteConfigHelper.getCrossRemoveAdCoinHideShow() == 1) {
                CoinHelper.addCoins(FavoriteActivity.this,
                        Integer.parseInt(RemoteConfigHelper.getCrossRemoveAdCoins()), 2, new CoinHelper.CoinAddListener() {
                            @Override
                            public void onCoinsAdded(String previousCoins) {

                            }
                        });
            }

        } else {
            // Without a purchase the banner container and the remove-ads cross are shown again.
            if (adView != null) {
                adView.setVisibility(View.VISIBLE);
            }
            if (removeAdCross != null) {
                removeAdCross.setVisibility(View.VISIBLE);
            }
        }
    }

    // Schedule ad refresh after 2 seconds
    private void scheduleAdRefresh() {
        // Runs refreshAdVisibility once, 2000 ms later, on the looper of the calling thread.
        new android.os.Handler().postDelayed(this::refreshAdVisibility, 2000);
    }



    public void startRemoveAdsPurchase(String sku) {
        // Starts a subscription purchase for the given SKU and routes its completion to
        // onRemoveAdsPurchased.
        openApp.getInstance().startSubscriptionPurchase(FavoriteActivity.this, this::onRemoveAdsPurchased, sku);

    }


    public void loadNativeAd(final Activity context, final TemplateViewsmall templateView) {

        // Tries the primary native ad unit first; a failure retries once with the fallback unit
        // below, and a second failure switches to the remove-ads banner.
        AdLoader.Builder builder = new AdLoader.Builder(context, RemoteConfigHelper.getAdNPdb());

        builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {

            @Override
            public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
                Log.d("adlog", "adloaded successfully");
                // A null main background color keeps the template's own background.
                com.google.android.ads.nativetemplates.NativeTemplateStyle styles = new com.google.android.ads.nativetemplates.NativeTemplateStyle.Builder().withMainBackgroundColor(null).build();
                templateView.setStyles(styles);
                templateView.setNativeAd(nativeAd);

                // analyticsBundle is shared by the whole activity, so each event also carries
                // every key put into it earlier.
                analyticsBundle.putString("Remove_Ad", "native_load");

                analytics.logEvent("FavouriteActivity", analyticsBundle);


            }
        }).withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

                analyticsBundle.putString("Native_Ad", "native_fail");
                analytics.logEvent("FavouriteActivity", analyticsBundle);
                new AdLoader.Builder(context, RemoteConfigHelper.getAdNPdbBf()).forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {

                    @Override
                    public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
                        Log.d("adlog", "adloaded successfully");
                        com.google.android.ads.nativetemplates.NativeTemplateStyle styles = new com.google.android.ads.nativetemplates.NativeTemplateStyle.Builder().withMainBackgroundColor(null).build();
                        templateView.setStyles(styles);
                        templateView.setNativeAd(nativeAd);
                        analyticsBundle.putString("Native_Ad", "native_bf_load");

                        analytics.logEvent("FavouriteActivity", analyticsBundle);


                    }
                }).withAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // After both ad units fail, non-purchasers get the native view and cross
                        // hidden and the remove-ads layout shown in its place.
                        if (!prefs.getBoolean("Purchased", false)) {
                            removeAdCross.setVisibility(View.GONE);
                            findViewById(R.id.nativeView2).setVisibility(View.GONE);
                            removeAdLayout.setVisibility(View.VISIBLE);
                            if (removeAdsButton != null) {
                                removeAdsButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // When AppUtils.offsetP is 1 a toast replaces the
                                        // purchase; otherwise the banner-tag SKU is bought.
                                        if (AppUtils.offsetP == 1) {
                                            Toast.makeText(FavoriteActivity.this, "Please Contact Us", Toast.LENGTH_SHORT).show();
                                        } else {
                                            String sku = RemoteConfigHelper.getRemoveAdBannerTagSku();
                                            startRemoveAdsPurchase(sku);
                                            analyticsBundle.putString("RemoveAd_BnnerClick", "RemoveAd_Bnner_Favourite_purchase_sucess");
                                            analytics.logEvent("Favourite", analyticsBundle);

                                        }
                                    }
                                });
                            }
                        }

                    }
                }).withNativeAdOptions(new com.google.android.gms.ads.nativead.NativeAdOptions.Builder().build()).build().loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());


            }
        }).withNativeAdOptions(new com.google.android.gms.ads.nativead.NativeAdOptions.Builder().build()).build().loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());

    }
    /**
     * Used for an empty list, after a purchase, on resume for purchasers and as the fallback
     * branch of updateAdLayout.
     */
    public void hideAllAds() {

        removeAdLayout.setVisibility(View.GONE);

        findViewById(R.id.nativeView2).setVisibility(View.GONE);

        adView.setVisibility(View.GONE);
        removeAdCross.setVisibility(View.GONE);
        adView.setVisibility(View.GONE);
        removeAdLayout.setVisibility(View.GONE);
        removeAdsButton.setVisibility(View.GONE);

    }

    public void updateAdLayout() {
        // Chooses one of four layouts from getBannerOrNativeBanner (0 collapsible banner, 1
        // native) and getHideShowRemoveCross (1 shows a purchasable cross, 0 hides it); purchasers
        // and any other config values get hideAllAds.
        if (!prefs.getBoolean("Purchased", false) && RemoteConfigHelper.getBannerOrNativeBanner() == 0 && RemoteConfigHelper.getHideShowRemoveCross() == 1) {
            // The shared banner load state is cleared to 0 before each collapsible banner request.
            AdLayoutHelper.bannerLoadState = 0;

            AdLayoutHelper.showCollapsibleBanner(
                    FavoriteActivity.this,
                    adView,
                    removeAdLayout,
                    removeAdCross,
                    removeAdsButton
            );

            findViewById(R.id.nativeView2).setVisibility(View.GONE);

            removeAdLayout.setVisibility(View.GONE);
            removeAdCross.setVisibility(View.VISIBLE);
            adView.setVisibility(View.VISIBLE);
            if (removeAdCross == null) {
                return;
            }
            removeAdCross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppUtils.offsetP == 1) {
                        Toast.makeText(FavoriteActivity.this, "Please Contact Us", Toast.LENGTH_SHORT).show();
                    } else {
                        // The cross buys the cross-button SKU, which differs from the banner-tag
                        // SKU used when native ads fail.
                        String sku = RemoteConfigHelper.getCrossBtnSku();
                        startRemoveAdsPurchase(sku);
                        analyticsBundle.putString("CrossClick", "RemoveAdCross_Favourite_purchase_sucess");
                        analytics.logEvent("Favourite", analyticsBundle);

                    }
                }

            });
        } else if (!prefs.getBoolean("Purchased", false) && RemoteConfigHelper.getBannerOrNativeBanner() == 0 && RemoteConfigHelper.getHideShowRemoveCross() == 0) {
            AdLayoutHelper.bannerLoadState = 0;

            AdLayoutHelper.showCollapsibleBanner(
                    FavoriteActivity.this,
                    adView,
                    removeAdLayout,
                    removeAdCross,
                    removeAdsButton
            );

            findViewById(R.id.nativeView2).setVisibility(View.GONE);

            adView.setVisibility(View.VISIBLE);
            removeAdLayout.setVisibility(View.GONE);

            removeAdCross.setVisibility(View.GONE);
            removeAdsButton.setVisibility(View.GONE);
        } else if (!prefs.getBoolean("Purchased", false) && RemoteConfigHelper.getBannerOrNativeBanner() == 1 && RemoteConfigHelper.getHideShowRemoveCross() == 1) {
            removeAdLayout.setVisibility(View.GONE);
             removeAdCross.setVisibility(View.VISIBLE);
            findViewById(R.id.nativeView2).setVisibility(View.VISIBLE);

            // Native case: the native template loads an ad while the cross stays visible and
            // clickable.
            loadNativeAd(FavoriteActivity.this, (TemplateViewsmall) findViewById(R.id.nativeView2));

            adView.setVisibility(View.VISIBLE);

            if (removeAdCross == null) {
                return;
            }
            removeAdCross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppUtils.offsetP == 1) {
                        Toast.makeText(FavoriteActivity.this, "Please Contact Us", Toast.LENGTH_SHORT).show();
                    } else {
                        String sku = RemoteConfigHelper.getCrossBtnSku();
                        startRemoveAdsPurchase(sku);
                        analyticsBundle.putString("CrossClick", "RemoveAdCross_Favourite_purchase_sucess");
                        analytics.logEvent("Favourite", analyticsBundle);

                    }
                }

            });
        } else if (!prefs.getBoolean("Purchased", false) && RemoteConfigHelper.getBannerOrNativeBanner() == 1 && RemoteConfigHelper.getHideShowRemoveCross() == 0) {
            // Native case without the cross: the remove-ads button is also hidden.
            removeAdCross.setVisibility(View.GONE);
            loadNativeAd(FavoriteActivity.this, (TemplateViewsmall) findViewById(R.id.nativeView2));
            findViewById(R.id.nativeView2).setVisibility(View.VISIBLE);
            removeAdLayout.setVisibility(View.GONE);

            adView.setVisibility(View.VISIBLE);
            removeAdsButton.setVisibility(View.GONE);
        } else {

            hideAllAds();
        }
    }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                // The toolbar up arrow takes the same path as the system back button.
                case android.R.id.home:

                    if (!isFinishing()) {
                        handleBackPress();
                    } else {
                        finish();
                    }
                    return true;
            }

            return super.onOptionsItemSelected(item);
        }

        @Override
        protected void onResume() {
            super.onResume();
            // Refreshes only the single row whose index was stored in AppUtils.lastIndex, then
            // clears it; with no adapter yet the index is kept.
            if (AppUtils.lastIndex != -1) {
                if (adapter != null) {
                    adapter.notifyItemChanged(AppUtils.lastIndex);
                    AppUtils.lastIndex = -1;
                }
            }
            AppUtils.mainCounter = 0;
            // Hides ads on return when a purchase was recorded while this screen was paused.
            if (prefs.getBoolean("Purchased", false)) {
                hideAllAds();
            }
        }

    }
