// Stand-in for the Google Mobile Ads SDK's BaseAdView (the banner view): loadAd() fills only when
// the ad unit id is set; a filled banner shows a labelled placeholder of its size and tells
// onAdLoaded, an empty id gets a no-fill onAdFailedToLoad (both posted to the main thread).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.internal.AdsStandIn;

/**
 * The SDK throws when loadAd is called before the ad size and ad unit id are set, but this stub
 * lets a missing size through as an unsized "Ad" label and turns a missing id into a no-fill
 * error.
 */
public abstract class BaseAdView extends ViewGroup {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    protected BaseAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        String unitId = adUnitId;
        AdSize size = adSize;
        AdsStandIn.post(() -> {
            removeAllViews();
            if (!AdsStandIn.fills(unitId)) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdsStandIn.noFill());
                }
                return;
            }
            addView(placeholder(size));
            if (adListener != null) {
                adListener.onAdLoaded();
                // Impression is reported right after load here, while the SDK reports it only once
                // the banner is actually shown on screen.
                adListener.onAdImpression();
            }
        });
    }

    private View placeholder(AdSize size) {
        TextView label = new TextView(getContext());
        label.setText(size != null ? "Ad " + size : "Ad");
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        label.setBackgroundColor(Color.rgb(0x3b, 0x8f, 0x3e));
        int width = size != null ? size.getWidthInPixels(getContext()) : LayoutParams.MATCH_PARENT;
        int height = size != null ? size.getHeightInPixels(getContext()) : LayoutParams.WRAP_CONTENT;
        label.setLayoutParams(new LayoutParams(width, height));
        return label;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (child != null && child.getVisibility() != GONE) {
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = child.getMeasuredWidth();
            height = child.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (child != null && child.getVisibility() != GONE) {
            int childLeft = (right - left - child.getMeasuredWidth()) / 2;
            int childTop = (bottom - top - child.getMeasuredHeight()) / 2;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
    }
}
