/*
 * Feeds a list view one row per Account in the given list. Each row shows the account's name, and
 * the row whose name equals selectedEmail is checked. Rows are inflated from accounts_list_row
 * only when the list view offers no view to reuse.
 */
package unnamed;

import android.accounts.Account;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.VeltaVio.safecon.R;

import java.util.ArrayList;

/**
 * The e-mail accounts an e-mail page offers, one checkable row each; the row of the chosen
 * account (selectedEmail) is checked.
 */
public final class AccountChoice extends BaseAdapter {
    public final Fragment host;
    /**
     * A raw list: getView casts each element to Account, so an element of another type throws
     * ClassCastException.
     */
    public final ArrayList accounts;
    /**
     * Null checks no row, since equals against null is false for every name.
     */
    public String selectedEmail;

    public AccountChoice(Fragment host, ArrayList accounts) {
        this.host = host;
        this.accounts = accounts;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift when accounts are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.accounts_list_row, parent, false);
        }
        String name = ((Account) accounts.get(position)).name;
        ((TextView) view.findViewById(R.id.singleitemId)).setText(name);
        // The check mark is applied only when the row view itself implements Checkable; otherwise
        // the choice is not shown.
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(name.equals(selectedEmail));
        }
        return view;
    }
}
