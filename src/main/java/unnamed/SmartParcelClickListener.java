package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** The partner detail page's "move to the partner app" button: looks the partner up in the app store. */
public final class SmartParcelClickListener implements View.OnClickListener {
    public final PtrDetailFragment fragment;

    public SmartParcelClickListener(PtrDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        String partner = fragment.partnerNameView.getText().toString();
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + Uri.encode(partner))));
    }
}
