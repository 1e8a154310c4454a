/*
 * Loads a rewarded interstitial ad and shows it as soon as it arrives, behind a spinner the user
 * cannot cancel, then reports the outcome through the caller's DialogCallback.
 * loadRewardInterstitial requests the ad unit from RemoteConfigHelper.getAdRewardI(). If that load
 * fails, it passes the same callback and spinner to retryRewardInterstitial, which tries
 * getAdRewardIBf() and calls onConfirm if that load fails too. Both paths share static fields: the
 * current ad, the rewardEarned flag that the reward listener sets and the dismiss handler reads,
 * the last RewardItem, and the analytics instance. Each lifecycle step logs a "RewardIntAd"
 * analytics event.
 */
package com.mirevik.mods.forminecraftpe.ads;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.mirevik.mods.forminecraftpe.util.AppUtils;
import com.mirevik.mods.forminecraftpe.util.RemoteConfigHelper;

public class RewardedAdLoader {
    /**
     * Holds the ad between load and show. The reward, dismiss, show-failure and failed-retry
     * handlers each set it back to null.
     */
    public static RewardedInterstitialAd rewardedInterstitialAd;
    public static String TAG = "RewardInterstitialAd101";
    /**
     * Set only by a reward listener, and decides which callback method fires when the ad is
     * dismissed.
     */
    public static boolean rewardEarned;
    public static FirebaseAnalytics analytics;
    public static RewardItem rewardItem;


    /**
     * Outcomes as coded: a dismissal without a reward calls onDismiss, and a dismissal after a
     * reward calls onCancel. A failure to show, or failed loads on both ad units, calls onConfirm.
     */
    public static void loadRewardInterstitial(Activity activity, AppUtils.DialogCallback callback) {

        // Reset here rather than in the retry, so one flag covers both ad units of a single
        // attempt. Without this reset, a reward from an earlier attempt would turn the next
        // dismissal into onCancel.
        rewardEarned = false;

        Log.v("removeAds101", "reward " + RemoteConfigHelper.getAdRewardI() + RemoteConfigHelper.getAdRewardIBf());
        // The spinner blocks the screen until a terminal handler dismisses it. On a primary load
        // failure it is handed to the retry instead, so it stays up across both attempts.
        KProgressHUD progressHud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setDetailsLabel("Ads loading..")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        // Assigned before the load because every callback below logs through this static field.
        analytics = FirebaseAnalytics.getInstance(activity);
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedInterstitialAd.load(activity, RemoteConfigHelper.getAdRewardI(), adRequest, new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d(TAG, loadAdError.getMessage());
                // Fall back to the second ad unit
                RewardedAdLoader.retryRewardInterstitial(activity, callback, progressHud);
                // This event is logged even though the retry carries on, so one attempt can record
                // RewardedIntAd_FailedToLoad twice.
                Bundle bundle = new Bundle();
                bundle.putString("RewardIntAd", "RewardedIntAd_FailedToLoad");
                analytics.logEvent("RewardIntAd", bundle);
            }

            @Override
            public void onAdLoaded(RewardedInterstitialAd ad) {
                // Kept in the static field so that the reward listener and the handlers below can
                // clear it.
                rewardedInterstitialAd = ad;
                Log.d(TAG, "Ad was loaded.");
                Bundle bundle = new Bundle();
                bundle.putString("RewardIntAd", "RewardedIntAd_Loaded");
                analytics.logEvent("RewardIntAd", bundle);
                // Registered before show, so the dismiss and failure events of this showing reach
                // these handlers.
                rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when ad is dismissed.

                        progressHud.dismiss();

                        // Reads the flag written by the reward listener. When a reward was
                        // granted, this branch relies on that listener having run before the
                        // dismissal.
                        if (!rewardEarned)
                            callback.onDismiss();
                        else
                            callback.onCancel();


                        Log.d(TAG, "Ad was dismissed.");
                        // This logs the class field rewardItem, which the reward listener sets.
                        Log.d(TAG, "Ad was dismiss." + rewardItem);

                        rewardedInterstitialAd = null;

                        Bundle bundle = new Bundle();
                        bundle.putString("RewardIntAd", "RewardedIntAd_DismissedFullScreen");
                        analytics.logEvent("RewardIntAd", bundle);
                    }

                    // A failure to show is reported as onConfirm, the same result as both loads
                    // failing, and onConfirm runs before the spinner is dismissed.
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when ad fails to show.


                        callback.onConfirm();
                        progressHud.dismiss();

                        rewardedInterstitialAd = null;

                        Log.d(TAG, "Ad failed to show.");

                        Bundle bundle = new Bundle();
                        bundle.putString("RewardIntAd", "RewardedIntAd_FailedToShow");
                        analytics.logEvent("RewardIntAd", bundle);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                        Log.d(TAG, "Ad was shown.");

                        Bundle bundle = new Bundle();
                        bundle.putString("RewardIntAd", "RewardedIntAd_ShowFullScreen");
                        analytics.logEvent("RewardIntAd", bundle);
                    }
                });
                // The ad is shown as soon as it loads, using the same activity that loaded it;
                // there is no separate show step.
                rewardedInterstitialAd.show(activity, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(RewardItem rewardItem) {
                        Log.d(TAG, "The user earned the reward.");
                        progressHud.dismiss();
                        rewardedInterstitialAd = null;
                        // Qualified with the class name because the parameter rewardItem shadows
                        // the static field.
                        RewardedAdLoader.rewardItem = rewardItem;
                        // Set after the ad reference is cleared; the dismiss handler later reads
                        // it to choose onCancel.
                        rewardEarned = true;
                        Bundle bundle = new Bundle();
                        bundle.putString("RewardIntAd", "RewardedIntAd_UserEarnedReward");
                        analytics.logEvent("RewardIntAd", bundle);
                    }
                });
            }
        });
    }

    /**
     * Second attempt, using the ad unit from getAdRewardIBf(). It takes over the caller's spinner
     * and does not reset rewardEarned, so it relies on loadRewardInterstitial having done so.
     */
    public static void retryRewardInterstitial(Activity activity, AppUtils.DialogCallback callback, KProgressHUD progressHud) {
        // Fetched again so this method also works when called directly, without the primary path
        // having set the field.
        analytics = FirebaseAnalytics.getInstance(activity);
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedInterstitialAd.load(activity, RemoteConfigHelper.getAdRewardIBf(), adRequest, new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Both ad units have failed, so the spinner is dismissed and the caller gets
                // onConfirm.
                progressHud.dismiss();
                Log.d(TAG, loadAdError.getMessage());
                rewardedInterstitialAd = null;
                callback.onConfirm();

                Bundle bundle = new Bundle();
                bundle.putString("RewardIntAd", "RewardedIntAd_FailedToLoad");
                analytics.logEvent("RewardIntAd", bundle);

            }

            @Override
            public void onAdLoaded(RewardedInterstitialAd ad) {
                rewardedInterstitialAd = ad;
                Log.d(TAG, "Ad was loaded.");
                Bundle bundle = new Bundle();
                bundle.putString("RewardIntAd", "RewardedIntAd_Loaded");
                analytics.logEvent("RewardIntAd", bundle);
                // Same handlers and the same outcome mapping as the primary path.
                rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when ad is dismissed.
                        progressHud.dismiss();
                        // Reads the same static flag, so a reward earned on this fallback ad also
                        // leads to onCancel.
                        if (!rewardEarned)
                            callback.onDismiss();
                        else
                            callback.onCancel();

                        Log.d(TAG, "Ad was dismissed.");
                        Log.d(TAG, "Ad was dismiss." + rewardItem);

                        rewardedInterstitialAd = null;

                        Bundle bundle = new Bundle();
                        bundle.putString("RewardIntAd", "RewardedIntAd_DismissedFullScreen");
                        analytics.logEvent("RewardIntAd", bundle);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when ad fails to show.
                        callback.onConfirm();
                        progressHud.dismiss();
                        rewardedInterstitialAd = null;
                        Log.d(TAG, "Ad failed to show.");

                        Bundle bundle = new Bundle();
                        bundle.putString("RewardIntAd", "RewardedIntAd_FailedToShow");
                        analytics.logEvent("RewardIntAd", bundle);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                        Log.d(TAG, "Ad was shown.");
                        Bundle bundle = new Bundle();
                        bundle.putString("RewardIntAd", "RewardedIntAd_ShowFullScreen");
                        analytics.logEvent("RewardIntAd", bundle);
                    }
                });
                // Same reward handling as the primary path: it records the item and sets the flag
                // that the dismiss handler reads.
                rewardedInterstitialAd.show(activity, rewardItem -> {
                    Log.d(TAG, "The user earned the reward.");
                    progressHud.dismiss();
                    rewardedInterstitialAd = null;
                    RewardedAdLoader.rewardItem = rewardItem;
                    rewardEarned = true;
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("RewardIntAd", "RewardedIntAd_UserEarnedReward");
                    analytics.logEvent("RewardIntAd", bundle1);
                });
            }
        });
    }
}
