/*
 * Shows one category of add-ons as a two-column grid that grows page by page, with ads and
 * remove-ads purchases around it. onCreate reads the category, paging and premium values from the
 * launching Intent, sets up the grid and the ad area, then starts loadAddons for the first page,
 * either directly or after a connectivity check. Scrolling to the last item calls loadMoreAddons
 * with pageOffset advanced by limit. Both loaders append each answer to allAddons and hand the
 * whole list to the shared SubCategoryAdapter. Back and search taps count clicks in PrefsStore and
 * may show an interstitial first, and the "Purchased" flag in prefs decides whether ad views are
 * shown.
 */
package com.mirevik.mods.forminecraftpe.ui.activity;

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
import com.mirevik.mods.forminecraftpe.R;
import com.mirevik.mods.forminecraftpe.ads.AdLayoutHelper;
import com.mirevik.mods.forminecraftpe.ads.AdManager;
import com.mirevik.mods.forminecraftpe.ui.Models.Addons;
import com.mirevik.mods.forminecraftpe.util.AppUtils;
import com.mirevik.mods.forminecraftpe.util.CountryLookup;
import com.mirevik.mods.forminecraftpe.util.CoinHelper;
import com.mirevik.mods.forminecraftpe.util.PrefsStore;
import com.mirevik.mods.forminecraftpe.util.RemoteConfigHelper;
import com.mirevik.mods.forminecraftpe.util.openApp;

import app.network.ApiFactory;
import app.network.ModsApi;
import app.download.adapter.SubCategoryAdapter;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ViewmoreActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    String category, subCategory;
    SubCategoryAdapter adapter;
    TextView toolbarTitle;
    ImageView backButton;
    /**
     * Time of the last accepted back or search tap, in elapsedRealtime milliseconds, shared by
     * both so that a tap within 2000 ms of either is ignored; for example a back tap at 10000
     * blocks openSearch until 12000.
     */
    long lastClickTime = 0;
    SharedPreferences prefs;
    ProgressBar progressBar;
    /**
     * Holds only the page from the most recent answer and is replaced on each response. allAddons
     * collects every page in the order received and is never cleared here, so the grid shows page
     * one followed by each later page.
     */
    private List<Addons> responseAddons = new ArrayList<>();
    private List<Addons> allAddons = new ArrayList<>();
    /**
     * A fixed array of 100 ints passed along with the list on every setData call; this class
     * itself never writes to it.
     */
    final int[] itemPositions = new int[100];

    ImageView searchButton, removeAdsCross, removeAdIcon;
    RelativeLayout adView;
    Button removeAdsButton;
    LinearLayout removeAdLayout;
    /**
     * offset, limit and premium come from the launching Intent and stay fixed here. pageOffset
     * starts at 0; the scroll listener advances it and the loaders roll it back. fromHome equal to
     * 2 switches both loaders to the single-subcategory request.
     */
    int offset, limit, premium, pageOffset, fromHome;
    /**
     * True from the moment a further page is requested until its answer or failure arrives, so the
     * scroll listener asks for one page at a time; the first-page load in loadAddons does not set
     * it.
     */
    boolean loadingMore;
    /**
     * Static, so the value from the "from" extra can be read without a reference to this screen,
     * and each newly created instance overwrites it.
     */
    public static String sourceFrom;
    AdManager adHelper = new AdManager();

    /**
     * applyPurchaseState reads the stored flag 2000 ms after this is called, on the thread whose
     * looper the no-argument Handler binds to.
     */
    private void runAfterDelay() {
        new Handler().postDelayed(this::applyPurchaseState, 2000);
    }

    private void loadAddons() {
        // pass category and subcategory to get mods
        Long tsLong = System.currentTimeMillis() / 1000;
        String ver = tsLong.toString();
        Log.d("ver123", ver);
        retrofit2.Call<List<Addons>> call;
        Log.d("TAGsss", "" + pageOffset + limit);
        // The request is chosen in this order. fromHome 2 uses the subcategory from remote config
        // rather than the one from the Intent. Otherwise a category containing "Skins" goes to
        // subSkin, one containing "NEW" goes to newMods, and any other category goes to
        // subCategory. A category containing both words takes the Skins path.
        if (fromHome == 2) {
            call = ApiFactory.createService().create(ModsApi.class)
                    .subCategory(category,
                            RemoteConfigHelper.getSingleSubcategory(),
                            ver,
                            limit,
                            pageOffset,
                            premium,
                            2, "");
        } else {
            if (category.contains("Skins")) {
                // subSkin takes limit and offset before ver, unlike the other two calls. newMods
                // passes 3 where the others pass 2 as the seventh argument.
                call = ApiFactory.createService().create(ModsApi.class)
                        .subSkin(category, subCategory, limit, pageOffset, ver, premium, 2, "");
            } else if (category.contains("NEW")) {
                call = ApiFactory.createService().create(ModsApi.class)
                        .newMods(category, subCategory, ver, limit, pageOffset, premium, 3, "");
            } else {
                call = ApiFactory.createService().create(ModsApi.class)
                        .subCategory(category, subCategory, ver, limit, pageOffset, premium, 2, "");

            }
        }
        call.enqueue(new retrofit2.Callback<List<Addons>>() {
            @Override
            public void onResponse(retrofit2.Call<List<Addons>> call, Response<List<Addons>> response) {
                Log.d("frag101", "SubCategoryFragment onResponse " + category + " " + subCategory);
                Log.d("frag", "entered in onResponse");
                responseAddons = response.body();
                // Each non-empty page is appended rather than replacing the list, so the adapter
                // always receives the full accumulated list; for example two pages of 6 items give
                // a list of 12.
                if (responseAddons != null && !responseAddons.isEmpty()) {
                    for (int i = 0; i < responseAddons.size(); i++) {
                        allAddons.add(responseAddons.get(i));
                    }
                    // onCreate already sets an adapter, so this branch runs only if the field is
                    // null; otherwise the same adapter is reused.
                    if (adapter == null) {
                        adapter = new SubCategoryAdapter(ViewmoreActivity.this, category, subCategory, offset);
                        recyclerView.setAdapter(adapter);
                    }

                    // lastIndex is reset before the full refresh, so the row index that onResume
                    // refreshes does not carry over a change of the list.
                    AppUtils.lastIndex = -1;
                    adapter.setData(allAddons, itemPositions);
                    adapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    // A successful but empty list hides the grid without a toast; only a missing
                    // body shows one.
                    recyclerView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    // an error answer has no body: the user is told that the list did not load
                    if (responseAddons == null) Toast.makeText(ViewmoreActivity.this, "Please try after sometime", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<List<Addons>> call, Throwable t) {
                // On failure the screen ends as for an empty first page, and the user is told.
                System.out.println(t.getMessage());
                recyclerView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(ViewmoreActivity.this, "Please try after sometime", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Uses the same request choice as loadAddons, but takes the premium value and the offset from
     * the scroll listener instead of from the fields.
     */
    private void loadMoreAddons(int premiumValue, int loadOffset) {
        // pass category and subcategory to get mods
        Long tsLong = System.currentTimeMillis() / 1000;
        String ver = tsLong.toString();
        retrofit2.Call<List<Addons>> call;
        if (fromHome == 2) {
            call = ApiFactory.createService().create(ModsApi.class)
                    .subCategory(category,
                            RemoteConfigHelper.getSingleSubcategory(),
                            ver,
                            limit,
                            loadOffset,
                            premiumValue,
                            2, "");
        } else {
            if (category.contains("Skins")) {
                call = ApiFactory.createService().create(ModsApi.class)
                        .subSkin(category, subCategory, limit, loadOffset, ver, premiumValue, 2, "");
            } else if (category.contains("NEW")) {
                call = ApiFactory.createService().create(ModsApi.class)
                        .newMods(category, subCategory, ver, limit, loadOffset, premiumValue, 3, "");
            } else {
                call = ApiFactory.createService().create(ModsApi.class)
                        .subCategory(category, subCategory, ver, limit, loadOffset, premiumValue, 2, "");
            }
        }
        call.enqueue(new retrofit2.Callback<List<Addons>>() {
            @Override
            public void onResponse(retrofit2.Call<List<Addons>> call, Response<List<Addons>> response) {
                Log.d("frag101", "ViewMore onResponse " + category + " " + subCategory);
                Log.d("frag", "entered in onResponse");
                // Cleared first, so a later scroll can make a new request whatever this answer
                // holds.
                loadingMore = false;
                responseAddons = response.body();
                if (responseAddons != null && !responseAddons.isEmpty()) {
                    for (int i = 0; i < responseAddons.size(); i++) {
                        allAddons.add(responseAddons.get(i));
                    }
                    if (adapter == null) {
                        adapter = new SubCategoryAdapter(ViewmoreActivity.this, category, subCategory, offset);
                        recyclerView.setAdapter(adapter);
                    }

                    AppUtils.lastIndex = -1;
                    adapter.setData(allAddons, itemPositions);
                    adapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    // An empty further page keeps the items already shown
                    if (allAddons.isEmpty()) {
                        recyclerView.setVisibility(View.GONE);
                    }
                    progressBar.setVisibility(View.GONE);
                    // An error answer has no body: as on a failure, the next reach of the bottom asks for the page again.
                    if (responseAddons == null) {
                        // With limit 6 and loadOffset 12, pageOffset goes back to 6, and the next
                        // bottom reach adds 6 and requests 12 again. An empty list, unlike a
                        // missing body, leaves pageOffset advanced.
                        pageOffset = loadOffset - limit;
                        Toast.makeText(ViewmoreActivity.this, "Please try after sometime", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<List<Addons>> call, Throwable t) {
                System.out.println(t.getMessage());
                // The page was not loaded: the user is told, and the next reach of the bottom asks for it again.
                loadingMore = false;
                pageOffset = loadOffset - limit;
                Toast.makeText(ViewmoreActivity.this, "Please try after sometime", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewmore);

        recyclerView = findViewById(R.id.recyclerview);
        toolbarTitle = findViewById(R.id.toolbar_title);
        backButton = findViewById(R.id.img_back);
        searchButton = findViewById(R.id.img_search);
        removeAdsCross = findViewById(R.id.remove_adscross);
        adView = findViewById(R.id.adView);
        removeAdLayout = findViewById(R.id.ad_removead);
        removeAdsButton = findViewById(R.id.remove_Ads);
        progressBar = findViewById(R.id.txt_prog);
        removeAdIcon = findViewById(R.id.remove_ad);

        // Missing int extras default to 0, and subCategory may be null, which the title line
        // handles. category is used with contains further down, so it must be present.
        category = getIntent().getStringExtra("cat");
        subCategory = getIntent().getStringExtra("subcat");
        fromHome = getIntent().getIntExtra("from_home", 0);
        limit = getIntent().getIntExtra("limit", 0);
        offset = getIntent().getIntExtra("offset", 0);
        premium = getIntent().getIntExtra("premium", 0);
        sourceFrom = getIntent().getStringExtra("from");


        // Example: subcat "" and cat "Maps" give the title "Maps"; any non-empty subcat is shown
        // instead.
        toolbarTitle.setText(subCategory == null || subCategory.equals("") ? category : subCategory);

        // The preferences file is named by the app_name string. Its "Purchased" boolean gates
        // every ad decision in this screen.
        prefs = getSharedPreferences(
                getString(R.string.app_name), MODE_PRIVATE);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Fixed size tells the RecyclerView that changes to its content do not alter its own size.
        recyclerView.setHasFixedSize(true);

        // Created empty here so that isLastItemVisible always has an adapter to query; the loaders
        // fill it.
        adapter = new SubCategoryAdapter(this, category, subCategory, offset);
        recyclerView.setAdapter(adapter);

        // A new AdManager starts preloading only when remote config switches preloading on and no
        // interstitial is already held in the static AdManager field.
        if (RemoteConfigHelper.getPreLoadOnOff() == 1)
            if (AdManager.preloadedInterstitial == null) {
                AdManager adHelper = new AdManager();
                adHelper.preloadAd(this);
            }

        backButton.setOnClickListener(v -> {
            if (SystemClock.elapsedRealtime() - lastClickTime < 2000) return;
            lastClickTime = SystemClock.elapsedRealtime();

            handleBackPress();
        });

        // The top remove-ads icon appears only to users without a purchase, and only when the
        // remote flag equals 1.
        if (prefs.getBoolean("Purchased", false) || RemoteConfigHelper.getRemoveAdMoreHideShow() != 1) {
            removeAdIcon.setVisibility(View.GONE);
        } else {
            removeAdIcon.setOnClickListener(v -> {

                // When AppUtils.offsetP is 1, a toast is shown and no purchase starts. The same
                // check guards every remove-ads button in this screen.
                if (AppUtils.offsetP == 1) {
                    Toast.makeText(ViewmoreActivity.this, "Please Contact Us", Toast.LENGTH_SHORT).show();
                    return;
                }
                startRemoveAdsPurchase(RemoteConfigHelper.getGreenRemoveAdSku());

            });

        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Needs at least one item in the adapter, so nothing is paged before the first
                // page arrives.
                if (isLastItemVisible(recyclerView) && !loadingMore) {
                    // Each time the last item is visible, the offset advances by one page of
                    // limit items. For example 0, then 6, then 12. One page is asked for at a
                    // time.
                    loadingMore = true;
                    pageOffset = pageOffset + limit;
                    Log.d("ver123hjh", "" + pageOffset);
                    loadMoreAddons(premium, pageOffset);
                }


            }
        });
        // Search is offered for every category except those containing "Skins".
        if (!category.contains("Skins"))
        {
            searchButton.setVisibility(View.VISIBLE);
            searchButton.setOnClickListener(v -> {

                handleSearchClick();
            });
        }
        else
        {
            searchButton.setVisibility(View.GONE);
        }

        // Two remote values pick one of four layouts when nothing is purchased. Banner-or-native 0
        // shows the collapsible banner and 1 loads the native ad into nativeView2. Cross value 1
        // shows the remove-ads cross with its own SKU and 0 hides it. Any other value, or a
        // purchase, hides all ads.
        if (!prefs.getBoolean("Purchased", false) && (RemoteConfigHelper.getBannerOrNativeHome() == 0) &&
                (RemoteConfigHelper.getHideShowRemoveCross() == 1)) {
            AdLayoutHelper.bannerLoadState = 0;
            AdLayoutHelper.showCollapsibleBanner(ViewmoreActivity.this, adView, removeAdLayout, removeAdsCross, removeAdsButton);
            Log.d("oncrehome", "onCreate: banner_showcross");
            findViewById(R.id.nativeView2).setVisibility(View.GONE);
            removeAdLayout.setVisibility(View.GONE);
            removeAdsCross.setVisibility(View.VISIBLE);
            adView.setVisibility(View.VISIBLE);
            if (removeAdsCross != null) {
                removeAdsCross.setOnClickListener(v -> {
                    if (AppUtils.offsetP == 1) {
                        Toast.makeText(ViewmoreActivity.this, "Please Contact Us", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    startRemoveAdsPurchase(RemoteConfigHelper.getCrossBtnSku());
                });
            }
        } else if (!prefs.getBoolean("Purchased", false) && (RemoteConfigHelper.getBannerOrNativeHome() == 0 &&
                (RemoteConfigHelper.getHideShowRemoveCross() == 0))) {
            Log.d("oncrehome", "onCreate: banner_hidecross");
            AdLayoutHelper.bannerLoadState = 0;
            AdLayoutHelper.showCollapsibleBanner(ViewmoreActivity.this, adView, removeAdLayout, removeAdsCross, removeAdsButton);
            findViewById(R.id.nativeView2).setVisibility(View.GONE);
            adView.setVisibility(View.VISIBLE);
            removeAdLayout.setVisibility(View.GONE);
            removeAdsCross.setVisibility(View.GONE);
        } else if (!prefs.getBoolean("Purchased", false) && (RemoteConfigHelper.getBannerOrNativeHome() == 1) &&
                (RemoteConfigHelper.getHideShowRemoveCross() == 1)) {
            Log.d("oncrehome", "onCreate: native_showcross");
            removeAdLayout.setVisibility(View.GONE);
            removeAdsCross.setVisibility(View.VISIBLE);
            findViewById(R.id.nativeView2).setVisibility(View.VISIBLE);
            // Both native branches rely on loadNativeAd to swap in the remove-ads layout if both
            // ad units fail.
            loadNativeAd(this, findViewById(R.id.nativeView2));
            adView.setVisibility(View.VISIBLE);
            if (removeAdsCross != null) {
                removeAdsCross.setOnClickListener(v -> {
                    if (AppUtils.offsetP == 1) {
                        Toast.makeText(ViewmoreActivity.this, "Please Contact Us", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    startRemoveAdsPurchase(RemoteConfigHelper.getCrossBtnSku());
                });
            }
        } else if (!prefs.getBoolean("Purchased", false) && (RemoteConfigHelper.getBannerOrNativeHome() == 1) &&
                (RemoteConfigHelper.getHideShowRemoveCross() == 0)) {
            Log.d("oncrehome", "onCreate: native_hidecross");
            removeAdsCross.setVisibility(View.GONE);
            loadNativeAd(this, findViewById(R.id.nativeView2));
            findViewById(R.id.nativeView2).setVisibility(View.VISIBLE);
            removeAdLayout.setVisibility(View.GONE);
            adView.setVisibility(View.VISIBLE);
        } else {
            hideAds();
        }
        // isNetworkAvailable needs a connected network, while checkInternetAndLoad shows its
        // dialog only when there is no active network at all. An active but unconnected network
        // therefore goes to the background wait instead.
        if (!isNetworkAvailable()) {
            checkInternetAndLoad();
        } else {
            loadAddons();
        }
    }

    private boolean isLastItemVisible(RecyclerView recyclerView) {
        // An empty adapter counts as not at the end. Example: with 12 items the last position is
        // 11, so the result is true only once position 11 is visible; -1 means nothing is laid
        // out.
        if (recyclerView.getAdapter().getItemCount() == 0) {
            return false;
        }
        // Casts to GridLayoutManager, the manager that onCreate installed.
        int lastVisibleItemPosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        return lastVisibleItemPosition != -1 && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1;
    }

    /**
     * The count lives in PrefsStore, so it keeps growing across visits and app runs. Example: with
     * a remote back count of 3, presses 3, 6 and 9 may show an interstitial, and every other press
     * finishes at once.
     */
    private void handleBackPress() {
        PrefsStore prefsStore = new PrefsStore();
        int backClickCount = prefsStore.readInt(ViewmoreActivity.this, "back_count_sub_cat");
        backClickCount++;
        prefsStore.saveInt(ViewmoreActivity.this, backClickCount, "back_count_sub_cat");

        if (RemoteConfigHelper.getBackIntHideShow() == 1 &&
                (backClickCount % RemoteConfigHelper.getBackCountSubCat() == 0) &&
                !prefs.getBoolean("Purchased", false)) {
            Log.d("ViewmoreActivity", "onOptionsItemSelected: backpress ");
            // There are three paths. A preloaded interstitial is shown with last argument 1.
            // Otherwise, when isInterstitialEnabled is true, showPreloadedInterstitial is called
            // with 0. Otherwise an ad is loaded now and shown through showFinishInterstitial.
            // Every path ends in finish through the callback.
            if (AdManager.preloadedInterstitial != null) {
                Log.d("ViewmoreActivity", "onOptionsItemSelected: backpress 1");
                adHelper.showPreloadedInterstitial(AdManager.preloadedInterstitial, ViewmoreActivity.this, createFinishCallback(), 1);
            } else if (isInterstitialEnabled()) {
                Log.d("ViewmoreActivity", "onOptionsItemSelected: backpress 2");
                adHelper.showPreloadedInterstitial(AdManager.preloadedInterstitial, ViewmoreActivity.this, createFinishCallback(), 0);
            } else {
                Log.d("ViewmoreActivity", "onOptionsItemSelected: backpress 3");
                AdManager.loadInterstitial(ViewmoreActivity.this, ad -> showFinishInterstitial(ad), 0);
            }
        } else finish();
    }

    /**
     * True only when the static adState value is 1 and loadFailed is not 1. Any exception while
     * reading them counts as false.
     */
    private boolean isInterstitialEnabled() {
        try {
            return AdManager.adState.getValue() == 1 &&
                    AdManager.loadFailed != 1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Works like handleBackPress with its own persisted counter, but without the remote on-off
     * flag or the purchase check, and every path ends in openSearch instead of finish.
     */
    private void handleSearchClick() {
        PrefsStore prefsStore = new PrefsStore();
        int clickCount = prefsStore.readInt(ViewmoreActivity.this, "search_click_count_sub_cat");
        clickCount++;
        prefsStore.saveInt(ViewmoreActivity.this, clickCount, "search_click_count_sub_cat");

        // Example: with a remote count of 4, the 4th, 8th and 12th search taps go through an
        // interstitial first.
        if (clickCount % RemoteConfigHelper.getSearchClickCountSubCat() == 0) {
            Log.d("ViewmoreActivity", "onOptionsItemSelected: backpress ");
            if (AdManager.preloadedInterstitial != null) {
                Log.d("ViewmoreActivity", "onOptionsItemSelected: backpress 1");
                adHelper.showPreloadedInterstitial(AdManager.preloadedInterstitial, ViewmoreActivity.this, createSearchCallback(), 1);
            } else if (isInterstitialEnabled()) {
                Log.d("ViewmoreActivity", "onOptionsItemSelected: backpress 2");
                adHelper.showPreloadedInterstitial(AdManager.preloadedInterstitial, ViewmoreActivity.this, createSearchCallback(), 0);
            } else {
                Log.d("ViewmoreActivity", "onOptionsItemSelected: backpress 3");
                AdManager.loadInterstitial(ViewmoreActivity.this, ad -> showSearchInterstitial(ad), 0);
            }
        } else openSearch();
    }

    /**
     * The debounce sits here, not in the click listener, so it also applies when search opens from
     * an interstitial callback.
     */
    private void openSearch() {
        if (SystemClock.elapsedRealtime() - lastClickTime < 2000) return;
        lastClickTime = SystemClock.elapsedRealtime();

        // The search screen receives the subcategory under "sub_cat" and the premium value under
        // "ispremium", keys that differ from the ones this screen reads.
        Intent intent = new Intent(this, SearchActvity.class);
        intent.putExtra("cat", category);
        intent.putExtra("sub_cat", subCategory);
        intent.putExtra("limit", limit);
        intent.putExtra("offset", offset);
        intent.putExtra("from_home", fromHome);
        intent.putExtra("ispremium", premium);
        startActivity(intent);
    }

    /**
     * Accepting and dismissing both close this screen, so the outcome of the ad never keeps the
     * user here.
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
     * Either outcome of the interstitial leads on to openSearch.
     */
    private AppUtils.DismissCallback createSearchCallback() {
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

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * runOnUiThread makes runAfterDelay create its Handler on the main thread, whatever thread
     * this callback comes on. With the coin flag at 1, CountryLookup receives the remote coin
     * amount, otherwise an empty string, together with the product id and "sub".
     */
    private void onRemoveAdsPurchased(String productId) {
        runOnUiThread(this::runAfterDelay);

        if (RemoteConfigHelper.getCrossRemoveAdCoinHideShow() == 1) {
            new CountryLookup(this, RemoteConfigHelper.getCrossRemoveAdCoins(), productId, "sub");
        } else {
            new CountryLookup(this, "", productId, "sub");
        }
    }

    public void startRemoveAdsPurchase(String sku) {
        openApp.getInstance().startSubscriptionPurchase(ViewmoreActivity.this, this::onRemoveAdsPurchased, sku);
    }

    /**
     * Without an active network, a non-cancelable dialog appears. Each Ok press dismisses it and
     * runs this check again, which shows a new dialog while there is still no network. Otherwise
     * loading moves to a single-thread executor that runs waitThenLoad. Calling shutdown right
     * after execute still lets the queued task finish, then ends the thread.
     */
    public void checkInternetAndLoad() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
//**DETERMINE BAD INTERNET**
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle(getResources().getString(R.string.app_name))
                    .setMessage("Please Check your internet connection...")
                    .setPositiveButton("Ok", this::onRetryClicked)
                    .show();
        } else {

            ExecutorService executor = Executors.newSingleThreadExecutor();
            Handler handler = new Handler(Looper.getMainLooper());
            executor.execute(this::waitThenLoad); //---> waitthenload() is executed when networkinfo is not null
            executor.shutdown();

        }
    }

    private void onRetryClicked(DialogInterface dialog, int which) {
        checkInternetAndLoad();
    }

    /**
     * Runs on the executor thread and calls loadAddons only once AppUtils.isReady has become true.
     */
    private void waitThenLoad() {
        // Busy-wait until AppUtils.isReady is set
        while (!AppUtils.isReady) {
        }

        // Call the method to fetch the data
        loadAddons();
    }

    /**
     * Used when no interstitial was ready: the newly loaded ad is shown, and the finish callback
     * closes the screen afterwards.
     */
    private void showFinishInterstitial(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
        AdManager.showLoadedInterstitial(ad, this, createFinishCallback());
    }

    private void showSearchInterstitial(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
        AdManager.showLoadedInterstitial(ad, this, createSearchCallback());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes only the row whose index is stored in AppUtils.lastIndex, then sets it back to
        // -1 so a later resume does not refresh it again.
        if (adapter != null) {
            adapter.notifyItemChanged(AppUtils.lastIndex);
            AppUtils.lastIndex = -1;
        }

        // A purchase made on another screen hides the ads here when the user comes back.
        if (prefs.getBoolean("Purchased", false)) {
            hideAds();
        }
    }

    /**
     * If the flag is set, ads are hidden. With the coin flag at 1, the remote coin string is also
     * parsed as an int and added with the argument 2, so that string must hold a whole number; the
     * listener ignores the result message. Without the flag, the banner area and the cross are
     * shown again.
     */
    private void applyPurchaseState() {
        if (prefs.getBoolean("Purchased", false)) {
            hideAds();
            if (RemoteConfigHelper.getCrossRemoveAdCoinHideShow() == 1) {
                CoinHelper.addCoins(ViewmoreActivity.this, Integer.parseInt(RemoteConfigHelper.getCrossRemoveAdCoins()), 2, new CoinHelper.CoinAddListener() {
                    @Override
                    public void onCoinsAdded(String message) {
                    }
                });
            }
        } else {
            if (adView != null) {
                adView.setVisibility(View.VISIBLE);
            }
            if (removeAdsCross != null) {
                removeAdsCross.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Tries the primary native unit first and, only if that fails, makes one more request with the
     * backfill unit; both fill templateView the same way. If both fail and nothing is purchased,
     * the cross and the native view are hidden and the remove-ads layout appears, with its button
     * buying the banner-tag SKU.
     */
    public void loadNativeAd(Activity activity, TemplateViewsmall templateView) {

        // Build the native ad loader with the primary ad unit ID

        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(activity, RemoteConfigHelper.getAdNPdb());

        // Load the native ad

        adLoaderBuilder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {

                // Handle the loaded ad

                Log.d("adlog", "adloaded successfully");

                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(null).build();
                templateView.setStyles(styles);
                templateView.setNativeAd(nativeAd);

            }

        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Retry with the backfill ad unit
                new AdLoader.Builder(activity, RemoteConfigHelper.getAdNPdbBf()).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {

                        // Handle the loaded ad

                        Log.d("adlog", "adloaded successfully");

                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(null).build();
                        templateView.setStyles(styles);
                        templateView.setNativeAd(nativeAd);

                    }

                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        if (!ViewmoreActivity.this.prefs.getBoolean("Purchased", false)) {
                            removeAdsCross.setVisibility(View.GONE);
                            findViewById(R.id.nativeView2).setVisibility(View.GONE);
                            removeAdLayout.setVisibility(View.VISIBLE);
                            if (removeAdsButton != null) {
                                removeAdsButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (AppUtils.offsetP == 1) {
                                            Toast.makeText(ViewmoreActivity.this, "Please Contact Us", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        String sku = RemoteConfigHelper.getRemoveAdBannerTagSku();
                                        startRemoveAdsPurchase(sku);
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
     * Hides the five ad-related views. Calling it again changes nothing, which lets onCreate,
     * onResume and applyPurchaseState each call it.
     */
    public void hideAds() {
        removeAdIcon.setVisibility(View.GONE);
        findViewById(R.id.nativeView2).setVisibility(View.GONE);
        adView.setVisibility(View.GONE);
        removeAdsCross.setVisibility(View.GONE);
        removeAdsButton.setVisibility(View.GONE);
    }
}
