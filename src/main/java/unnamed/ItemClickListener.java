package unnamed;

import android.view.View;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.VerticalListView;

/**
 * A click on a row of a VerticalListView: its listener gets the row's position.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final VerticalListView list;

    public ItemClickListener(VerticalListView list) {
        this.list = list;
    }

    @Override
    public void onClick(View row) {
        if (list.itemListener != null) {
            list.itemListener.onItemClick(list, (Integer) row.getTag(R.integer.listview_tag_key));
        }
    }
}
