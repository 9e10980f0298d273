/*
 * Callback for a click on an item at a given position.
 */
package unnamed;

import com.VeltaVio.safecon.common.VerticalListView;

public interface VerticalListListener {
    void onItemClick(VerticalListView verticalListView, int position);
}
