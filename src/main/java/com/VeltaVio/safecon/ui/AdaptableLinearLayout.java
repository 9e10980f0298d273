/*
 * Vertical linear layout that lets LinearLayout measure and lay out its children, then moves each
 * child so that it is centered horizontally and stacked from the top padding in child order. Child
 * margins, gravity and the left, right and bottom padding play no part in the final positions. The
 * size and accessibility overrides only delegate to the superclass.
 */
package com.VeltaVio.safecon.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.LinearLayout;

public class AdaptableLinearLayout extends LinearLayout {

    public AdaptableLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation( LinearLayout.VERTICAL );
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // The superclass positions are computed first and then overwritten by the loop below.
        super.onLayout( changed, l, t, r, b );

        int childWidth;
        int topPadding = getPaddingTop();
        int childHeight;
        int childLeft;
        int nextTop;

        // 자식 뷰를 가로 가운데 정렬하여 세로로 쌓음
        for ( int i = 0; i < getChildCount(); i++ ) {
            View child = getChildAt( i );
            childWidth = child.getMeasuredWidth();
            childHeight = child.getMeasuredHeight();
            // A GONE child is still laid out, but with zero height, so it does not push later
            // children down.
            if ( child.getVisibility() == GONE ) {
                childHeight = 0;
            }
            // Example: a width of 400 and a child width of 300 give a left edge of 50; a child
            // wider than this view gets a negative left edge.
            childLeft = (getWidth() - childWidth) / 2;
            // Example: a top padding of 10 and child heights of 40, gone and 60 give tops of 10,
            // 50 and 50 and a last bottom of 110.
            nextTop = topPadding + childHeight;

            child.layout( childLeft, topPadding, childLeft + childWidth, nextTop );
            topPadding = nextTop;
        }
    }

    @Override
    public final void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) {
        super.onMeasure( widthMeasureSpec, heightMeasureSpec );
        getChildCount();
    }

    @Override
    public final void onSizeChanged( int w, int h, int oldw, int oldh ) {
        super.onSizeChanged( w, h, oldw, oldh );
    }

    @Override
    public final void onInitializeAccessibilityEvent( AccessibilityEvent event ) {
        event.toString();
        super.onInitializeAccessibilityEvent( event );
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info ) {
        super.onInitializeAccessibilityNodeInfo(info);
    }

    @Override
    public final boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event ) {
        return super.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public final void onPopulateAccessibilityEvent(AccessibilityEvent event ) {
        super.onPopulateAccessibilityEvent(event);
    }
}
