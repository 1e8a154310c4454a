// Stand-in for the Google Mobile Ads SDK's AdLoader and its Builder (native ads): loadAd() gives
// the OnNativeAdLoadedListener a placeholder NativeAd and the AdListener onAdLoaded when the ad
// unit id is set, else the AdListener a no-fill onAdFailedToLoad (posted to the main thread).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.internal.AdsStandIn;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/**
 * The AdRequest, the Builder's Context and any NativeAdOptions are ignored here, and the native
 * ad's headline, body and call to action are fixed placeholder text, not assets from an ad
 * service.
 */
public class AdLoader {
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        nativeAdLoadedListener = builder.nativeAdLoadedListener;
        adListener = builder.adListener;
    }

    public void loadAd(AdRequest adRequest) {
        AdsStandIn.post(() -> {
            if (!AdsStandIn.fills(adUnitId)) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdsStandIn.noFill());
                }
                return;
            }
            if (nativeAdLoadedListener != null) {
                nativeAdLoadedListener.onNativeAdLoaded(new NativeAd() {
                    @Override
                    public String getHeadline() {
                        return "Placeholder ad";
                    }

                    @Override
                    public String getBody() {
                        return "Ad unit " + adUnitId;
                    }

                    @Override
                    public String getCallToAction() {
                        return "Open";
                    }
                });
            }
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener) {
            nativeAdLoadedListener = onNativeAdLoadedListener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
