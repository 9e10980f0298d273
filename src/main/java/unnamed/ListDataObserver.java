/*
 * Keeps a VerticalListView in step with its adapter: a change to the adapter's data and an
 * invalidation of it both make the list rebuild its rows through populateViews.
 */
package unnamed;

import android.database.DataSetObserver;

import com.VeltaVio.safecon.common.VerticalListView;

/**
 * Rebuilds a VerticalListView's rows when its adapter's data changes.
 */
public final class ListDataObserver extends DataSetObserver {
    public final VerticalListView list;

    public ListDataObserver(VerticalListView list) {
        this.list = list;
    }

    @Override
    public void onChanged() {
        list.populateViews();
    }

    @Override
    public void onInvalidated() {
        list.populateViews();
    }
}
