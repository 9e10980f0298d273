package unnamed;

import android.widget.CheckBox;

/**
 * The terms list a "select all" answer acts on: its adapter, its select-all box and whether all
 * are selected.
 */
public final class CheckListHolder {
    public final TermsListAdapter adapter;
    public final CheckBox checkBox;
    public boolean allSelected;

    public CheckListHolder(TermsListAdapter adapter, CheckBox checkBox) {
        this.adapter = adapter;
        this.checkBox = checkBox;
    }
}
