package unnamed;

import android.view.View;

/**
 * Swallows long clicks (on list rows and on the secure keypad), so no context menu or text
 * selection starts.
 */
public final class SuppressLongClickListener implements View.OnLongClickListener {
    public SuppressLongClickListener() {
    }

    public SuppressLongClickListener(Object owner) {
    }

    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}
