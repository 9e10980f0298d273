/*
 * Screen that checks the password of an email account before the app goes on. onCreateView shows
 * the address passed in the arguments in a read-only field. Lifting a finger on the password field
 * opens a separate keypad activity. onActivityResult stores the typed text and shows only a mask
 * of it. The unlock button converts the stored text and passes it to
 * AccountManager.confirmCredentials, whose result arrives through a callback. onCreateContent
 * handles a later server response: it saves the address as the restore key and posts the next
 * page.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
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
public class EmailChangeVerifyFragment extends PageFragment implements View.OnClickListener, View.OnTouchListener {
    public String emailAddress;  //받은 이메일 주소 값을 저장
    public int mode;  //받은 mode 값을 저장
    public EditText emailInput;
    public EditText pwInput;
    /**
     * Raw text returned by the keypad activity. It stays null until a keypad result arrives. The
     * cert utility converts it before it is used as the password.
     */
    public String pwValue;

    @Override
    public final void onCreateContent(Bundle responseData) {

        // Runs only when the bundle reports a response and the application cache holds a result
        // for its packet id; otherwise nothing happens.
        if (responseData.getBoolean("has_response")) {
            final CommonApplication app = (CommonApplication) getActivity().getApplicationContext();
            final Object result = app.getCachedJson(responseData.getString("packet_id"));

            if (result != null) {
                PreferenceStore.init((CommonActivity) getActivity());
                // init comes first because the static instance is read on this line.
                PreferenceStore.instance.putString("pref_restore_key", emailAddress);

                Bundle bundle = new Bundle();
                bundle.putString("reqTp", "01");
                // The same bundle is sent to postPage twice, once as a query string and once as
                // the bundle argument.
                final String callResult = FileUtils.toQueryString(bundle);
                ((CommonActivity) getActivity()).postPage("S000035&QAction=ptr_list", callResult, bundle);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 61440 and 61441, or a missing intent, end the handling without touching any
        // field.
        if (resultCode == 61440 || resultCode == 61441 || data == null) {
            return;
        }

        // Only type 24 is handled, which is the value onTouch puts in the keypad intent; any other
        // type falls through the switch with no effect.
        final int type = data.getIntExtra("INPUT_TYPE", 0);

        switch (type) {
            case 24:
                pwValue = data.getStringExtra("INPUT_TEXT");
                if (StringUtil.isEmpty(pwValue)) {
                    pwInput.setText("");
                } else {
                    final MCertUtil mCert = ((CommonActivity) getActivity()).getCertUtil();
                    // The field shows a mask whose length comes from the cert utility for the raw
                    // value, never the raw text itself.
                    pwInput.setText(StringUtil.mask(mCert.getOrgLength(pwValue)));
                }
                break;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.unlock_btn:
                // With no keypad value yet, a dialog is shown and no account check is made.
                if (StringUtil.isEmpty(pwValue)) {
                    ((CommonActivity) getActivity()).showSimpleDialog(getString(R.string.email_pw_input_edit), getString(R.string.close));
                } else {
                    ((CommonActivity) getActivity()).setupViews();
                    // The account is built from the address read in onCreateView, with the account
                    // type com.google.
                    Account account = new Account(emailAddress, "com.google");
                    AccountManager accountManager = AccountManager.get((CommonActivity) getActivity());
                    Bundle options = new Bundle();
                    final MCertUtil mCert = ((CommonActivity) getActivity()).getCertUtil();
                    // The stored keypad value goes through the cert utility before it is put into
                    // the options as the password.
                    options.putString(AccountManager.KEY_PASSWORD, mCert.cert.execute("sccore.decodeKeyPadValue", pwValue));

                    // The outcome arrives asynchronously through ConfirmCredentialsCallback, and
                    // the dispatcher built with 13 and this fragment serves as the handler
                    // argument.
                    accountManager.confirmCredentials(account, options, (CommonActivity) getActivity(), new ConfirmCredentialsCallback(this, 0),
                            new MessageDispatcher(13, this));
                }
                break;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;
        v = inflater.inflate(R.layout.email_change_verify, container, false);

        // 메일 비밀번호 입력 버튼.
        FrameLayout btn = v.findViewById(R.id.unlock_btn);
        btn.setOnClickListener(this);

        // 이메일 주소.
        emailInput = v.findViewById(R.id.unlock_email);
        // With TYPE_NULL no soft keyboard opens, so the field only displays the passed address.
        emailInput.setInputType(InputType.TYPE_NULL);

        // 메일 비밀번호 입력 (키패드 연동)
        pwInput = v.findViewById(R.id.email_pw_input_edit1);
        pwInput.setOnTouchListener(this);
        // Password text comes only from the keypad activity opened in onTouch, so the system
        // keyboard is kept off here.
        pwInput.setInputType(InputType.TYPE_NULL);

        // 이전 화면에서 넘겨받은 값들을 세팅.
        //Bundle가 가져오는 값
        Bundle b = getArguments();
        // Arguments are read without a null check, so the caller must supply them. An absent
        // email_addr leaves emailAddress null.
        emailAddress = b.getString("email_addr");
        mode = b.getInt("mode");
        emailInput.setText(emailAddress);
        return v;
    }

    //키보드 클릭시 키보드 액티비티 띄움
    //키는 QwertyKeypad
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Only a finger lift on the password field opens the keypad. Returning true consumes every
        // touch, so the EditText's own touch handling never runs.
        if (event.getAction() == MotionEvent.ACTION_UP && v.getId() == R.id.email_pw_input_edit1) {
            final Intent intent = new Intent(getActivity(), QwertyKeypadActivity.class);
            intent.putExtra("INPUT_TYPE", 24);
            intent.putExtra("title", getString(R.string.key_pad_title));
            intent.putExtra("hint", getString(R.string.key_pad_hint));
            // onActivityResult does not check request code 1; it tells results apart by INPUT_TYPE
            // instead.
            startActivityForResult(intent, 1);
        }
        return true;
    }
}
