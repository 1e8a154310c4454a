package com.mirevik.mods.forminecraftpe.ads;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mirevik.mods.forminecraftpe.util.AppUtils;
import com.mirevik.mods.forminecraftpe.util.RemoteConfigHelper;

/**
 * Static holder for interstitial state shared by every caller; each method reads and writes the
 * same static fields, so a newer load or dialog replaces the one stored before it.
 */
public class AdManager {
    // Declare an interstitial ad that will be pre loaded for instant use
    public static InterstitialAd preloadedInterstitial;
    // Dialog shown while the app prepares the next ad
    static Dialog progressDialog;
    /**
     * Holds the ad from the most recent on-demand load and is set back to null once that ad is
     * closed or fails to show, so a used ad is not handed out again.
     */
    static InterstitialAd interstitial;

    public static FirebaseAnalytics analytics;
    // 1 while a preload is running, 2 once it is over: the preloaded ad is ready or both ids failed
    public static MutableLiveData<Integer> adState = new MutableLiveData<> ();

    /**
     * Reset to 0 at the start of every preload, and set to 1 only when the backfill request fails as
     * well, in the regular path or in preloadAd. The type 1 path never sets it.
     */
    public static int loadFailed = 0;

    /**
     * Requests an interstitial and passes it to callback.onLoaded; showing it is left to the
     * caller. type 1 uses the start ad ids and any other value the regular ids. If the activity is
     * finishing, it returns early and callback is never called. If the stored count is over the
     * limit, no dialog appears and callback gets null at once.
     */
    public static void loadInterstitial(Activity activity, AdLoadCallback callback, int type) {
        if (!activity.isFinishing ()) {

            SharedPreferences interAdCountPrefs = activity.getSharedPreferences ("interadcount", Context.MODE_PRIVATE);
            // The count must be strictly greater than the limit to block. With a limit of 5,
            // counts 0 to 5 still load and 6 returns early.
            int interAdCount = interAdCountPrefs.getInt ("interadcount", 0);
            try {
                if (interAdCount > RemoteConfigHelper.getIntRequestLimit ()) {
                    callback.onLoaded (null);
                    return;
                }
            } catch (Exception e) {
                if (interAdCount > 1000) {
                    return;
                }
            }


            // Not cancelable, so the user cannot back out while a request is pending. Here it is
            // closed only when the backfill also fails. Otherwise it stays open until
            // showLoadedInterstitial closes it.
            progressDialog = ProgressDialog.show (activity, RemoteConfigHelper.getAdsLoadingText (), "Please wait...", true);
            progressDialog.setCancelable (false);
            try {
                // Showing can throw BadTokenException once the activity window is gone. It is
                // caught so the request below still goes out.
                progressDialog.show ();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace ();
            }
            Log.d ("Interstitial2323", "loadAd: entered in method");


// Create an AdRequest which is used to request an ad from the server
            AdRequest adRequest = new AdRequest.Builder ().build ();
            InterstitialAdLoadCallback loadCallBack;
            String pdId;
            if (type == 1) {
                pdId = RemoteConfigHelper.getAdIPdbStart ();
                // Start path. The dialog stays open on success. On a load error, one more request
                // goes to the start backfill id with the same adRequest.
                loadCallBack = new InterstitialAdLoadCallback () {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        analytics = FirebaseAnalytics.getInstance (activity);
                        Bundle bundle = new Bundle ();
                        bundle.putString ("Interstitial", "Intad_fail_load");
                        analytics.logEvent ("IntAds", bundle);


                        interstitial = interstitialAd;

                        callback.onLoaded (interstitial);
                        Log.d ("Interstitial2323", "onAdLoaded in ad class start");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        analytics = FirebaseAnalytics.getInstance (activity);
                        Bundle bundle = new Bundle ();
                        bundle.putString ("Interstitial", "Intad_fail_start");
                        analytics.logEvent ("IntAds", bundle);

                        InterstitialAd.load (activity, RemoteConfigHelper.getAdIPdbStartBf (), adRequest, new InterstitialAdLoadCallback () {
                            @Override
                            public void onAdLoaded(InterstitialAd interstitialAd) {
                                analytics = FirebaseAnalytics.getInstance (activity);
                                Bundle bundle = new Bundle ();
                                bundle.putString ("Interstitial", "Intad_fail_load_bf");
                                analytics.logEvent ("IntAds", bundle);
                                interstitial = interstitialAd;
                                callback.onLoaded (interstitial);
                                Log.i ("Interstitial2323", "onAdLoaded start bf");
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                analytics = FirebaseAnalytics.getInstance (activity);
                                Bundle bundle = new Bundle ();
                                bundle.putString ("Interstitial", "Intad_fail_start_bf");
                                analytics.logEvent ("IntAds", bundle);

                                Log.i ("Interstitial2323", "fail start");
                                if (progressDialog != null && !activity.isFinishing ()) {
                                    progressDialog.dismiss ();
                                }
                                // A null ad means nothing can be shown. Passing it to
                                // showLoadedInterstitial dismisses the dialog and calls onDismiss.
                                callback.onLoaded (null);
                            }
                        });
                    }
                };
            } else {
                pdId = RemoteConfigHelper.getAdIPdb ();
                loadCallBack = new InterstitialAdLoadCallback () {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Bundle bundle = new Bundle ();
                        bundle.putString ("Interstitial", "Intad_fail");
                        analytics = FirebaseAnalytics.getInstance (activity);
                        analytics.logEvent ("IntAds", bundle);

                        InterstitialAd.load (activity, RemoteConfigHelper.getAdIPdbBf (), adRequest, new InterstitialAdLoadCallback () {
                            @Override
                            public void onAdLoaded(InterstitialAd interstitialAd) {
                                //set the ad reference to the newly loaded ad
                                analytics = FirebaseAnalytics.getInstance (activity);
                                Bundle bundle = new Bundle ();
                                bundle.putString ("Interstitial", "Intad_load_bf");
                                analytics.logEvent ("IntAds", bundle);
                                interstitial = interstitialAd;
                                callback.onLoaded (interstitial);
                                Log.d ("Interstitial2323", "onAdLoaded: normal load back fill");
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                loadFailed = 1;
                                analytics = FirebaseAnalytics.getInstance (activity);
                                Bundle bundle = new Bundle ();
                                bundle.putString ("Interstitial", "Intad_fail_bf");
                                analytics.logEvent ("IntAds", bundle);
                                Log.d ("Interstitial2323", "onAdFailedToLoad: normal");
                                //Dismiss the progress dialog
                                if (progressDialog != null && !activity.isFinishing ()) {
                                    progressDialog.dismiss ();
                                }

                                callback.onLoaded (null);
                            }
                        });
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        //set the ad reference to the newly loaded ad
                        interstitial = interstitialAd;
                        callback.onLoaded (interstitial);
                        analytics = FirebaseAnalytics.getInstance (activity);
                        Bundle bundle = new Bundle ();
                        bundle.putString ("Interstitial", "onAdLoaded");
                        analytics.logEvent ("IntAds", bundle);
                        Log.d ("Interstitial2323", "onAdLoaded: normal load ");
                    }
                };
            }


            InterstitialAd.load (activity, pdId, adRequest, loadCallBack);
        }
    }

    /**
     * Shows an ad that loadInterstitial delivered. callback.onAccept runs when showing fails.
     * callback.onDismiss runs after the ad closes, or immediately when interstitialAd is null.
     */
    public static void showLoadedInterstitial(InterstitialAd interstitialAd, Activity activity, AppUtils.DismissCallback callback) {

        if (interstitialAd != null) {

            interstitialAd.setFullScreenContentCallback (new FullScreenContentCallback () {
                @Override
                public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                    super.onAdFailedToShowFullScreenContent (adError);
                    // Cleared so the same ad object is not offered again after a failed show.
                    interstitial = null;
                    if (progressDialog != null && !activity.isFinishing ()) {
                        progressDialog.dismiss ();
                    }
                    Log.d ("Interstitial2323", "onAdFailedToShowFullScreenContent showInterstitial normal");
                    callback.onAccept ();
                }

                @Override
                public void onAdDismissedFullScreenContent() {

                    interstitial = null;
                    Log.d ("Interstitial2323", "onAdDismissedFullScreenContent showInterstitial normal");


                    super.onAdDismissedFullScreenContent ();
                    //Calling this method here ensures it happens when the ad is closed
                    callback.onDismiss ();
                }

                @Override
                public void onAdImpression() {
                    // The dialog is closed at impression, not before, so it covers the screen
                    // until the ad has rendered.
                    if (progressDialog != null && !activity.isFinishing ()) {
                        progressDialog.dismiss ();
                    }
                    Log.d ("Interstitial2323", "onAdImpression showInterstitial normal");

                    super.onAdImpression ();
                }


            });

            // The listener is set before this call so events raised by it reach the listener.
            interstitialAd.show (activity);
        } else {

            if (progressDialog != null && !activity.isFinishing ()) {
                progressDialog.dismiss ();
            }
            callback.onDismiss ();
        }
    }


    public interface AdLoadCallback {
        void onLoaded(InterstitialAd interstitialAd);
    }


    /**
     * Fills preloadedInterstitial ahead of time, with the same request-count gate as
     * loadInterstitial. adState becomes 1 at the start and 2 on success from either id. If both
     * ids fail loadFailed becomes 1 and adState 2, so anyone waiting for 2 goes on without an ad.
     * This is an instance method, but it writes only static fields.
     */
    public void preloadAd(Activity activity) {
        loadFailed = 0;

        Log.d ("Interstitial2323", "onUserEarnedReward: 4");
        SharedPreferences interAdCountPrefs = activity.getSharedPreferences ("interadcount", Context.MODE_PRIVATE);
        int interAdCount = interAdCountPrefs.getInt ("interadcount", 0);

        try {
            if (interAdCount > RemoteConfigHelper.getIntRequestLimit ()) {
                return;
            }
        } catch (Exception e) {
            if (interAdCount > 1000) {
                return;
            }
        }


        Log.d ("Interstitial2323", "preloadAd: entered in preloadAd method");
        // Marked running before the request goes out, so observers see 1 first and then 2 when the
        // ad arrives.
        adState.setValue (1);

        AdRequest preloadAdRequest = new AdRequest.Builder ().build ();
// Load the interstitial ad
        InterstitialAd.load (activity, RemoteConfigHelper.getAdIPdbSubCat (), preloadAdRequest, new InterstitialAdLoadCallback () {

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Backfill reuses preloadAdRequest and is sent only after the primary id reports a
                // load error.
                InterstitialAd.load (activity, RemoteConfigHelper.getAdIPdbSubCatBf (), preloadAdRequest, new InterstitialAdLoadCallback () {


                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        loadFailed = 1;
                        adState.setValue (2);

                        Log.i ("Interstitial2323", "fail preloadAd");

                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        preloadedInterstitial = interstitialAd;
                        adState.setValue (2);
                        Log.i ("Interstitial2323", "onAdLoaded preloadAd bf");
                    }
                });
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
//set our new preloaded ad to our InterstitialAd object
                preloadedInterstitial = interstitialAd;
// notify observers that the preloaded ad is ready
                adState.setValue (2);
                Log.d ("Interstitial2323", "onAdLoaded in preloadAd");
            }
        });
    }


    /**
     * Shows a preloaded ad. When type is not 0, the given interstitialAd is shown right away, or
     * onDismiss runs if it is null. When type is 0, a dialog appears, the method waits for adState
     * to reach 2, and it then shows the static preloadedInterstitial, not the argument.
     * AppUtils.interstitialShowing is 1 from impression until the ad closes, then 0.
     */
    public void showPreloadedInterstitial(InterstitialAd interstitialAd, Activity activity, AppUtils.DismissCallback callback, int type) {
        if (type != 0) {
            if (interstitialAd != null) {
                interstitialAd.setFullScreenContentCallback (new FullScreenContentCallback () {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Cleared on close but not when showing fails, so after a failed show it
                        // keeps the value it had before.
                        AppUtils.interstitialShowing = 0;
                        preloadedInterstitial = null;
                        Log.d ("Interstitial2323", "onAdDismissedFullScreenContent (showInterstitial_pre_load)");
                        super.onAdDismissedFullScreenContent ();
                        //Calling this method here ensures it happens when the ad is closed
                        callback.onDismiss ();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        super.onAdFailedToShowFullScreenContent (adError);
                        preloadedInterstitial = null;
                        Log.d ("Interstitial2323", "onAdFailedToShowFullScreenContent (showInterstitial_pre_load)");
                        callback.onAccept ();
                    }

                    @Override
                    public void onAdImpression() {
                        AppUtils.interstitialShowing = 1;
                        Log.d ("Interstitial2323", "onAdImpression (showInterstitial_pre_load)");


                        super.onAdImpression ();
                    }


                });
                interstitialAd.show (activity);
            } else {
                callback.onDismiss ();
            }


        } else {
            progressDialog = ProgressDialog.show (activity, RemoteConfigHelper.getAdsLoadingText (), "Please wait...", true);
            progressDialog.setCancelable (false);
            try {
                progressDialog.show ();
            } catch (WindowManager.BadTokenException e) {
                Log.e ("WindowManagerBad ", e.toString ());
            }
            // The activity must also be a LifecycleOwner, or this cast throws ClassCastException.
            adState.observe ((LifecycleOwner) activity, new Observer <Integer> () {
                @Override
                public void onChanged(Integer o) {
                    // The observer runs for every value, including 1. Only state 2 goes on to show
                    // the ad, once: the observer is then removed.
                    if (adState.getValue () == 2) {
                        adState.removeObserver (this);
                        if (progressDialog != null && !activity.isFinishing ()) {
                            progressDialog.dismiss ();
                        }
                        activity.runOnUiThread (new Runnable () {
                            @Override
                            public void run() {
                                // preloadedInterstitial is null when both preload ids failed. In
                                // that case only onDismiss runs.
                                if (preloadedInterstitial != null) {
                                    Log.d ("Interstitial2323", "onChanged: mInterstitialAd0 not null (showInterstitial_pre_load)");
                                    preloadedInterstitial.setFullScreenContentCallback (new FullScreenContentCallback () {
                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            AppUtils.interstitialShowing = 0;
                                            preloadedInterstitial = null;
                                            Log.d ("Interstitial2323", "onAdDismissedFullScreenContent observe (showInterstitial_pre_load)");
                                            super.onAdDismissedFullScreenContent ();
                                            //Calling this method here ensures it happens when the ad is closed
                                            callback.onDismiss ();
                                        }

                                        @Override
                                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                            super.onAdFailedToShowFullScreenContent (adError);
                                            preloadedInterstitial = null;
                                            Log.d ("Interstitial2323", "onAdFailedToShowFullScreenContent observe (showInterstitial_pre_load)");
                                            callback.onAccept ();
                                        }

                                        @Override
                                        public void onAdImpression() {
                                            AppUtils.interstitialShowing = 1;
                                            Log.d ("Interstitial2323", "onAdImpression observe (showInterstitial_pre_load)");


                                            super.onAdImpression ();
                                        }


                                    });
                                    preloadedInterstitial.show (activity);
                                } else {
                                    Log.d ("Interstitial2323", "onChanged: mInterstitialAd0 null (showInterstitial_pre_load)");
                                    callback.onDismiss ();
                                }
                            }
                        });
                    }
                    Log.d ("Interstitial2323", "onChanged: observe" + o);
                }
            });
        }
    }


}
