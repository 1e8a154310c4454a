/*
 * Receives the Retrofit answer for the addon list and installs it as HomeActivity's slider data
 * and adapter, writing straight into the activity's addons, sliderAdapter and sliderPager fields.
 * Each slider tap goes through onSliderClick, which picks a path from the purchase flag and two
 * remote-config switches. Every path except a dismissed rewarded ad ends in openAddonDetails, and
 * each choice is logged under Slider_Click.
 */
package com.mirevik.mods.forminecraftpe.ui.activity;

import android.widget.Toast;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.mirevik.mods.forminecraftpe.ads.AdManager;
import com.mirevik.mods.forminecraftpe.ads.RewardedAdHelper;
import com.mirevik.mods.forminecraftpe.ads.RewardedAdLoader;
import com.mirevik.mods.forminecraftpe.ui.Models.Addons;
import com.mirevik.mods.forminecraftpe.util.AppUtils;
import com.mirevik.mods.forminecraftpe.util.RemoteConfigHelper;

import app.download.adapter.SliderAdapter2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the top-slider response: fills HomeActivity's slider, as HomeFragment fills its own.
 * A slider tap opens the item, after the ad the remote config asks for unless purchased.
 */
class ModsCallback implements Callback<List<Addons>> {
    private final HomeActivity homeActivity;

    ModsCallback(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onResponse(Call<List<Addons>> call, Response<List<Addons>> response) {
        // An error answer has no body and counts as an empty list.
        homeActivity.addons = response.body() != null ? response.body() : new ArrayList<>();
        // The adapter is rebuilt on each response, and its tap handler is this callback's
        // onSliderClick.
        homeActivity.sliderAdapter = new SliderAdapter2(homeActivity, homeActivity.addons, this::onSliderClick);
        homeActivity.sliderPager.setAdapter(homeActivity.sliderAdapter);
    }

    @Override
    public void onFailure(Call<List<Addons>> call, Throwable t) {
        // A failed request leaves the slider as it was; the error only goes to standard output.
        System.out.println(t.getMessage());
    }

    private void onSliderClick(int position) {
        // Purchased users skip every ad; a missing flag counts as not purchased.
        if (homeActivity.purchasePrefs.getBoolean("Purchased", false)) {
            logClick("premium_sliderclick");
            homeActivity.openAddonDetails(position);
        } else if (RemoteConfigHelper.getHomeSliderClickAdShow() == 0) {
            // Switch value 0 means interstitial: load one, and open the item whether the ad is
            // accepted or dismissed.
            logClick("intshowon_slidrclick");
            AdManager.loadInterstitial(homeActivity, new AdManager.AdLoadCallback() {
                @Override
                public void onLoaded(InterstitialAd ad) {
                    // The callback is stored in the shared static AppUtils.listener, and the show
                    // call receives that same object.
                    AppUtils.listener = new AppUtils.DismissCallback() {
                        @Override
                        public void onAccept() {
                            logClick("interror_sliderclick");
                            homeActivity.openAddonDetails(position);
                        }

                        @Override
                        public void onDismiss() {
                            logClick("intdismiss_sliderclick");
                            homeActivity.openAddonDetails(position);
                        }
                    };
                    AdManager.showLoadedInterstitial(ad, homeActivity, AppUtils.listener);
                }
            }, 0);
        } else if (RemoteConfigHelper.getHomeSliderClickAdShow() == 1) {
            // Switch value 1 means rewarded ad: confirm and cancel both open the item, while a
            // dismissal only shows a toast and leaves the user on Home.
            AppUtils.DialogCallback callback = new AppUtils.DialogCallback() {
                @Override
                public void onConfirm() {
                    logClick("rewarderror");
                    homeActivity.openAddonDetails(position);
                }

                @Override
                public void onCancel() {
                    logClick("rewardearn");
                    homeActivity.openAddonDetails(position);
                }

                @Override
                public void onDismiss() {
                    logClick("rewarddismiss");
                    Toast.makeText(homeActivity, "Try again", Toast.LENGTH_SHORT).show();
                }
            };
            // A second switch chooses between the rewarded ad and the rewarded interstitial; both
            // get the same callback.
            if (RemoteConfigHelper.getRewardOrRewardInt() == 0) {
                RewardedAdHelper.showRewardedAd(homeActivity, callback);
            } else {
                RewardedAdLoader.loadRewardInterstitial(homeActivity, callback);
            }
        } else {
            // Any other switch value opens the item with no ad.
            logClick("noad_sliderclick");
            homeActivity.openAddonDetails(position);
        }
    }

    private void logClick(String label) {
        // The activity's bundle is reused, so each call overwrites Slider_Click before logging.
        homeActivity.bundle.putString("Slider_Click", label);
        homeActivity.analytics.logEvent("Home", homeActivity.bundle);
    }
}
