/*
 * Screen that confirms a Google account's password for an email address passed in its arguments.
 * Neither field takes input from the soft keyboard. Touching the password field opens a keypad
 * activity, and the text it returns is kept in password and shown only in masked form. The unlock
 * button decodes that value through the activity's cert utility and asks AccountManager to confirm
 * the credentials, with the outcome going to a callback and a message handler. onCreateContent
 * saves the email as the restore key and clears to page S000007 when a cached response exists for
 * the given packet id.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonActivity;
import com.VeltaVio.safecon.common.CommonApplication;
import com.VeltaVio.safecon.ui.keypad.QwertyKeypadActivity;
import com.VeltaVio.safecon.util.MCertUtil;

@Deprecated 
public class EmailRegVerifyFragment extends PageFragment implements View.OnClickListener, View.OnTouchListener {
    public String email;
    public String password;
    public EditText pwInput;
    public EditText emailInput;

    @Override 
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.email_reg_verify, container, false);
        FrameLayout unlockButton = (FrameLayout) root.findViewById(R.id.unlock_btn);
        unlockButton.setOnClickListener(this);
        this.emailInput = (EditText) root.findViewById(R.id.unlock_email);
        // Input type 0 turns off soft-keyboard input, so the only text this field shows is the one
        // set from the arguments.
        this.emailInput.setInputType(0);
        this.pwInput = (EditText) root.findViewById(R.id.email_pw_input_edit1);
        this.pwInput.setOnTouchListener(this);
        // The password field is set up the same way, so its text changes only through the keypad
        // result.
        this.pwInput.setInputType(0);
        Bundle arguments = getArguments();
        // The email argument is also kept in email, which is used for the account lookup and for
        // the restore key.
        String emailAddr = arguments.getString("email_addr");
        this.email = emailAddr;
        this.emailInput.setText(emailAddr);
        return root;
    }

    @Override 
    public final void onCreateContent(Bundle arguments) {
        // Both conditions must hold: the arguments must flag a response, and the application must
        // still cache JSON for packet_id. Otherwise nothing is stored and no page change happens.
        if (arguments.getBoolean("has_response") && ((CommonApplication) ((CommonActivity) getActivity()).getApplicationContext()).getCachedJson(arguments.getString("packet_id")) != null) {
            PreferenceStore.init((CommonActivity) getActivity());
            PreferenceStore prefs = PreferenceStore.instance;
            prefs.putString("pref_restore_key", this.email);
            ((CommonActivity) getActivity()).postPageAllClear("S000007", "", null);
        }
    }

    @Override 
    public void onClick(View v) {
        if (v.getId() == R.id.unlock_btn) {
            // An empty or missing keypad value stops here with a dialog, before any account call
            // is made.
            if (StringUtil.isEmpty(this.password)) {
                ((CommonActivity) getActivity()).showSimpleDialog(getString(R.string.pwd_input_msg), getString(R.string.close));
                return;
            }
            ((CommonActivity) getActivity()).setupViews();
            AccountManager accountManager = AccountManager.get((CommonActivity) getActivity());
            Bundle options = new Bundle();
            // The stored keypad value is passed through the cert utility's decodeKeyPadValue
            // command, and only the decoded result goes into the options bundle.
            options.putString("password", ((CommonActivity) getActivity()).getCertUtil().cert.execute("sccore.decodeKeyPadValue", this.password));
            ConfirmCredentialsCallback callback = new ConfirmCredentialsCallback(this, 1);
            MessageDispatcher handler = new MessageDispatcher(14, this);
            Account account = new Account(this.email, "com.google");
            // The call is asynchronous: the result goes to callback, and handler is the Handler it
            // is delivered on.
            accountManager.confirmCredentials(account, options, (CommonActivity) getActivity(), callback, handler);
        }
    }

    @Override 
    public final boolean onTouch(View v, MotionEvent event) {
        // Action 1 is ACTION_UP, so the keypad opens once per tap, when the finger is released.
        if (event.getAction() == 1 && v.getId() == R.id.email_pw_input_edit1) {
            Intent keypadIntent = new Intent(getActivity(), QwertyKeypadActivity.class);
            // onActivityResult accepts a reply only when it carries this same INPUT_TYPE of 24.
            keypadIntent.putExtra("INPUT_TYPE", 24);
            keypadIntent.putExtra("title", getString(R.string.key_pad_title));
            keypadIntent.putExtra("hint", getString(R.string.key_pad_hint));
            startActivityForResult(keypadIntent, 1);
            return true;
        }
        // Both branches return true, so every touch is consumed and the field's own touch handling
        // never runs.
        return true;
    }

    @Override 
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replies with either of these two result codes are dropped, and the stored password is
        // left as it was.
        if (resultCode == 61440 || resultCode == 61441) {
            return;
        }
        if (data != null && data.getIntExtra("INPUT_TYPE", 0) == 24) {
            this.password = data.getStringExtra("INPUT_TEXT");
            if (StringUtil.isEmpty(this.password)) {
                // An empty reply clears the field so that no earlier mask stays visible.
                this.pwInput.setText("");
            } else {
                MCertUtil certUtil = ((CommonActivity) getActivity()).getCertUtil();
                // The mask length comes from getOrgLength on the stored value, not from the stored
                // string's own length.
                int pwLength = certUtil.getOrgLength(this.password);
                String stars = StringUtil.mask(pwLength);
                this.pwInput.setText(stars);
            }
        }
    }
}
