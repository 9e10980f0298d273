package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonActivity;
import com.VeltaVio.safecon.common.CommonApplication;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The partner list page (S000035 in Intro's page table), filled from the ptr_list reply: one row a
 * partner service, whose tap (ServiceClickListener) opens its registered detail or the page that
 * adds an account. Its class name is also the registry key (Intro), so it keeps this name.
 */
public class qw extends ServiceFragment {
    public LinearLayout listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ptr_list, container, false);
        listView = (LinearLayout) view.findViewById(R.id.list_ptr);
        Bundle arguments = getArguments();
        if (arguments != null && arguments.getBoolean("has_response")) {
            JSONObject reply = ((CommonApplication) ((CommonActivity) getActivity()).getApplicationContext())
                    .getCachedJson(arguments.getString("packet_id"));
            JSONArray services = reply == null || reply.optJSONObject("body") == null ? null : reply.optJSONObject("body").optJSONArray("ptrList");
            ServiceListHolder holder = new ServiceListHolder(this);
            for (int i = 0; services != null && i < services.length(); i++) {
                JSONObject service = services.optJSONObject(i);
                TextView row = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, listView, false);
                row.setText(service.optString("ptrSvcNm"));
                row.setOnClickListener(new ServiceClickListener(holder, service.optString("ptrSvcTp"), service));
                listView.addView(row);
            }
        }
        return view;
    }
}
