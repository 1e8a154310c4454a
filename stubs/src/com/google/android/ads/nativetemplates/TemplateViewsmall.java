// Stand-in for the native ad templates' TemplateViewsmall (the small template view; not served): a FrameLayout that
// shows the NativeAd it is given as a labelled placeholder ad (see AdTemplateLayout).
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;

public class TemplateViewsmall extends AdTemplateLayout {
    public TemplateViewsmall(Context context) {
        this(context, null);
    }

    public TemplateViewsmall(Context context, AttributeSet attrs) {
        super(context, attrs, 90);
    }
}
