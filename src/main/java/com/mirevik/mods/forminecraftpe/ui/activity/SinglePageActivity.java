/*
 * Shows one category's add-ons in two two-column grids, a premium list and a free list, each
 * filled by its own Retrofit request built from the category name, limit and offset of the
 * CategoryModel picked from the intent's "list" extra. onCreate wires the views and reads
 * remote-config flags to choose a banner or native ad layout, with or without a remove-ads cross,
 * and starts both loads. When no network is active, it starts them through checkInternetAndLoad
 * instead. Back, search and "more" clicks may first show an interstitial or rewarded ad, then
 * finish, open SearchActvity or open ViewmoreActivity. Most of these clicks share one
 * lastClickTime debounce. Ad decisions read the "Purchased" flag in the SharedPreferences opened
 * in onCreate, and purchaseProduct starts a subscription purchase whose success leads to a delayed
 * recheck of that flag.
 */
package com.mirevik.mods.forminecraftpe.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mirevik.mods.forminecraftpe.R;
import com.mirevik.mods.forminecraftpe.ads.AdLayoutHelper;
import com.mirevik.mods.forminecraftpe.ads.AdManager;
import com.mirevik.mods.forminecraftpe.ads.RewardedAdHelper;
import com.mirevik.mods.forminecraftpe.ui.Model.CategoryModel;
import com.mirevik.mods.forminecraftpe.ui.Models.Addons;
import com.mirevik.mods.forminecraftpe.util.AppUtils;
import com.mirevik.mods.forminecraftpe.util.CoinHelper;
import com.mirevik.mods.forminecraftpe.util.CountryLookup;
import com.mirevik.mods.forminecraftpe.util.PrefsStore;
import com.mirevik.mods.forminecraftpe.util.RemoteConfigHelper;
import com.mirevik.mods.forminecraftpe.util.TopicSubscriber;
import com.mirevik.mods.forminecraftpe.util.openApp;

import app.download.adapter.SubCategoryAdapter;
import app.download.adapter.SubCategoryAdapter2;
import app.network.ApiFactory;
import app.network.ModsApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SinglePageActivity extends AppCompatActivity {
    /**
     * Both are set once in onCreate from the selected CategoryModel. subCategory goes to the
     * adapters built there and to the bottom "more" intents, while both network requests send
     * RemoteConfigHelper.getSingleSubcategory() in its place.
     */
    String catName, subCategory;
    /**
     * Parsed with Integer.parseInt from the model's string fields in onCreate, so a non-numeric
     * value throws there before any view is loaded. The same pair is sent with every request and
     * forwarded in every search and "more" intent.
     */
    int offset, limit;
    public RecyclerView premiumRecycler;
    public RecyclerView freeRecycler;
    Button removeAdsButton;
    public SubCategoryAdapter premiumAdapter;
    public SubCategoryAdapter2 freeAdapter;

    /**
     * premiumAddons holds the raw response body, which may be null. premiumAddonsLoaded is a fresh
     * copy built on each non-empty response, so a later response replaces the shown items rather
     * than adding to them. The free pair below works the same way.
     */
    private List<Addons> premiumAddons = new ArrayList<>();
    private List<Addons> premiumAddonsLoaded = new ArrayList<>();
    private List<Addons> freeAddons = new ArrayList<>();
    private List<Addons> freeAddonsLoaded = new ArrayList<>();
    /**
     * Only read by loadPremiumAddons, which turns a null value into "1". It is not sent in the
     * request.
     */
    public String currentPage = "0";

    TextView titleView, emptyText, freemoreBottomText, premoreBottomText, premoreText, freemoreText;
    ImageView backButton, crossButton, removeAdImage, searchButton;
    Toolbar toolbar;
    /**
     * This same 100-slot array is handed to both adapters on every successful load.
     */
    final int[] selectionStates = new int[100];
    ProgressBar progressBar;
    RelativeLayout bannerView;
    FirebaseAnalytics analytics;
    Bundle analyticsBundle;
    SharedPreferences prefs;
    LinearLayout removeAdLayout;

    /**
     * position indexes categories and comes from the "position" extra, defaulting to 0. When
     * showAd, taken from the "showad" extra, is nonzero, the system back press finishes at once
     * and the toolbar back arrow does nothing. pageIndex is never assigned here, so it stays 0 and
     * only appears in logs.
     */
    int position, pageIndex, showAd;
    ArrayList<CategoryModel> categories = new ArrayList<>();

    /**
     * Instance used for showPreloadedInterstitial. Loading, showing a loaded ad and the preloaded
     * ad itself go through AdManager's static members.
     */
    AdManager adManager = new AdManager();

    /**
     * Runs only through schedulePurchaseCheck, 2 s after a purchase callback. If the flag is set
     * by then, every ad view is hidden and, when the coin flag is 1, the remote-config coin count
     * is credited; Integer.parseInt throws if that string is not numeric. If the flag is still
     * unset, the banner container and cross are shown again.
     */
    private void showAdsIfNotPurchased() {
        if (prefs.getBoolean("Purchased", false)) {
            hideAllAds();
            if (RemoteConfigHelper.getCrossRemoveAdCoinHideShow() == 1) {
                // The listener ignores the returned message, so nothing is shown to the user after
                // the credit.
                CoinHelper.addCoins(this, Integer.parseInt(RemoteConfigHelper.getCrossRemoveAdCoins()), 2, new CoinHelper.CoinAddListener() {
                    @Override
                    public void onCoinsAdded(String message) {
                    }
                });
            }
        } else {
            // Null checks keep this delayed callback from throwing if a view lookup returned null.
            if (bannerView != null) {
                bannerView.setVisibility(View.VISIBLE);
            }
            if (crossButton != null) {
                crossButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void schedulePurchaseCheck() {
        // The delay gives the purchase flow time to write the "Purchased" pref before it is read.
        // This Handler binds to the looper of the calling thread, which is why onRemoveAdsPurchased posts
        // this through runOnUiThread.
        new Handler().postDelayed(this::showAdsIfNotPurchased, 2000);
    }


    /**
     * Fills the premium grid. It differs from loadFreeAddons only in sending 1 rather than 0 as
     * the sixth request argument and in the adapter and recycler it fills.
     */
    private void loadPremiumAddons() {
        if (currentPage == null)
            currentPage = "1";
        // The request timestamp is whole seconds as a decimal string, for example 12345678 ms
        // gives 12345.
        Long tsLong = System.currentTimeMillis() / 1000;
        String ts = tsLong.toString();
        Log.d("ver123", catName + subCategory);
        Log.d("TAGsss", pageIndex + "" + limit);

        // Retrofit's enqueue runs the request in the background and delivers the callback on the
        // main thread on Android, so the view updates inside are made on the UI thread. The 3 and
        // the empty string are sent unchanged on every call.
        ApiFactory.createService().create(ModsApi.class).subCategory(catName, RemoteConfigHelper.getSingleSubcategory(), ts, limit, offset, 1, 3, "").enqueue(new Callback<List<Addons>>() {
            @Override
            public void onResponse(Call<List<Addons>> call, Response<List<Addons>> response) {
                Log.d("frag101", "SubCategoryFragment onResponse " + catName + " " + subCategory);
                // A new list on every response means only the latest page is ever shown in this
                // grid.
                premiumAddonsLoaded = new ArrayList<>();
                Log.d("frag", "entered in onResponse");
                // The body is null for a non-2xx response, and that case falls into the same empty
                // branch as an empty list.
                premiumAddons = response.body();
                if (premiumAddons != null && !premiumAddons.isEmpty()) {
                    for (int i = 0; i < premiumAddons.size(); i++)
                        premiumAddonsLoaded.add(premiumAddons.get(i));
                    // onCreate already sets this adapter, so this branch only matters if it was
                    // cleared. A fallback adapter would get the remote-config subcategory instead
                    // of subCategory.
                    if (premiumAdapter == null) {
                        premiumAdapter = new SubCategoryAdapter(SinglePageActivity.this, catName, RemoteConfigHelper.getSingleSubcategory(), offset);
                        premiumRecycler.setAdapter(premiumAdapter);
                    }
                    // Resetting the shared index stops onResume from redrawing a stale row after
                    // the whole list has changed.
                    AppUtils.lastIndex = -1;
                    // The adapter receives the copied list together with the shared selection
                    // array, and notifyDataSetChanged then redraws every row.
                    premiumAdapter.setData(premiumAddonsLoaded, selectionStates);
                    premiumAdapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.GONE);
                    premiumRecycler.setVisibility(View.VISIBLE);
                } else {
                    // The empty message and the spinner are shared with the free list. The first
                    // response to come back hides the spinner, and an empty answer from either
                    // request shows the message even if the other grid has items.
                    emptyText.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);

                }

            }

            // On network failure the screen ends as for an empty answer.
            @Override
            public void onFailure(Call<List<Addons>> call, Throwable t) {
                System.out.println(t.getMessage());
                emptyText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fills the free grid the same way loadPremiumAddons fills the premium grid, with 0 as the
     * sixth argument and SubCategoryAdapter2.updateData in place of setData. Unlike
     * loadPremiumAddons, it does not touch currentPage.
     */
    private void loadFreeAddons() {
        Long tsLong = System.currentTimeMillis() / 1000;
        String ts = tsLong.toString();
        Log.d("ver123", catName + subCategory);
        Log.d("TAGsss", pageIndex + "" + limit);

        ApiFactory.createService().create(ModsApi.class).subCategory(catName, RemoteConfigHelper.getSingleSubcategory(), ts, limit, offset, 0, 3, "").enqueue(new Callback<List<Addons>>() {
            @Override
            public void onResponse(Call<List<Addons>> call, Response<List<Addons>> response) {
                Log.d("frag101", "SubCategoryFragment onResponse " + catName + " " + subCategory);
                freeAddonsLoaded = new ArrayList<>();
                Log.d("frag", "entered in onResponse");
                freeAddons = response.body();
                if (freeAddons != null && !freeAddons.isEmpty()) {
                    for (int i = 0; i < freeAddons.size(); i++)
                        freeAddonsLoaded.add(freeAddons.get(i));
                    if (freeAdapter == null) {
                        freeAdapter = new SubCategoryAdapter2(SinglePageActivity.this, catName, RemoteConfigHelper.getSingleSubcategory(), offset);
                        freeRecycler.setAdapter(freeAdapter);
                    }
                    AppUtils.lastIndex = -1;
                    // The adapter receives the copied list together with the shared selection
                    // array.
                    freeAdapter.updateData(freeAddonsLoaded, selectionStates);
                    freeAdapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.GONE);
                    freeRecycler.setVisibility(View.VISIBLE);
                } else {
                    // The outcome here matches loadPremiumAddons: an empty or null body, or a
                    // failure, shows the shared empty message and hides the shared spinner.
                    emptyText.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);

                }

            }

            @Override
            public void onFailure(Call<List<Addons>> call, Throwable t) {
                System.out.println(t.getMessage());
                emptyText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    int loadCounter = 0;

    /**
     * Returns true only when AdManager.adState holds 1 and AdManager.loadFailed is not 1. Any
     * exception thrown while reading the state is swallowed and gives false.
     */
    private boolean shouldShowInterstitial() {
        boolean shouldShow = false;
        try {
            if (AdManager.adState.getValue() == 1) {
                if (AdManager.loadFailed == 1) {
                    shouldShow = false;
                } else {
                    shouldShow = true;
                }
            }
        } catch (Exception e) {
        }
        return shouldShow;
    }

    /**
     * Counts every back press in PrefsStore under "back_count_sub_cat", so the count survives
     * restarts. An interstitial comes only when the back-ad flag is 1, showAd is 0 and the count
     * is a multiple of getBackCountSubCat(). For example, with 3 the presses 3, 6 and 9 get an ad
     * and the others finish straight away. A configured count of 0 would make the modulo throw
     * ArithmeticException.
     */
    private void handleBackPress() {
        PrefsStore preferenceManager = new PrefsStore();
        int clickCount = preferenceManager.readInt(SinglePageActivity.this, "back_count_sub_cat");
        clickCount++;
        preferenceManager.saveInt(SinglePageActivity.this, clickCount, "back_count_sub_cat");
        if (RemoteConfigHelper.getBackIntHideShow() == 1 && showAd == 0 && clickCount % RemoteConfigHelper.getBackCountSubCat() == 0) {
            // Users with the Purchased flag skip the ad and finish immediately, although their
            // press was still counted.
            if (!prefs.getBoolean("Purchased", false)) {
                Log.d("SinglePageActivity", "onOptionsItemSelected: backpress ");
                // There are three ways to show the ad. A preloaded interstitial is shown with mode
                // 1. Otherwise, if shouldShowInterstitial agrees, showPreloadedInterstitial is
                // called with mode 0. Otherwise a fresh ad is loaded and shown by showBackAd.
                // Every way ends through createFinishListener, so the activity finishes after the
                // ad.
                if (AdManager.preloadedInterstitial != null) {
                    Log.d("SinglePageActivity", "onOptionsItemSelected: backpress 1");
                    adManager.showPreloadedInterstitial(AdManager.preloadedInterstitial, SinglePageActivity.this, createFinishListener(), 1);
                } else if (shouldShowInterstitial()) {
                    Log.d("SinglePageActivity", "onOptionsItemSelected: backpress 2");
                    adManager.showPreloadedInterstitial(AdManager.preloadedInterstitial, SinglePageActivity.this, createFinishListener(), 0);
                } else {
                    Log.d("SinglePageActivity", "onOptionsItemSelected: backpress 3");
                    AdManager.loadInterstitial(SinglePageActivity.this, ad -> showBackAd(ad), 0);
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Applies the same counting rule as handleBackPress under the key
     * "search_click_count_sub_cat". It reads neither the Purchased flag nor an on/off flag, so
     * only the count decides whether an interstitial comes before the search screen. A configured
     * count of 0 would throw ArithmeticException.
     */
    private void handleSearchClick() {
        PrefsStore prefsHandler = new PrefsStore();
        int clickCount = prefsHandler.readInt(SinglePageActivity.this, "search_click_count_sub_cat");
        clickCount++;

        prefsHandler.saveInt(SinglePageActivity.this, clickCount, "search_click_count_sub_cat");

        if (clickCount % RemoteConfigHelper.getSearchClickCountSubCat() == 0) {
            Log.d("SinglePageActivity", "onOptionsItemSelected: backpress ");
            // The ad branches mirror handleBackPress, but each one ends in openSearch through
            // createSearchListener.
            if (AdManager.preloadedInterstitial != null) {
                Log.d("SinglePageActivity", "onOptionsItemSelected: backpress 1");
                adManager.showPreloadedInterstitial(AdManager.preloadedInterstitial, SinglePageActivity.this, createSearchListener(), 1);
            } else if (shouldShowInterstitial()) {
                Log.d("SinglePageActivity", "onOptionsItemSelected: backpress 2");
                adManager.showPreloadedInterstitial(AdManager.preloadedInterstitial, SinglePageActivity.this, createSearchListener(), 0);
            } else {
                Log.d("SinglePageActivity", "onOptionsItemSelected: backpress 3");
                AdManager.loadInterstitial(SinglePageActivity.this, ad -> showSearchAd(ad), 0);
            }
        } else {
            openSearch();
        }
    }

    /**
     * Opens SearchActvity and sends catName both as "cat" and as "sub_cat", with from_home set to
     * 2. The limit and offset come from the selected category.
     */
    private void openSearch() {
        Log.d("Singlepgae", catName + limit + offset);

        Intent intent = new Intent(SinglePageActivity.this, SearchActvity.class);
        intent.putExtra("cat", catName);
        intent.putExtra("limit", limit);
        intent.putExtra("offset", offset);
        intent.putExtra("from_home", 2);
        intent.putExtra("sub_cat", catName);
        startActivity(intent);
    }

    /**
     * Both callbacks finish the activity, so the screen closes whether the user engaged with the
     * ad or dismissed it.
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
     * Both callbacks open the search screen, so the search happens whatever the user does with the
     * ad.
     */
    private AppUtils.DismissCallback createSearchListener() {
        return new AppUtils.DismissCallback() {
            @Override
            public void onAccept() {
                openSearch();
            }

            @Override
            public void onDismiss() {
                openSearch();
            }
        };
    }

    /**
     * The system back key is not debounced, unlike the toolbar arrow. When the activity is already
     * finishing or showAd is nonzero, it finishes without counting the press.
     */
    @Override
    public void onBackPressed() {
        if (!isFinishing() && showAd == 0) {
            handleBackPress();
        } else {
            finish();
        }
    }

    /**
     * One timestamp guards the toolbar back arrow, the remove-ad icon and all four "more" links. A
     * tap within 2000 ms of any earlier guarded tap is dropped. For example, back at 10000 ms then
     * a "more" link at 11500 ms is ignored because 1500 is under 2000. The search icon and the
     * cross button do not check it.
     */
    long lastClickTime = 0;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_page);
        // This preferences file, named after the app_name string, holds the "Purchased" flag that
        // every ad decision below reads.
        prefs = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.toolbar_title);
        backButton = (ImageView) findViewById(R.id.img_back);
        removeAdImage = (ImageView) findViewById(R.id.remove_ad);
        searchButton = (ImageView) findViewById(R.id.img_search);

        premiumRecycler = (RecyclerView) findViewById(R.id.rv_map);
        freeRecycler = (RecyclerView) findViewById(R.id.rv_mapfree);
        premoreText = (TextView) findViewById(R.id.txt_premore);
        freemoreText = (TextView) findViewById(R.id.txt_freemore);
        premoreBottomText = (TextView) findViewById(R.id.txt_premorebottom);
        freemoreBottomText = (TextView) findViewById(R.id.txt_freemorebottom);
        analytics = FirebaseAnalytics.getInstance(this);
        analyticsBundle = new Bundle();
        showAd = getIntent().getIntExtra("showad", 0);
        position = getIntent().getIntExtra("position", 0);
        // The unchecked cast assumes the "list" extra is an ArrayList of CategoryModel. A missing
        // extra leaves categories null, and an out-of-range position throws on the get call just
        // below.
        categories = (ArrayList<CategoryModel>) getIntent().getSerializableExtra("list");
        progressBar = (ProgressBar) findViewById(R.id.txt_prog);
        emptyText = (TextView) findViewById(R.id.txt_empty);
        titleView.setText(categories.get(position).getCatName());
        // The device subscribes to this screen's messaging topic and leaves the home screen's
        // topic.
        new TopicSubscriber().subscribeTopic("SinglePageActivity");
        new TopicSubscriber().unsubscribeTopic("Homeactivity");

        crossButton = findViewById(R.id.remove_adscross);
        bannerView = findViewById(R.id.adView);
        removeAdLayout = findViewById(R.id.ad_removead);
        removeAdsButton = findViewById(R.id.remove_Ads);

        catName = categories.get(position).getCatName();
        subCategory = categories.get(position).getSubCategory();
        // Integer.parseInt throws NumberFormatException here if the model's offset or limit string
        // is not a plain integer.
        offset = Integer.parseInt(categories.get(position).getOffsetM());
        limit = Integer.parseInt(categories.get(position).getLimitM());


        // The adapters are created here with subCategory, so the load callbacks normally just fill
        // them with data.
        GridLayoutManager managerPremium = new GridLayoutManager(SinglePageActivity.this, 2);
        premiumRecycler.setLayoutManager(managerPremium);
        premiumRecycler.setHasFixedSize(true);
        premiumAdapter = new SubCategoryAdapter(SinglePageActivity.this, catName, subCategory, offset);
        premiumRecycler.setAdapter(premiumAdapter);
        GridLayoutManager managerFree = new GridLayoutManager(SinglePageActivity.this, 2);
        freeRecycler.setLayoutManager(managerFree);
        freeRecycler.setHasFixedSize(true);
        freeAdapter = new SubCategoryAdapter2(SinglePageActivity.this, catName, subCategory, offset);
        freeRecycler.setAdapter(freeAdapter);
        // The bottom premium "more" link is wired only when its remote flag is 1. Otherwise it
        // keeps its layout visibility and has no listener.
        if (RemoteConfigHelper.getSubCatViewAllPreHideShow() == 1) {
            premoreBottomText.setVisibility(View.VISIBLE);
            premoreBottomText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {

                    // The shared debounce is checked first: a tap within 2 s of any other guarded
                    // tap returns without effect.
                    long currentTime = SystemClock.elapsedRealtime();
                    if (currentTime - lastClickTime < 2000) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    // getMoreClickPremium() selects the gate for users without a purchase: 0 shows
                    // an interstitial first, 1 a rewarded ad, and any other value, or a purchase,
                    // opens ViewmoreActivity directly. This link passes subCategory with premium 1
                    // and from_home 0.
                    if (RemoteConfigHelper.getMoreClickPremium() == 0 && !prefs.getBoolean("Purchased", false)) {
                        AdManager.loadInterstitial(SinglePageActivity.this, ad -> showInterstitialThenOpen(ad), 0);
                    } else if (RemoteConfigHelper.getMoreClickPremium() == 1 && !prefs.getBoolean("Purchased", false)) {
                        // Of the three rewarded outcomes, onConfirm and onCancel both open the
                        // list and only log different labels. Only onDismiss keeps the user here
                        // with a "Try again" toast.
                        AppUtils.DialogCallback callback = new AppUtils.DialogCallback() {
                            @Override
                            public void onConfirm() {
                                // analyticsBundle is one shared Bundle, so every key put on this
                                // screen stays in it, and each logEvent also sends keys left by
                                // earlier events.
                                analyticsBundle.putString("MorePremium_Click", "rewarderror_click");
                                analytics.logEvent("SubCategoryActivity", analyticsBundle);
                                Intent intent = new Intent(SinglePageActivity.this, ViewmoreActivity.class);
                                intent.putExtra("cat", catName);
                                intent.putExtra("subcat", subCategory);
                                intent.putExtra("limit", limit);
                                intent.putExtra("offset", offset);
                                intent.putExtra("premium", 1);
                                intent.putExtra("from_home", 0);
                                startActivity(intent);
                            }

                            @Override
                            public void onCancel() {
                                analyticsBundle.putString("MorePremium_Click", "rewardearn_click");
                                analytics.logEvent("SubCategoryActivity", analyticsBundle);
                                Intent intent = new Intent(SinglePageActivity.this, ViewmoreActivity.class);
                                intent.putExtra("cat", catName);
                                intent.putExtra("subcat", subCategory);
                                intent.putExtra("limit", limit);
                                intent.putExtra("offset", offset);
                                intent.putExtra("premium", 1);
                                intent.putExtra("from_home", 0);
                                startActivity(intent);
                            }

                            @Override
                            public void onDismiss() {
                                analyticsBundle.putString("MorePremium_Click", "rewarddissmiss_click");
                                analytics.logEvent("SubCategoryActivity", analyticsBundle);
                                Toast.makeText(SinglePageActivity.this, "Try again", Toast.LENGTH_SHORT).show();
                            }
                        };
                        RewardedAdHelper.showRewardedAd(SinglePageActivity.this, callback);
                    } else {
                        Intent intent = new Intent(SinglePageActivity.this, ViewmoreActivity.class);
                        intent.putExtra("cat", catName);
                        intent.putExtra("subcat", subCategory);
                        intent.putExtra("limit", limit);
                        intent.putExtra("offset", offset);
                        intent.putExtra("premium", 1);
                        intent.putExtra("from_home", 0);
                        startActivity(intent);
                    }
                }

                // This helper is local to this listener; the free link has its own copy. It stores
                // the callback in the static AppUtils.listener before showing, so the most
                // recently shown interstitial's callback replaces any earlier one there. Accept
                // and dismiss both open the premium list.
                private void showInterstitialThenOpen(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                    AppUtils.DismissCallback callback = new AppUtils.DismissCallback() {

                        @Override
                        public void onAccept() {
                            analyticsBundle.putString("MorePremium_Click", "interror_click");
                            analytics.logEvent("SubCategoryActivity", analyticsBundle);
                            Intent intent = new Intent(SinglePageActivity.this, ViewmoreActivity.class);
                            intent.putExtra("cat", catName);
                            intent.putExtra("subcat", subCategory);
                            intent.putExtra("limit", limit);
                            intent.putExtra("offset", offset);
                            intent.putExtra("premium", 1);
                            intent.putExtra("from_home", 0);
                            startActivity(intent);
                            Log.d("Test123", "onAdLoaded err");
                        }

                        @Override
                        public void onDismiss() {
                            analyticsBundle.putString("MorePremium_Click", "intdismiss_click");
                            analytics.logEvent("SubCategoryActivity", analyticsBundle);
                            Intent intent = new Intent(SinglePageActivity.this, ViewmoreActivity.class);
                            intent.putExtra("cat", catName);
                            intent.putExtra("subcat", subCategory);
                            intent.putExtra("limit", limit);
                            intent.putExtra("offset", offset);
                            intent.putExtra("premium", 1);
                            intent.putExtra("from_home", 0);
                            startActivity(intent);
                            Log.d("Test123", "onAdLoaded dissmiss");
                        }
                    };
                    AppUtils.listener = callback;
                    AdManager.showLoadedInterstitial(ad, SinglePageActivity.this, callback);
                }
            });
        }
        // This branch mirrors the premium bottom link but uses getMoreClickFree() and sends
        // premium 0.
        if (RemoteConfigHelper.getSubCatViewAllFreeHideShow() == 1) {
            freemoreBottomText.setVisibility(View.VISIBLE);
            freemoreBottomText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    long currentTime = SystemClock.elapsedRealtime();
                    if (currentTime - lastClickTime < 2000) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    // Values of getMoreClickFree() are handled as in the premium link: 0
                    // interstitial, 1 rewarded, any other value or a purchase opens directly.
                    if (RemoteConfigHelper.getMoreClickFree() == 0 && !prefs.getBoolean("Purchased", false)) {
                        AdManager.loadInterstitial(SinglePageActivity.this, ad -> showInterstitialThenOpen(ad), 0);
                    } else if (RemoteConfigHelper.getMoreClickFree() == 1 && !prefs.getBoolean("Purchased", false)) {
                        // Here too, only onDismiss keeps the user on this screen; the other two
                        // outcomes open the free list.
                        AppUtils.DialogCallback callback = new AppUtils.DialogCallback() {
                            @Override
                            public void onConfirm() {
                                analyticsBundle.putString("MoreFree_Click", "rewarderror_click");
                                analytics.logEvent("SubCategoryActivity", analyticsBundle);
                                Intent intent = new Intent(SinglePageActivity.this, ViewmoreActivity.class);
                                intent.putExtra("cat", catName);
                                intent.putExtra("subcat", subCategory);
                                intent.putExtra("limit", limit);
                                intent.putExtra("offset", offset);
                                intent.putExtra("premium", 0);
                                intent.putExtra("from_home", 0);
                                startActivity(intent);
                            }

                            @Override
                            public void onCancel() {
                                analyticsBundle.putString("MoreFree_Click", "rewardearn_click");
                                analytics.logEvent("SubCategoryActivity", analyticsBundle);
                                Intent intent = new Intent(SinglePageActivity.this, ViewmoreActivity.class);
                                intent.putExtra("cat", catName);
                                intent.putExtra("subcat", subCategory);
                                intent.putExtra("limit", limit);
                                intent.putExtra("offset", offset);
                                intent.putExtra("premium", 0);
                                intent.putExtra("from_home", 0);
                                startActivity(intent);
                            }

                            @Override
                            public void onDismiss() {
                                analyticsBundle.putString("MoreFree_Click", "rewarddissmiss_click");
                                analytics.logEvent("SubCategoryActivity", analyticsBundle);
                                Toast.makeText(SinglePageActivity.this, "Try again", Toast.LENGTH_SHORT).show();
                            }
                        };
                        RewardedAdHelper.showRewardedAd(SinglePageActivity.this, callback);
                    } else {
                        Intent intent = new Intent(SinglePageActivity.this, ViewmoreActivity.class);
                        intent.putExtra("cat", catName);
                        intent.putExtra("subcat", subCategory);
                        intent.putExtra("limit", limit);
                        intent.putExtra("offset", offset);
                        intent.putExtra("premium", 0);
                        intent.putExtra("from_home", 0);
                        startActivity(intent);
                    }
                }

                // Both outcomes open the free list with premium 0, after storing the callback in
                // AppUtils.listener.
                private void showInterstitialThenOpen(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                    AppUtils.DismissCallback callback = new AppUtils.DismissCallback() {
                        @Override
                        public void onAccept() {
                            analyticsBundle.putString("MoreFree_Click", "interror_click");
                            analytics.logEvent("SubCategoryActivity", analyticsBundle);
                            Intent intent = new Intent(SinglePageActivity.this, ViewmoreActivity.class);
                            intent.putExtra("cat", catName);
                            intent.putExtra("subcat", subCategory);
                            intent.putExtra("limit", limit);
                            intent.putExtra("offset", offset);
                            intent.putExtra("premium", 0);
                            intent.putExtra("from_home", 0);
                            startActivity(intent);
                        }

                        @Override
                        public void onDismiss() {
                            analyticsBundle.putString("MoreFree_Click", "indismiss_click");
                            analytics.logEvent("SubCategoryActivity", analyticsBundle);
                            Intent intent = new Intent(SinglePageActivity.this, ViewmoreActivity.class);
                            intent.putExtra("cat", catName);
                            intent.putExtra("subcat", subCategory);
                            intent.putExtra("limit", limit);
                            intent.putExtra("offset", offset);
                            intent.putExtra("premium", 0);
                            intent.putExtra("from_home", 0);
                            startActivity(intent);
                        }
                    };
                    AppUtils.listener = callback;
                    AdManager.showLoadedInterstitial(ad, SinglePageActivity.this, callback);
                }
            });
        }
        // The toolbar arrow is debounced and does nothing while showAd is nonzero, unlike the
        // system back key, which then finishes.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTime = SystemClock.elapsedRealtime();
                if (currentTime - lastClickTime < 2000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                if (showAd == 0) {
                    handleBackPress();
                }
            }
        });


        // The top premium link differs from the bottom one: it sends an empty subcat, from_home 2
        // and from "single" instead of subCategory and from_home 0. Its ad gating by
        // getMoreClickPremium() is the same.
        premoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = SystemClock.elapsedRealtime();
                if (currentTime - lastClickTime < 2000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                if (RemoteConfigHelper.getMoreClickPremium() == 0 && !prefs.getBoolean("Purchased", false)) {
                    AdManager.loadInterstitial(SinglePageActivity.this, new AdManager.AdLoadCallback(){

                        @Override
                        public void onLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                            Log.d("Test123", "onAdLoaded main Activity");
                            AppUtils.DismissCallback callback = new AppUtils.DismissCallback() {
                                @Override
                                public void onAccept() {
                                    analyticsBundle.putString("Cat_Click", "rewarderror_catclick");
                                    analytics.logEvent("SingalPageAct", analyticsBundle);
                                    Intent intent = new Intent(SinglePageActivity.this, ViewmoreActivity.class);
                                    intent.putExtra("cat", catName);
                                    intent.putExtra("subcat", "");
                                    intent.putExtra("limit", limit);
                                    intent.putExtra("offset", offset);
                                    intent.putExtra("premium", 1);
                                    intent.putExtra("from_home", 2);
                                    intent.putExtra("from", "single");
                                    startActivity(intent);
                                }

                                @Override
                                public void onDismiss() {
                                    analyticsBundle.putString("Cat_Click", "rewarderror_catclick");
                                    analytics.logEvent("SingalPageAct", analyticsBundle);
                                    Intent intent = new Intent(SinglePageActivity.this, ViewmoreActivity.class);
                                    intent.putExtra("cat", catName);
                                    intent.putExtra("subcat", "");
                                    intent.putExtra("limit", limit);
                                    intent.putExtra("offset", offset);
                                    intent.putExtra("premium", 1);
                                    intent.putExtra("from_home", 2);
                                    intent.putExtra("from", "single");
                                    startActivity(intent);
                                }
                            };
                            AppUtils.listener = callback;
                            AdManager.showLoadedInterstitial(ad, SinglePageActivity.this, callback);
                        }
                    },0);
                } else if (RemoteConfigHelper.getMoreClickPremium() == 1 && !prefs.getBoolean("Purchased", false)) {
                    // The rewarded path matches the bottom link: confirm and cancel open the list,
                    // and dismiss shows a toast and stays.
                    AppUtils.DialogCallback callback = new AppUtils.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            analyticsBundle.putString("Cat_Click", "rewarderror_catclick");
                            analytics.logEvent("SingalPageAct", analyticsBundle);
                            Intent intent = new Intent(SinglePageActivity.this, ViewmoreActivity.class);
                            intent.putExtra("cat", catName);
                            intent.putExtra("subcat", "");
                            intent.putExtra("limit", limit);
                            intent.putExtra("offset", offset);
                            intent.putExtra("premium", 1);
                            intent.putExtra("from_home", 2);
                            intent.putExtra("from", "single");
                            startActivity(intent);
                        }

                        @Override
                        public void onCancel() {
                            analyticsBundle.putString("Cat_Click", "rewardearn_catclick");
                            analytics.logEvent("SingalPageAct", analyticsBundle);
                            Intent intent = new Intent(SinglePageActivity.this, ViewmoreActivity.class);
                            intent.putExtra("cat", catName);
                            intent.putExtra("subcat", "");
                            intent.putExtra("limit", limit);
                            intent.putExtra("offset", offset);
                            intent.putExtra("premium", 1);
                            intent.putExtra("from_home", 2);
                            intent.putExtra("from", "single");
                            startActivity(intent);
                        }

                        @Override
                        public void onDismiss() {
                            analyticsBundle.putString("Cat_Click", "rewarddissmiss_catclick");
                            analytics.logEvent("SingalPageAct", analyticsBundle);
                            Toast.makeText(SinglePageActivity.this, "Try again", Toast.LENGTH_SHORT).show();
                        }
                    };
                    RewardedAdHelper.showRewardedAd(SinglePageActivity.this, callback);
                } else {
                    Intent intent = new Intent(SinglePageActivity.this, ViewmoreActivity.class);
                    intent.putExtra("cat", catName);
                    intent.putExtra("subcat", "");
                    intent.putExtra("limit", limit);
                    intent.putExtra("offset", offset);
                    intent.putExtra("premium", 1);
                    intent.putExtra("from_home", 2);
                    intent.putExtra("from", "single");
                    startActivity(intent);
                }
            }

        });
        // The top free link sends premium 0 with the same empty subcat, from_home 2 and "single"
        // origin as the top premium link.
        freemoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = SystemClock.elapsedRealtime();
                if (currentTime - lastClickTime < 2000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                // Values of getMoreClickFree() choose between interstitial, rewarded ad and direct
                // opening, as for the bottom free link.
                if (RemoteConfigHelper.getMoreClickFree() == 0 && !prefs.getBoolean("Purchased", false)) {
                    AdManager.loadInterstitial(SinglePageActivity.this, new AdManager.AdLoadCallback(){

                        @Override
                        public void onLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                            Log.d("Test123", "onAdLoaded main Activity");
                            AppUtils.DismissCallback callback = new AppUtils.DismissCallback() {
                                @Override
                                public void onAccept() {
                                    analyticsBundle.putString("Cat_Click", "rewarderror_catclick");
                                    analytics.logEvent("SingalPageAct", analyticsBundle);
                                    Intent intent = new Intent(SinglePageActivity.this, ViewmoreActivity.class);
                                    intent.putExtra("cat", catName);
                                    intent.putExtra("subcat", "");
                                    intent.putExtra("limit", limit);
                                    intent.putExtra("offset", offset);
                                    intent.putExtra("premium", 0);
                                    intent.putExtra("from_home", 2);
                                    intent.putExtra("from", "single");
                                    startActivity(intent);
                                }

                                @Override
                                public void onDismiss() {
                                    analyticsBundle.putString("Cat_Click", "rewarderror_catclick");
                                    analytics.logEvent("SingalPageAct", analyticsBundle);
                                    Intent intent = new Intent(SinglePageActivity.this, ViewmoreActivity.class);
                                    intent.putExtra("cat", catName);
                                    intent.putExtra("subcat", "");
                                    intent.putExtra("limit", limit);
                                    intent.putExtra("offset", offset);
                                    intent.putExtra("premium", 0);
                                    intent.putExtra("from_home", 2);
                                    intent.putExtra("from", "single");
                                    startActivity(intent);
                                }
                            };
                            AppUtils.listener = callback;
                            AdManager.showLoadedInterstitial(ad, SinglePageActivity.this, callback);
                        }
                    }, 0);
                } else if (RemoteConfigHelper.getMoreClickFree() == 1 && !prefs.getBoolean("Purchased", false)) {
                    AppUtils.DialogCallback callback = new AppUtils.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            analyticsBundle.putString("Cat_Click", "rewarderror_catclick");
                            analytics.logEvent("SingalPageAct", analyticsBundle);
                            Intent intent = new Intent(SinglePageActivity.this, ViewmoreActivity.class);
                            intent.putExtra("cat", catName);
                            intent.putExtra("subcat", "");
                            intent.putExtra("limit", limit);
                            intent.putExtra("offset", offset);
                            intent.putExtra("premium", 0);
                            intent.putExtra("from_home", 2);
                            intent.putExtra("from", "single");
                            startActivity(intent);
                        }

                        @Override
                        public void onCancel() {
                            analyticsBundle.putString("Cat_Click", "rewardearn_catclick");
                            analytics.logEvent("SingalPageAct", analyticsBundle);
                            Intent intent = new Intent(SinglePageActivity.this, ViewmoreActivity.class);
                            intent.putExtra("cat", catName);
                            intent.putExtra("subcat", "");
                            intent.putExtra("limit", limit);
                            intent.putExtra("offset", offset);
                            intent.putExtra("premium", 0);
                            intent.putExtra("from_home", 2);
                            intent.putExtra("from", "single");
                            startActivity(intent);
                        }

                        @Override
                        public void onDismiss() {
                            analyticsBundle.putString("Cat_Click", "rewarddissmiss_catclick");
                            analytics.logEvent("SingalPageAct", analyticsBundle);
                            Toast.makeText(SinglePageActivity.this, "Try again", Toast.LENGTH_SHORT).show();
                        }
                    };
                    RewardedAdHelper.showRewardedAd(SinglePageActivity.this, callback);
                } else {
                    Intent intent = new Intent(SinglePageActivity.this, ViewmoreActivity.class);
                    intent.putExtra("cat", catName);
                    intent.putExtra("subcat", "");
                    intent.putExtra("limit", limit);
                    intent.putExtra("offset", offset);
                    intent.putExtra("premium", 0);
                    intent.putExtra("from_home", 2);
                    intent.putExtra("from", "single");
                    startActivity(intent);
                }
            }

        });
        // The toolbar remove-ad icon is active only for users without a purchase when its remote
        // flag is 1; in every other case it is hidden. When AppUtils.offsetP is 1, a tap shows a
        // toast and starts no purchase.
        if (!prefs.getBoolean("Purchased", false) && RemoteConfigHelper.getRemoveAdSubCatOnOff() == 1) {
            removeAdImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long currentTime = SystemClock.elapsedRealtime();
                    if (currentTime - lastClickTime < 2000) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    if (AppUtils.offsetP == 1) {
                        Toast.makeText(SinglePageActivity.this, "Please Contact Us", Toast.LENGTH_SHORT).show();
                    } else {
                        String sku = RemoteConfigHelper.getGreenRemoveAdSku();
                        purchaseProduct(sku);
                        // This event is logged as soon as the purchase flow starts, before its
                        // result is known.
                        analyticsBundle.putString("RemoveAd_greentoolbar_Click", "SinglePage_purchase_success");
                        analytics.logEvent("SinglePage", analyticsBundle);
                    }

                }
            });
        } else removeAdImage.setVisibility(View.GONE);
        // The check is case-sensitive. Any category name containing "Skins" hides the search icon,
        // and all others show it and wire handleSearchClick.
        if (!catName.contains("Skins")) {
            searchButton.setVisibility(View.VISIBLE);
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    analyticsBundle.putString("Button_Click", "searchclick_on");
                    analytics.logEvent("SingleAct", analyticsBundle);
                    handleSearchClick();
                }
            });
        } else {
            searchButton.setVisibility(View.GONE);
        }
        // An interstitial is preloaded only when the preload flag is 1 and none is already held in
        // the static slot, so reopening this screen does not stack preloads.
        if (RemoteConfigHelper.getPreLoadOnOff() == 1) {
            if (AdManager.preloadedInterstitial == null) {
                AdManager manager = new AdManager();
                manager.preloadAd(this);
            }
        }

        // For users without a purchase, getBannerOrNativeBanner() and getHideShowRemoveCross()
        // select one of four layouts. 0 or 1 picks a collapsible banner or a native ad in
        // nativeView2, and the cross is shown and wired to the cross SKU only when the second flag
        // is 1. A purchase or any other flag values hide every ad view.
        if (!prefs.getBoolean("Purchased", false) && RemoteConfigHelper.getBannerOrNativeBanner() == 0 && RemoteConfigHelper.getHideShowRemoveCross() == 1) {
            // The shared banner state is reset to 0 before each collapsible banner is requested.
            AdLayoutHelper.bannerLoadState = 0;
            AdLayoutHelper.showCollapsibleBanner(this, bannerView, removeAdLayout, crossButton, removeAdsButton);
            Log.d("oncrehome", "onCreate: banner_showcross");
            findViewById(R.id.nativeView2).setVisibility(View.GONE);
            removeAdLayout.setVisibility(View.GONE);
            crossButton.setVisibility(View.VISIBLE);
            bannerView.setVisibility(View.VISIBLE);
            if (crossButton != null) {
                crossButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When AppUtils.offsetP is 1, the cross shows a toast instead of starting
                        // a purchase.
                        if (AppUtils.offsetP == 1) {
                            Toast.makeText(SinglePageActivity.this, "Please Contact Us", Toast.LENGTH_SHORT).show();
                        } else {
                            String sku = RemoteConfigHelper.getCrossBtnSku();
                            purchaseProduct(sku);
                            analyticsBundle.putString("RemoveAd_Cross_Click", "SinglePage_Crosspurchase_success");
                            analytics.logEvent("SinglePage", analyticsBundle);
                        }
                    }
                });
            }
        }else if (!prefs.getBoolean("Purchased", false) && RemoteConfigHelper.getBannerOrNativeBanner() == 0 && RemoteConfigHelper.getHideShowRemoveCross() == 0) {
            Log.d("oncrehome", "onCreate: banner_hidecross");
            AdLayoutHelper.bannerLoadState = 0;
            AdLayoutHelper.showCollapsibleBanner(this, bannerView, removeAdLayout, crossButton, removeAdsButton);
            findViewById(R.id.nativeView2).setVisibility(View.GONE);
            bannerView.setVisibility(View.VISIBLE);
            removeAdLayout.setVisibility(View.GONE);
            crossButton.setVisibility(View.GONE);
        } else if (!prefs.getBoolean("Purchased", false) && RemoteConfigHelper.getBannerOrNativeBanner() == 1 && RemoteConfigHelper.getHideShowRemoveCross() == 1) {
            Log.d("oncrehome", "onCreate: native_showcross");
            removeAdLayout.setVisibility(View.GONE);
            crossButton.setVisibility(View.VISIBLE);
            findViewById(R.id.nativeView2).setVisibility(View.VISIBLE);
            // In native mode, if both native units fail, loadNativeAd later hides the cross and
            // shows the remove-ads layout.
            loadNativeAd(this, findViewById(R.id.nativeView2));
            bannerView.setVisibility(View.VISIBLE);
            if (crossButton != null) {
                crossButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppUtils.offsetP == 1) {
                            Toast.makeText(SinglePageActivity.this, "Please Contact Us", Toast.LENGTH_SHORT).show();
                        } else {
                            String sku = RemoteConfigHelper.getCrossBtnSku();
                            purchaseProduct(sku);
                            analyticsBundle.putString("RemoveAd_Cross_Click", "SinglePage_Crosspurchase_success");
                            analytics.logEvent("SinglePage", analyticsBundle);
                        }

                    }
                });
            }
        } else if (!prefs.getBoolean("Purchased", false) && RemoteConfigHelper.getBannerOrNativeBanner() == 1 && RemoteConfigHelper.getHideShowRemoveCross() == 0) {
            Log.d("oncrehome", "onCreate: native_hidecross");
            removeAdLayout.setVisibility(View.GONE);
            crossButton.setVisibility(View.GONE);
            loadNativeAd(this, findViewById(R.id.nativeView2));
            findViewById(R.id.nativeView2).setVisibility(View.VISIBLE);
            bannerView.setVisibility(View.VISIBLE);
        } else {
            hideAllAds();
        }

        // isNetworkConnected needs a connected network, while checkInternetAndLoad only checks for
        // a null network. A network that exists but is not connected therefore goes straight to
        // the background wait path instead of the dialog.
        if (!isNetworkConnected()) {
            checkInternetAndLoad();
        } else {
            loadPremiumAddons();
            loadFreeAddons();
        }
    }


    /**
     * Returns true only for an active network that reports itself connected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    /**
     * Called from the purchase success callback. runOnUiThread makes the delayed Handler in
     * schedulePurchaseCheck bind to the main looper whatever thread the callback arrives on.
     * CountryLookup receives the remote coin count only when the coin flag is 1, and an empty
     * string otherwise.
     */
    private void onRemoveAdsPurchased(String boughtproduct) {
        analyticsBundle.putString("Remove_Ad", "removead_cross");
        analytics.logEvent("Home", analyticsBundle);
        runOnUiThread(this::schedulePurchaseCheck);

        if (RemoteConfigHelper.getCrossRemoveAdCoinHideShow() == 1) {
            new CountryLookup(this, RemoteConfigHelper.getCrossRemoveAdCoins(), boughtproduct, "sub");
        } else {
            new CountryLookup(this, "", boughtproduct, "sub");
        }
    }

    /**
     * The OK button repeats the check, so the non-cancelable dialog returns until a network
     * exists.
     */
    private void onNoInternetOk(DialogInterface dialog, int which) {
        checkInternetAndLoad();
    }

    /**
     * Runs on the executor thread from checkInternetAndLoad and blocks it until AppUtils.isReady
     * becomes true. If it never does, both loads are never started. Their callbacks still reach
     * the views on the main thread through Retrofit.
     */
    private void loadAddonsWhenReady() {
        while (!AppUtils.isReady) {
            // spin until AppUtils reports it is ready
        }
        loadPremiumAddons();
        loadFreeAddons();
    }

    /**
     * Called with a freshly loaded interstitial; the activity finishes once that ad is accepted or
     * dismissed.
     */
    private void showBackAd(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
        AppUtils.DismissCallback listener = createFinishListener();
        AdManager.showLoadedInterstitial(ad, SinglePageActivity.this, listener);
    }

    /**
     * Called with a freshly loaded interstitial; the search screen opens once that ad is accepted
     * or dismissed.
     */
    private void showSearchAd(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
        AppUtils.DismissCallback listener = createSearchListener();
        AdManager.showLoadedInterstitial(ad, SinglePageActivity.this, listener);
    }

    /**
     * Tries the native unit from getAdNPdb() first, and on failure makes one more request with
     * getAdNPdbBf(), so each call makes at most two requests. Success fills the passed template
     * and logs native_load or native_bf_load. If both fail and there is no purchase, the cross and
     * nativeView2 are hidden and the remove-ads layout is shown instead.
     */
    public void loadNativeAd(Activity context, TemplateViewsmall templateViewsmall) {

        AdLoader.Builder builder = new AdLoader.Builder(context, RemoteConfigHelper.getAdNPdb());

        builder.forNativeAd(nativeAd -> {
            Log.d("adlog", "adloaded successfully");
            // A null main background color keeps the template's own background.
            NativeTemplateStyle styles = new NativeTemplateStyle.Builder()
                    .withMainBackgroundColor(null)
                    .build();
            templateViewsmall.setStyles(styles);
            templateViewsmall.setNativeAd(nativeAd);
            analyticsBundle.putString("Native_Ad", "native_load");
            analytics.logEvent("SingleAct", analyticsBundle);


        }).withAdListener(new AdListener() {
                  @Override
                  public void onAdFailedToLoad(LoadAdError adError) {
                      analyticsBundle.putString("Native_Ad", "native_fail");
                      analytics.logEvent("SingleAct", analyticsBundle);
                      AdLoader.Builder builder = new AdLoader.Builder(context, RemoteConfigHelper.getAdNPdbBf());
                      builder.forNativeAd(nativeAd -> {
                          Log.d("adlog", "adloaded successfully");
                          NativeTemplateStyle styles = new NativeTemplateStyle.Builder()
                                  .withMainBackgroundColor(null)
                                  .build();
                          templateViewsmall.setStyles(styles);
                          templateViewsmall.setNativeAd(nativeAd);
                          analyticsBundle.putString("Native_Ad", "native_bf_load");
                          analytics.logEvent("SingleAct", analyticsBundle);


                      }).withAdListener(new AdListener() {
                                @Override
                                public void onAdFailedToLoad(LoadAdError adError) {
                                    // The Purchased flag is read again when the failure arrives,
                                    // so a purchase made while loading keeps the remove-ads layout
                                    // hidden.
                                    if (!prefs.getBoolean("Purchased", false)) {
                                        crossButton.setVisibility(View.GONE);
                                        findViewById(R.id.nativeView2).setVisibility(View.GONE);
                                        removeAdLayout.setVisibility(View.VISIBLE);
                                        if (removeAdsButton != null) {
                                            removeAdsButton.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (AppUtils.offsetP == 1) {
                                                        Toast.makeText(SinglePageActivity.this, "Please Contact Us", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        // This fallback button buys the banner-tag SKU,
                                                        // unlike the cross and toolbar icon, which use their
                                                        // own SKUs. Like them, it only shows a toast when
                                                        // AppUtils.offsetP is 1.
                                                        String sku = RemoteConfigHelper.getRemoveAdBannerTagSku();
                                                        purchaseProduct(sku);
                                                        analyticsBundle.putString("RemoveAd_BannerClick", "SinglePageBannerpurchase_success");
                                                        analytics.logEvent("SinglePage", analyticsBundle);
                                                    }
                                                }
                                            });
                                        }

                                    }
                                }
                            }
                      ).withNativeAdOptions(new NativeAdOptions.Builder().build()).build().loadAd((new AdRequest.Builder()).build());

                  }
              }

        ).withNativeAdOptions(new NativeAdOptions.Builder().build()).build().loadAd((new AdRequest.Builder()).build());

    }

    /**
     * Hides the toolbar remove-ad icon, the native view, the banner container, the cross and the
     * remove-ads button. It does not hide the remove-ads layout that contains the button, and it
     * assumes every view was found in onCreate.
     */
    public void hideAllAds() {
        removeAdImage.setVisibility(View.GONE);
        findViewById(R.id.nativeView2).setVisibility(View.GONE);
        bannerView.setVisibility(View.GONE);
        crossButton.setVisibility(View.GONE);
        removeAdsButton.setVisibility(View.GONE);
    }


    /**
     * The SKU decides which purchase is started. Success goes through onRemoveAdsPurchased, which records
     * analytics and rechecks the purchase flag 2 s later.
     */
    public void purchaseProduct(String productCode) {
        // The lambda runs only when a product is reported bought and passes that product on to
        // onRemoveAdsPurchased.
        openApp.getInstance().startSubscriptionPurchase(this,
                boughtProduct -> {
                    onRemoveAdsPurchased(boughtProduct);

                }, productCode);
    }

    /**
     * With no active network, shows a non-cancelable dialog whose OK runs this method again. With
     * a network, starts loadAddonsWhenReady on a new single-thread executor.
     */
    public void checkInternetAndLoad() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        if (netInfo == null) {
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle(getResources().getString(R.string.app_name))
                    .setMessage("Please Check your internet connection...")
                    .setPositiveButton("Ok", (dialog, which) -> onNoInternetOk(dialog, which))
                    .show();
        } else {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            Handler handler = new Handler(Looper.getMainLooper());
            executor.execute(this::loadAddonsWhenReady);
            // shutdown lets the task already submitted finish, then ends the executor's thread, so
            // each call leaves no idle thread behind.
            executor.shutdown();
        }
    }

    /**
     * Redraws the row recorded in AppUtils.lastIndex, so a change made on another screen shows
     * here, then resets the index to -1 so it is redrawn once. Ads are hidden again if the
     * Purchased flag was set while away.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (AppUtils.lastIndex != -1 && premiumAdapter != null) {
            premiumAdapter.notifyItemChanged(AppUtils.lastIndex);
        }
        if (freeAdapter != null) {
            freeAdapter.notifyItemChanged(AppUtils.lastIndex);
        }
        AppUtils.lastIndex = -1;
        if (prefs.getBoolean("Purchased", false)) {
            hideAllAds();
        }
    }
}
