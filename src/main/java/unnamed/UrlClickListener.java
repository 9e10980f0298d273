/*
 * Opens the URL at a fixed index of a shared list through a VIEW intent started from the adapter's
 * context. The entries must be Strings, and the index must be within the list when the view is
 * clicked.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.ArrayList;

public final class UrlClickListener implements View.OnClickListener {
    public final ArrayList urls;
    public final ImagePagerAdapter host;
    public final int index;

    public UrlClickListener(ImagePagerAdapter host, ArrayList urls, int index) {
        this.urls = urls;
        this.host = host;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse((String) this.urls.get(this.index)));
        ImagePagerAdapter adapter = this.host;
        adapter.context.startActivity(intent);
    }
}
