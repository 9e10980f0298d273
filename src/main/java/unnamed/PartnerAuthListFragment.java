/*
 * Shows a paged list of partner authentication entries taken from JSON responses cached in
 * CommonApplication under a packet id. onCreateView builds the list and fills it from any cached
 * response in the arguments. onCreateContent handles later responses and may clear the list or
 * skip the response first. onScroll requests the next page when the end of the list is reached,
 * and onResumeAction reloads from the start. The shared flags isLoading, skipNextResponse and
 * endFlag coordinate these paths, and reqIndex carries the paging position from each response to
 * the next request.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
public class PartnerAuthListFragment extends PageFragment implements AbsListView.OnScrollListener {
    /**
     * isLoading is true from view creation or a page request until appendItems adds at least one
     * entry, and onScroll sends no request while it is set.
     */
    public boolean isLoading;
    /**
     * skipNextResponse starts true. onScroll and onResumeAction reset it to false, so
     * onCreateContent drops only a response that arrives before either of them runs.
     */
    public boolean skipNextResponse = true;
    public TextView emptyView;
    public ListView listView;
    /**
     * endFlag and reqIndex hold the trimmed "endYn" and "reqIndex" values of the latest body that
     * was appended, and reqIndex is sent back as the start of the next page.
     */
    public String endFlag, reqIndex;

    public final Handler handler = new Handler();
    public MultiTypeListAdapter adapter;

    @Override
    public void onCreateContent(Bundle pageData) {
        // endFlag is still null when onCreateView had no cached response.
        if (pageData.getBoolean("has_response")) {
            CommonApplication application = (CommonApplication) ((CommonActivity) getActivity())
                    .getApplicationContext();
            JSONObject packet = application.getCachedJson(pageData.getString("packet_id"));

            try {
                    JSONObject body = packet.getJSONObject("body");

                    // Unless the previous body's endYn was "Y", the list scrolls to the top and is
                    // emptied before this body is handled, even when skipNextResponse then drops
                    // the body.
                    if (!"Y".equals(endFlag)) {
                        listView.smoothScrollToPosition(0);
                        adapter.clear();
                    }
                    if (skipNextResponse) {
                        skipNextResponse = false;
                        return;
                    }
                    // endFlag is updated only after appendItems, so the check above compares
                    // against the previous response.
                    appendItems(body);
                    endFlag = ConfigEntry.optTrimmedString("endYn", body);
                    reqIndex = ConfigEntry.optTrimmedString("reqIndex", body);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final void appendItems(JSONObject body) {
        try {
            JSONArray filteredPromoList = body.getJSONArray("authList");
            int authCount = filteredPromoList.length();
            // Visibility depends only on this page's count, so a later empty page hides the list
            // even though the adapter still holds earlier entries.
            if (authCount == 0) {
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
            for (int i = 0; i < authCount; i++) {
                JSONObject reponseObj = filteredPromoList.getJSONObject(i);
                String useDttm = ConfigEntry.optTrimmedString("useDttm", reponseObj);
                String ptrSvcNm = ConfigEntry.optTrimmedString("ptrSvcNm", reponseObj);
                String ptrListImgUrl = ConfigEntry.optTrimmedString("ptrListImgUrl", reponseObj);
                String resultCd = ConfigEntry.optTrimmedString("resultCd", reponseObj);
                String ptrCstStrgYn = ConfigEntry.optTrimmedString("ptrCstStrgYn", reponseObj);

                // Each entry is copied into a new object that holds only five trimmed fields for
                // the adapter.
                JSONObject object = new JSONObject();
                object.put("useDttm", useDttm);
                object.put("ptrSvcNm", ptrSvcNm);
                object.put("ptrListImgUrl", ptrListImgUrl);
                object.put("resultCd", resultCd);
                object.put("ptrCstStrgYn", ptrCstStrgYn);

                adapter.add(object);
                // isLoading is cleared for each appended entry, so an empty page leaves it set and
                // onScroll stops paging.
                isLoading = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.partner_auth_list, container, false);

        isLoading = true;
        emptyView = (TextView) rootView.findViewById(R.id.text_no_history);
        listView = (ListView) rootView.findViewById(R.id.list_history);
        adapter = new MultiTypeListAdapter(this, getActivity(), new ArrayList<JSONObject>());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);

        final Bundle pageData = getArguments();


        // The first fill repeats onCreateContent without the clear or skip step. Any exception is
        // swallowed, leaving the list empty and endFlag unset.
        if (pageData.getBoolean("has_response")) {
            CommonApplication application = (CommonApplication) ((CommonActivity) getActivity())
                    .getApplicationContext();
            JSONObject packet = application.getCachedJson(pageData.getString("packet_id"));

            try {
                    JSONObject body = packet.getJSONObject("body");
                    appendItems(body);
                    endFlag = ConfigEntry.optTrimmedString("endYn", body);
                    reqIndex = ConfigEntry.optTrimmedString("reqIndex", body);
            } catch (Exception e) {
            }
        }
        return rootView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int threshold = 0;
        // Example: 20 items with 8 visible gives maxFirstItem 12, and with threshold 0 the request
        // fires once firstVisibleItem reaches 12, which is when the last row shows.
        int maxFirstItem = totalItemCount - visibleItemCount;

        if (firstVisibleItem >= maxFirstItem - threshold && totalItemCount != 0 && !isLoading
                && !((CommonActivity) getActivity()).isPageLocked() && endFlag.equals("Y")) {
            // skipNextResponse is cleared so the response to this request is appended rather than
            // dropped.
            skipNextResponse = false;
            ((CommonActivity) getActivity()).setupViews();
            isLoading = true;
            Bundle bundle = new Bundle();
            bundle.putString("reqIndex", reqIndex);
            // Scroll requests ask for 15 entries from the stored reqIndex, while onResumeAction
            // asks for 20 from index 0.
            bundle.putString("reqCnt", "15");
            ((CommonActivity) getActivity()).submitPage("S000041&QAction=ptr_authList",
                    FileUtils.toQueryString(bundle), null);
        }
    }

    @Override
    public void onResumeAction() {
        skipNextResponse = false;
        // Resume empties the adapter and restarts from index 0, and skipNextResponse is cleared so
        // the reply gets appended.
        adapter.clear();
        final Bundle queryData = new Bundle();
        queryData.putString("reqIndex", 0 + "");
        queryData.putString("reqCnt", "20" + "");
        ((CommonActivity) getActivity()).submitPage("S000041&QAction=ptr_authList",
                FileUtils.toQueryString(queryData), null);
    }
}
