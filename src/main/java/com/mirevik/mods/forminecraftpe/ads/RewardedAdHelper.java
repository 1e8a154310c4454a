package com.mirevik.mods.forminecraftpe.ads;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.f_2;
import com.google.android.gms.ads.g0.b_2;
import com.google.android.gms.ads.g0.c_2;
import com.google.android.gms.ads.h0.a;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.m;
import com.google.android.gms.ads.r;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mirevik.mods.forminecraftpe.util.AppUtils;
import com.mirevik.mods.forminecraftpe.util.RemoteConfigHelper;

/**
 * Loads a rewarded ad and shows it as soon as it arrives, falling back to the backfill unit if the
 * first load fails. The callback gets exactly one outcome: onCancel if the ad closes after the
 * reward, onDismiss if it closes without one, and onConfirm if showing fails or neither unit
 * loads.
 */
public class RewardedAdHelper {
    public static String TAG = "RewardInterstitialAd101";
    public static b_2 rewardedAd;
    public static com.google.android.gms.ads.g0.a rewardItem;
    public static a rewardOptions;
    /**
     * Reset at the start of every showRewardedAd and set true by the reward callback. The
     * dismissal handler reads it to choose between onCancel and onDismiss.
     */
    public static boolean rewardEarned;

    public static FirebaseAnalytics analytics;

    public static void showRewardedAd(Activity activity, AppUtils.DialogCallback callback) {

        rewardEarned = false;

        Log.v("removeAds101", "reward" + " " + RemoteConfigHelper.getAdRPdb() + " " + RemoteConfigHelper.getAdRPdbBf());

        // The same progressHud goes to loadRewardedAd on a primary failure, so the backfill
        // callbacks act on the HUD the user is already seeing.
        com.kaopiz.kprogresshud.f_2 progressHud = com.kaopiz.kprogresshud.f_2.h (activity).p (com.kaopiz.kprogresshud.f_2.d_2.SPIN_INDETERMINATE).o ("Please wait").m ("Ads loading..").l (false).k (2).n (0.5f).q ();

        analytics = FirebaseAnalytics.getInstance (activity);
        // Create an AdRequest to be used when we load the ad
        f_2 adRequest = new f_2.a ().c ();
        b_2.a (activity, RemoteConfigHelper.getAdRPdb(), adRequest, new c_2 () {
            @Override
            public void a(m loadAdError) {
                // i() runs here and runs again later on the same progressHud from loadRewardedAd's
                // callbacks.
                progressHud.i ();
                loadRewardedAd (activity, callback, progressHud);

            }


            @Override
            public void b(b_2 ad) {
                rewardedAd = ad;
                Bundle bundle = new Bundle ();
                bundle.putString ("RewardedAd", "Reward_Loaded");
                analytics.a ("RewardAd", bundle);

                rewardedAd.b (new l () {
                    @Override
                    public void b() {
                        // Called when ad is dismissed.
                        progressHud.i ();
                        // onCancel here means the reward was earned before closing. onDismiss
                        // means it was not.
                        if (!rewardEarned) {
                            callback.onDismiss ();
                        } else {
                            callback.onCancel ();
                        }
                        Log.d (TAG, "Ad was dismissed.");
                        Log.d (TAG, "Ad was dismiss." + rewardItem);
                        // Don't forget to set the ad reference to null so you
                        // don't show the ad a second time.
                        rewardedAd = null;
                    }

                    @Override
                    public void c(com.google.android.gms.ads.a adError) {
                        // Called when ad fails to show.
                        // Don't forget to set the ad reference to null so you
                        // don't show the ad a second time.
                        callback.onConfirm ();
                        progressHud.i ();
                        rewardedAd = null;

                    }


                    @Override
                    public void e() {
                        // Called when ad is shown.
                    }
                });

                rewardedAd.c (activity, new r() {
                    @Override
                    public void o(com.google.android.gms.ads.g0.a adItem) {
                        // Handle the reward.
                        Log.d (TAG, "The user earned the reward.");
                        progressHud.i ();
                        rewardedAd = null;
                        rewardItem = adItem;
                        rewardEarned = true;

                    }
                });

            }
        });

    }

    /**
     * Backfill load and show for showRewardedAd. It does not reset rewardEarned or rewardItem, so
     * the caller has to clear rewardEarned first, as showRewardedAd does. Otherwise a reward from
     * an earlier ad turns this dismissal into onCancel.
     */
    public static void loadRewardedAd(Activity activity, AppUtils.DialogCallback callback, com.kaopiz.kprogresshud.f_2 progressHud) {
        analytics = FirebaseAnalytics.getInstance (activity);
        // Create an AdRequest to be used when we load the ad
        f_2 adRequest = new f_2.a ().c ();
        b_2.a (activity, RemoteConfigHelper.getAdRPdbBf(), adRequest, new c_2 () {
            @Override
            public void a(m loadAdError) {
                progressHud.i ();
                Log.d (TAG, loadAdError.c ());
                rewardedAd = null;
                // A failure on both units reports onConfirm, the same outcome as a failed show, so
                // the caller cannot tell the two apart.
                callback.onConfirm ();

            }

            @Override
            public void b(b_2 ad) {
                rewardedAd = ad;
                Log.d (TAG, "Ad was loaded.");


                rewardedAd.b (new l () {
                    @Override
                    public void b() {
                        // Called when ad is dismissed.
                        progressHud.i ();
                        if (!rewardEarned) {
                            callback.onDismiss ();
                        } else {
                            callback.onCancel ();
                        }
                        Log.d (TAG, "Ad was dismissed.");
                        Log.d (TAG, "Ad was dismiss." + rewardItem);
                        // Don't forget to set the ad reference to null so you
                        // don't show the ad a second time.
                        rewardedAd = null;
                    }

                    @Override
                    public void c(com.google.android.gms.ads.a adError) {
                        // Called when ad fails to show.
                        // Don't forget to set the ad reference to null so you
                        // don't show the ad a second time.
                        callback.onConfirm ();
                        progressHud.i ();
                        rewardedAd = null;
                        Log.d (TAG, "Ad failed to show.");
                    }


                    @Override
                    public void e() {
                        // Called when ad is shown.
                        Log.d (TAG, "Ad was shown.");
                    }
                });

                rewardedAd.c (activity, earned_ad_item -> {
                    // Handle the reward.
                    Log.d (TAG, "The user earned the reward.");
                    progressHud.i ();
                    rewardedAd = null;
                    rewardItem = earned_ad_item;
                    rewardEarned = true;
                });
            }


        });


    }

}
