// Not a template class of the library: the shared body of this stand-in's template views
// (TemplateView, TemplateViewsmall, TemplateView1, TemplateViewSlider). setNativeAd shows the
// ad as a labelled placeholder: an "Ad" badge, the headline, the body and the call to action.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

abstract class AdTemplateLayout extends FrameLayout {
    static final int AD_GREEN = Color.rgb(0x3b, 0x8f, 0x3e);

    private final int minHeightDp;
    private NativeTemplateStyle styles;

    AdTemplateLayout(Context context, AttributeSet attrs, int minHeightDp) {
        super(context, attrs);
        this.minHeightDp = minHeightDp;
    }

    /**
     * Only the main background color is used, at the next setNativeAd; the library's TemplateView
     * applies fonts, text colors and sizes too, at once.
     */
    public void setStyles(NativeTemplateStyle styles) {
        this.styles = styles;
    }

    /**
     * The ad is shown in plain text views, not bound in a NativeAdView as the library's are, so
     * the ad gets no clicks or impressions.
     */
    public void setNativeAd(NativeAd nativeAd) {
        removeAllViews();
        int pad = dp(8);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);
        content.setMinimumHeight(dp(minHeightDp));
        if (styles != null && styles.getMainBackgroundColor() != null) {
            content.setBackground(styles.getMainBackgroundColor());
        } else {
            content.setBackgroundColor(Color.rgb(0xf1, 0xf6, 0xf1));
        }

        TextView badge = text("Ad", 12, Color.WHITE);
        badge.setBackgroundColor(AD_GREEN);
        badge.setPadding(dp(4), 0, dp(4), 0);
        content.addView(badge, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView headline = text(nativeAd.getHeadline(), 16, Color.BLACK);
        headline.setTypeface(Typeface.DEFAULT_BOLD);
        content.addView(headline);
        content.addView(text(nativeAd.getBody(), 13, Color.DKGRAY));
        TextView action = text(nativeAd.getCallToAction(), 14, Color.WHITE);
        action.setGravity(Gravity.CENTER);
        action.setBackgroundColor(AD_GREEN);
        action.setPadding(pad, pad, pad, pad);
        content.addView(action);

        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private TextView text(String value, int sizeSp, int color) {
        TextView view = new TextView(getContext());
        view.setText(value);
        view.setTextSize(sizeSp);
        view.setTextColor(color);
        return view;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
