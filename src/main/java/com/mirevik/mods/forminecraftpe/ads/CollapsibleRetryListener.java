/*
 * Handles the second banner. On success it sets the shared bannerLoadState to 1 and hides the
 * fallback layout. On failure it shows the fallback layout and hides the close icon.
 */
package com.mirevik.mods.forminecraftpe.ads;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

class CollapsibleRetryListener extends AdListener {
    final CollapsibleAdListener adListener;

    CollapsibleRetryListener(CollapsibleAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void onAdClicked() {}

    @Override
    public void onAdClosed() {}

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        adListener.fallbackLayout.setVisibility(View.VISIBLE);
        adListener.closeIcon.setVisibility(View.GONE);
        Log.d("BAnen ", "FailloadBF");
        // A new CloseClickListener is attached on each failure, replacing the button's previous
        // click listener.
        adListener.closeButton.setOnClickListener(new CloseClickListener(this));
    }

    @Override
    public void onAdLoaded() {
        AdLayoutHelper.bannerLoadState = 1;
        adListener.fallbackLayout.setVisibility(View.GONE);
        Log.d("BAnen ", "loadBF");
    }

    @Override
    public void onAdOpened() {}
}
