package com.appodeal.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for the Appodeal SDK's MREC view (see Appodeal): an empty frame. */
public class MrecView extends FrameLayout {
    public MrecView(Context context) {
        super(context);
    }

    public MrecView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
