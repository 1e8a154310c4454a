// Stand-in for the native ad templates' TemplateView1 (the second medium template view; not served): a FrameLayout that
// shows the NativeAd it is given as a labelled placeholder ad (see AdTemplateLayout).
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;

public class TemplateView1 extends AdTemplateLayout {
    public TemplateView1(Context context) {
        this(context, null);
    }

    public TemplateView1(Context context, AttributeSet attrs) {
        super(context, attrs, 250);
    }
}
