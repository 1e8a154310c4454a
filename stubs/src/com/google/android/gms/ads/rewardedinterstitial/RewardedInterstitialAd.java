// Stand-in for the Google Mobile Ads SDK's RewardedInterstitialAd: load() delivers an ad when the
// ad unit id is set (else no fill); show() reports shown and impression, the reward, dismissal.
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.internal.AdsStandIn;

public class RewardedInterstitialAd {
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    private RewardedInterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedInterstitialAdLoadCallback loadCallback) {
        AdsStandIn.deliver(adUnitId, loadCallback, new RewardedInterstitialAd());
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener onUserEarnedRewardListener) {
        AdsStandIn.show(shown, fullScreenContentCallback, onUserEarnedRewardListener);
        shown = true;
    }
}
