/*
 * Shows a fixed array of strings in an Android list, one row per element, with the element's index
 * used as its item id. The array reference is stored as passed, so the count and the row texts
 * follow whatever that array holds.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonActivity;

public final class AccountsAdapter extends BaseAdapter {

	public final LayoutInflater inflater;
	public final String[] items;
	
	public AccountsAdapter(CommonActivity context, String[] items) {
		this.items = items;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row from the list is reused and accounts_list_row is inflated only when none
		// is given; either way the row's text is reset for this position.
		if (view == null) {
			view = inflater.inflate(R.layout.accounts_list_row, parent, false);
		}
		((TextView) view.findViewById(R.id.singleitemId)).setText(items[position]);
		return view;
	}
}
