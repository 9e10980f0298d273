/*
 * Vertical linear layout that builds its own hidden text child in code, with dp_5 padding at the
 * top and bottom and dp_0 at the sides. Both constructors run init, which keeps the context and
 * exposes the TextView through messageView for callers to fill and show.
 */
package com.VeltaVio.safecon.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.VeltaVio.safecon.R;

import unnamed.StringUtil;

public class DotNotificationView extends LinearLayout {

  public Context context;
  public TextView messageView;

  public DotNotificationView(Context context, AttributeSet attributeSet) {
    super( context, attributeSet );
    init( context );
  }

  @SuppressLint("NewApi")
  public DotNotificationView(Context context, AttributeSet attributeSet, int defStyle ) {
    super( context, attributeSet, defStyle );
    init( context );
  }

  public final void init( Context context ) {
    this.context = context;

    setPadding(
            StringUtil.dimenToPx( this.context, R.dimen.dp_0 ),
            StringUtil.dimenToPx( this.context, R.dimen.dp_5 ),
            StringUtil.dimenToPx( this.context, R.dimen.dp_0 ),
            StringUtil.dimenToPx( this.context, R.dimen.dp_5 )
    );
    setOrientation( LinearLayout.VERTICAL );

    messageView = new TextView( this.context );
    // The two-argument setTextAppearance form works on all API levels, while the one-argument form
    // needs API 23.
    messageView.setTextAppearance( this.context, R.style.Text_Black33_13_Bold );
    // GONE takes no space in the layout until a caller makes the view visible.
    messageView.setVisibility( View.GONE );
    // Full width, with the height wrapped to the text.
    addView( messageView, new LinearLayout.LayoutParams( -1, -2 ) );
  }

}
