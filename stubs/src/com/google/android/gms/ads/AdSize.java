// Stand-in for the Google Mobile Ads SDK's AdSize: a banner size in dp, fixed or anchored adaptive
// (full width, height from the width, capped by the screen height).
package com.google.android.gms.ads;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Anchored adaptive heights come from this stub's own formula: 15% of the width, kept between 50
 * and a cap of 15% of the screen height clamped to 50..90; width 360 on a 640dp screen gives
 * height 54.
 */
public final class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidthInPixels(Context context) {
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return anchored(width, context.getResources().getConfiguration().screenHeightDp);
    }

    public static AdSize getPortraitAnchoredAdaptiveBannerAdSize(Context context, int width) {
        Configuration configuration = context.getResources().getConfiguration();
        return anchored(width, Math.max(configuration.screenWidthDp, configuration.screenHeightDp));
    }

    private static AdSize anchored(int width, int screenHeightDp) {
        int cap = Math.max(50, Math.min(90, screenHeightDp * 15 / 100));
        return new AdSize(width, Math.max(50, Math.min(cap, width * 15 / 100)));
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
