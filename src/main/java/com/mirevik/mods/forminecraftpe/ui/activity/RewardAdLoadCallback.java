/*
 * When the interstitial requested by RewardAdCallback.onConfirm loads, it sets an AdCloseCallback
 * as the shared AppUtils.listener and shows the ad, so the download follows its closing.
 */
package com.mirevik.mods.forminecraftpe.ui.activity;

import com.mirevik.mods.forminecraftpe.ads.AdManager;
import com.mirevik.mods.forminecraftpe.util.AppUtils;

class RewardAdLoadCallback implements AdManager.AdLoadCallback {
    final RewardAdCallback rewardCallback;

    RewardAdLoadCallback(RewardAdCallback rc) { rewardCallback = rc; }

    @Override
    public void onLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitial) {
        AppUtils.listener = new AdCloseCallback(this);
        AdManager.showLoadedInterstitial(interstitial, rewardCallback.activity, AppUtils.listener);
    }
}
