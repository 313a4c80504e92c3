// Stand-in for the AutoLayout library (com.zhy.autolayout): a plain FrameLayout used as a layout tag.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Sizes are not rescaled here, unlike AutoLayout, which scales px values to the screen.
 */
public class AutoFrameLayout extends FrameLayout {

    public AutoFrameLayout(Context context) {
        super(context);
    }

    public AutoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
