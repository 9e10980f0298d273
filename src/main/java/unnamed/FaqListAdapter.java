/*
 * Adapts a list of question JSON objects to an expandable list, one group per question, each with
 * a single child that shows the answer from detail. Every group's child reads the same detail
 * field, so the object last stored there sets the answer shown under any expanded question. Rows
 * reuse convertView when given and use the platform's text1 layouts.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The FAQ list: each question a group, the open question's answer (the app_faq_detail reply held
 * in detail) its one child.
 */
public final class FaqListAdapter extends BaseExpandableListAdapter {
    public final FaqListFragment fragment;
    /**
     * getGroupView casts each entry to JSONObject, so every item must be one.
     */
    public final ArrayList items;
    /**
     * Null until set; the child row shows empty text meanwhile.
     */
    public JSONObject detail;

    public FaqListAdapter(FaqListFragment fragment, ArrayList items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always exactly one child per group, even before detail is set.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return detail;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids, in line with hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    private static TextView text(View convertView, ViewGroup parent, int layout) {
        // A recycled view is used as is, so it must come from a layout that has a text1 view.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return (TextView) view.findViewById(android.R.id.text1);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView view = text(convertView, parent, android.R.layout.simple_expandable_list_item_1);
        // optString gives "" when the question key is missing.
        view.setText(((JSONObject) items.get(groupPosition)).optString("question"));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView view = text(convertView, parent, android.R.layout.simple_list_item_1);
        // For example, detail {"answer":"Yes"} shows "Yes" under whichever group is expanded.
        view.setText(detail == null ? "" : detail.optString("answer"));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Answers are for display only and can't be selected.
        return false;
    }
}
