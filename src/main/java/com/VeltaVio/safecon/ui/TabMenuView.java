/*
 * A horizontal LinearLayout that can be inflated from XML with or without a default style. Both
 * constructors cast the context to CommonActivity, so inflating it under any other context throws
 * a ClassCastException. Orientation is set after the superclass has applied the XML attributes, so
 * a vertical orientation given in layout XML is overridden.
 */
package com.VeltaVio.safecon.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.VeltaVio.safecon.common.CommonActivity;

import java.util.ArrayList;

public class TabMenuView extends LinearLayout {

    public TabMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new ArrayList<>();
        // the hosting context must be a CommonActivity
        CommonActivity activity = (CommonActivity) context;
        setOrientation(HORIZONTAL);
    }

    @SuppressLint("NewApi")
    public TabMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new ArrayList<>();
        // the hosting context must be a CommonActivity
        CommonActivity activity = (CommonActivity) context;
        setOrientation(HORIZONTAL);
    }
}
