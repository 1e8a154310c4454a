/*
 * Shows a two-column grid of addons for the category, subcategory and paging settings passed in
 * the launching intent, and lets the user search inside that set. onCreate fetches the first list
 * through loadAddons or loadLatestAddons, or through checkNetworkAndLoad when there is no
 * connection. Submitting a query resets the paging state, swaps in a fresh adapter, fetches the
 * first page in searchAddons, posts the keyword and device id to a remote endpoint, and installs a
 * scroll listener that pages through loadMoreAddons. The fields addons, pageOffset, searchKeyword
 * and loadingMore are shared by these callbacks. Back and the up arrow both leave through
 * showAdOrFinish, which counts exits and may show an interstitial before finishing.
 */
package com.mirevik.mods.forminecraftpe.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mirevik.mods.forminecraftpe.R;
import com.mirevik.mods.forminecraftpe.ads.AdManager;
import com.mirevik.mods.forminecraftpe.ui.Models.Addons;
import com.mirevik.mods.forminecraftpe.util.AppUtils;
import com.mirevik.mods.forminecraftpe.util.PrefsStore;
import com.mirevik.mods.forminecraftpe.util.RemoteConfigHelper;
import com.mirevik.mods.forminecraftpe.util.TopicSubscriber;

import app.network.ApiFactory;
import app.network.ModsApi;
import app.download.adapter.AddonsAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SearchActvity extends AppCompatActivity {

    RecyclerView recyclerView;
    AddonsAdapter adapter;
    /**
     * The list the first adapter is built on; the response callbacks replace it with the response
     * body, and loadMoreAddons appends pages into whatever list it holds at that moment.
     */
    ArrayList<Addons> addons = new ArrayList<Addons>();
    TextView emptyText;
    Toolbar toolbar;
    /**
     * Intent "offset" extra, default 0; only the skins request in loadAddons uses it, the other
     * first-load calls pass 0.
     */
    int offset = 0;
    /**
     * Holds the most recent page from loadMoreAddons, and is null when that response had no body.
     */
    List<Addons> newAddons = new ArrayList<Addons>(); //collection for addition
    SearchView searchView;
    String category;
    String subCategory;
    ProgressBar progressBar;
    ProgressBar loadMoreProgressBar;
    /**
     * The latest submitted query; each scroll listener compares its own query against it before
     * paging.
     */
    String searchKeyword;
    /**
     * Offset of the last page requested in the current search; reset to 0 on every submit.
     */
    int pageOffset;
    int loadCount = 0;
    /**
     * True while a next-page request is in flight, so scrolling never starts a second one; both
     * loadMoreAddons callbacks clear it.
     */
    boolean loadingMore;
    /**
     * Page size from the intent "limit" extra, default 0; with 0, pageOffset never advances and
     * every page request uses offset 0.
     */
    int limit;
    int emptyQuery = 0;
    int querySubmitted = 0;
    SharedPreferences prefs;
    FirebaseAnalytics mFirebaseAnalytics;
    Bundle params;
    /**
     * Intent "from_home" extra, default 0; the values 1 and 2 select different endpoints in
     * loadAddons, searchAddons and loadMoreAddons.
     */
    int fromHome;

    AdManager adManager = new AdManager();

    /**
     * Intent "ispremium" extra, default -1; in loadAddons, -1 selects the subCategory call with
     * zeros instead of passing this value.
     */
    int isPremium = 0;
    long lastShownTime = 0;

    @Override
    public void onBackPressed() {
        // While the activity is live, back goes through the ad counter; once it is already
        // finishing it finishes directly, so the extra press is not counted.
        if(!isFinishing()) {
            showAdOrFinish();
        }else{
            finish();
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_actvity);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        params = new Bundle();

        category = getIntent().getStringExtra("cat");
        subCategory = getIntent().getStringExtra("sub_cat");
        limit = getIntent().getIntExtra("limit", 0);
        offset = getIntent().getIntExtra("offset", 0);
        fromHome = getIntent().getIntExtra("from_home", 0);
        isPremium = getIntent().getIntExtra("ispremium", -1);
        AppUtils.mainCounter = 2;
        toolbar = findViewById(R.id.toolbar);
        progressBar = findViewById(R.id.progressBar);
        loadMoreProgressBar = findViewById(R.id.progressBar_load_more);

        emptyText = findViewById(R.id.text_empty);

        // When the layout has a toolbar, it becomes the action bar with the up arrow, whose taps
        // reach onOptionsItemSelected as android.R.id.home.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        }

        recyclerView = findViewById(R.id.rv_map);

        // Preferences named after the app name; their "Purchased" flag turns off ads in
        // showAdOrFinish and onResume.
        prefs = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        TopicSubscriber topicSubscriber = new TopicSubscriber();
        topicSubscriber.subscribeTopic("SearchActivity");
        // The adapter is attached at once on the empty list with an empty keyword, so the grid
        // exists before any response arrives.
        adapter = new AddonsAdapter(this, addons, "");
        recyclerView.setAdapter(adapter);


        // isNetworkAvailable also fails when an active network exists but is not connected;
        // checkNetworkAndLoad then sees a non-null network and loads via waitAndLoad instead of
        // showing its dialog.
        if (!isNetworkAvailable()) {
            checkNetworkAndLoad();
        } else {
            // The literal category value selects the latest addons instead of the category's; category is
            // read from the intent, so a missing "cat" extra makes this throw.
            if (category.equals("cat_namessss"))
                loadLatestAddons();
            else
                loadAddons();
        }
        params.putString("onCreate", "SearchCreate");
        mFirebaseAnalytics.logEvent("SearchActivity", params);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        final MenuItem searchMenuItem = menu.findItem(R.id.search);

        // The action view is the AppCompat SearchView declared in menu_search; it is kept in a
        // field because onOptionsItemSelected uses its window token.
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setIconified(true);
        searchView.setFocusable(true);
        // Expanding the item right away opens the search field as soon as the screen shows.
        searchMenuItem.expandActionView();
        // Collapsing the field counts as leaving the screen: onBackPressed may show an ad or
        // finish, and returning false keeps the item from collapsing.
        searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                onBackPressed();
                return false;
            }
        });
        searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                onBackPressed();
                return false;
            }
        });


        // If a NullPointerException is thrown while the listeners are attached, it is swallowed
        // and the menu is still shown.
        try {
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(final String query) {
                    // Submit starts a new search from the first page; pageOffset must be 0 here so
                    // the first loadMoreAddons asks for offset limit.
                    querySubmitted = 1;
                    emptyText.setVisibility(View.GONE);
                    pageOffset = 0;
                    Log.d("clicked", "in onQueryTextSubmit ");

                    // Clearing the shared list and building a new adapter on it removes the old
                    // results right away and hands the new query to the adapter.
                    addons.clear();

                    adapter = new AddonsAdapter(SearchActvity.this, addons, query);
                    recyclerView.setAdapter(adapter);

                    // searchKeyword is set before the fetch so that scroll listeners capturing
                    // older queries stop paging.
                    searchKeyword = query;
                    searchAddons(query);

                    // Dropping focus hides the keyboard so the results are visible.
                    searchView.clearFocus();
                    Log.v("dataaa", "response " + query + addons);
                    params.putString("Button_Click", "searchclick");
                    mFirebaseAnalytics.logEvent("SearchActivity", params);
                    // The topic subscribed in onCreate is dropped once the user has searched.
                    TopicSubscriber topicSubscriber = new TopicSubscriber();
                    topicSubscriber.unsubscribeTopic("SearchActivity");

                    if (!query.equals("")) {
                        // A separate fire-and-forget POST records the keyword at the remote link
                        // plus search path; its answer and errors are only logged.
                        StringRequest sr = new StringRequest(StringRequest.Method.POST, RemoteConfigHelper.getApiLink() + RemoteConfigHelper.getSearchKeyword(), new com.android.volley.Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                Log.v("error101", "response " + response);
                            }
                        }, new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                Log.v("error101", "" + error);
                            }
                        }) {

                            @Override
                            protected Map<String, String> getParams() {


                                Map<String, String> params = new HashMap<>();
                                // The device's ANDROID_ID is sent as d_id alongside the keyword.
                                String androidId = Settings.Secure.getString(getContentResolver(),
                                        Settings.Secure.ANDROID_ID);

                                Log.v("test1012", androidId);
                                params.put("d_id",androidId);
                                params.put("search_keyword", query);

                                return params;
                            }
                        };
                        // Each submit builds its own queue, and the finished-listener stops it
                        // after its one request completes, so its worker threads do not linger.
                        RequestQueue queue = Volley.newRequestQueue(SearchActvity.this);
                        queue.addRequestFinishedListener(request -> queue.stop());
                        queue.add(sr);
                    }

                    // Old listeners are removed so only this query's listener can trigger paging.
                    recyclerView.clearOnScrollListeners();
                    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            // Each submit replaces the previous search's listener, and only the
                            // listener whose captured query equals the current searchKeyword may
                            // page. One page is asked for at a time.
                            if (isLastItemVisible(recyclerView) && searchKeyword.equals(query) && !loadingMore) {
                                // Pages advance by limit, so no row is skipped or repeated. Example:
                                // after the first page pageOffset is 0, the first reach of the
                                // bottom requests offset limit, the next twice limit.
                                loadingMore = true;
                                pageOffset = pageOffset + limit;
                                loadMoreAddons(pageOffset, query);
                            }
                        }
                    });


                    // Returning false lets SearchView also run its default submit handling.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // An empty text only sets a flag; results are not cleared until the next
                    // submit.
                    if (newText.equals("")) {
                        emptyQuery = 1;
                    }

                    return false;
                }
            });
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {

                @Override
                public boolean onClose() {
                    Log.d("clicked", "close clicked");

                    return false;
                }
            });


        } catch (NullPointerException e) {

        }

        return true;
    }

    /**
     * Builds the first non-search request; branch order matters, for example a category "NEW
     * Skins" contains "Skins" and takes subSkin even though it also contains "NEW" or comes with
     * fromHome 2.
     */
    private void loadAddons() {
        // Current time in whole seconds, as text, sent as the ver parameter with each request.
        String ver = Long.valueOf(System.currentTimeMillis() / 1000).toString();
        Log.d("ver123", ver);
        Call<List<Addons>> call;
        if (category.contains("Skins")) {
            call = ApiFactory.createService().create(ModsApi.class)
                    .subSkin(category, subCategory, limit, offset, ver, 0, 1, "");
        } else if (fromHome == 2) {
            call = ApiFactory.createService().create(ModsApi.class)
                    .subCategory(category, RemoteConfigHelper.getSingleSubcategory(), ver, limit, 0, isPremium, 2, "");

        } else if (category.contains("NEW")) {
            call = ApiFactory.createService().create(ModsApi.class)
                    .newMods(category, subCategory, ver, limit, 0, 0, 2, "");
        } else if (isPremium == -1) {
            call = ApiFactory.createService().create(ModsApi.class)
                    .subCategory(category, subCategory, ver, limit, 0, 0, 0, "");
        } else {
            call = ApiFactory.createService().create(ModsApi.class)
                    .subCategory(category, subCategory, ver, limit, 0, isPremium, 2, "");
        }

        // A null body keeps the current list, at first the empty one from the field, so the empty
        // message shows; the progress bar is hidden in every outcome.
        call.enqueue(new Callback<List<Addons>>() {
            @Override
            public void onResponse(Call<List<Addons>> call, Response<List<Addons>> response) {
                Log.d("frag101", "SubCategoryFragment onResponse " + category + " " + subCategory);
                Log.d("frag", "entered in onResponse");
                // A body replaces the list object the adapter was built with; the cast assumes the
                // converter returns an ArrayList, otherwise this throws ClassCastException.
                if (response.body() != null) addons = (ArrayList<Addons>) response.body();
                if (addons != null && !addons.isEmpty()) {
                    adapter.setAddons(addons, "");
                    emptyText.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<Addons>> call, Throwable t) {
                System.out.println(t.getMessage());
                progressBar.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Ignores category, subcategory, limit and offset, and sends only the current time in
     * milliseconds.
     */
    private void loadLatestAddons() {

        String ver = Long.valueOf(System.currentTimeMillis() / 1000).toString();
        Log.d("ver123", ver);
        Call<List<Addons>> call = ApiFactory.createService().create(ModsApi.class)
                .latestMods(String.valueOf(System.currentTimeMillis()));

        call.enqueue(new Callback<List<Addons>>() {
            @Override
            public void onResponse(Call<List<Addons>> call, Response<List<Addons>> response) {
                Log.d("frag101", "SubCategoryFragment onResponse " + category + " " + subCategory);
                Log.d("frag", "entered in onResponse");
                // Same response handling as loadAddons: a null body leaves the list unchanged and
                // shows the empty message.
                if (response.body() != null) addons = (ArrayList<Addons>) response.body();
                if (addons != null && !addons.isEmpty()) {
                    adapter.setAddons(addons, "");
                    emptyText.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<Addons>> call, Throwable t) {
                System.out.println(t.getMessage());
                progressBar.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * True only when AdManager's state value is 1 and loading has not failed; any exception, such
     * as unboxing a null state value, gives false.
     */
    private boolean shouldShowAd() {
        try {
            return AdManager.adState.getValue() == 1 && AdManager.loadFailed != 1;
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * Both outcomes finish the activity, so the screen closes whether the ad is dismissed or
     * accepted.
     */
    private AppUtils.DismissCallback createAdCallback() {
        return new AppUtils.DismissCallback() {
            @Override
            public void onDismiss() {
                finish();
            }

            @Override
            public void onAccept() {
                finish();
            }
        };
    }

    /**
     * Passed as the load callback in showAdOrFinish, so an interstitial that finishes loading is
     * shown with the finishing callback.
     */
    private void showInterstitial(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
        AdManager.showLoadedInterstitial(ad, this, createAdCallback());
    }

    /**
     * Counts every exit in persistent storage; an ad is tried only when the remote switch is 1,
     * the count is a multiple of the remote search back count, and nothing was purchased. Example:
     * with a back count of 3, exits 3, 6 and 9 try an ad and the others finish at once. A remote
     * count of 0 makes the modulo throw ArithmeticException.
     */
    private void showAdOrFinish() {

        PrefsStore prefsStore = new PrefsStore();
        int back_count = prefsStore.readInt(this, "back_count_search");
        int back_int_count = back_count + 1;
        prefsStore.saveInt(this, back_int_count, "back_count_search");
        if (RemoteConfigHelper.getBackIntHideShow() == 1 && back_int_count % RemoteConfigHelper.getBackCountSearch() == 0 && !prefs.getBoolean("Purchased", false)) {
            // On the ad path the activity is not finished here; finish comes from the callback of
            // whichever branch shows the ad.
            if (AdManager.preloadedInterstitial != null) {
                adManager.showPreloadedInterstitial(AdManager.preloadedInterstitial, this, createAdCallback(), 1);
            } else if (shouldShowAd()) {
                adManager.showPreloadedInterstitial(AdManager.preloadedInterstitial, this, createAdCallback(), 0);
            } else {
                // With nothing preloaded and no ready state, an interstitial is loaded first and
                // shown through showInterstitial when it arrives.
                AdManager.loadInterstitial(this, this::showInterstitial, 0);
            }
        } else {
            finish();
        }
    }

    /**
     * Fetches the first page of a search at pageOffset, which a submit has just set to 0; fromHome
     * is checked before the category, so fromHome 1 searches everything even for a "NEW" category.
     */
    private void searchAddons(final String keyword) {
        String ver = Long.valueOf(System.currentTimeMillis() / 1000).toString();
        Log.d("ver123", "" + limit);
        Call<List<Addons>> call;

        if (fromHome == 1) {
            call = ApiFactory.createService().create(ModsApi.class)
                    .searchMods(keyword, limit, pageOffset, ver);

        } else if (fromHome == 2) {
            call = ApiFactory.createService().create(ModsApi.class)
                    .searchModsSubCat(keyword, category, RemoteConfigHelper.getSingleSubcategory(), limit, pageOffset, ver);

        } else if (category.contains("NEW")) {
            // The "NEW" branch always asks for offset 0, with the keyword passed as its last
            // argument.
            call = ApiFactory.createService().create(ModsApi.class)
                    .newMods(category, subCategory, ver, limit, 0, 0, 1, keyword);
        } else {
            call = ApiFactory.createService().create(ModsApi.class)
                    .searchModsSubCat(keyword, category, subCategory, limit, pageOffset, ver);
        }
        // Shown before enqueueing and hidden in every callback path.
        progressBar.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<List<Addons>>() {
            @Override
            public void onResponse(Call<List<Addons>> call, Response<List<Addons>> response) {
                Log.d("frag101", "SubCategoryFragment onResponse " + category + " " + subCategory);
                Log.d("frag", "entered in onResponse   " + String.valueOf(response.body()));
                // The submit cleared the shared list, so a null body leaves it empty and the grid
                // is hidden with the empty message; a later successful search shows the grid
                // again.
                if (response.body() != null) addons = (ArrayList<Addons>) response.body();
                if (addons != null && !addons.isEmpty()) {
                    adapter.setAddons(addons, keyword);
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<Addons>> call, Throwable t) {
                System.out.println(t.getMessage());
                recyclerView.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches the page at offset count for keyword and appends it; count equals the pageOffset
     * already advanced by the scroll listener.
     */
    private void loadMoreAddons(int count, String keyword) {
        String ver = Long.valueOf(System.currentTimeMillis() / 1000).toString();

        Log.d("ver123", ver);
        Log.d("ver123", "count " + count);
        Call<List<Addons>> call;

        if (fromHome == 1) {
            call = ApiFactory.createService().create(ModsApi.class)
                    .searchMods(keyword, limit, count, ver);

        } else if (fromHome == 2) {
            call = ApiFactory.createService().create(ModsApi.class)
                    .searchModsSubCat(keyword, category, RemoteConfigHelper.getSingleSubcategory(), limit, count, ver);

        } else if (category.contains("NEW")) {
            call = ApiFactory.createService().create(ModsApi.class)
                    .newMods(category, subCategory, ver, limit, count, 0, 1, keyword);
        } else {
            call = ApiFactory.createService().create(ModsApi.class)
                    .searchModsSubCat(keyword, category, subCategory, limit, count, ver);
        }
        call.enqueue(new Callback<List<Addons>>() {
            @Override
            public void onResponse(Call<List<Addons>> call, Response<List<Addons>> response) {
                Log.d("frag101", "SubCategoryFragment onResponse " + category + " " + subCategory);
                Log.d("fragssss", "entered in onResponse");
                // Cleared first, so another page may be requested even if this response has no
                // rows.
                loadingMore = false;
                // Size before appending, so the adapter refreshes only the new positions. Example:
                // 20 rows plus a page of 20 gives refreshRange(20, 20).
                int curSize = addons.size();
                // The cast assumes the converter returns an ArrayList; otherwise this throws
                // ClassCastException.
                newAddons = (ArrayList<Addons>) response.body();
                // An empty page appends nothing and leaves pageOffset advanced, so the next reach
                // of the bottom asks for the offset after it.
                if (newAddons != null && !newAddons.isEmpty()) {
                    for (int i = 0; i < newAddons.size(); i++) {
                        addons.add(newAddons.get(i));
                    }
                } else if (newAddons == null) {
                    // An error answer has no body: as on a failure, the next reach of the bottom asks for the page again.
                    pageOffset = count - limit;
                    Toast.makeText(SearchActvity.this, "Please try after sometime", Toast.LENGTH_SHORT).show();
                }
                if (addons != null && !addons.isEmpty()) {
                    recyclerView.setVisibility(View.VISIBLE);
                    // With a null body the range count is 0, so only the list and keyword are
                    // passed again and no new rows are added.
                    adapter.refreshRange(curSize, newAddons != null ? newAddons.size() : 0, keyword, addons);
                    emptyText.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<Addons>> call, Throwable t) {
                System.out.println(t.getMessage());
                // The page was not loaded: the user is told, and the next reach of the bottom asks for it again.
                loadingMore = false;
                // Steps back one page so that the next listener trigger, which adds limit, repeats
                // this same offset.
                pageOffset = count - limit;
                Toast.makeText(SearchActvity.this, "Please try after sometime", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow hides the keyboard and then leaves through the same ad counter as back;
        // every item returns true.
        if (item.getItemId() == android.R.id.home) {

            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);

            showAdOrFinish();

        }
        return true;
    }

    /**
     * True only when the last adapter position is among the visible rows. Example: 20 items with
     * position 19 on screen gives true; an empty adapter or no visible row (-1) gives false.
     */
    private boolean isLastItemVisible(RecyclerView recyclerView) {
        if (recyclerView.getAdapter().getItemCount() == 0)
            return false;

        // The cast relies on the GridLayoutManager that onCreate sets.
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        return lastVisibleItemPosition != -1 && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Requires an active network that also reports itself connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Ok re-runs the check, so the non-cancelable dialog comes back until some network exists.
     */
    private void onRetryClicked(DialogInterface dialog, int which) {
        checkNetworkAndLoad();
    }

    /**
     * Only checks that an active network exists, not that it is connected; when one exists,
     * loading waits on a one-thread executor for AppUtils.isReady.
     */
    public void checkNetworkAndLoad() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false).setTitle(getResources().getString(R.string.app_name))
                    .setMessage("Please Check your internet connection...")
                    .setPositiveButton("Ok", this::onRetryClicked)
                    .show();
        } else {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            Handler handler = new Handler(Looper.getMainLooper());
            executor.execute(() -> {
                waitAndLoad();
            });
            // shutdown accepts no new tasks but lets the queued waitAndLoad run; the thread ends
            // when it returns.
            executor.shutdown();
        }


    }

    /**
     * Runs on the executor thread, not the main thread; after the wait it makes the same
     * latest-or-category choice as onCreate.
     */
    private void waitAndLoad() {
        // Busy-wait until AppUtils signals readiness
        while (true) {
            if (AppUtils.isReady) {
                break;
            }
        }
        if (category.equals("cat_namessss"))
            loadLatestAddons();
        else
            loadAddons();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the row at AppUtils.lastIndex, then sets the index to -1 so the same row is
        // not refreshed again on the next resume.
        if (adapter != null) adapter.notifyItemChanged(AppUtils.lastIndex);
        AppUtils.lastIndex = -1;
        // Preloads an interstitial only when the remote switch is 1, nothing was purchased, and
        // none is already preloaded.
        if (RemoteConfigHelper.getPreLoadOnOff() == 1 && !prefs.getBoolean("Purchased", false)) {
            if (AdManager.preloadedInterstitial == null)
                new AdManager().preloadAd(this);
        }
    }

}
