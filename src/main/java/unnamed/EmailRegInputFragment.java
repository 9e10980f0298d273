/*
 * Email registration page where the user either picks an account from a list or types an address
 * by hand. accountChoice.selectedEmail drives every branch: null means nothing is chosen, empty
 * means a hand-typed address, and any other value is a listed account. The join button validates
 * the choice, then either posts the typed address onward or submits the chosen account as a
 * restore key. onCreateContent handles a bundle carrying a response by storing the chosen account
 * under "pref_restore_key" and posting the next page.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonActivity;
import com.VeltaVio.safecon.common.CommonApplication;
import com.VeltaVio.safecon.common.VerticalListView;
import com.VeltaVio.safecon.ui.app.GoogleEmailGuidePop;

@Deprecated
public class EmailRegInputFragment extends PageFragment implements View.OnClickListener {
    /**
     * Shown only for a hand-typed address; its text is cleared whenever a listed account is
     * chosen.
     */
    public EditText emailInput;
    public VerticalListView accountListView;
    public AccountChoice accountChoice;
    public InputMethodManager inputMethodManager;

    // An empty selection means the address is typed in by hand, so the input field is shown only then
    public static void updateEmailInputVisibility(EmailRegInputFragment fragment) {
        // The integers passed to setVisibility are the Android View constants: 0 is VISIBLE and 8
        // is GONE.
        if ("".equals(fragment.accountChoice.selectedEmail)) {
            fragment.emailInput.setVisibility(0);
            fragment.emailInput.requestFocus();
            fragment.inputMethodManager.showSoftInput(fragment.emailInput, 0);
            return;
        }
        fragment.emailInput.setText("");
        fragment.emailInput.setVisibility(8);
        fragment.inputMethodManager.hideSoftInputFromWindow(fragment.emailInput.getWindowToken(), 0);
    }

    @Override
    public final void onCreateContent(Bundle bundle) {
        // Acts only when the bundle flags a response and cached JSON exists for its packet_id; a
        // hand-typed selection stores nothing.
        if (bundle.getBoolean("has_response")) {
            CommonApplication commonApplication = (CommonApplication) ((CommonActivity) getActivity()).getApplicationContext();
            String packetId = bundle.getString("packet_id");
            Object cachedJson = commonApplication.getCachedJson(packetId);
            if (cachedJson != null && !"".equals(this.accountChoice.selectedEmail)) {
                String restoreKey = this.accountChoice.selectedEmail;
                // PreferenceStore.instance is read right after, so init must run first.
                PreferenceStore.init((CommonActivity) getActivity());
                PreferenceStore.instance.putString("pref_restore_key", restoreKey);
                ((CommonActivity) getActivity()).postPage("", "", null);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Clicks on views other than the info text and the join button are ignored.
        if (id != R.id.email_address_info) {
            if (id != R.id.join_btn) {
                return;
            }
            String input = this.emailInput.getText().toString();
            // The checks on typed input run only when no listed account is chosen.
            if ("".equals(this.accountChoice.selectedEmail)) {
                if (StringUtil.isEmpty(input)) {
                    ((CommonActivity) getActivity()).showSimpleDialog(getString(R.string.alert_email_custom_input_check), getString(R.string.close));
                    return;
                } else if (input.indexOf("@") != -1 && input.indexOf("@gmail.com") == -1) {
                    ((CommonActivity) getActivity()).showSimpleDialog(getString(R.string.alert_email_custom_input_check), getString(R.string.close));
                    return;
                }
            }
            // When nothing is chosen, selectedEmail is null, so the typed-input checks above were
            // skipped and this dialog is shown instead.
            if (this.accountChoice.selectedEmail == null) {
                ((CommonActivity) getActivity()).showSimpleDialog(getString(R.string.alert_email_select_check), getString(R.string.close));
            } else if ("".equals(this.accountChoice.selectedEmail)) {
                String address = this.emailInput.getText().toString();
                if (address.indexOf("@gmail.com") == -1) {
                    address = address.concat("@gmail.com");
                }
                Bundle emailBundle = BundleFactory.of("email_addr", address);
                ((CommonActivity) getActivity()).postPage("", "", emailBundle);
            } else {
                // A listed account is sent as the restoreKey, together with reqTp "01", in a query
                // string built from the bundle.
                String restoreKey = this.accountChoice.selectedEmail;
                Bundle bundle = new Bundle();
                bundle.putString("reqTp", "01");
                bundle.putString("restoreKey", restoreKey);
                ((CommonActivity) getActivity()).submitPage("S000080&QAction=app_resKeySetup", FileUtils.toQueryString(bundle), null);
            }
        } else {
            startActivity(new Intent(getActivity(), GoogleEmailGuidePop.class));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Stored for updateEmailInputVisibility, which shows and hides the soft keyboard.
        this.inputMethodManager = (InputMethodManager) ((CommonActivity) getActivity()).getSystemService("input_method");
        View view = layoutInflater.inflate(R.layout.email_reg_input, viewGroup, false);
        ((FrameLayout) view.findViewById(R.id.join_btn)).setOnClickListener(this);
        TextView textView = (TextView) view.findViewById(R.id.email_address_info);
        textView.setText(Html.fromHtml("" + getString(R.string.email_setting_msg2) + ""));
        textView.setOnClickListener(this);
        VerticalListView verticalListView = (VerticalListView) view.findViewById(R.id.account_listview);
        this.accountListView = verticalListView;
        // Item taps on the account list are routed through a CompositeHandler bound to this
        // fragment.
        verticalListView.itemListener = new CompositeHandler(21, this);
        this.emailInput = (EditText) view.findViewById(R.id.email_input_edit1);
        ((CommonActivity) getActivity()).executor.execute(new DispatchTask(4, this));
        return view;
    }
}
