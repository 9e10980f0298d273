/*
 * Unlock screen that pairs the stored restore email with a PIN typed on a separate keypad
 * activity, and offers a data reset. The email comes from preferences when the view is built.
 * Touching the password field starts the keypad for a result; the returned PIN is kept in pin
 * while the field shows only a mask. The unlock button passes the converted PIN to
 * AccountManager.confirmCredentials for an account named by the email, and the init button opens a
 * reset confirmation.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonActivity;
import com.VeltaVio.safecon.ui.keypad.QwertyKeypadActivity;
import com.VeltaVio.safecon.util.MCertUtil;

/**
 * PIN 인증
 */
@Deprecated
public class PinUnlockFragment extends PageFragment implements View.OnClickListener, View.OnTouchListener {
	public EditText emailInput, passwordInput;
	public String email;
	public String pin;

	@Override
	public final void onCreateContent(Bundle savedInstanceState) {
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pin_unlock, container, false);

		((FrameLayout) view.findViewById(R.id.unlock_btn)).setOnClickListener(this);
		emailInput = (EditText) view.findViewById(R.id.email_address_input_edit);
		emailInput.setOnTouchListener(this);
		// TYPE_NULL keeps the system keyboard away, so the PIN enters only through the keypad
		// activity's result.
		emailInput.setInputType(InputType.TYPE_NULL);
		passwordInput = (EditText) view.findViewById(R.id.email_pw_input_edit1);
		passwordInput.setOnTouchListener(this);
		passwordInput.setInputType(InputType.TYPE_NULL);

		TextView initData = (TextView) view.findViewById(R.id.init_data_btn);
		initData.setText(Html.fromHtml("" + getString(R.string.init_data) + ""));
		initData.setOnClickListener(this);

		// init must run before instance is read; with no stored key the email stays null and the
		// field stays empty.
		PreferenceStore.init((CommonActivity) getActivity());
		email = PreferenceStore.instance.getString("pref_restore_key", null);
		emailInput.setText(email);

		return view;
	}

	/** {@inheritDoc} */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result codes 61440 and 61441 or a missing intent leave pin and the field untouched;
		// requestCode is not checked.
		if (resultCode == 61440 || resultCode == 61441
				|| data == null) {
			return;
		} else if (data.getIntExtra("INPUT_TYPE", 0) == 24) {
			pin = data.getStringExtra("INPUT_TEXT");
			if (StringUtil.isEmpty(pin)) {
				passwordInput.setText("");
				return;
			}
			MCertUtil cert = ((CommonActivity) getActivity()).getCertUtil();
			// The field gets a mask whose length comes from the certificate utility, so the PIN
			// text itself is never shown.
			passwordInput.setText(StringUtil.mask(cert.getOrgLength(pin)));
		}
	}

	/** {@inheritDoc} */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_UP:
			int vid = v.getId();
			switch (vid) {
			case R.id.email_pw_input_edit1:
				Intent intent = new Intent(getActivity(), QwertyKeypadActivity.class);
				intent.putExtra("INPUT_TYPE", 24);
				intent.putExtra("title", getString(R.string.key_pad_title));
				intent.putExtra("hint", getString(R.string.key_pad_hint));
				startActivityForResult(intent, 1);
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}

		// Returning true consumes every touch, so the field's own touch handling never runs.
		return true;
	}

	/**
	 * PIN 초기화
	 */
	private void initPin() {
		CommonActivity activity = (CommonActivity) getActivity();
		DialogClickListener5 positiveListener = new DialogClickListener5(15, this);
		DismissClickListener3 negativeAction = new DismissClickListener3(23);
		ConfirmDialog confirmDialog = ConfirmDialog.create(activity.activity, 7, null,
				getString(R.string.init),
				getString(R.string.cancel));
		// Not cancelable, so the dialog closes only through its confirm or cancel buttons.
		confirmDialog.setCancelable(false);
		confirmDialog.positiveListener = positiveListener;
		confirmDialog.listener = negativeAction;
		confirmDialog.show();
	}

	/**
	 * 계정 비밀번호 확인
	 */
	private void doUnlock() {
		// Without a PIN from the keypad, only a prompt dialog appears and no account call is made.
		if (StringUtil.isEmpty(pin)) {
			((CommonActivity) getActivity()).showSimpleDialog(getString(R.string.pwd_input_msg),
					getString(R.string.close));
			return;
		}

		((CommonActivity) getActivity()).setupViews();
		AccountManager accountManager = AccountManager.get((CommonActivity) getActivity());
		Bundle options = new Bundle();
		MCertUtil cert = ((CommonActivity) getActivity()).getCertUtil();
		// The password sent is the PIN after conversion by the certificate utility, not the raw
		// keypad result.
		options.putString(AccountManager.KEY_PASSWORD, cert.cert.execute("sccore.decodeKeyPadValue", pin));
		ConfirmCredentialsCallback callback = new ConfirmCredentialsCallback(this, 2);
		MessageDispatcher errorHandler = new MessageDispatcher(27, this);
		Account account = new Account(email, "com.google");
		// Returns at once; the outcome arrives later in callback or errorHandler.
		accountManager.confirmCredentials(account, options, ((CommonActivity) getActivity()), callback, errorHandler);
	}

	/** {@inheritDoc} */
	@Override
	public void onClick(View v) {
		int vid = v.getId();
		switch (vid) {
		case R.id.init_data_btn:
			initPin();
			break;
		case R.id.unlock_btn:
			doUnlock();
			break;
		default:
			break;
		}
	}
}
