// Stand-in for the Google Mobile Ads SDK's LoadAdError: the error a failed ad request reports
// (this stand-in's only one is no fill, for an empty ad unit id).
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
