package unnamed;

import android.widget.TextView;

import com.VeltaVio.safecon.common.CommonActivity;

/** A terms row's title, which opens the terms' detail page. */
public final class TermsTitleClickListener extends DetailPageClickListener {
    public final TermsListAdapter adapter;

    public TermsTitleClickListener(TermsListAdapter adapter, TextView title) {
        super(title);
        this.adapter = adapter;
    }

    @Override
    CommonActivity activity() {
        return (CommonActivity) adapter.host.getActivity();
    }
}
