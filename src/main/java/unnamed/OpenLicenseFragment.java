/*
 * Page fragment that inflates its layout and loads the "url" argument into the WebView;
 * onCreateContent does nothing.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.VeltaVio.safecon.R;

@Deprecated
public class OpenLicenseFragment extends PageFragment {
    @Override
    public final void onCreateContent(Bundle bundle) {
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.open_license_detail, viewGroup, false);
        // Arguments must be present; the url is loaded exactly as given.
        String string = getArguments().getString("url");
        ((WebView) inflate.findViewById(R.id.web_view)).loadUrl(string);
        return inflate;
    }
}
