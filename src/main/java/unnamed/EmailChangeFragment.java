/*
 * Lets the user pick a restore email from a list or type a Gmail address, then checks the choice
 * and sends it as a page request. Choosing the direct-input entry shows the text field and the
 * keyboard. Choosing anything else clears and hides them. After a response arrives, a picked email
 * is saved to preferences and the list page is requested. onCreateView must run first because it
 * sets up the fields that the other methods use.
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
public class EmailChangeFragment extends PageFragment implements View.OnClickListener {
    public EditText emailInput;
    public VerticalListView emailListview;
    public InputMethodManager imm;
    /**
     * This starts as null and is read without a check in applyInputMode, onClick and
     * onCreateContent, so it has to be set before any of them runs.
     */
    public AccountChoice item = null;

    // Shows the free-text email field only while the direct-input entry is selected.
    public static void applyInputMode(EmailChangeFragment fragment) {
        if ("직접입력".equals(fragment.item.selectedEmail)) {
            fragment.emailInput.setVisibility(View.VISIBLE);
            fragment.emailInput.requestFocus();
            fragment.imm.showSoftInput(fragment.emailInput, 0);
            return;
        }
        // The typed text is cleared here, so going back to direct input starts with an empty
        // field.
        fragment.emailInput.setText("");
        fragment.emailInput.setVisibility(View.GONE);
        fragment.imm.hideSoftInputFromWindow(fragment.emailInput.getWindowToken(), 0);
    }

    @Override
    public final void onCreateContent(Bundle bundle) {
        // Nothing happens unless the bundle has has_response, the cached JSON for packet_id exists
        // and the selection is not direct input.
        if (bundle.getBoolean("has_response")) {
            if (((CommonApplication) ((CommonActivity) getActivity()).getApplicationContext()).getCachedJson(bundle.getString("packet_id")) != null && !"직접입력".equals(this.item.selectedEmail)) {
                String str = this.item.selectedEmail;
                // init has to run before instance is used.
                PreferenceStore.init((CommonActivity) getActivity());
                PreferenceStore.instance.putString("pref_restore_key", str);
                Bundle bundle2 = new Bundle();
                bundle2.putString("reqTp", "01");
                CommonActivity commonActivity = (CommonActivity) getActivity();
                // reqTp 01 asks for the list page and sends the bundle both as a query string and
                // as extras.
                commonActivity.postPage("S000035&QAction=ptr_list", FileUtils.toQueryString(bundle2), bundle2);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Clicks from views other than the change button and the info text are ignored.
        if (id != R.id.change_btn) {
            if (id != R.id.email_address_info) {
                return;
            }
            startActivity(new Intent(getActivity(), GoogleEmailGuidePop.class));
            return;
        }
        String str = "";
        String obj = this.emailInput.getText().toString();
        if ("직접입력".equals(this.item.selectedEmail) && (StringUtil.isEmpty(obj) || (obj.indexOf("@") != -1 && obj.indexOf("@gmail.com") == -1))) {
            ((CommonActivity) getActivity()).showSimpleDialog(getString(R.string.alert_email_custom_input_check), getString(R.string.close));
            return;
        }
        String str2 = this.item.selectedEmail;
        // A null selection means nothing was chosen, so a prompt is shown instead of a request.
        if (str2 == null) {
            ((CommonActivity) getActivity()).showSimpleDialog(getString(R.string.alert_email_select_check), getString(R.string.close));
            return;
        }
        if ("직접입력".equals(str2)) {
            String obj2 = this.emailInput.getText().toString();
            // Append the Gmail domain when the user typed only the local part.
            if (obj2.indexOf("@gmail.com") == -1) {
                str = "@gmail.com";
            }
            Bundle e2 = BundleFactory.of("email_addr", obj2.concat(str));
            CommonActivity commonActivity = (CommonActivity) getActivity();
            commonActivity.postPage("S000083", "", e2);
            return;
        }
        // An email picked from the list is sent as restoreKey with reqTp 02 through submitPage,
        // with no extras bundle.
        String str3 = this.item.selectedEmail;
        Bundle bundle = new Bundle();
        bundle.putString("reqTp", "02");
        bundle.putString("restoreKey", str3);
        CommonActivity commonActivity2 = (CommonActivity) getActivity();
        commonActivity2.submitPage("S000081&QAction=app_resKeySetup", FileUtils.toQueryString(bundle), null);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // "input_method" is the system service name for InputMethodManager, which keeps showing
        // and hiding the keyboard in applyInputMode.
        this.imm = (InputMethodManager) ((CommonActivity) getActivity()).getSystemService("input_method");
        View inflate = layoutInflater.inflate(R.layout.email_change_input, viewGroup, false);
        ((FrameLayout) inflate.findViewById(R.id.change_btn)).setOnClickListener(this);
        TextView textView = (TextView) inflate.findViewById(R.id.email_address_info);
        // The HTML wrapper shows the guide text underlined, like a link that opens the guide
        // popup.
        textView.setText(Html.fromHtml("<u>" + getString(R.string.email_setting_msg2) + "</u>"));
        textView.setOnClickListener(this);
        VerticalListView verticalListView = (VerticalListView) inflate.findViewById(R.id.account_listview);
        this.emailListview = verticalListView;
        // List selections go to a CompositeHandler that holds this fragment.
        verticalListView.itemListener = new CompositeHandler(20, this);
        this.emailInput = (EditText) inflate.findViewById(R.id.email_input_edit1);
        ((CommonActivity) getActivity()).executor.execute(new DispatchTask(3, this));
        return inflate;
    }
}
