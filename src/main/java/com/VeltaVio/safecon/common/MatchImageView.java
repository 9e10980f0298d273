/*
 * Image view that fills the width it is given and derives its height from the drawable's aspect
 * ratio; without a drawable it measures like a normal ImageView.
 */
package com.VeltaVio.safecon.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class MatchImageView extends ImageView {

  public MatchImageView( Context context, AttributeSet attributeSet ) {
    super( context, attributeSet );
  }

  public MatchImageView( Context context, AttributeSet attributeSet, int defStyle ) {
    super( context, attributeSet, defStyle );
  }

  @Override
  public final void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) {
    Drawable drawable = getDrawable();

    if ( drawable != null ) {
      int width = View.MeasureSpec.getSize( widthMeasureSpec );
      // Height = ceil(width × intrinsic height ÷ intrinsic width); for example, width 300 with a
      // 200×100 drawable gives 150. The width is the spec size whatever the spec mode, and the
      // height spec is ignored.
      int height = (int) Math.ceil( (float) width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth() );
      setMeasuredDimension( width, height );
    } else {
      super.onMeasure( widthMeasureSpec, heightMeasureSpec );
    }
  }
}
