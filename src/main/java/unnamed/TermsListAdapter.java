/*
 * Shows consent terms rows from JSONObjects, while a parallel items list of TermsItem holds each
 * row's check state by position. setAllChecked rewrites the entries flagged "Y", and getView reads
 * checked from items rather than from the JSON. items must therefore be set, and be as long as the
 * adapter's data, before any row is drawn.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.VeltaVio.safecon.R;

import java.util.ArrayList;

import org.json.JSONObject;

public final class TermsListAdapter extends ArrayAdapter {
	public final ConsentFragment host;
	public ArrayList items;
	public TermsListAdapter(ConsentFragment termsFragment, FragmentActivity activity, ArrayList infoList) {
		super(activity, R.layout.stipulation_row, infoList);
		host = termsFragment;
	}

	// Select All check box
	public final void setAllChecked(boolean isChecked) {

		for(int i = 0; i < items.size(); ++i) {
			// Entries with any other flagYn keep their state; matching entries are replaced by new
			// TermsItem objects rather than changed in place.
			if("Y".equals(((TermsItem) items.get(i)).flagYn)) {
				items.set(i, new TermsItem(isChecked, ((TermsItem) items.get(i)).flagYn, ((TermsItem) items.get(i)).value));
			}			
		}

	}

  public View getView(int position, View convertView, ViewGroup parent) {
	View itemView;

	if(convertView == null) {
		itemView = View.inflate(host.getActivity(), R.layout.stipulation_row, null);        
	} else {
		itemView = convertView;
	}

	JSONObject obj = (JSONObject) getItem(position);

	LinearLayout layout = (LinearLayout) itemView.findViewById(R.id.layout_stpl_info);
	TextView tvTitle = (TextView) itemView.findViewById(R.id.stipulation_info);
	tvTitle.setText("N".equals(obj.optString("termsRequiredYn")) ? "[선택] " + obj.optString("title") : obj.optString("title"));
	tvTitle.setTag(obj.optString("detailUrl"));
	
	layout.setOnClickListener(new TermsTitleClickListener(this, tvTitle));

	CheckBox cbTerms = (CheckBox) itemView.findViewById(R.id.cb_terms);
	cbTerms.setOnClickListener(new TermsCheckClickListener(this, position, cbTerms));
	
	// setChecked does not fire the OnClickListener set above, so binding a row never triggers it.
	cbTerms.setChecked(((TermsItem) items.get(position)).checked);

	return itemView;
  }
}
