/*
 * Builds a bottom-collapsible AdMob banner sized to the screen width and adds it to the given
 * container. When the Purchased flag is off, it also attaches a CollapsibleAdListener that starts
 * the retry and fallback chain. The static adView, adSize and bannerLoadState are shared with
 * CollapsibleAdListener and CollapsibleRetryListener. Those listeners replace adView with a second
 * banner and record when that banner has loaded.
 */
package com.mirevik.mods.forminecraftpe.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.mirevik.mods.forminecraftpe.R;
import com.mirevik.mods.forminecraftpe.util.RemoteConfigHelper;

public class AdLayoutHelper {
    public static AdView adView;
    /**
     * Starts at 0 and is set to 1 by CollapsibleRetryListener once a retry banner loads.
     * CollapsibleAdListener makes a retry banner only while this is 0.
     */
    public static int bannerLoadState = 0;

    public static AdSize adSize;


    static AdSize getAdSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The adaptive size takes a width in dp, so the pixel width is divided by density and
        // truncated. For example, 1080 px at density 2.75 gives 392 dp.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    public static void showCollapsibleBanner(Activity activity, RelativeLayout bannerContainer, LinearLayout fallbackBannerLayout, ImageView crossIcon, Button closeButton) {

        Bundle extras = new Bundle();
        extras.putString("collapsible", "bottom");

        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        adView = new AdView(activity);
        adSize = getAdSize(activity);
        adView.setAdSize(adSize);
        adView.setAdUnitId(RemoteConfigHelper.getAdBPdb());


        adView.loadAd(adRequest);
        bannerContainer.addView(adView);
        SharedPreferences preferences = activity.getSharedPreferences(
                activity.getString(R.string.app_name), Context.MODE_PRIVATE);
        // The banner has already been requested and added by this point. A true Purchased flag
        // only leaves it without the listener, so no retry or fallback runs.
        boolean isPurchased = preferences.getBoolean("Purchased", false);
        if (isPurchased) {
            return;
        }

        adView.setAdListener(new CollapsibleAdListener(fallbackBannerLayout, activity, adRequest, bannerContainer, crossIcon, closeButton, preferences));
    }



}
