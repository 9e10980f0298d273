/*
 * Non-scrolling vertical list that creates one child per adapter item inside a LinearLayout.
 * populateViews rebinds existing children in place when their count matches the adapter's, and
 * otherwise rebuilds every row, tagging each row with its position and attaching the shared click
 * listeners. The data observer and the click and long-click listeners are each built once around
 * this view; detaching from the window unregisters the observer from the adapter.
 */
package com.VeltaVio.safecon.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;

import com.VeltaVio.safecon.R;

import unnamed.ItemClickListener;
import unnamed.ListDataObserver;
import unnamed.SuppressLongClickListener;
import unnamed.VerticalListListener;

public class VerticalListView extends LinearLayout {

  public final ListDataObserver dataObserver = new ListDataObserver(this);
  public final ItemClickListener clickListener = new ItemClickListener(this);
  public final SuppressLongClickListener longClickListener = new SuppressLongClickListener(this);
  public static final int defaultFlag = 0;

  public Adapter adapter;
  public VerticalListListener itemListener;

  public VerticalListView( Context context, AttributeSet attribs ) {
    super( context, attribs );
    setOrientation( LinearLayout.VERTICAL );
  }

  public final void populateViews() {
    if ( adapter != null ) {
      int existItemNum = getChildCount();
      int cachedItemNum = adapter.getCount();
      // Example: 3 children and 3 items are rebound in place; 3 children and 4 items lead to all
      // being removed and 4 new rows being created.
      boolean usableCache = existItemNum == cachedItemNum;

      if ( usableCache ) {
        for ( int i = 0; i < cachedItemNum; i++ ) {
          View existedView = getChildAt( i );
          // The returned view is discarded, so the adapter must bind data into the passed view
          // rather than return a different one; tags and listeners from the earlier build are
          // kept.
          adapter.getView( i, existedView, VerticalListView.this );
        }
      } else {
        removeAllViews();

        for ( int i = 0; i < cachedItemNum; i++ ) {
          View listItemView = adapter.getView( i, null, VerticalListView.this );
          listItemView.setTag( R.integer.listview_tag_key, i );

          // Rows that are already clickable keep their own handling and get neither shared
          // listener.
          if ( !listItemView.isClickable() ) {
            listItemView.setOnClickListener( clickListener );
            listItemView.setOnLongClickListener( longClickListener );
          }

          // Width MATCH_PARENT, height WRAP_CONTENT.
          addView( listItemView, new LinearLayout.LayoutParams( -1, -2 ) );
        }
      }
    }
  }

  @Override
  public final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Swallows any failure from unregistering, such as when the observer was never registered with
    // this adapter.
    try {
      if ( adapter != null ) {
        adapter.unregisterDataSetObserver( dataObserver );
      }
    } catch ( Exception ignored ) {
    }
  }
}
