package unnamed;

import android.widget.TextView;

import com.VeltaVio.safecon.common.CommonActivity;

/** A row of the terms list on the info page, which opens its detail page. */
public final class StipulationClickListener extends DetailPageClickListener {
    public final MultiTypeListAdapter adapter;

    public StipulationClickListener(MultiTypeListAdapter adapter, TextView title) {
        super(title);
        this.adapter = adapter;
    }

    @Override
    CommonActivity activity() {
        return (CommonActivity) adapter.host.getActivity();
    }
}
