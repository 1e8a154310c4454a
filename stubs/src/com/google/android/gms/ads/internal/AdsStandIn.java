// Not an SDK class: the shared plumbing of the Google Mobile Ads stand-in. Results go to the main
// looper as the real SDK delivers them; a request fills only when its ad unit id is set; a shown
// full-screen ad reports shown and impression, then (posted) its reward and its dismissal.
package com.google.android.gms.ads.internal;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public final class AdsStandIn {
    public static final int ERROR_CODE_AD_REUSED = 1;

    private AdsStandIn() {
    }

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static boolean fills(String adUnitId) {
        return adUnitId != null && !adUnitId.isEmpty();
    }

    public static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", MobileAds.ERROR_DOMAIN);
    }

    /** Posts ad to callback.onAdLoaded when adUnitId is set, else a no-fill onAdFailedToLoad. */
    public static <T> void deliver(String adUnitId, AdLoadCallback<T> callback, T ad) {
        post(() -> {
            if (fills(adUnitId)) {
                callback.onAdLoaded(ad);
            } else {
                callback.onAdFailedToLoad(noFill());
            }
        });
    }

    /** Shows a full-screen ad once; a second show of the same ad fails to show, as the SDK does. */
    public static void show(boolean alreadyShown, FullScreenContentCallback callback, OnUserEarnedRewardListener rewardListener) {
        FullScreenContentCallback events = callback != null ? callback : new FullScreenContentCallback() {
        };
        if (alreadyShown) {
            post(() -> events.onAdFailedToShowFullScreenContent(
                    new AdError(ERROR_CODE_AD_REUSED, "The ad has already been shown.", MobileAds.ERROR_DOMAIN)));
            return;
        }
        events.onAdShowedFullScreenContent();
        events.onAdImpression();
        // Dismisses at once; the SDK waits for the user to close the ad.
        post(() -> {
            if (rewardListener != null) {
                // The reward carries no type or amount, unlike the SDK's.
                rewardListener.onUserEarnedReward(new RewardItem() {
                });
            }
            events.onAdDismissedFullScreenContent();
        });
    }
}
