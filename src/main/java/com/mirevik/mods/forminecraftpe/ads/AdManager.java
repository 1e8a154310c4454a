package com.mirevik.mods.forminecraftpe.ads;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.lifecycle.n;
import androidx.lifecycle.t;
import androidx.lifecycle.u;

import com.google.android.gms.ads.d0.a;
import com.google.android.gms.ads.d0.b_2;
import com.google.android.gms.ads.f_2;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.m;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mirevik.mods.forminecraftpe.util.AppUtils;
import com.mirevik.mods.forminecraftpe.util.RemoteConfigHelper;

/**
 * Static holder for interstitial state shared by every caller; each method reads and writes the
 * same static fields, so a newer load or dialog replaces the one stored before it.
 */
public class AdManager {
    // Declare an interstitial ad that will be pre loaded for instant use
    public static a preloadedInterstitial;
    // Dialog shown while the app prepares the next ad
    static Dialog progressDialog;
    /**
     * Holds the ad from the most recent on-demand load and is set back to null once that ad is
     * closed or fails to show, so a used ad is not handed out again.
     */
    static a interstitial;

    public static FirebaseAnalytics analytics;
    // 1 while a preload is running, 2 once the preloaded ad is ready
    public static t<Integer> adState = new t<> ();

    /**
     * Reset to 0 at the start of every load, and set to 1 only when the backfill request fails as
     * well, in the regular path or in preloadAd. The type 1 path never sets it.
     */
    public static int loadFailed = 0;

    /**
     * Requests an interstitial and passes it to callback.onLoaded; showing it is left to the
     * caller. type 1 uses the start ad ids and any other value the regular ids. If the activity is
     * finishing or the stored count is over the limit, it returns early: no dialog appears and
     * callback is never called.
     */
    public static void showInterstitial(Activity activity, AdLoadCallback callback, int type) {
        if (!activity.isFinishing ()) {

            loadFailed = 0;

            SharedPreferences preferencesCoins = activity.getSharedPreferences ("interadcount", 0);
            // The count must be strictly greater than the limit to block. With a limit of 5,
            // counts 0 to 5 still load and 6 returns early.
            int coints = preferencesCoins.getInt ("interadcount", 0);
            try {
                if (coints > RemoteConfigHelper.getIntRequestLimit ()) {
                    return;
                }
            } catch (Exception e) {
                if (coints > 1000) {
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
            f_2 adRequest = new f_2.a ().c ();
            b_2 loadCallBack;
            String pdId;
            if (type == 1) {
                pdId = RemoteConfigHelper.getAdIPdbStart ();
                // Start path. The dialog stays open on success. On a load error, one more request
                // goes to the start backfill id with the same adRequest.
                loadCallBack = new b_2 () {
                    @Override
                    public void b(a interstitialAd) {
                        analytics = FirebaseAnalytics.getInstance (activity);
                        Bundle bundle = new Bundle ();
                        bundle.putString ("Interstitial", "Intad_fail_load");
                        analytics.a ("IntAds", bundle);


                        interstitial = interstitialAd;

                        callback.onLoaded (interstitial);
                        Log.d ("Interstitial2323", "onAdLoaded in ad class start");
                    }

                    @Override
                    public void a(m loadAdError) {
                        analytics = FirebaseAnalytics.getInstance (activity);
                        Bundle bundle = new Bundle ();
                        bundle.putString ("Interstitial", "Intad_fail_start");
                        analytics.a ("IntAds", bundle);

                        a.a (activity, RemoteConfigHelper.getAdIPdbStartBf (), adRequest, new b_2 () {
                            @Override
                            public void b(a interstitialAd) {
                                analytics = FirebaseAnalytics.getInstance (activity);
                                Bundle bundle = new Bundle ();
                                bundle.putString ("Interstitial", "Intad_fail_load_bf");
                                analytics.a ("IntAds", bundle);
                                interstitial = interstitialAd;
                                callback.onLoaded (interstitial);
                                Log.i ("Interstitial2323", "onAdLoaded start bf");
                            }

                            @Override
                            public void a(m loadAdError) {
                                analytics = FirebaseAnalytics.getInstance (activity);
                                Bundle bundle = new Bundle ();
                                bundle.putString ("Interstitial", "Intad_fail_start_bf");
                                analytics.a ("IntAds", bundle);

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
                loadCallBack = new b_2 () {
                    @Override
                    public void a(m loadAdError) {
                        // In this path the caller gets onLoaded(null) before the backfill attempt.
                        // It can then get onLoaded a second time, with the backfill ad or null.
                        callback.onLoaded (null);
                        Bundle bundle = new Bundle ();
                        bundle.putString ("Interstitial", "Intad_fail");
                        analytics.a ("IntAds", bundle);

                        a.a (activity, RemoteConfigHelper.getAdIPdbBf (), adRequest, new b_2 () {
                            @Override
                            public void b(a interstitialAd) {
                                //set the ad reference to the newly loaded ad
                                analytics = FirebaseAnalytics.getInstance (activity);
                                Bundle bundle = new Bundle ();
                                bundle.putString ("Interstitial", "Intad_load_bf");
                                analytics.a ("IntAds", bundle);
                                interstitial = interstitialAd;
                                callback.onLoaded (interstitial);
                                Log.d ("Interstitial2323", "onAdLoaded: normal load back fill");
                            }

                            @Override
                            public void a(m loadAdError) {
                                loadFailed = 1;
                                analytics = FirebaseAnalytics.getInstance (activity);
                                Bundle bundle = new Bundle ();
                                bundle.putString ("Interstitial", "Intad_fail_bf");
                                analytics.a ("IntAds", bundle);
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
                    public void b(a interstitialAd) {
                        //set the ad reference to the newly loaded ad
                        interstitial = interstitialAd;
                        callback.onLoaded (interstitial);
                        analytics = FirebaseAnalytics.getInstance (activity);
                        Bundle bundle = new Bundle ();
                        bundle.putString ("Interstitial", "onAdLoaded");
                        analytics.a ("IntAds", bundle);
                        Log.d ("Interstitial2323", "onAdLoaded: normal load ");
                    }
                };
            }


            a.a (activity, pdId, adRequest, loadCallBack);
        }
    }

    /**
     * Shows an ad that showInterstitial delivered. callback.onAccept runs when showing fails.
     * callback.onDismiss runs after the ad closes, or immediately when interstitialAd is null.
     */
    public static void showLoadedInterstitial(a interstitialAd, Activity activity, AppUtils.DismissCallback callback) {

        if (interstitialAd != null) {

            interstitialAd.b (new l () {
                @Override
                public void c(com.google.android.gms.ads.a adError) {
                    super.c (adError);
                    // Cleared so the same ad object is not offered again after a failed show.
                    interstitial = null;
                    if (progressDialog != null && !activity.isFinishing ()) {
                        progressDialog.dismiss ();
                    }
                    Log.d ("Interstitial2323", "onAdFailedToShowFullScreenContent showInterstitial normal");
                    callback.onAccept ();
                }

                @Override
                public void b() {

                    interstitial = null;
                    Log.d ("Interstitial2323", "onAdDismissedFullScreenContent showInterstitial normal");


                    super.b ();
                    //Calling this method here ensures it happens when the ad is closed
                    callback.onDismiss ();
                }

                @Override
                public void d() {
                    // The dialog is closed at impression, not before, so it covers the screen
                    // until the ad has rendered.
                    if (progressDialog != null && !activity.isFinishing ()) {
                        progressDialog.dismiss ();
                    }
                    Log.d ("Interstitial2323", "onAdImpression showInterstitial normal");

                    super.d ();
                }


            });

            // The listener is set before this call so events raised by it reach the listener.
            interstitialAd.d (activity);
        } else {

            if (progressDialog != null && !activity.isFinishing ()) {
                progressDialog.dismiss ();
            }
            callback.onDismiss ();
        }
    }


    public interface AdLoadCallback {
        void onLoaded(a interstitialAd);
    }


    /**
     * Fills preloadedInterstitial ahead of time, with the same request-count gate as
     * showInterstitial. adState becomes 1 at the start and 2 on success from either id. If both
     * ids fail it stays at 1 and loadFailed becomes 1, so anyone waiting for 2 keeps waiting. This
     * is an instance method, but it writes only static fields.
     */
    public void preloadAd(Activity activity) {
        loadFailed = 0;

        Log.d ("Interstitial2323", "onUserEarnedReward: 4");
        SharedPreferences preferencesCoins = activity.getSharedPreferences ("interadcount", 0);
        int coints = preferencesCoins.getInt ("interadcount", 0);

        try {
            if (coints > RemoteConfigHelper.getIntRequestLimit ()) {
                return;
            }
        } catch (Exception e) {
            if (coints > 1000) {
                return;
            }
        }


        Log.d ("Interstitial2323", "preloadAd: entered in preloadAd method");
        // Marked running before the request goes out, so observers see 1 first and then 2 when the
        // ad arrives.
        adState.j (1);

        f_2 preloadAdRequest = new f_2.a ().c ();
// Load the interstitial ad
        a.a (activity, RemoteConfigHelper.getAdIPdbSubCat (), preloadAdRequest, new b_2 () {

            @Override
            public void a(m loadAdError) {
                // Backfill reuses preloadAdRequest and is sent only after the primary id reports a
                // load error.
                a.a (activity, RemoteConfigHelper.getAdIPdbSubCatBf (), preloadAdRequest, new b_2 () {


                    @Override
                    public void a(m loadAdError) {
                        loadFailed = 1;

                        Log.i ("Interstitial2323", "fail preloadAd");

                    }

                    @Override
                    public void b(a interstitialAd) {
                        preloadedInterstitial = interstitialAd;
                        adState.j (2);
                        Log.i ("Interstitial2323", "onAdLoaded preloadAd bf");
                    }
                });
            }

            @Override
            public void b(a interstitialAd) {
//set our new preloaded ad to our InterstitialAd object
                preloadedInterstitial = interstitialAd;
// notify observers that the preloaded ad is ready
                adState.j (2);
                Log.d ("Interstitial2323", "onAdLoaded in preloadAd");
            }
        });
    }


    /**
     * Shows a preloaded ad. When type is not 0, the given interstitialAd is shown right away, or
     * onDismiss runs if it is null. When type is 0, a dialog appears, the method waits for adState
     * to reach 2, and it then shows the static preloadedInterstitial, not the argument.
     * AppUtils.offsetR is 1 from impression until the ad closes, then 0.
     */
    public void showPreloadedInterstitial(a interstitialAd, Activity activity, AppUtils.DismissCallback callback, int type) {
        if (type != 0) {
            if (interstitialAd != null) {
                interstitialAd.b (new l () {
                    @Override
                    public void b() {
                        // Cleared on close but not when showing fails, so after a failed show it
                        // keeps the value it had before.
                        AppUtils.offsetR = 0;
                        preloadedInterstitial = null;
                        Log.d ("Interstitial2323", "onAdDismissedFullScreenContent (showInterstitial_pre_load)");
                        super.b ();
                        //Calling this method here ensures it happens when the ad is closed
                        callback.onDismiss ();
                    }

                    @Override
                    public void c(com.google.android.gms.ads.a adError) {
                        super.c (adError);
                        preloadedInterstitial = null;
                        Log.d ("Interstitial2323", "onAdFailedToShowFullScreenContent (showInterstitial_pre_load)");
                        callback.onAccept ();
                    }

                    @Override
                    public void d() {
                        AppUtils.offsetR = 1;
                        Log.d ("Interstitial2323", "onAdImpression (showInterstitial_pre_load)");


                        super.d ();
                    }


                });
                interstitialAd.d (activity);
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
            // The activity must also be an n, or this cast throws ClassCastException.
            adState.f ((n) activity, new u <Integer> () {
                @Override
                public void a(Integer o) {
                    // The observer runs for every value, including 1. Only state 2 goes on to show
                    // the ad.
                    if (adState.e () == 2) {
                        if (progressDialog != null && !activity.isFinishing ()) {
                            progressDialog.dismiss ();
                        }
                        activity.runOnUiThread (new Runnable () {
                            @Override
                            public void run() {
                                // adState is not reset from 2 after the ad is used, so a later
                                // wait can see 2 while preloadedInterstitial is already null. In
                                // that case only onDismiss runs.
                                if (preloadedInterstitial != null) {
                                    Log.d ("Interstitial2323", "onChanged: mInterstitialAd0 not null (showInterstitial_pre_load)");
                                    preloadedInterstitial.b (new l () {
                                        @Override
                                        public void b() {
                                            AppUtils.offsetR = 0;
                                            preloadedInterstitial = null;
                                            Log.d ("Interstitial2323", "onAdDismissedFullScreenContent observe (showInterstitial_pre_load)");
                                            super.b ();
                                            //Calling this method here ensures it happens when the ad is closed
                                            callback.onDismiss ();
                                        }

                                        @Override
                                        public void c(com.google.android.gms.ads.a adError) {
                                            super.c (adError);
                                            preloadedInterstitial = null;
                                            Log.d ("Interstitial2323", "onAdFailedToShowFullScreenContent observe (showInterstitial_pre_load)");
                                            callback.onAccept ();
                                        }

                                        @Override
                                        public void d() {
                                            AppUtils.offsetR = 1;
                                            Log.d ("Interstitial2323", "onAdImpression observe (showInterstitial_pre_load)");


                                            super.d ();
                                        }


                                    });
                                    preloadedInterstitial.d (activity);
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
