/*
 * Loads an anchored adaptive banner into a container, using either a collapsible or a plain ad
 * unit as the remote config flag decides. On the first load failure it adds a second banner from
 * loadBanner, which uses its own pair of remote config ad units. Failures of that second banner
 * are only logged. Each load and failure sends a Firebase Analytics event, and nothing here
 * removes a view from the container.
 */
package com.mirevik.mods.forminecraftpe.ads;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mirevik.mods.forminecraftpe.util.RemoteConfigHelper;

public class BannerAds {


    public static AdSize getAdSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // The width is truncated to whole dp. For example, 1440 px at density 3.5 gives 411 dp.
        // Unlike AdLayoutHelper, the height is always computed for portrait.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getPortraitAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }



    public static void showBanner(Activity activity, RelativeLayout bannerContainer) {
        loadBannerWithFallback(activity, bannerContainer);
    }

    public static void loadBannerWithFallback(Activity activity, RelativeLayout bannerContainer) {



        BaseAdView adView = new AdView(activity);
        AdSize adSize = getAdSize(activity);
        adView.setAdSize(adSize);

        AdRequest adRequest;


        // With the flag at 1, the request carries an AdMob extras bundle whose key comes from
        // remote config and whose value is "bottom". Any other flag value sends a plain request
        // with the plain unit.
        if (RemoteConfigHelper.getExpandBannerHideShow() == 1) {
            adView.setAdUnitId(RemoteConfigHelper.getAdBCollapsible());
            Log.d("showBannerAD1", "showBannerAD1: "+RemoteConfigHelper.getAdBCollapsible());

            Bundle extras = new Bundle();
            extras.putString(RemoteConfigHelper.getExpandableOrCollapsible(), "bottom");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            adView.setAdUnitId(RemoteConfigHelper.getAdBPdb());
            adRequest = new AdRequest.Builder().build();
        }

        // The view is added even if its load later fails. A failed first banner stays in the
        // container next to the second one added by loadBanner.
        adView.loadAd(adRequest);
        bannerContainer.addView(adView);

        adView.setAdListener(new AdListener() {
            // Set at the first failure, so a failed refresh of this banner adds no further view.
            boolean fallbackAdded;

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                super.onAdLoaded();
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
                Bundle bundle=new Bundle();
                bundle.putString("banner","banner_load_Download");
                mFirebaseAnalytics.logEvent("banner_load_Download",bundle);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                // Code to be executed when an ad request fails.
                super.onAdFailedToLoad(adError);
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
                Bundle bundle=new Bundle();
                bundle.putString("banner","banner_fail_load_Download");
                mFirebaseAnalytics.logEvent("banner_fail_load_Download",bundle);
                // Only the first failure of this view calls loadBanner. Later failed refreshes
                // just log, so at most one second banner is added per call.
                if (!fallbackAdded) {
                    fallbackAdded = true;
                    loadBanner(activity, bannerContainer);
                }

            }
        });

    }

    /**
     * Builds a second banner like loadBannerWithFallback, following the same flag but with
     * different ad unit getters. Its listener never adds another view, so the chain stops here.
     */
    public static void loadBanner(Activity activity, RelativeLayout bannerContainer) {
        BaseAdView adView = new AdView(activity);

        AdSize adSize = getAdSize(activity);
        adView.setAdSize(adSize);
        AdRequest adRequest;
        if (RemoteConfigHelper.getExpandBannerHideShow() == 1) {
            adView.setAdUnitId(RemoteConfigHelper.getAdBCollapsibleBf());
            Bundle extras = new Bundle();
            extras.putString(RemoteConfigHelper.getExpandableOrCollapsible(), "bottom");

            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();

        } else {
            adView.setAdUnitId(RemoteConfigHelper.getAdBPdbBf());
            adRequest = new AdRequest.Builder().build();
        }

        // Here the view is added before the load starts, the reverse of the order in
        // loadBannerWithFallback.
        bannerContainer.addView(adView);
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                super.onAdLoaded();
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);


                Bundle bundle=new Bundle();
                bundle.putString("banner","banner_load_Download");
                // The same event names are logged as for the first banner, so analytics cannot
                // tell the two banners apart.
                mFirebaseAnalytics.logEvent("banner_load_Download",bundle);

            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                // Code to be executed when an ad request fails.

                super.onAdFailedToLoad(adError);
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
                Bundle bundle=new Bundle();
                bundle.putString("banner","banner_fail_load_Download");
                mFirebaseAnalytics.logEvent("banner_fail_load_Download",bundle);
            }
        });
    }
}
