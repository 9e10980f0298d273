package unnamed;

import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;

/**
 * Works out the size of a view that a load will fill, telling its callbacks once the view is laid
 * out (through ViewTargetPreDrawListener).
 */
public final class ViewTarget {
    public final View view;
    public final ArrayList callbacks = new ArrayList();
    public ViewTargetPreDrawListener layoutListener;

    public ViewTarget(View view) {
        this.view = view;
    }

    /**
     * The size along one axis: the layout parameter less padding when it is set, else the laid-out
     * size less padding; Integer.MIN_VALUE (any size) for wrap_content once laid out; 0 while unknown.
     */
    public int getTargetDimen(int viewSize, int paramSize, int paddingSize) {
        int adjustedParamSize = paramSize - paddingSize;
        if (adjustedParamSize > 0) {
            return adjustedParamSize;
        }
        if (view.isLayoutRequested()) {
            return 0;
        }
        int adjustedViewSize = viewSize - paddingSize;
        if (adjustedViewSize > 0) {
            return adjustedViewSize;
        }
        return paramSize == ViewGroup.LayoutParams.WRAP_CONTENT ? Integer.MIN_VALUE : 0;
    }
}
