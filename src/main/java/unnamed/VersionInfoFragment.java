/*
 * Version page that shows the installed version name. When the arguments carry a cached server
 * response, it also shows either an update button or the latest-version text. The response is
 * looked up in the application's JSON cache by packet_id. Its body supplies the latest version
 * number plus the downloadUrl and releaseNotes values handed to UpdateClickListener.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonActivity;
import com.VeltaVio.safecon.common.CommonApplication;

import org.json.JSONObject;

@Deprecated
public class VersionInfoFragment extends PageFragment {
    public Button updateButton;
    public TextView currentVersionText;
    public TextView latestVersionText;
    public String currentVersion;

    @Override
    public final void onCreateContent(Bundle savedInstanceState) {}

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.version_info, container, false);
        updateButton = (Button) view.findViewById(R.id.btn_update);
        currentVersionText = (TextView) view.findViewById(R.id.text_ver_current);
        latestVersionText = (TextView) view.findViewById(R.id.text_ver_latest);

        Context activity = (CommonActivity) getActivity();
        String versionName;
        try {
            // Looks up package info for the app's own package; the not-found branch leaves an
            // empty version string.
            versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "";
        }
        currentVersion = versionName;
        // Concatenation turns a null versionName into the text null instead of throwing.
        currentVersionText.setText(currentVersion + "");

        Bundle bundle = getArguments();
        // getArguments must be non-null here; a fragment created without arguments throws before
        // any version check.
        if(bundle.getBoolean("has_response")) {
            JSONObject js = ((CommonApplication)((CommonActivity) getActivity()).getApplicationContext()).getCachedJson(bundle.getString("packet_id"));
            // Any failure in this block is swallowed by the catch below, such as a missing cache
            // entry, no body or a non-numeric version. Both views are then left as the layout
            // inflated them.
            try {
                JSONObject data = js.getJSONObject("body");
                int latestVersion = Integer.parseInt(ConfigEntry.optTrimmedString("", data));
                final String downloadUrl = ConfigEntry.optTrimmedString("", data);
                final String releaseNotes = ConfigEntry.optTrimmedString("", data);
                // Compares against the integer version code, not the name shown above: a latest
                // value of 12 against installed code 11 shows the button.
                if (latestVersion > DeviceInfo.getVersionCode((CommonActivity) getActivity())) {
                    latestVersionText.setVisibility(View.GONE);
                    updateButton.setVisibility(View.VISIBLE);
                    updateButton.setOnClickListener(new UpdateClickListener(this, downloadUrl, releaseNotes));
                } else {
                    latestVersionText.setVisibility(View.VISIBLE);
                    updateButton.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
        }

        return view;
    }
}
