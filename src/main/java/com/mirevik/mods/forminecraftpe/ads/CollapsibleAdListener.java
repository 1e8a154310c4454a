/*
 * Listens to the first collapsible banner from AdLayoutHelper and holds the views, request and
 * preferences that the later steps need. When that banner fails while bannerLoadState is 0, a
 * second banner replaces AdLayoutHelper.adView. It reuses the same request with its collapsible
 * extras, gets a different ad unit, is added to the container, and is handed to a
 * CollapsibleRetryListener. A successful load of the first banner only hides the fallback layout.
 */
package com.mirevik.mods.forminecraftpe.ads;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.mirevik.mods.forminecraftpe.util.RemoteConfigHelper;

final class CollapsibleAdListener extends AdListener {
    final LinearLayout fallbackLayout;
    final Activity activity;
    final AdRequest adRequest;
    final RelativeLayout container;
    final ImageView closeIcon;
    final Button closeButton;

    final SharedPreferences preferences;

    CollapsibleAdListener(LinearLayout fallbackLayout, Activity activity,
                          AdRequest adRequest,
                          RelativeLayout container,
                          ImageView closeIcon,
                          Button closeButton,
                          SharedPreferences preferences) {
        this.fallbackLayout = fallbackLayout;
        this.activity = activity;
        this.adRequest = adRequest;
        this.container = container;
        this.closeIcon = closeIcon;
        this.closeButton = closeButton;
        this.preferences = preferences;
    }

    @Override
    public void onAdClicked() {}

    @Override
    public void onAdClosed() {}

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        // Once a retry banner has loaded, bannerLoadState is 1 for the whole process. Later
        // failures here then add no more banners.
        if (AdLayoutHelper.bannerLoadState == 0) {
            Log.d("BAnen ", "Fail");
            AdLayoutHelper.adView = new AdView(activity);
            AdLayoutHelper.adSize = AdLayoutHelper.getAdSize(activity);
            AdLayoutHelper.adView.setAdSize(AdLayoutHelper.adSize);
            AdLayoutHelper.adView.setAdUnitId(RemoteConfigHelper.getAdBPdbBf());

            AdLayoutHelper.adView.loadAd(adRequest);
            container.addView(AdLayoutHelper.adView);
            AdLayoutHelper.adView.setAdListener(new CollapsibleRetryListener(this));
        }
    }

    @Override
    public void onAdLoaded() {
        Log.d("BAnen ", "Fail");
        // Hides the in-app fallback layout, since a real banner is now filling the slot.
        fallbackLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAdOpened() {}
}
