/*
 * Holds one download request. When AdManager reports an interstitial as loaded, it puts an
 * InterstitialCloseCallback into the shared static AppUtils.listener and shows the ad with it, so
 * the download runs after the ad closes.
 */
package com.mirevik.mods.forminecraftpe.ui.activity;

import android.util.Log;

import com.mirevik.mods.forminecraftpe.ads.AdManager;
import com.mirevik.mods.forminecraftpe.util.AppUtils;

class InterstitialAdCallback implements AdManager.AdLoadCallback {
    final Dowload_Activity activity;
    final String url, fileName, path, targetFileName;

    InterstitialAdCallback(Dowload_Activity a, String u, String n, String p, String t) {
        activity = a; url = u; fileName = n; path = p; targetFileName = t;
    }

    @Override
    public void onLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitial) {
        Log.d("Test123", "onAdLoaded main Activity");
        // The listener is static and shared, so any later assignment replaces this one.
        AppUtils.listener = new InterstitialCloseCallback(this);
        AdManager.showLoadedInterstitial(interstitial, activity, AppUtils.listener);
    }
}
