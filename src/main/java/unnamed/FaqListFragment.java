/*
 * Shows FAQ entries in an expandable list, fed by JSON packets that the application caches under a
 * packet id. onCreateView builds the list and loads a first packet, onCreateContent handles later
 * list and detail packets, and onScroll asks the activity for the next page near the list's end.
 * The loading flag and the pageNum and lastPage strings tie these together: loading blocks repeat
 * requests until appendFaqs clears it.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonActivity;
import com.VeltaVio.safecon.common.CommonApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 자주 묻는 질문 목록
 */
@Deprecated
public class FaqListFragment extends PageFragment implements AbsListView.OnScrollListener {

    public final ArrayList<JSONObject> faqItems = new ArrayList<>();
    public FaqListAdapter adapter;
    public String pageNum;
    public String lastPage;
    /**
     * Set by onCreateView and onScroll; cleared by appendFaqs once a page's entries are added.
     */
    public boolean loading;
    public ExpandableListView faqListView;
    public int expandedGroup = -1;

    @Override
    public void onCreateContent(Bundle param) {
        if (!param.getBoolean("has_response")) {
            return;
        }
        CommonApplication app = (CommonApplication)((CommonActivity)getActivity()).getApplicationContext();
        JSONObject json = app.getCachedJson(param.getString("packet_id"));
            try {
                String packetId = ConfigEntry.optTrimmedString("packetId", json.getJSONObject("header"));
                JSONObject data = json.getJSONObject("body");
                // The header's packetId picks the handling; a detail packet only replaces
                // adapter.detail and redraws.
                if ("app_faq_list".equals(packetId)) {
                    // Unless the previous lastPage was "Y", the list scrolls to the top and old
                    // items are cleared, so the new page replaces them.
                    if (!"Y".equals(this.lastPage)) {
                        faqListView.smoothScrollToPosition(0);
                        adapter.items.clear();
                        adapter.notifyDataSetChanged();
                    }
                    appendFaqs(data);
                    this.pageNum = ConfigEntry.optTrimmedString("pageNum", data);
                    this.lastPage = ConfigEntry.optTrimmedString("endYn", data);  //last page
                } else if ("app_faq_detail".equals(packetId)) {
                    adapter.detail = data;
                    adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }

    public void appendFaqs(JSONObject data) {
        try {
            // A missing faqList or bad entry throws JSONException, caught below; entries added
            // before it stay in the adapter.
            JSONArray faqList = data.getJSONArray("faqList");
            int faqCount = faqList.length();
            for (int i=0; i<faqCount; i++) {
                JSONObject faqItem = faqList.getJSONObject(i);
                String faqType = ConfigEntry.optTrimmedString("faqTp", faqItem);
                String faqNo = ConfigEntry.optTrimmedString("faqUid", faqItem);
                String faqSeq = ConfigEntry.optTrimmedString("faqOdr", faqItem);
                String question = ConfigEntry.optTrimmedString("question", faqItem);
                // Only these four trimmed fields are copied; other keys in the entry are dropped.
                JSONObject faq = new JSONObject();
                faq.put("faqTp", faqType);
                faq.put("faqUid", faqNo);
                faq.put("faqOdr", faqSeq);
                faq.put("question", question);
                adapter.items.add(faq);
                adapter.notifyDataSetChanged();
                ((CommonActivity)getActivity()).onPagePaused();
                this.loading = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.faq_list, container, false);
        Bundle param = getArguments();
        // Stays true until appendFaqs runs, so onScroll sends no request before the first page.
        this.loading = true; //default loading
        this.faqListView = (ExpandableListView)rootView.findViewById(R.id.list_faq);
        this.adapter = new FaqListAdapter(this, this.faqItems);
        this.faqListView.setAdapter(this.adapter);
        this.faqListView.setOnScrollListener(this);
        faqListView.setOnGroupExpandListener(new FaqGroupExpandListener(this));
        // Any exception while parsing the first packet is ignored and the view is still returned.
        if (param.getBoolean("has_response")) {
            CommonApplication app = (CommonApplication)((CommonActivity)getActivity()).getApplicationContext();
            JSONObject json = app.getCachedJson(param.getString("packet_id"));
            try {
                JSONObject data = json.getJSONObject("body");
                appendFaqs(data);
                this.pageNum = ConfigEntry.optTrimmedString("pageNum", data);
                this.lastPage = ConfigEntry.optTrimmedString("endYn", data);  //last page
            } catch (Exception e) {
            }
        }
        return rootView;
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        // Fires when the last row is visible, e.g. 20 rows with 8 shown once firstVisibleItem
        // reaches 12; an empty list, a pending load or lastPage other than "Y" blocks it.
        if (firstVisibleItem >= totalItemCount - visibleItemCount && totalItemCount != 0 && !this.loading && this.lastPage.equals("Y")) {
            ((CommonActivity)getActivity()).setupViews();
            this.loading = true;
            Bundle param = BundleFactory.of("faqTp", "");
            // pageNum must parse as an integer; "3" requests page "4" with 20 rows per page.
            param.putString("pageNum", String.valueOf(Integer.parseInt(this.pageNum) + 1));
            param.putString("pageSize", "20");
            ((CommonActivity)getActivity()).submitPage("S000040&QAction=app_faq_list", FileUtils.toQueryString(param), null);
        }
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        //do nothing
    }
}
