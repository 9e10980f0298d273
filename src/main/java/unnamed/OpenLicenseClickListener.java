package unnamed;

import android.widget.TextView;

import com.VeltaVio.safecon.common.CommonActivity;

/** A row of the licence list, which opens the licence's detail page. */
public final class OpenLicenseClickListener extends DetailPageClickListener {
    public final MultiTypeListAdapter adapter;

    public OpenLicenseClickListener(MultiTypeListAdapter adapter, TextView title) {
        super(title);
        this.adapter = adapter;
    }

    @Override
    CommonActivity activity() {
        return (CommonActivity) adapter.host.getActivity();
    }
}
