/*
 * Shows a paged list of notices taken from JSON responses that the application has cached under a
 * packet id. onCreateView builds the list and its adapter and parses a first page when its
 * arguments carry a response. onCreateContent handles later responses. endFlag, requestIndex and
 * isLoading are shared between parsing, scrolling and requesting. onScroll asks for the next 15
 * rows once the last row is in view, and onItemClick opens a detail page using the values stored
 * in the tapped row.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonActivity;
import com.VeltaVio.safecon.common.CommonApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class NoticeListFragment extends PageFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    /**
     * Rows are added as JSONObjects, and onItemClick rebuilds one from the row's string form.
     */
    public MultiTypeListAdapter noticeAdapter;
    /**
     * endFlag and requestIndex are copied from the endYn and reqIndex fields of the latest
     * response body; onScroll checks the flag and sends the index back as reqIndex.
     */
    public String endFlag;
    public String requestIndex;
    public ListView listView;
    public TextView titleView;
    public TextView dateView;
    public TextView messageView;
    /**
     * Set when the view is created and again when onScroll sends a request; parseNoticeList clears
     * it as rows arrive, which stops onScroll from sending a second request while one is pending.
     */
    public boolean isLoading;

    @Override
    public final void onCreateContent(Bundle bundle) {
        // The response itself is looked up in the application's JSON cache by the packet_id
        // string.
        if (bundle.getBoolean("has_response", false)) {
            JSONObject jSONObject = ((CommonApplication) ((CommonActivity) getActivity()).getApplicationContext()).getCachedJson(bundle.getString("packet_id"));
            try {
                JSONObject jSONObject2 = jSONObject.getJSONObject("body");
                // With a non-empty endFlag from the previous response, the list scrolls to the top
                // and is emptied first, so the new page replaces the rows instead of extending
                // them.
                if (!"".equals(this.endFlag)) {
                    this.listView.smoothScrollToPosition(0);
                    this.noticeAdapter.clear();
                }
                // The rows are parsed before endYn and reqIndex are read, so the check above
                // always sees the previous response's flag.
                parseNoticeList(jSONObject2);
                this.endFlag = ConfigEntry.optTrimmedString("endYn", jSONObject2);
                this.requestIndex = ConfigEntry.optTrimmedString("reqIndex", jSONObject2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies three trimmed values from each array element into a new JSONObject and adds it to the
     * adapter. A JSONException partway through keeps the rows already added.
     */
    public final void parseNoticeList(JSONObject jSONObject) {
        try {
            JSONArray jSONArray = jSONObject.getJSONArray("");
            int length = jSONArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                String id = ConfigEntry.optTrimmedString("", jSONObject2);
                String title = ConfigEntry.optTrimmedString("ntcTitle", jSONObject2);
                String detailUrl = ConfigEntry.optTrimmedString("detailUrl", jSONObject2);
                JSONObject jSONObject3 = new JSONObject();
                // The three values go under regDttm, ntcTitle and detailUrl, the same keys that
                // onItemClick reads back.
                jSONObject3.put("regDttm", id);
                jSONObject3.put("ntcTitle", title);
                jSONObject3.put("detailUrl", detailUrl);
                this.noticeAdapter.add(jSONObject3);
                ((CommonActivity) getActivity()).onPagePaused();
                this.isLoading = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.notice_list, viewGroup, false);
        // Set before the list gets its scroll listener, so scroll callbacks during setup send no
        // request.
        this.isLoading = true;
        ListView listView = (ListView) inflate.findViewById(R.id.list_notice);
        this.listView = listView;
        this.noticeAdapter = new MultiTypeListAdapter(this, getActivity(), new ArrayList());
        ListView listView2 = this.listView;
        listView2.setAdapter(noticeAdapter);
        this.listView.setOnScrollListener(this);
        this.listView.setOnItemClickListener(this);
        Bundle arguments = getArguments();
        // Same parsing as onCreateContent, but without clearing the list. Any exception, including
        // a missing cache entry or body, is swallowed and leaves the list empty.
        if (arguments.getBoolean("has_response", false)) {
            JSONObject jSONObject = ((CommonApplication) ((CommonActivity) getActivity()).getApplicationContext()).getCachedJson(arguments.getString("packet_id"));
            try {
                JSONObject jSONObject2 = jSONObject.getJSONObject("body");
                parseNoticeList(jSONObject2);
                endFlag = ConfigEntry.optTrimmedString("endYn", jSONObject2);
                requestIndex = ConfigEntry.optTrimmedString("reqIndex", jSONObject2);
            } catch (Exception unused) {
            }
        }
        return inflate;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        // optString below returns an empty string for any key the row lacks.
        String obj = this.listView.getItemAtPosition(i).toString();
        JSONObject jSONObject = null;
        try {
            jSONObject = new JSONObject(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Bundle bundle = new Bundle();
        // The detail page receives its title, the row's URL, its title text and its regDttm value,
        // and is posted as page S000009.
        bundle.putString("topTitle", getString(R.string.notice_detail));
        bundle.putString("url", jSONObject.optString("detailUrl"));
        bundle.putString("ntcTitle", jSONObject.optString("ntcTitle"));
        bundle.putString("regDttm", jSONObject.optString("regDttm"));
        ((CommonActivity) getActivity()).postPage("S000009", "", bundle);
    }

    /**
     * i is the first visible position, i2 the visible count and i3 the total. For example, with 30
     * rows, 8 visible and the first at 22, 22 >= 30 - 8 fires. The i3 != 0 test stops an empty
     * list, where 0 >= 0 holds, from firing.
     */
    @Override
    public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
        // Request the next page once the last item is visible
        if (i >= i3 - i2 && i3 != 0 && !this.isLoading && this.endFlag.equals("")) {
            ((CommonActivity) getActivity()).setupViews();
            // Set before the request is submitted so further scroll events during the request do
            // not repeat it.
            this.isLoading = true;
            Bundle bundle = new Bundle();
            bundle.putString("reqIndex", this.requestIndex);
            // The next page asks for 15 rows starting at the stored index, with both values
            // encoded into the query string.
            bundle.putString("reqCnt", "15");
            ((CommonActivity) getActivity()).submitPage("S000008&QAction=app_notice", FileUtils.toQueryString(bundle), null);
        }
    }
}
