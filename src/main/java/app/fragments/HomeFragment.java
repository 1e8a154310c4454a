/*
 * Builds the home screen: it fetches a slider list and a category list with Retrofit and turns
 * each click into an ad flow picked by remote config before opening a download, category or search
 * screen. onCreateView reads the preference files, chooses what the top area shows, puts up a
 * non-cancellable loading dialog and starts the category request, or hands loading to
 * checkInternetAndLoad when offline. Each network callback replaces sliderItems or categories and
 * builds a new adapter, and openSlider and openCategory read positions from those fields. Ad
 * callbacks reach their click through the static AppUtils.listener, which is set just before each
 * interstitial is shown. The "Purchased" flag is read at every decision; when set, it skips the
 * click-time ads and drops the Remove ads and Get Coins categories.
 */
package app.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.github.islamkhsh.CardSliderViewPager;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mirevik.mods.forminecraftpe.R;
import com.mirevik.mods.forminecraftpe.ads.AdManager;
import com.mirevik.mods.forminecraftpe.ads.NativeAdLoader;
import com.mirevik.mods.forminecraftpe.ads.RewardedAdHelper;
import com.mirevik.mods.forminecraftpe.ads.RewardedAdLoader;
import com.mirevik.mods.forminecraftpe.ui.Model.CategoryModel;
import com.mirevik.mods.forminecraftpe.ui.Model.DataBaseHelper;
import com.mirevik.mods.forminecraftpe.ui.Models.Addons;
import com.mirevik.mods.forminecraftpe.ui.activity.BottomActivity;
import com.mirevik.mods.forminecraftpe.ui.activity.Dowload_Activity;
import com.mirevik.mods.forminecraftpe.ui.activity.SearchActvity;
import com.mirevik.mods.forminecraftpe.ui.activity.SinglePageActivity;
import com.mirevik.mods.forminecraftpe.ui.activity.Skin_Dowload_Activity;
import com.mirevik.mods.forminecraftpe.ui.activity.SubCategoryActivity;
import com.mirevik.mods.forminecraftpe.util.AppUtils;
import com.mirevik.mods.forminecraftpe.util.CoinHelper;
import com.mirevik.mods.forminecraftpe.util.CountryLookup;
import com.mirevik.mods.forminecraftpe.util.RemoteConfigHelper;
import com.mirevik.mods.forminecraftpe.util.TopicSubscriber;
import com.mirevik.mods.forminecraftpe.util.openApp;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import app.network.ApiFactory;
import app.network.ModsApi;
import app.download.adapter.CategoryAdapter;
import app.download.adapter.SliderAdapter2;
import pack.data.PackDatabase;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds view references, preference handles and the two server lists as fields so that the
 * asynchronous callbacks and click handlers created in onCreateView can still reach them later.
 */
public class HomeFragment extends Fragment {

    /**
     * Key of the boolean in the app-name preferences file; true marks the user as ad-free, and the
     * value is read afresh at each decision rather than cached.
     */
    private static final String PURCHASE_PREF_KEY = "Purchased";

    /**
     * Static, read from the "first1" preference each time the view is created, so it holds the
     * value from the most recent onCreateView.
     */
    public static int firstLaunchCount;
    /**
     * Static and forwarded by every loadCategories call to the CategoryAdapter; nothing in this
     * class assigns it, so within this class it stays at the int default of 0.
     */
    public static int sliderRetryCount;
    /**
     * Static flag shared across fragment instances: 0 lets a failed primary rectangle banner
     * trigger the backfill banner, and a successful backfill load sets it to 1, after which later
     * primary failures load no backfill.
     */
    public static int rectangleAdFailed = 0;

    /**
     * These public statics are overwritten by every onCreateView, so they point at the views of
     * the latest home screen.
     */
    public static Toolbar toolbar;
    /**
     * The dialog that loadCategories dismisses; because it is static, a response dismisses
     * whichever dialog was shown most recently.
     */
    public static ProgressDialog loadingDialog;
    public static TextView scoreText;

    /**
     * Set in onCreateView to the fragment whose view was created last.
     */
    private static HomeFragment instance;

    /**
     * Starts empty and is replaced wholesale by each slider response.
     */
    List<Addons> sliderItems = new ArrayList<>();
    /**
     * Replaced by each category response with a filtered list, which openCategory passes on to the
     * next screen.
     */
    List<CategoryModel> categories = new ArrayList<>();

    private List<Addons> addonItems = new ArrayList<>();

    /**
     * Both adapters are rebuilt on every response instead of being updated in place.
     */
    SliderAdapter2 sliderAdapter;
    CategoryAdapter categoryAdapter;

    NavigationView navigationView;
    PackDatabase packDatabase;
    DataBaseHelper dataBaseHelper;

    int launchCount = 0;
    RelativeLayout searchLayout;
    RecyclerView categoryRecycler;

    LinearLayout removeAdLayout, adsLabelLayout, addCoinLayout;
    TextView adTitleText, adDiscText;
    SharedPreferences.Editor appPrefsEditor, adCountEditor;

    /**
     * appPrefs, prefs and purchasePrefs all open the same file named by R.string.app_name, so the
     * purchase flag and the per-category click counters share one store; adCountPrefs is a
     * separate file.
     */
    SharedPreferences prefs, appPrefs, adCountPrefs;
    SharedPreferences purchasePrefs;

    CardSliderViewPager sliderPager;

    FirebaseAnalytics analytics;
    /**
     * One Bundle is reused for every analytics event and never cleared, so each logEvent also
     * carries every key put by earlier events, with a later put to the same key replacing the
     * earlier value.
     */
    Bundle analyticsBundle;
    TemplateView templateView;
    FrameLayout adContainer;
    private AdView rectangleAd;

    CardView sliderCardView;
    Button removeAdsButton;

    RelativeLayout adViewLayout;
    ImageView removeAdsCross, gameImage;

    int pendingAdCount = 0;
    HashMap<String, String> extraParams = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.home_fragment, container, false);
        instance = this;

        // Initialize views
        categoryRecycler = root.findViewById(R.id.recycler_cat);
        searchLayout = root.findViewById(R.id.search_click);
        navigationView = root.findViewById(R.id.navView);

        // Initialize helpers and utilities
        packDatabase = new PackDatabase(getActivity());
        dataBaseHelper = new DataBaseHelper(getActivity());

        toolbar = root.findViewById(R.id.home_toolbar);

        adsLabelLayout = root.findViewById(R.id.ads_lbl);
        scoreText = root.findViewById(R.id.txt_score);
        addCoinLayout = root.findViewById(R.id.add_coin);
        removeAdsCross = root.findViewById(R.id.remove_adscross);
        removeAdLayout = root.findViewById(R.id.ad_removead);
        adTitleText = root.findViewById(R.id.txt_ad_title);
        adDiscText = root.findViewById(R.id.txt_ad_disc);

        templateView = root.findViewById(R.id.my_templateview);
        adContainer = root.findViewById(R.id.advertContainer);
        sliderPager = root.findViewById(R.id.viewPager);
        sliderCardView = root.findViewById(R.id.cardview1);
        adViewLayout = root.findViewById(R.id.adView);
        removeAdsButton = root.findViewById(R.id.remove_Ads);
        gameImage = root.findViewById(R.id.img_game);

        // Initialize analytics and preferences
        analytics = FirebaseAnalytics.getInstance(getActivity());
        analyticsBundle = new Bundle();
        // Because the flag is read from here at every click, a purchase recorded later in the same
        // file takes effect on the next click without recreating the fragment.
        purchasePrefs = getActivity().getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);

        appPrefs = getActivity().getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
        appPrefsEditor = appPrefs.edit();

        // Replaces the empty default given where sessionKey is declared.
        sessionKey = RemoteConfigHelper.getAdsFreePurchase();

        appPrefs = getActivity().getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
        appPrefsEditor = appPrefs.edit();
        prefs = getActivity().getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);

        // Reads as 0 when the key has never been written.
        firstLaunchCount = appPrefs.getInt("first1", 0);

        // Holds only the "adcount" counter that launchSearchAfterAd increments.
        adCountPrefs = getActivity().getSharedPreferences("adcount", Context.MODE_PRIVATE);
        adCountEditor = adCountPrefs.edit();

        // Reload categories when BottomActivity calls back
        ((BottomActivity) getActivity()).setDismissListener(new BottomActivity.DismissCallback() {
            @Override
            public void onDismissed() {
                loadCategories(sliderRetryCount);
            }
        });

        // Handle search button click
        searchLayout.setOnClickListener(v -> {
            analyticsBundle.putString("Home", "SearchClick");
            analytics.logEvent("SearchClick", analyticsBundle);

            // Search opens at once unless the remote switch is exactly 1 and the user has not
            // purchased. For example, switch 1 with no purchase goes through showAdThenSearch,
            // while switch 0 or 2, or any value for a purchased user, opens search directly.
            if (RemoteConfigHelper.getHomeSearchHideShow() != 1 || purchasePrefs.getBoolean(PURCHASE_PREF_KEY, false)) {
                Intent intent = new Intent(getActivity(), SearchActvity.class);
                // These extras match the two intents in launchSearchAfterAd, so the search screen
                // receives the same request whether or not an ad runs first.
                intent.putExtra("cat", "cat_namessss");
                intent.putExtra("sub_cat", "separated");
                intent.putExtra("limit", 50);
                intent.putExtra("offset", 0);
                intent.putExtra("from_home", 1);
                startActivity(intent);
            } else {
                showAdThenSearch();
            }
        });

        new TopicSubscriber().subscribeTopic("Homeactivity");

        // Show loading dialog
        loadingDialog = ProgressDialog.show(getActivity(), "Data Loading", "Please wait...", true);
        // The loading dialog cannot be cancelled by the user. It is dismissed when the category
        // request answers or fails, so it stays on screen while that request is pending.
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        // The completion callback only reads the task status; neither outcome changes what the
        // home screen does.
        FirebaseMessaging.getInstance().subscribeToTopic("HomeActivity").addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                task.isSuccessful();
            }
        });

        // Check launch count (the hub counts each launch) and show rate dialog if needed
        launchCount = getActivity().getSharedPreferences("minecraft", Context.MODE_PRIVATE).getInt("totlcount", 0);
        if (launchCount == 4) {
            showRateDialog();
        }

        // Manage slider or ad display based on remote config
        if (RemoteConfigHelper.getSliderOrAd() == 0) {
            templateView.setVisibility(View.GONE);
            adContainer.setVisibility(View.GONE);
            sliderCardView.setVisibility(View.VISIBLE);
            // When offline, the slider is fetched later by checkInternetAndLoad, which loads the
            // categories too.
            if (!isNetworkAvailable()) {
                checkInternetAndLoad();
            } else {
                loadSliderData();
            }
        } else if (RemoteConfigHelper.getSliderOrAd() == 1 && !purchasePrefs.getBoolean(PURCHASE_PREF_KEY, false)) {
            if (RemoteConfigHelper.getSliderNativeOrRectangleAd() == 0) {
                // Only the template view is left visible, for the native ad loader to fill.
                NativeAdLoader nativeAdLoader = new NativeAdLoader();
                nativeAdLoader.loadNativeAd(getActivity(), templateView);

                sliderPager.setVisibility(View.GONE);
                sliderCardView.setVisibility(View.GONE);
                adContainer.setVisibility(View.GONE);
            } else if (RemoteConfigHelper.getSliderNativeOrRectangleAd() == 1) {
                adContainer.setVisibility(View.VISIBLE);
                // The banner object must exist before loadRectangleAd, which configures it and
                // attaches it to adContainer.
                rectangleAd = new AdView(getActivity());
                loadRectangleAd();
                sliderCardView.setVisibility(View.GONE);
                templateView.setVisibility(View.GONE);
                sliderPager.setVisibility(View.GONE);
            } else {
                adContainer.setVisibility(View.GONE);
                sliderCardView.setVisibility(View.GONE);
                templateView.setVisibility(View.GONE);
                sliderPager.setVisibility(View.GONE);
            }
        } else {
            adContainer.setVisibility(View.GONE);
            sliderCardView.setVisibility(View.GONE);
            templateView.setVisibility(View.GONE);
            sliderPager.setVisibility(View.GONE);
        }

        // Load category data; offline in slider mode, the slider's call above loads both
        if (!isNetworkAvailable()) {
            if (RemoteConfigHelper.getSliderOrAd() != 0) checkInternetAndLoad();
        } else {
            loadCategories(sliderRetryCount);
        }

        // Set layout manager for category RecyclerView
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        categoryRecycler.setLayoutManager(layoutManager);

        return root;
    }

    private void showRateDialog() {
        String title = "Thank You";
        SpannableString spannable = new SpannableString(title);
        // The colour spans cover the full text, so the title and message render black whatever
        // colour the dialog theme uses.
        spannable.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spannable.length(), 0);

        String body = "Would you please Rate Me? if you need more features, Please post your suggestion in review comment!";
        SpannableString bodySpan = new SpannableString(body);
        bodySpan.setSpan(new ForegroundColorSpan(Color.BLACK), 0, bodySpan.length(), 0);

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(spannable);
        dialogBuilder.setMessage(bodySpan);

        // Null listeners still create the buttons. The handlers attached below replace the
        // dialog's own click handling, so automatic dismissal no longer runs and each handler
        // cancels the dialog itself.
        dialogBuilder.setPositiveButton("OK", null);
        dialogBuilder.setNegativeButton("CANCEL", null);
        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();

        // The buttons exist only after show(), so they are styled after the dialog is displayed.
        Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        positiveButton.setTextColor(Color.parseColor("#FF0B8B42"));
        negativeButton.setTextColor(Color.parseColor("#000000"));

        positiveButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        negativeButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this app's store listing, built from the running package name, with a
                // plain VIEW intent.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                alertDialog.cancel();
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
    }

    /**
     * The search screen opens only through launchSearchAfterAd from the onLoaded callback; the
     * final 0 is passed to AdManager unchanged.
     */
    private void showAdThenSearch() {
        AdManager.loadInterstitial(getActivity(), ad -> launchSearchAfterAd(ad), 0);
    }

    private void loadSliderData() {
        // Logs the remote-config API base each time the slider is requested.
        Log.d("apilink", "getSliderData: " + RemoteConfigHelper.getApiLink());
        ModsApi api = ApiFactory.createService().create(ModsApi.class);
        // The current time in milliseconds is sent as an argument, so consecutive requests carry
        // different values.
        Call<List<Addons>> call = api.topSliderMods(String.valueOf(System.currentTimeMillis()));
        call.enqueue(new Callback<List<Addons>>() {
            @Override
            public void onResponse(Call<List<Addons>> call, Response<List<Addons>> response) {
                // The slider list is replaced wholesale on every response; an error answer has no
                // body and counts as an empty list. openSlider reads from this field, so clicks
                // always index into the latest list.
                sliderItems = response.body() != null ? response.body() : new ArrayList<>();
                // The click listener receives the adapter position and resolves it against
                // sliderItems only at click time.
                sliderAdapter = new SliderAdapter2(getActivity(), sliderItems, new SliderAdapter2.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(int position) {
                        // Purchased users open the item with no ad. Others take the path set by
                        // the remote switch: 0 for an interstitial, 1 for a rewarded flow,
                        // anything else for no ad.
                        if (purchasePrefs.getBoolean(PURCHASE_PREF_KEY, false)) {
                            analyticsBundle.putString("Slider_Click", "premium_sliderclick");
                            analytics.logEvent("Home", analyticsBundle);
                            openSlider(position);
                        } else {
                            if (RemoteConfigHelper.getHomeSliderClickAdShow() == 0) {
                                // The slider item's category names the analytics label.
                                analyticsBundle.putString("Slider_Click", "intshowon_slidrclick" + sliderItems.get(position).getCategory());
                                analytics.logEvent("Home", analyticsBundle);
                                AdManager.loadInterstitial(getActivity(), new AdManager.AdLoadCallback() {
                                    @Override
                                    public void onLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                                        // AppUtils.listener is a static slot, so it is assigned
                                        // right before this ad is shown so that the ad's callbacks
                                        // reach this position; both outcomes open the item.
                                        AppUtils.listener = new AppUtils.DismissCallback() {
                                            @Override
                                            public void onAccept() {
                                                analyticsBundle.putString("Slider_Click", "interror_sliderclick" + sliderItems.get(position).getCategory());
                                                analytics.logEvent("Home", analyticsBundle);
                                                openSlider(position);
                                            }

                                            @Override
                                            public void onDismiss() {
                                                analyticsBundle.putString("Slider_Click", "intdismiss_sliderclick");
                                                analytics.logEvent("Home", analyticsBundle);
                                                openSlider(position);
                                            }
                                        };
                                        AdManager.showLoadedInterstitial(ad, getActivity(), AppUtils.listener);

                                    }
                                }, 0);
                            } else if (RemoteConfigHelper.getHomeSliderClickAdShow() == 1) {
                                // The second switch picks the rewarded format: 0 uses
                                // RewardedAdHelper, and any other value uses the rewarded
                                // interstitial loader.
                                if (RemoteConfigHelper.getRewardOrRewardInt() == 0) {
                                    analyticsBundle.putString("Slider_Click", "reward_sliderclick");
                                    analytics.logEvent("Home", analyticsBundle);
                                    RewardedAdHelper.showRewardedAd(getActivity(), new AppUtils.DialogCallback() {
                                        @Override
                                        public void onConfirm() {
                                            analyticsBundle.putString("Slider_Click", "rewarderror");
                                            analytics.logEvent("Home", analyticsBundle);
                                            openSlider(position);
                                        }

                                        @Override
                                        public void onCancel() {
                                            analyticsBundle.putString("Slider_Click", "rewardearn");
                                            analytics.logEvent("Home", analyticsBundle);
                                            openSlider(position);
                                        }

                                        // In this branch, dismissal only shows a toast and does
                                        // not open the item; confirm and cancel both open it.
                                        @Override
                                        public void onDismiss() {
                                            analyticsBundle.putString("Slider_Click", "rewardearn");
                                            analytics.logEvent("Home", analyticsBundle);
                                            Toast.makeText(getActivity(), "Try again", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                } else {
                                    RewardedAdLoader.loadRewardInterstitial(getActivity(), new AppUtils.DialogCallback() {
                                        @Override
                                        public void onConfirm() {
                                            analyticsBundle.putString("Slider_Click", "rewardinterror");
                                            analytics.logEvent("Home", analyticsBundle);
                                            openSlider(position);
                                        }

                                        @Override
                                        public void onCancel() {
                                            analyticsBundle.putString("Slider_Click", "rewardintearn");
                                            analytics.logEvent("Home", analyticsBundle);
                                            openSlider(position);
                                        }

                                        // In this branch, dismissal opens the item and then also
                                        // shows the toast.
                                        @Override
                                        public void onDismiss() {
                                            openSlider(position);
                                            analyticsBundle.putString("Slider_Click", "rewardintdismiss");
                                            analytics.logEvent("Home", analyticsBundle);
                                            Toast.makeText(getActivity(), "Try again", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            } else {
                                analyticsBundle.putString("Slider_Click", "noad_sliderclick");
                                analytics.logEvent("Home", analyticsBundle);
                                openSlider(position);
                            }
                        }

                    }
                });
                sliderPager.setAdapter(sliderAdapter);
            }

            @Override
            public void onFailure(Call<List<Addons>> call, Throwable t) {
                // On failure the pager keeps whatever adapter it had, or none on a first load; no
                // retry is scheduled.
                System.out.println(t.getMessage());
            }
        });

    }

    /**
     * Returns true only when an active network exists and reports itself connected. It
     * dereferences getActivity, so it must run while the fragment is attached.
     */
    final boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * linkUrl is whatever value the subscription callback in openExternalLink hands back. The
     * analytics event is logged before the purchase check is scheduled.
     */
    private void openRemoveAdsPage(String linkUrl) {
        analyticsBundle.putString("Remove_Ad", "removead_cross");
        analytics.logEvent("Home", analyticsBundle);

        // Posting to the UI thread makes the Handler built in delayedPurchaseCheck bind to the
        // main looper, because new Handler() on a thread without a looper throws.
        getActivity().runOnUiThread(() -> {
            delayedPurchaseCheck();
        });

        // The lookup object is constructed and not stored in any field.
        new CountryLookup(getActivity(), "", linkUrl, "sub");
    }

    /**
     * Both outcomes open the search screen with identical extras; only dismissal can bump the ad
     * counter.
     */
    private void launchSearchAfterAd(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
        AppUtils.listener = new AppUtils.DismissCallback() {
            @Override
            public void onAccept() {
                Intent intent = new Intent(getActivity(), SearchActvity.class);
                intent.putExtra("cat", "cat_namessss");
                intent.putExtra("sub_cat", "separated");
                intent.putExtra("limit", 50);
                intent.putExtra("offset", 0);
                intent.putExtra("from_home", 1);
                startActivity(intent);
            }

            @Override
            public void onDismiss() {
                // When the remote switch is 1, each dismissal adds one to the counter in the
                // "adcount" file, so for example 2 becomes 3; apply writes asynchronously.
                if (RemoteConfigHelper.getHomeCrossHideShow() == 1) {
                    int newCount = adCountPrefs.getInt("adcount", 0) + 1;
                    adCountEditor.putInt("adcount", newCount);
                    adCountEditor.apply();
                }

                Intent intent = new Intent(getActivity(), SearchActvity.class);
                intent.putExtra("cat", "cat_namessss");
                intent.putExtra("sub_cat", "separated");
                intent.putExtra("limit", 50);
                intent.putExtra("offset", 0);
                intent.putExtra("from_home", 1);
                startActivity(intent);
            }
        };

        AdManager.showLoadedInterstitial(ad, getActivity(), AppUtils.listener);

    }

    /**
     * The no-internet dialog cannot be cancelled, so OK is its only exit. OK re-runs the check,
     * which shows the dialog again until a network is present.
     */
    private void onNoInternetOk(DialogInterface dialog, int which) {
        checkInternetAndLoad();
    }

    /**
     * Runs on the executor thread started by checkInternetAndLoad. It loops without sleeping until
     * AppUtils.isReady becomes true, then enqueues both requests, whose callbacks still arrive on
     * the main thread.
     */
    private void waitAndLoadCategories() {
        while (!AppUtils.isReady) {
            // wait until ready
        }
        loadSliderData();
        loadCategories(sliderRetryCount);
    }

    /**
     * Runs two seconds after the purchase flow returns. A recorded purchase hides the ad banner
     * area and its close icon, may award coins and opens BottomActivity; otherwise both views are
     * shown again.
     */
    private void checkPurchaseAndOpen() {
        if (purchasePrefs.getBoolean(PURCHASE_PREF_KEY, false)) {
            // findViewById returns null when the layout lacks an id, so both views are checked
            // before use.
            if (adViewLayout != null) adViewLayout.setVisibility(View.GONE);
            if (removeAdsCross != null) removeAdsCross.setVisibility(View.GONE);

            if (RemoteConfigHelper.getCrossRemoveAdCoinHideShow() == 1) {
                // The coin amount is a remote-config string parsed with Integer.parseInt, which
                // throws NumberFormatException for a non-numeric value; the callback refreshes the
                // score through dataBaseHelper.
                CoinHelper.addCoins(getActivity(), Integer.parseInt(RemoteConfigHelper.getCrossRemoveAdCoins()), 2, new CoinHelper.CoinAddListener() {
                    @Override
                    public void onCoinsAdded(String newAmount) {
                        dataBaseHelper.getIntScore();
                    }
                });
            }

            Intent intent = new Intent(getActivity(), BottomActivity.class);
            startActivity(intent);
        } else {
            if (adViewLayout != null) adViewLayout.setVisibility(View.VISIBLE);
            if (removeAdsCross != null) removeAdsCross.setVisibility(View.VISIBLE);
        }
    }

    private void delayedPurchaseCheck() {
        // Handler() with no argument uses the calling thread's looper, which is the main one
        // because openRemoveAdsPage posts here through runOnUiThread; the flag is read after 2000
        // ms.
        new Handler().postDelayed(() -> checkPurchaseAndOpen(), 2000);
    }

    /**
     * In the category flow, url is the remove-ads SKU from remote config; the callback's value
     * goes on to openRemoveAdsPage.
     */
    public void openExternalLink(String url) {
        openApp.getInstance().startSubscriptionPurchase(getActivity(), purchased -> openRemoveAdsPage(purchased), url);
    }

    /**
     * showAd is 1 only when the user dismissed an interstitial, and 0 on every other path.
     * mainCounter is reset before each open. An empty sub-category string opens SinglePageActivity
     * and anything else opens SubCategoryActivity; the whole list and the position are passed so
     * the next screen can pick its item.
     */
    public void openCategory(int position, int showAd) {
        Intent next;
        AppUtils.mainCounter = 0;
        if (!categories.get(position).getSubCategory().equals("")) {
            next = new Intent(getActivity(), SubCategoryActivity.class);
        } else {
            next = new Intent(getActivity(), SinglePageActivity.class);
        }
        // Every assignment to categories in this class stores an ArrayList, so the Serializable
        // cast holds.
        next.putExtra("list", (Serializable) categories);
        next.putExtra("position", position);
        next.putExtra("showad", showAd);
        startActivity(next);
    }

    /**
     * Items whose category is exactly "Skins" (case-sensitive) open the skin download screen, and
     * all others open the general download screen. The full list travels with the position, and
     * price and categories are also sent separately.
     */
    public void openSlider(int position) {
        Intent next;
        if (sliderItems.get(position).getCategory().equals("Skins")) {
            next = new Intent(getActivity(), Skin_Dowload_Activity.class);
        } else {
            next = new Intent(getActivity(), Dowload_Activity.class);
        }

        next.putExtra("datalist", (Serializable) sliderItems);
        next.putExtra("position", position);

        next.putExtra("price", sliderItems.get(position).getPrice());
        next.putExtra("cat", sliderItems.get(position).getCategory());
        next.putExtra("subcat", sliderItems.get(position).getSubCategory());

        next.putExtra("from", "slider");
        startActivity(next);
    }

    /**
     * Only a missing active network counts as offline here, whereas isNetworkAvailable also
     * requires isConnected. A present but disconnected network therefore skips the dialog and goes
     * to the background load.
     */
    public void checkInternetAndLoad() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if (activeNetwork == null) {
            new AlertDialog.Builder(getActivity()).setCancelable(false)
                    .setTitle(getResources().getString(R.string.app_name))
                    .setMessage("Please Check your internet connection...")
                    .setPositiveButton("Ok", (dialog, which) -> onNoInternetOk(dialog, which))
                    .show();
        } else {
            // A fresh single-thread executor is created on every call and shut down once its
            // task is done.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            Handler handler = new Handler(Looper.getMainLooper());
            executor.execute(() -> waitAndLoadCategories());
            executor.shutdown();
        }
    }

    /**
     * retryCount is only forwarded to the CategoryAdapter. Each response rebuilds the filtered
     * list, replaces categories, dismisses the loading dialog and installs a new adapter.
     */
    void loadCategories(int retryCount) {
        ModsApi api = ApiFactory.createService().create(ModsApi.class);
        Call<List<CategoryModel>> call = api.category(String.valueOf(System.currentTimeMillis()));
        call.enqueue(new Callback<List<CategoryModel>>() {
            @Override
            public void onResponse(Call<List<CategoryModel>> call, Response<List<CategoryModel>> response) {
                List<CategoryModel> categoryList = new ArrayList<>();
                List<CategoryModel> filteredList = new ArrayList<>();

                // An error answer has no body and counts as an empty list.
                if (response.body() != null) categoryList = response.body();
                for (int i = 0; i < categoryList.size(); i++) {
                    // For purchased users, the "Remove ads" and "Get Coins" entries are dropped by
                    // exact name; everyone else sees the server list unchanged and in order.
                    if (purchasePrefs.getBoolean(PURCHASE_PREF_KEY, false) && (categoryList.get(i).getCatName().equals("Remove ads") || categoryList.get(i).getCatName().equals("Get Coins")))
                        continue;
                    filteredList.add(categoryList.get(i));
                }

                categories = filteredList;
                loadingDialog.dismiss();

                categoryAdapter = new CategoryAdapter(getActivity(), categories, retryCount, new CategoryAdapter.OnCategoryClickListener() {
                    @Override
                    public void onCategoryClick(int position) {
                        // Offline clicks open nothing; they go through the connectivity dialog or
                        // the background reload instead.
                        if (!isNetworkAvailable()) {
                            checkInternetAndLoad();
                        } else {
                            String categoryName = categories.get(position).getCatName();
                            analyticsBundle.putString("Home", "Cat_Click " + categoryName);
                            analytics.logEvent("Cat_Click " + categoryName, analyticsBundle);

                            // Seconds since the epoch here, whereas the list requests send
                            // milliseconds.
                            String unixTime = Long.valueOf(System.currentTimeMillis() / 1000).toString();
                            // Reports the click to the server; the answer is ignored and a failure
                            // is only printed.
                            ApiFactory.createService().create(ModsApi.class).categoryClickCount(categories.get(position).getId(), unixTime).enqueue(new Callback<List<CategoryModel>>() {
                                @Override
                                public void onResponse(Call<List<CategoryModel>> call, Response<List<CategoryModel>> response) {
                                }

                                @Override
                                public void onFailure(Call<List<CategoryModel>> call, Throwable t) {
                                    System.out.println(t.getMessage());
                                }
                            });

                            // A per-category counter keyed by category name. It is incremented on
                            // every online click before any branch, purchased users included, so
                            // it also counts clicks that show no ad.
                            int clickCount = appPrefs.getInt("interadcounthome" + categoryName, 0) + 1;
                            appPrefsEditor.putInt("interadcounthome" + categoryName, clickCount);
                            appPrefsEditor.apply();

                            // The category's ad frequency comes from a server string and is parsed
                            // on every click. An empty or zero count means no ad on this category.
                            String adCount = categories.get(position).getAdCount();
                            // An all-digit string too large for int still matches the pattern and
                            // makes parseInt throw, while a negative value such as "-1" fails the
                            // pattern and becomes 0.
                            int adFrequency = adCount.matches("\\d+") ? Integer.parseInt(adCount) : 0;

                            if (purchasePrefs.getBoolean(PURCHASE_PREF_KEY, false)) {
                                analyticsBundle.putString("Cat_Click", "premium_catclick");
                                analytics.logEvent("Home", analyticsBundle);
                                openCategory(position, 0);
                            } else if (categories.get(position).getCatName().equals("Remove ads")) {
                                if (AppUtils.offsetP == 1) {
                                    Toast.makeText(getActivity(), "Please Contact Us", Toast.LENGTH_SHORT).show();
                                } else {
                                    String skuId = RemoteConfigHelper.getHomeCategoryListRemoveAdSku();
                                    openExternalLink(skuId);

                                    analyticsBundle.putString("RemoveAds", "RemoveAd_CategoryClick_purchase_sucess");
                                    analytics.logEvent("RemoveAd_CategoryClick_purchase_sucess", analyticsBundle);
                                }
                            } else if (categories.get(position).getIsAd().equals("1") && adFrequency > 0 && clickCount % adFrequency == 0) {
                                analyticsBundle.putString("Cat_Click", "intshow_catclick");
                                analytics.logEvent("Home", analyticsBundle);
                                AdManager.loadInterstitial(getActivity(), new AdManager.AdLoadCallback() {
                                    @Override
                                    public void onLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                                        AppUtils.listener = new AppUtils.DismissCallback() {
                                            @Override
                                            public void onAccept() {
                                                analyticsBundle.putString("Cat_Click", "interror_catclick");
                                                analytics.logEvent("Home", analyticsBundle);
                                                openCategory(position, 0);
                                            }

                                            @Override
                                            public void onDismiss() {
                                                analyticsBundle.putString("Cat_Click", "intdismiss_catclick");
                                                analytics.logEvent("Home", analyticsBundle);
                                                openCategory(position, 1);
                                            }
                                        };
                                        AdManager.showLoadedInterstitial(ad, getActivity(), AppUtils.listener);

                                    }
                                }, 0);
                            } else if (categories.get(position).getIsAd().equals("2") && adFrequency > 0 && clickCount % adFrequency == 0) {
                                // isAd "2" uses a rewarded ad under the same frequency rule.
                                // Confirm falls back to an interstitial, cancel opens the category
                                // without one, and dismissal only shows a toast.
                                RewardedAdHelper.showRewardedAd(getActivity(), new AppUtils.DialogCallback() {
                                    @Override
                                    public void onConfirm() {
                                        analyticsBundle.putString("Cat_Click", "rewarderror_catclick");
                                        analytics.logEvent("Home", analyticsBundle);
                                        AdManager.loadInterstitial(getActivity(), new AdManager.AdLoadCallback() {
                                            @Override
                                            public void onLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                                                AppUtils.listener = new AppUtils.DismissCallback() {
                                                    @Override
                                                    public void onAccept() {
                                                        analyticsBundle.putString("Cat_Click", "rewarderror_interror_catclick");
                                                        analytics.logEvent("Home", analyticsBundle);
                                                        openCategory(position, 0);
                                                    }

                                                    @Override
                                                    public void onDismiss() {
                                                        analyticsBundle.putString("Cat_Click", "rewarderror_intdismiss_catclick");
                                                        analytics.logEvent("Home", analyticsBundle);
                                                        openCategory(position, 1);
                                                    }
                                                };
                                                AdManager.showLoadedInterstitial(ad, getActivity(), AppUtils.listener);
                                            }
                                        }, 0);
                                    }

                                    @Override
                                    public void onCancel() {
                                        analyticsBundle.putString("Cat_Click", "rewardearn_catclick");
                                        analytics.logEvent("Home", analyticsBundle);
                                        openCategory(position, 0);
                                    }

                                    @Override
                                    public void onDismiss() {
                                        analyticsBundle.putString("Cat_Click", "rewarddissmiss_catclick");
                                        analytics.logEvent("Home", analyticsBundle);
                                        Toast.makeText(getActivity(), "Try again", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else if (categories.get(position).getIsAd().equals("3") && adFrequency > 0 && clickCount % adFrequency == 0) {
                                // isAd "3" follows the same shape as the "2" branch but uses the
                                // rewarded interstitial loader.
                                RewardedAdLoader.loadRewardInterstitial(getActivity(), new AppUtils.DialogCallback() {
                                    @Override
                                    public void onConfirm() {
                                        analyticsBundle.putString("Cat_Click", "rewardinterror_catclick");
                                        analytics.logEvent("Home", analyticsBundle);
                                        AdManager.loadInterstitial(getActivity(), new AdManager.AdLoadCallback() {
                                            @Override
                                            public void onLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                                                AppUtils.listener = new AppUtils.DismissCallback() {
                                                    @Override
                                                    public void onAccept() {
                                                        analyticsBundle.putString("Cat_Click", "rewardinterror_interror_catclick");
                                                        analytics.logEvent("Home", analyticsBundle);
                                                        openCategory(position, 0);
                                                    }

                                                    @Override
                                                    public void onDismiss() {
                                                        analyticsBundle.putString("Cat_Click", "rewardinterror_intdismiss_catclick");
                                                        analytics.logEvent("Home", analyticsBundle);
                                                        openCategory(position, 1);
                                                    }
                                                };
                                                AdManager.showLoadedInterstitial(ad, getActivity(), AppUtils.listener);
                                            }
                                        }, 0);
                                    }

                                    @Override
                                    public void onCancel() {
                                        analyticsBundle.putString("Cat_Click", "rewardintearn_catclick");
                                        analytics.logEvent("Home", analyticsBundle);
                                        openCategory(position, 0);
                                    }

                                    @Override
                                    public void onDismiss() {
                                        analyticsBundle.putString("Cat_Click", "rewardintdismiss_catclick");
                                        analytics.logEvent("Home", analyticsBundle);
                                        Toast.makeText(getActivity(), "Try again", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {
                                // Reached for isAd values other than 1 to 3, and for clicks that
                                // fall between ad turns.
                                openCategory(position, 0);
                                analyticsBundle.putString("Cat_Click", "no_adcatclick");
                                analytics.logEvent("Home", analyticsBundle);
                            }
                        }
                    }
                });
                categoryRecycler.setAdapter(categoryAdapter);
            }

            @Override
            public void onFailure(Call<List<CategoryModel>> call, Throwable t) {
                // A failed category request closes the loading dialog and leaves the recycler
                // without an adapter.
                System.out.println(t.getMessage());
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Starts empty and is replaced in onCreateView with the remote-config ads-free value.
     */
    String sessionKey = "";
    /**
     * Requires rectangleAd to exist, and onCreateView creates it just before calling this. The
     * 300x250 banner is added to adContainer at once, before it has loaded.
     */
    public void loadRectangleAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = new AdSize(300, 250);
        rectangleAd.setAdUnitId(RemoteConfigHelper.getAdSliderRectangleBanner());
        rectangleAd.setAdSize(adSize);
        rectangleAd.loadAd(adRequest);
        adContainer.addView(rectangleAd);

        rectangleAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                super.onAdFailedToLoad(error);
                analyticsBundle.putString("Reactangle_banner", "fail_rectanglebanner");
                analytics.logEvent("Home", analyticsBundle);

                // Only while the static flag is 0 does a failure load the backfill banner, which
                // reuses the same request and is added to the container beside the failed one.
                if (rectangleAdFailed == 0) {
                    BaseAdView backfillBanner = new AdView(getActivity());
                    AdSize backfillSize = new AdSize(300, 250);
                    backfillBanner.setAdUnitId(RemoteConfigHelper.getAdSliderRectangleBfBanner());
                    backfillBanner.setAdSize(backfillSize);
                    backfillBanner.loadAd(adRequest);
                    adContainer.addView(backfillBanner);

                    backfillBanner.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError error) {
                            super.onAdFailedToLoad(error);
                            analyticsBundle.putString("Reactangle_banner", "fail_rectanglebanner_bf");
                            analytics.logEvent("Home", analyticsBundle);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            analyticsBundle.putString("Reactangle_banner", "load_rectanglebanner_bf");
                            analytics.logEvent("Home", analyticsBundle);
                            // From here on, later primary failures in this process skip the
                            // backfill.
                            rectangleAdFailed = 1;
                        }
                    });
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                analyticsBundle.putString("Reactangle_banner", "load_rectanglebanner");
                analytics.logEvent("Home", analyticsBundle);
            }
        });
    }

}
