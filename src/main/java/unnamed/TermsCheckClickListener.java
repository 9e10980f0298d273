/*
 * Runs when a terms row's check box is clicked and records the box's state in the adapter's items.
 * The stored item is swapped for a new TermsItem that keeps flagYn and value and takes only the
 * checked state from the box.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

/** A terms row's check box: keeps its new state in the adapter's items. */
public final class TermsCheckClickListener implements View.OnClickListener {
    public final TermsListAdapter adapter;
    public final int position;
    public final CheckBox checkBox;

    public TermsCheckClickListener(TermsListAdapter adapter, int position, CheckBox checkBox) {
        this.adapter = adapter;
        this.position = position;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        // position is fixed when the listener is built, so a row bound to another position needs a
        // new listener, or the wrong item changes.
        TermsItem item = (TermsItem) adapter.items.get(position);
        adapter.items.set(position, new TermsItem(checkBox.isChecked(), item.flagYn, item.value));
    }
}
