// Stand-in for the Google Mobile Ads SDK's NativeAdOptions and its Builder (the code sets no
// option, so they carry none).
package com.google.android.gms.ads.nativead;

public final class NativeAdOptions {
    private NativeAdOptions() {
    }

    public static final class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
