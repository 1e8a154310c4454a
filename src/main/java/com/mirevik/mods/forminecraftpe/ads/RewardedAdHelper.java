package com.mirevik.mods.forminecraftpe.ads;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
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
    public static RewardedAd rewardedAd;
    public static com.google.android.gms.ads.rewarded.RewardItem rewardItem;
    public static RewardedInterstitialAd rewardedInterstitialAd;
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
        com.kaopiz.kprogresshud.KProgressHUD progressHud = com.kaopiz.kprogresshud.KProgressHUD.create (activity).setStyle (com.kaopiz.kprogresshud.KProgressHUD.Style.SPIN_INDETERMINATE).setLabel ("Please wait").setDetailsLabel ("Ads loading..").setCancellable (false).setAnimationSpeed (2).setDimAmount (0.5f).show ();

        analytics = FirebaseAnalytics.getInstance (activity);
        // Create an AdRequest to be used when we load the ad
        AdRequest adRequest = new AdRequest.Builder ().build ();
        RewardedAd.load (activity, RemoteConfigHelper.getAdRPdb(), adRequest, new RewardedAdLoadCallback () {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // dismiss() runs here and runs again later on the same progressHud from loadRewardedAd's
                // callbacks.
                progressHud.dismiss ();
                loadRewardedAd (activity, callback, progressHud);

            }


            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedAd = ad;
                Bundle bundle = new Bundle ();
                bundle.putString ("RewardedAd", "Reward_Loaded");
                analytics.logEvent ("RewardAd", bundle);

                rewardedAd.setFullScreenContentCallback (new FullScreenContentCallback () {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when ad is dismissed.
                        progressHud.dismiss ();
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
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        // Called when ad fails to show.
                        // Don't forget to set the ad reference to null so you
                        // don't show the ad a second time.
                        callback.onConfirm ();
                        progressHud.dismiss ();
                        rewardedAd = null;

                    }


                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                    }
                });

                rewardedAd.show (activity, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(com.google.android.gms.ads.rewarded.RewardItem adItem) {
                        // Handle the reward.
                        Log.d (TAG, "The user earned the reward.");
                        progressHud.dismiss ();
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
    public static void loadRewardedAd(Activity activity, AppUtils.DialogCallback callback, com.kaopiz.kprogresshud.KProgressHUD progressHud) {
        analytics = FirebaseAnalytics.getInstance (activity);
        // Create an AdRequest to be used when we load the ad
        AdRequest adRequest = new AdRequest.Builder ().build ();
        RewardedAd.load (activity, RemoteConfigHelper.getAdRPdbBf(), adRequest, new RewardedAdLoadCallback () {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                progressHud.dismiss ();
                Log.d (TAG, loadAdError.getMessage ());
                rewardedAd = null;
                // A failure on both units reports onConfirm, the same outcome as a failed show, so
                // the caller cannot tell the two apart.
                callback.onConfirm ();

            }

            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedAd = ad;
                Log.d (TAG, "Ad was loaded.");


                rewardedAd.setFullScreenContentCallback (new FullScreenContentCallback () {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when ad is dismissed.
                        progressHud.dismiss ();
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
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        // Called when ad fails to show.
                        // Don't forget to set the ad reference to null so you
                        // don't show the ad a second time.
                        callback.onConfirm ();
                        progressHud.dismiss ();
                        rewardedAd = null;
                        Log.d (TAG, "Ad failed to show.");
                    }


                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                        Log.d (TAG, "Ad was shown.");
                    }
                });

                rewardedAd.show (activity, earned_ad_item -> {
                    // Handle the reward.
                    Log.d (TAG, "The user earned the reward.");
                    progressHud.dismiss ();
                    rewardedAd = null;
                    rewardItem = earned_ad_item;
                    rewardEarned = true;
                });
            }


        });


    }

}
