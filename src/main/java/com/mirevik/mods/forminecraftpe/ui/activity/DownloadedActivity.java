/*
 * Shows the user's downloaded addons in a two-column grid, with banner or native ads around it, a
 * paid way to remove ads, and an interstitial that may appear on exit. onCreate binds the views,
 * reads the saved download ids from PackDatabase and calls loadDownloadedAddons. That method sends
 * the ids to the server with Retrofit; when the reply has items it fills a SubCategoryAdapter and,
 * if remote config allows, calls setupAds. Back and toolbar-home both go through exitWithAd, which
 * counts exits and may show an interstitial before finishing. The "Purchased" flag in
 * SharedPreferences decides whether ads appear, and static fields on AppUtils and AdManager carry
 * state shared with other screens.
 */
package com.mirevik.mods.forminecraftpe.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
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

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateViewsmall;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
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

import app.network.ApiFactory;
import app.network.ModsApi;
import app.download.adapter.SubCategoryAdapter;
import pack.data.PackDatabase;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class DownloadedActivity extends AppCompatActivity {
    /**
     * Used only in exitWithAd to show an interstitial; loading goes through static AdManager
     * methods.
     */
    AdManager adManager = new AdManager();
    /**
     * Assigned in onCreate and read for the "Purchased" flag, so every ad method depends on
     * onCreate having run first.
     */
    SharedPreferences prefs;
    RecyclerView recyclerView;

    SubCategoryAdapter adapter;
    /**
     * Read once in onCreate and passed to the server unchanged; downloads made after that are not
     * listed until the activity is created again.
     */
    String downloadIds;
    ProgressBar progressBar;
    TextView emptyText;
    LinearLayout removeAdLayout;
    RelativeLayout adLayout;
    ImageView adCrossImage;
    Button removeAdsButton;
    Toolbar toolbar;
    Button moreButton;
    ArrayList<Addons> addonsList = new ArrayList<>();
    List<Addons> allAddons = new ArrayList<>();
    private PackDatabase userSession;
    FirebaseAnalytics analytics;
    /**
     * One bundle is reused for every analytics event, so keys put for earlier events stay in it
     * and are sent again with later ones.
     */
    Bundle analyticsBundle;




    /**
     * Wires the "more" button, then either asks the server for the addons matching downloadIds or,
     * when there are none, shows the button instead of a list.
     */
    private void loadDownloadedAddons() {
        // Seconds since the epoch, sent as the second argument of favoriteMods; for example
        // 1234567890123 ms divided by 1000 gives "1234567890".
        long unixTime = System.currentTimeMillis() / 1000L;
        String unixTimeString= Long.valueOf(unixTime).toString();
        // The "more" button opens the search screen wherever it is shown.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(DownloadedActivity.this,SearchActvity.class);
                intent.putExtra("cat","cat_namessss");
                intent.putExtra("sub_cat","separated");
                intent.putExtra("limit",50);
                intent.putExtra("offset",0);
                intent.putExtra("from_home",1);

                startActivity(intent);

            }
        });
        // A null id string skips the request entirely and shows the "more" button; an empty but
        // non-null string still goes to the server.
        if (downloadIds != null){
            // A new service instance is built on every call; the request is enqueued, so the
            // result arrives later in the callbacks below.
            ModsApi service = ApiFactory.createService().create(ModsApi.class);
            service.favoriteMods(downloadIds,unixTimeString).enqueue(new Callback<List<Addons>>() {



                @Override
                public void onResponse(Call<List<Addons>> call,Response<List<Addons>> response) {

                    // Retrofit on Android delivers this callback on the main thread, which is why
                    // the views can be changed directly here.
                    addonsList = (ArrayList<Addons>) response.body();
                    Log.d("likedlist",String.valueOf(response.body()));
                    // An empty or null result is treated like "nothing downloaded": ads are hidden
                    // and the "more" button is shown.
                    if (addonsList != null && !addonsList.isEmpty() && addonsList.size() != 0){

                        // Kept in a field so onResume can redraw a single changed item.
                        adapter = new SubCategoryAdapter(DownloadedActivity.this,addonsList);

                        recyclerView.setAdapter(adapter);
                        emptyText.setVisibility(View.GONE);

                        if (RemoteConfigHelper.getMyFileAdHideShow() == 1){
                            setupAds();
                        }
                        // Clears any position left by another screen so the next onResume does not
                        // refresh a row in this new list.
                        AppUtils.lastIndex = -1;
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        moreButton.setVisibility(View.GONE);
                    }else {
                        // hideAds is called whatever the remote setting, so an empty list never
                        // shows ads.
                        hideAds();
                        progressBar.setVisibility(View.GONE);
                        emptyText.setVisibility(View.GONE);
                        moreButton.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<List<Addons>> call,Throwable t) {
                    // A network failure shows the empty text and hides the "more" button, unlike
                    // an empty reply, which does the opposite.
                    System.out.println(t.getMessage());
                    progressBar.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    moreButton.setVisibility(View.GONE);
                }
            });
        }else {
            // With no saved ids no request is made, and the screen matches the empty-reply case
            // except that ad views are left as they are.
            progressBar.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);
        }

    }

    // ── Interstitial exit ads ──────────────────────────────────────────────

    /** Returns true if the stored ad config allows the interstitial and it has not been shown yet. */
    private boolean shouldShowInterstitial() {
        try {
            // Any exception while reading the shared ad state gives false, so exitWithAd falls
            // back to loading a fresh interstitial.
            return AdManager.adState.getValue() == 1
                    && AdManager.loadFailed != 1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Called when the back button or toolbar home button is pressed.
     * Increments the exit counter; shows interstitial every N exits.
     */
    private void exitWithAd() {
        PrefsStore pstore = new PrefsStore();
        // The exit count is stored, so it carries over between visits; with a remote interval of
        // 3, the 1st and 2nd exits just finish and the 3rd can show an ad.
        int backCount = pstore.readInt(this, "back_count_sub_cat") + 1;
        pstore.saveInt(this, backCount, "back_count_sub_cat");

        // An ad is considered only when the remote flag is 1, the count is a multiple of the
        // interval, and the user has not bought ad removal.
        boolean showAd = RemoteConfigHelper.getBackIntHideShow() == 1
                && backCount % RemoteConfigHelper.getBackCountSubCat() == 0
                && !prefs.getBoolean("Purchased", false);

        if (showAd) {
            com.google.android.gms.ads.interstitial.InterstitialAd preloaded = AdManager.preloadedInterstitial;
            // A preloaded ad is shown with last argument 1; otherwise, if the shared state allows
            // it, the preloaded slot is passed with 0; failing both, a new ad is loaded and shown
            // through showInterstitialAd.
            if (preloaded != null) {
                // Ad already in memory, show it
                adManager.showPreloadedInterstitial(preloaded, this, createAdCloseListener(), 1);
            } else if (shouldShowInterstitial()) {
                adManager.showPreloadedInterstitial(AdManager.preloadedInterstitial, this, createAdCloseListener(), 0);
            } else {
                // In the ad branches the activity finishes only through the close listener, not
                // right away.
                AdManager.loadInterstitial(this, ad -> showInterstitialAd(ad), 0);
            }
        } else {
            finish();
        }
    }

    /**
     * Both outcomes finish the activity, so the screen closes however the interstitial ends.
     */
    private AppUtils.DismissCallback createAdCloseListener() {
        return new AppUtils.DismissCallback() {
            @Override public void onAccept() { finish(); }
            @Override public void onDismiss() { finish(); }
        };
    }


    /** Called after a purchase; logs it and refreshes the ad views. */
    private void onRemoveAdsPurchased(String productId) {
        // Called back by the purchase flow started in startRemoveAdsPurchase; the event is logged
        // on the shared bundle.
        analyticsBundle.putString("Remove_Ad", "removead_cross");
        analytics.logEvent("Home", analyticsBundle);
        // The refresh is posted to the UI thread because scheduleAdRefresh creates its Handler on
        // the calling thread's looper.
        runOnUiThread(() -> scheduleAdRefresh());
        // The product id and "sub" go to the CountryLookup constructor; the object is not kept.
        new CountryLookup(this, "", productId, "sub");
    }

    private void showInterstitialAd(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
        AdManager.showLoadedInterstitial(interstitialAd, this, createAdCloseListener());
    }

    /** Re-checks the Purchased flag and shows/hides ads accordingly. */
    private void refreshAdVisibility() {
        // Each call made while Purchased is true adds the coins again when the coin flag is on;
        // the amount is a remote config string parsed as an int.
        if (prefs.getBoolean("Purchased", false)) {
            hideAds();
            if (RemoteConfigHelper.getCrossRemoveAdCoinHideShow() == 1) {
                CoinHelper.addCoins(this, Integer.parseInt(RemoteConfigHelper.getCrossRemoveAdCoins()),
                        2, new CoinHelper.CoinAddListener() {
                    @Override public void onCoinsAdded(String message) {}
                });
            }
        } else {
            // The null checks let this run even if the views were never found; only these two
            // views are shown again, not the others hideAds hid.
            if (adLayout != null) adLayout.setVisibility(View.VISIBLE);
            if (adCrossImage != null) adCrossImage.setVisibility(View.VISIBLE);
        }
    }

    private void scheduleAdRefresh() {
        // The no-argument Handler is bound to the current thread's looper, and the flag is read
        // again 2000 ms later.
        new android.os.Handler().postDelayed(() -> refreshAdVisibility(), 2000);
    }

    // ── Store ─────────────────────────────────────────────────────────────

    public void startRemoveAdsPurchase(String sku) {
        // Hands the activity, the SKU and onRemoveAdsPurchased as the completion callback to the
        // shared openApp instance.
        openApp.getInstance().startSubscriptionPurchase(
                this,
                this::onRemoveAdsPurchased,
                sku
        );
    }



    public void loadNativeAd(Activity context, TemplateViewsmall adView) {
        // Two-step load: the first ad unit is tried, and on failure a second one is loaded into
        // the same view; if both fail, the native view is hidden and the remove-ads panel is
        // offered instead.
        AdLoader adLoader1 = new AdLoader.Builder(context, RemoteConfigHelper.getAdNPdb())
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                        Log.d("adlog", "adloaded successfully");
                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder()
                                .withMainBackgroundColor(null)
                                .build();
                        adView.setStyles(styles);
                        adView.setNativeAd(unifiedNativeAd);
                        // Each outcome logs its own event name, so first-unit loads, first-unit
                        // failures and second-unit loads can be counted apart.
                        analyticsBundle.putString("MyFile", "native_load");
                        analytics.logEvent("native_load", analyticsBundle);
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        analyticsBundle.putString("MyFile", "native_fail");
                        analytics.logEvent("native_fail", analyticsBundle);
                        // The second request starts only from the first one's failure callback, so
                        // only one request is active at a time.
                        AdLoader adLoader2 = new AdLoader.Builder(context, RemoteConfigHelper.getAdNPdbBf())
                                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                                    @Override
                                    public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                                        Log.d("adlog", "adloaded successfully");
                                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder()
                                                .withMainBackgroundColor(null)
                                                .build();
                                        adView.setStyles(styles);
                                        adView.setNativeAd(unifiedNativeAd);
                                        analyticsBundle.putString("MyFile", "native_bf_load");
                                        analytics.logEvent("native_bf_load", analyticsBundle);
                                    }
                                }).withAdListener(new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(LoadAdError adError) {
                                        // Buyers see no fallback panel; non-buyers get the cross
                                        // hidden and a purchase button in its place.
                                        if (!prefs.getBoolean("Purchased", false)) {
                                            adCrossImage.setVisibility(View.GONE);
                                            // Looked up on this activity, not on the context
                                            // parameter, so the method expects context to be this
                                            // screen.
                                            TemplateViewsmall nativeAdView = findViewById(R.id.nativeView2);
                                            nativeAdView.setVisibility(View.GONE);
                                            removeAdLayout.setVisibility(View.VISIBLE);
                                            if (removeAdsButton != null) {
                                                removeAdsButton.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                        // When this shared value is 1, tapping shows a toast
                                                        // and no purchase starts.
                                                        if (AppUtils.offsetP == 1) {
                                                            Toast.makeText(DownloadedActivity.this, "Please Contact Us", Toast.LENGTH_SHORT).show();
                                                        } else {
                                                            // The banner panel uses its own SKU, separate from
                                                            // the one used by the cross icon in setupAds.
                                                            String sku = RemoteConfigHelper.getRemoveAdBannerTagSku();

                                                            startRemoveAdsPurchase(sku);
                                                            analyticsBundle.putString("RemoveAd_BnnerClick", "RemoveAdBnner_MyFiles_purchase_sucess");
                                                            analytics.logEvent("MyFiles", analyticsBundle);
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    }
                                })
                                .withNativeAdOptions(new NativeAdOptions.Builder()
                                        .build())
                                .build();
                        // Each load uses a new default AdRequest.
                        adLoader2.loadAd(new AdRequest.Builder().build());
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();
        adLoader1.loadAd(new AdRequest.Builder().build());

    }


    /**
     * Uses the view fields without null checks, so it must run after onCreate has bound them.
     */
    public void hideAds() {
        adCrossImage.setVisibility(View.GONE);
        removeAdsButton.setVisibility(View.GONE);
        adCrossImage.setVisibility(View.GONE);
        adLayout.setVisibility(View.GONE);
        TemplateViewsmall nativeAdView = findViewById(R.id.nativeView2);
        nativeAdView.setVisibility(View.GONE);
        removeAdLayout.setVisibility(View.GONE);

    }

    /** Shows the banner or native ad layout chosen by the remote config, or hides all ads. */
    public void setupAds() {
        // Picks one of four layouts from two remote values: banner or native, each with or without
        // the cross icon; any other value, or a bought removal, hides all ads.
        if (!prefs.getBoolean("Purchased", false) && RemoteConfigHelper.getBannerOrNativeBanner() == 0) {
            if (RemoteConfigHelper.getHideShowRemoveCross() == 1){
                // The helper's shared load state is reset before each banner request.
                AdLayoutHelper.bannerLoadState = 0;
                AdLayoutHelper.showCollapsibleBanner(DownloadedActivity.this, adLayout, removeAdLayout, adCrossImage, removeAdsButton);

                // Visibility is set after the helper call, so these lines decide what shows when
                // the call returns.
                findViewById(R.id.nativeView2).setVisibility(View.GONE);
                removeAdLayout.setVisibility(View.GONE);
                adCrossImage.setVisibility(View.VISIBLE);
                adLayout.setVisibility(View.VISIBLE);

                // Tapping the cross starts a purchase with the cross SKU unless AppUtils.offsetP
                // is 1.
                if (adCrossImage != null) {
                    adCrossImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppUtils.offsetP == 1) {
                                Toast.makeText(DownloadedActivity.this, "Please Contact Us", Toast.LENGTH_SHORT).show();
                            } else {
                                String sku = RemoteConfigHelper.getCrossBtnSku();

                                startRemoveAdsPurchase(sku);
                                analyticsBundle.putString("Cross_Click", "RemoveAd_MyFiles_purchase_sucess");
                                analytics.logEvent("MyFiles", analyticsBundle);
                            }
                        }
                    });
                }
            }else if (RemoteConfigHelper.getHideShowRemoveCross() == 0) {
                // Same banner as above, but the cross and remove-ads button stay hidden, so the
                // banner offers no purchase path.
                AdLayoutHelper.bannerLoadState = 0;
                AdLayoutHelper.showCollapsibleBanner(DownloadedActivity.this, adLayout, removeAdLayout, adCrossImage, removeAdsButton);

                findViewById(R.id.nativeView2).setVisibility(View.GONE);
                adLayout.setVisibility(View.VISIBLE);
                removeAdLayout.setVisibility(View.GONE);
                // Hiding removeAdsButton means the native fallback panel cannot offer a purchase
                // on this path.
                adCrossImage.setVisibility(View.GONE);
                removeAdsButton.setVisibility(View.GONE);
            }else {
                hideAds();
            }

        }else if (!prefs.getBoolean("Purchased", false) && RemoteConfigHelper.getBannerOrNativeBanner() == 1) {
            // Native ads from admob
            if (RemoteConfigHelper.getHideShowRemoveCross() == 1){
                removeAdLayout.setVisibility(View.GONE);
                adCrossImage.setVisibility(View.VISIBLE);
                // The native view is made visible before loading, and loadNativeAd hides it again
                // if both ad units fail.
                findViewById(R.id.nativeView2).setVisibility(View.VISIBLE);
                loadNativeAd(this, (TemplateViewsmall) findViewById(R.id.nativeView2));
                adLayout.setVisibility(View.VISIBLE);
                if (adCrossImage != null) {


                    adCrossImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (AppUtils.offsetP == 1) {
                                Toast.makeText(DownloadedActivity.this, "Please Contact Us", Toast.LENGTH_SHORT).show();
                            } else {
                                String sku = RemoteConfigHelper.getCrossBtnSku();

                                startRemoveAdsPurchase(sku);
                                analyticsBundle.putString("Cross_Click", "RemoveAd_MyFiles_purchase_sucess");
                                analytics.logEvent("MyFiles", analyticsBundle);
                            }
                        }
                    });
                }
            }else if (RemoteConfigHelper.getHideShowRemoveCross() == 0) {
                // Native ad without the cross; the failure path in loadNativeAd can still show the
                // remove-ads panel.
                adCrossImage.setVisibility(View.GONE);
                findViewById(R.id.nativeView2).setVisibility(View.VISIBLE);
                loadNativeAd(this, (TemplateViewsmall) findViewById(R.id.nativeView2));
                removeAdLayout.setVisibility(View.GONE);
                adLayout.setVisibility(View.VISIBLE);
            }else {
                hideAds();
            }
        }else {
            hideAds();
        }
    }

    @Override
    public void onBackPressed() {
        // Once finishing has begun the exit counter is not advanced again.
        if (!isFinishing()) exitWithAd(); else finish();
    }


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaded);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        emptyText = (TextView) findViewById(R.id.txt_empty);
        moreButton = (Button) findViewById(R.id.buton_more);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // Set only when the toolbar exists, since getSupportActionBar depends on
            // setSupportActionBar.
            getSupportActionBar().setTitle("My Files");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        userSession = new PackDatabase(this);
        // Read before loadDownloadedAddons runs at the end of onCreate, which depends on this
        // value.
        downloadIds =  userSession.getDownloadIds();
        Log.d("asa"," "+downloadIds);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        recyclerView = findViewById(R.id.rv_map);
        adLayout = (RelativeLayout) findViewById(R.id.adView);
        removeAdLayout = (LinearLayout) findViewById(R.id.ad_removead);
        removeAdsButton = (Button) findViewById(R.id.remove_Ads);
        // Must be set before any code reads the Purchased flag, including the ad setup started by
        // the network callback.
        prefs = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
        analytics = FirebaseAnalytics.getInstance(this);
        analyticsBundle = new Bundle();
        analyticsBundle.putString("onCreate", "MyFileAct_oncreate");
        analytics.logEvent("MyFileActivity", analyticsBundle);
        adCrossImage = (ImageView) findViewById(R.id.remove_adscross);

        // Two columns; setHasFixedSize tells RecyclerView that item changes do not resize the list
        // itself.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        loadDownloadedAddons();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Toolbar home behaves the same as the back button, including the exit counter and the
            // chance of an ad.
            if (!isFinishing()) exitWithAd(); else finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A position other than -1 means an item may have changed while another screen was open;
        // it is cleared only once an adapter exists, so it waits for the list to load.
        int resumeLastIndex = AppUtils.lastIndex;
        if (resumeLastIndex != -1){
            if (adapter != null){
                adapter.notifyItemChanged(resumeLastIndex);
                AppUtils.lastIndex = -1;
            }
        }
        // The shared counter is reset every time this screen comes back into view.
        AppUtils.mainCounter = 0;
        // Hides ads on every resume once Purchased is true, without waiting for the delayed
        // refresh.
        if (prefs.getBoolean("Purchased", false)) {
            hideAds();
        }
    }
}
