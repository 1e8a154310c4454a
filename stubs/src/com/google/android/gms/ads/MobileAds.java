// Stand-in for the Google Mobile Ads SDK's MobileAds: initialize() sets up nothing (no ad service
// here) and reports completion on the main thread.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.internal.AdsStandIn;

public class MobileAds {
    public static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        AdsStandIn.post(() -> listener.onInitializationComplete(new InitializationStatus() {
        }));
    }
}
