// Stand-in for the Google Mobile Ads SDK's NativeAd: the assets of a loaded native ad (here a
// placeholder ad), which the native templates show.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
