/*
 * Reacts to an FAQ group expanding by collapsing the group that was open before and recording the
 * new position. It then reads that row's item as JSON and submits a detail-page request with the
 * item's faqUid, encoded as a query string, through the hosting CommonActivity. An expandedGroup
 * of -1 means no group is open.
 */
package unnamed;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.VeltaVio.safecon.common.CommonActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class FaqGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
   public final FaqListFragment fragment;

   public FaqGroupExpandListener(FaqListFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onGroupExpand(int groupPosition) {
      FaqListFragment fragment = this.fragment;
      int expanded = fragment.expandedGroup;
      // only one group stays open at a time
      if (expanded != -1 && groupPosition != expanded) {
         fragment.faqListView.collapseGroup(expanded);
      }

      fragment.expandedGroup = groupPosition;
      // The row item's toString() is parsed as JSON text.
      String itemJson = fragment.faqListView.getItemAtPosition(groupPosition).toString();

      JSONObject item;
      try {
         item = new JSONObject(itemJson);
      } catch (JSONException e) {
         e.printStackTrace();
         item = null;
      }

      Bundle params = new Bundle();
      // Only faqUid goes into the bundle. optString returns a default instead of throwing when the
      // key is absent.
      params.putString("faqUid", item.optString("faqUid"));
      ((CommonActivity)fragment.getActivity()).submitPage("S000040&QAction=app_faq_detail", FileUtils.toQueryString(params), null);
   }
}
