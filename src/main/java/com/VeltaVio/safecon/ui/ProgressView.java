package com.VeltaVio.safecon.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The keypad's busy indicator: a plain two-shade placeholder animation that its screen starts and stops. */
public class ProgressView extends ImageView {
    public final AnimationDrawable animation = new AnimationDrawable();

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animation.addFrame(new ColorDrawable(0xFF1565C0), 200);
        animation.addFrame(new ColorDrawable(0xFF90CAF9), 200);
        animation.setOneShot(false);
        setImageDrawable(animation);
    }
}
