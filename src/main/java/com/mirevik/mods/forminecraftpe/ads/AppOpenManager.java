package com.mirevik.mods.forminecraftpe.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mirevik.mods.forminecraftpe.R;
import com.mirevik.mods.forminecraftpe.ui.activity.SplashActivity;
import com.mirevik.mods.forminecraftpe.util.AppUtils;
import com.mirevik.mods.forminecraftpe.util.RemoteConfigHelper;
import com.mirevik.mods.forminecraftpe.util.openApp;

import java.util.Date;

/**
 * Keeps the latest started or resumed activity and loads an app open ad each time the process
 * lifecycle reaches ON_START, unless skipAppOpen is set. The static flags are shared with other
 * screens.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    Bundle eventParams;

    FirebaseAnalytics analytics;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;

    public AppOpenAd appOpenAd = null;
    public long loadTime = 0;
    public Activity currentActivity;
    /**
     * isAdShowing is set in onAdShowedFullScreenContent and cleared in
     * onAdDismissedFullScreenContent. fetchAd loads nothing while it is true.
     */
    public static boolean isAdShowing=false;
    public static boolean skipAppOpen;
    /**
     * adShowState is 1 only after onAdShowedFullScreenContent has run. It goes back to 0 in
     * onAdDismissedFullScreenContent, in the show-failure callback and on every successful load.
     */
    public static int adShowState = 0;
    public final openApp app;

    /**
     * Registers for activity callbacks and for the process lifecycle. A second instance would run
     * its own fetch on every ON_START.
     */
    public AppOpenManager(openApp app) {
        this.app = app;
        this.app.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        analytics = FirebaseAnalytics.getInstance(app);

        eventParams = new Bundle();
    }

    private AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    // Loads an app open ad only when no other full screen ad is active and the user has not purchased
    public void fetchAd() {
        // With no current activity nothing is loaded, because preferences are read from it and the
        // ad is shown on it. Only the log line runs.
        if (currentActivity != null) {
            // The purchase flag is the "Purchased" key in the preferences file named after the
            // app_name string. AdLayoutHelper and CloseClickListener read the same file and key.
            SharedPreferences sharedPreferences = currentActivity.getSharedPreferences(currentActivity.getString(R.string.app_name), Context.MODE_PRIVATE);
            boolean isPurchased = sharedPreferences.getBoolean("Purchased", false);
            if (currentActivity != null && !isPurchased) { // Request an ad
                // All guards must hold: splash has set appOpenAdShown to 1 and is not showing its
                // own ad, no interstitial or rewarded ad or options are held, and both AppUtils
                // interstitialShowing and offsetS are 0. Any failing guard skips the load without logging.
                if (SplashActivity.appOpenAdShown == 1) {
                    if (!SplashActivity.appOpenAdShowing) {
                        if (!isAdShowing) {
                            if (AdManager.interstitial == null) {
                                if (RewardedAdHelper.rewardedAd == null) {
                                    if (RewardedAdHelper.rewardedInterstitialAd == null) {
                                        if(AppUtils.interstitialShowing==0) {
                                            if(AppUtils.offsetS==0 && loadCallback == null){
                                                // A new callback is made per fetch and held only
                                                // while its load runs, so no second load starts
                                                // meanwhile. A failed load is only logged, and
                                                // nothing retries until the next ON_START.
                                                loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                                                    @Override
                                                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                                        Log.v("AppOpenManager", "error " + loadAdError);
                                                        loadCallback = null;
                                                        eventParams = new Bundle();
                                                        eventParams.putString("RecentAppOpenAd", "AppOpen_AdFailed");
                                                        analytics.logEvent("RecentAppOpen", eventParams);
                                                    }

                                                    @Override
                                                    public void onAdLoaded(AppOpenAd ad) {
                                                        appOpenAd = ad;
                                                        loadCallback = null;
                                                        // Load time in epoch milliseconds. It is not read in
                                                        // this class.
                                                        loadTime = (new Date()).getTime();
                                                        adShowState = 0;
                                                        // The ad is shown as soon as it loads, on whatever
                                                        // currentActivity is at that moment, if any.
                                                        if (currentActivity != null) showAd();
                                                        Log.d("AppOpenManager", "onAdLoaded" + adShowState);
                                                        eventParams = new Bundle();
                                                        eventParams.putString("RecentAppOpenAd", "AppOpen_Adload");
                                                        analytics.logEvent("RecentAppOpen", eventParams);

                                                    }
                                                };


                                                AdRequest request = buildAdRequest();
                                                // Loads with the application context and the unit id
                                                // from remote config, in portrait only.
                                                AppOpenAd.load(
                                                        app, RemoteConfigHelper.getAdAoPdbRecent(),
                                                        request,
                                                        AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                                                        loadCallback);
                                            } } } } } } } }
            }

        }Log.d("AppOpenManager", "fetchAd");


    }

    /**
     * Needs appOpenAd and currentActivity to be non-null. In this class it is called only from
     * onAdLoaded, right after appOpenAd is set.
     */
    public void showAd() {

        Log.d("AppOpenManager", "Will show ad.");

        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Clearing appOpenAd and isAdShowing here lets fetchAd load again on the
                        // next ON_START.
                        appOpenAd = null;
                        isAdShowing = false;
                        adShowState = 0;
                        Log.d("AppOpenManager", "onAdDismissedFullScreenContent");
                        Bundle bundle=new Bundle();
                        bundle.putString("BannerAd","onAdClickedAdDismiss");
                        analytics.logEvent("AppOpenManager", bundle);

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        // Only adShowState is reset here. appOpenAd keeps the ad that was not
                        // shown.
                        adShowState = 0;
                        Log.d("AppOpenManager", "onAdFailedToShowFullScreenContent");
                        eventParams = new Bundle();
                        eventParams.putString("AppOpenAd", "onAdFailedToShow");
                        analytics.logEvent("AppOpenManager", eventParams);
                        eventParams.putString("AppOpenAd", "onAdClickedAdFailed");
                        analytics.logEvent("onAdClickedAdFailed", eventParams);

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Setting isAdShowing blocks fetchAd until onAdDismissedFullScreenContent clears it.
                        isAdShowing=true;
                        adShowState = 1;
                        Log.d("AppOpenManager", "onAdShowedFullScreenContent");
                        eventParams = new Bundle();
                        eventParams.putString("AppOpenAd", "AppOpen_Shown");
                        analytics.logEvent("AppOpen_Shown", eventParams);

                    }

                    @Override
                    public void onAdClicked() {

                        Bundle bundle=new Bundle();
                        bundle.putString("AppOpenAd","onAdClicked");
                        analytics.logEvent("AppOpenManager", bundle);

                    }

                };
        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
        appOpenAd.show(currentActivity);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Only the current activity is cleared. fetchAd then does nothing until another activity
        // starts or resumes.
        if (currentActivity == activity) currentActivity = null;

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPreCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        Log.v("AppOpenManager", "onActivityPreCreated");
    }


    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;


    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity)
    {
        // Updated on both start and resume, so fetchAd and showAd use the most recent activity.
        currentActivity = activity;


    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // skipAppOpen suppresses every fetch while it is true. This class never resets it.
        if(!skipAppOpen)
        {
            fetchAd();
        }
    }


}
