/*
 * Lets the user choose the email address for a backup or a restore, taking the mode from the type
 * argument, where "BU" means backup and anything else means restore. onCreateView lists the
 * device's account names that contain @, drops duplicates and adds a final self-input row.
 * onItemClick records the chosen row and shows the manual entry fields only for that last row.
 * onClick on the send button posts the type, a title and the chosen or typed address to page
 * S000072. selectedPosition and uniqueEmailCount are shared across these steps, and the last row
 * is recognised by position == uniqueEmailCount.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonActivity;

import java.util.Arrays;
import java.util.HashSet;

@Deprecated
public class BackupEmailFragment extends PageFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    public View rootView;
    public TextView titleView;
    public TextView subtitleView;
    public ListView emailListView;
    public LinearLayout customEmailLayout;
    public EditText idEditText;
    public EditText domainEditText;
    public String[] emails;
    public String selectedEmail;
    public String type;
    /**
     * Number of distinct addresses, which is also the index of the self-input row.
     */
    public int uniqueEmailCount = 0;
    /**
     * Starts at 0, so the first row counts as chosen until the user taps another.
     */
    public int selectedPosition= 0;

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.backup_restore_email_list, container, false);
        ((CommonActivity) getActivity()).getWindow().setSoftInputMode(52);
        this.titleView = (TextView) this.rootView.findViewById(R.id.text_title);
        this.subtitleView = (TextView) this.rootView.findViewById(R.id.text_subtitle);
        this.idEditText = (EditText) this.rootView.findViewById(R.id.edit_id);
        this.domainEditText = (EditText) this.rootView.findViewById(R.id.edit_address);
        ((Button) this.rootView.findViewById(R.id.btn_send)).setOnClickListener(this);
        this.customEmailLayout = (LinearLayout) this.rootView.findViewById(R.id.layout_editText);
        this.emailListView = (ListView) this.rootView.findViewById(R.id.list_email);
        // The type argument is required; without it the equals call below fails.
        this.type = getArguments().getString("type");
        if (this.type.equals("BU")) {
            this.titleView.setText(getString(R.string.backup));
            this.subtitleView.setText(getString(R.string.select_backup_email));
        } else {
            this.titleView.setText(getString(R.string.restore));
            this.subtitleView.setText(getString(R.string.select_restore_email));
        }
        AccountManager am = AccountManager.get((CommonActivity) getActivity());
        Account[] accounts = am.getAccounts();
        String[] nameList = new String[accounts.length];
        if (accounts.length > 0) {
            for (int i = 0; i < accounts.length; i++) {
                nameList[i] = accounts[i].name;
            }
        }
        // Two passes: the first counts names containing @ so the array can be sized, and the
        // second fills it.
        int count = 0;
        for (String name : nameList) {
            if (name.contains("@")) {
                count++;
            }
        }
        this.emails = new String[count];
        int index = 0;
        for (String accountName : nameList) {
            if (accountName.contains("@")) {
                this.emails[index] = accountName;
                index++;
            }
        }
        // The HashSet drops duplicates but has no set order, so rows may not follow the account
        // order. For example, accounts a@x, a@x and bob give emails [a@x, a@x], a set of one, and
        // a final array [a@x, self-input label].
        HashSet hashSet = new HashSet(Arrays.asList(this.emails));
        this.uniqueEmailCount = hashSet.size();
        String[] array = new String[(this.uniqueEmailCount + 1)];
        // The array has one spare slot, so toArray fills the first uniqueEmailCount entries and
        // leaves the last one for the label written next.
        hashSet.toArray(array);
        this.emails = array;
        // the last entry lets the user type an address by hand
        this.emails[this.uniqueEmailCount] = getString(R.string.self_input);
        int length = this.emails.length;
        this.emailListView.setAdapter(new AccountsAdapter((CommonActivity) getActivity(), this.emails));
        this.emailListView.setOnItemClickListener(this);
        // Row 0 starts checked. With no @ accounts, row 0 is the self-input row, so selectedEmail
        // holds the label text, but onClick reads the typed fields because selectedPosition 0
        // equals uniqueEmailCount 0.
        this.emailListView.setItemChecked(0, true);
        this.selectedEmail = this.emailListView.getItemAtPosition(0).toString();
        return this.rootView;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.selectedPosition = position;
        // The self-input row leaves selectedEmail unchanged and only reveals the id and domain
        // fields.
        if (position == this.uniqueEmailCount) {
            this.customEmailLayout.setVisibility(View.VISIBLE);
        } else {
            this.selectedEmail = this.emailListView.getItemAtPosition(position).toString();
            this.customEmailLayout.setVisibility(View.GONE);
        }
    }

    public final void onClick(View view) {
        Bundle args = new Bundle();

        // In onCreateView only the send button gets this listener; clicks from any other id are
        // ignored.
        if (view.getId() != R.id.btn_send) {
            return;
        }

        args.putString("type", this.type);
        if (this.type.equals("BU")) {
            args.putString("topTitle", getString(R.string.backup));
        } else {
            args.putString("topTitle", getString(R.string.restore));
        }

        // The self-input row reads the typed fields, and any other row sends selectedEmail.
        if (this.selectedPosition == this.uniqueEmailCount) {
            // Both parts must be non-empty and are joined as id@domain; if either is empty, an
            // alert is shown instead and nothing is posted.
            if (!this.idEditText.getText().toString().equals("") && !this.domainEditText.getText().toString().equals("")) {
                args.putString("email", this.idEditText.getText().toString() + "@" + this.domainEditText.getText().toString());
                ((CommonActivity) getActivity()).postPage("S000072", "", args);
                return;
            }
            ((CommonActivity) getActivity()).showAlert("이메일을 정확하게 입력해줘요", "확인", null);
        } else {
            args.putString("email", this.selectedEmail);
            ((CommonActivity) getActivity()).postPage("S000072", "", args);
        }
    }

    @Override
    public final void onCreateContent(Bundle bundle) {
    }
}
