/*
 * Relative layout that acts as a Checkable and mirrors its checked state onto every Checkable view
 * inside it, so a row can show selection through a nested check box or radio button. After
 * inflation, onFinishInflate walks the whole child tree once and caches the Checkable descendants;
 * setChecked and toggle then apply to that cached list.
 */
package com.VeltaVio.safecon.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class CheckableRelativeLayout extends RelativeLayout implements Checkable {

  /**
   * Filled once in onFinishInflate; views added later are not included, and removed views stay
   * referenced.
   */
  public final ArrayList checkables = new ArrayList(5);
  public boolean checked = false;

  public CheckableRelativeLayout( Context context, AttributeSet attributeSet, int defStyle ) {
    super( context, attributeSet, defStyle );
  }

  public CheckableRelativeLayout( Context context, AttributeSet attributeSet ) {
    super( context, attributeSet );
  }

  /**
   * Depth-first; a view that is both Checkable and a ViewGroup is added and then searched as well.
   */
  public final void collectCheckables( View view ) {
    if ( view instanceof Checkable ) {
      checkables.add( (Checkable) view );
    }

    if ( view instanceof ViewGroup ) {
      ViewGroup viewGroup = (ViewGroup) view;
      int childCount = viewGroup.getChildCount();
      for ( int i = 0; i < childCount; i++ ) {
        collectCheckables( viewGroup.getChildAt( i ) );
      }
    }
  }

  @Override
  public final boolean isChecked() {
    return checked;
  }

  @Override
  public final void onFinishInflate() {
    super.onFinishInflate();
    int childCount = getChildCount();
    for ( int i = 0; i < childCount; i++ ) {
      collectCheckables( getChildAt( i ) );
    }
  }

  /**
   * Pass checked to all checkable child views
   */
  @Override
  public final void setChecked( boolean checked ) {
    // Forces every cached child to the same value, which brings back in step any child that an
    // earlier toggle left different.
    this.checked = checked;
    int size = checkables.size();
    for ( int i = 0; i < size; i++ ) {
      ( (Checkable) checkables.get( i ) ).setChecked( checked );
    }
  }

  /**
   * Toggle all checkable child views
   */
  @Override
  public final void toggle() {
    // Each child flips its own state, so a child that already differed from this layout keeps
    // differing.
    checked = !checked;
    int size = checkables.size();
    for ( int i = 0; i < size; i++ ) {
      ( (Checkable) checkables.get( i ) ).toggle();
    }
  }
}
