// Stand-in for the native ad templates' TemplateViewSlider (the template view of the slider's ad pages; not served): a FrameLayout that
// shows the NativeAd it is given as a labelled placeholder ad (see AdTemplateLayout).
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;

public class TemplateViewSlider extends AdTemplateLayout {
    public TemplateViewSlider(Context context) {
        this(context, null);
    }

    public TemplateViewSlider(Context context, AttributeSet attrs) {
        super(context, attrs, 150);
    }
}
