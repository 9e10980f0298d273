/*
 * Shows a list of license entries, each holding a title and a detail URL, in a ListView. When the
 * fragment arguments say a response exists, the list is filled from the cached JSON packet named
 * by packet_id. Otherwise the list stays empty.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonActivity;
import com.VeltaVio.safecon.common.CommonApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class OpenLicenseFragment2 extends PageFragment {
    public MultiTypeListAdapter adapter;
    public ListView listView;

    @Override
    public final void onCreateContent(Bundle paramBundle) {
    }

    @Override
    public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        View localView = paramLayoutInflater.inflate(R.layout.open_license_list, paramViewGroup, false);
        this.listView = (ListView) localView.findViewById(R.id.list_open_license);
        // The adapter starts with an empty list; addLicensesFromJson adds the entries afterwards.
        this.adapter = new MultiTypeListAdapter(this, getActivity(), new ArrayList());
        this.listView.setAdapter(this.adapter);
        // Fragment arguments must be set before the view is created, since the response flag and
        // packet id are read from them here.
        Bundle bundle = getArguments();
        if (bundle.getBoolean("has_response")) {
            JSONObject json = ((CommonApplication) ((CommonActivity) getActivity()).getApplicationContext()).getCachedJson(bundle.getString("packet_id"));
            try {
                // Any failure here, such as a missing cached packet or a missing body, leaves the
                // list empty and shows no message.
                addLicensesFromJson(json.getJSONObject("body"));
            } catch (Exception e) {
            }
        }
        return localView;
    }

    /**
     * Copies title and detailUrl from each element of stplatList into a new object for the
     * adapter. A JSONException stops the loop but keeps the entries already added, so a bad third
     * element still leaves the first two in the list.
     */
    public final void addLicensesFromJson(JSONObject json) {
        try {
            JSONArray jSONArray = json.getJSONArray("stplatList");
            int i = jSONArray.length();
            for (int i2 = 0; i2 < i; i2++) {
                JSONObject json2 = jSONArray.getJSONObject(i2);
                String selMemo = json2.getString("title");
                String detailUrl = json2.getString("detailUrl");
                JSONObject elem = new JSONObject();
                elem.putOpt("title", selMemo);
                elem.putOpt("detailUrl", detailUrl);
                this.adapter.add(elem);
            }
        } catch (JSONException e) {
        }
    }
}
