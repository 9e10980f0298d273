/*
 * SMS verification screen driven by server responses passed in through its arguments or saved
 * state. When has_response is set, the cached JSON for packet_id is fetched and its header packet
 * id picks the step. A code-request reply stores authTp and starts the countdown, a verify reply
 * cancels the countdown and calls handleVerified, and one further id clears all pages. Failures
 * inside that step are shown in a dialog rather than thrown. handleVerified either submits a page
 * request carrying the term agreements from the application's last message or starts a card applet
 * operation. onCreateView binds the code input, timer text and both buttons, giving each button a
 * click handler.
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonActivity;
import com.VeltaVio.safecon.common.CommonApplication;
import com.VeltaVio.safecon.ui.app.Intro;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SMS 인증 화면
 */
public final class SmsVerifyFragment extends PageFragment {
	public View rootView;
	public EditText authNoInput;
	public TextView verifySmsButton;
	public Button requestSmsButton;
	public TextView timerText;
	public final int durationMillis = 60000; //60초
	public final long tickMillis = 1000;
	public final long maxMillis = 180000;
	public String authType;
	/**
	 * start and cancel both reach the timer through getValue, so they act on one timer only if the
	 * holder keeps returning the same instance.
	 */
	public final LazyValue countDownHolder = new LazyValue(new TimerCallback(this));
	public final MessageDispatcher actionHandler = new MessageDispatcher(7, this);

	@Override
	public final void onCreateContent(Bundle savedInstanceState) {
		// Saved state takes precedence over the fragment arguments.
		Bundle bundle = savedInstanceState != null ? savedInstanceState : this.getArguments();

		if (bundle == null) {
			NullPointerException e1 = new NullPointerException();
			AppUtils.report(e1);
			// Missing both bundles is reported, then rethrown out of content creation.
			throw e1;
		}

		boolean hasResponse = bundle.getBoolean("has_response");

		if (hasResponse) {
			CommonApplication app = (CommonApplication) ((CommonActivity) getActivity()).getApplicationContext();
			String id = bundle.getString("packet_id");
			JSONObject resp = app.getCachedJson(id);
			try {
				// This NullPointerException is caught below and shown as a dialog, whose message
				// is null for it.
				if (resp == null) {
					NullPointerException e1 = new NullPointerException();
					AppUtils.report(e1);
					throw e1;
				}
				JSONObject header = resp.getJSONObject("header");
				// The trimmed header packetId selects the branch; an unmatched id does nothing.
				String packetId = ConfigEntry.optTrimmedString("packetId", header);
				if ("auth_reqSmsNo".equals(packetId)) {
					JSONObject body = resp.getJSONObject("body");
					String authType = body.getString("authTp");
					AppUtils.checkNotNullExpression(authType, "bodyObject.getString(\"authTp\")");
					this.authType = authType;
					CountDownTimer countDown = (CountDownTimer) countDownHolder.getValue();
					countDown.start();
				} else if ("auth_vrifySmsNo".equals(packetId)) {
					((CountDownTimer) countDownHolder.getValue()).cancel();
					handleVerified();
				} else if ("".equals(packetId)) {
					CommonActivity activity = (CommonActivity) getActivity();
					activity.postPageAllClear(
							"", "", null);
				}
			} catch (Exception e) {
				((CommonActivity) getActivity()).showSimpleDialog(e.getMessage(),
						getString(R.string.confirm));
			}
		}
	}

	public final void handleVerified() {
		if (TextUtils.isEmpty(Intro.addSvcJoinYn) || "".equals(Intro.addSvcJoinYn)) {
			Bundle data = new Bundle();
			data.putString("reqTp", "");
			data.putString("data", "");
			try {
				CommonActivity activity = (CommonActivity) getActivity();
				CommonApplication app = (CommonApplication) activity.getApplicationContext();
				// lastMessage must parse as a JSON array; if it does not, the error is only
				// printed and no page is submitted.
				JSONArray jsonArray = new JSONArray(app.lastMessage);
				data.putString("termsAgreeYnArray", jsonArray.toString());
				String query = "S000006&QAction=app_apdu";
				String bundleString = FileUtils.toQueryString(data);
				activity.submitPage(query, bundleString, null);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			// Any non-empty addSvcJoinYn runs the delete-all operation instead, and its result is
			// delivered to actionHandler.
			appController.runOperation(
					(CommonActivity) getActivity(),
					"ptrSvcDelAll", null, actionHandler,
					CardAppletManager.FLAG_ASYNC);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AppUtils.checkParameterNotNull(inflater, "inflater");

		View inflate = inflater.inflate(R.layout.auth_verify_sms, container, false);
		AppUtils.checkNotNullExpression(inflate, "inflater.inflate(R.layou\u2026fy_sms, container, false)");
		this.rootView = inflate;

		View view = rootView.findViewById(R.id.et_auth_no);
		AppUtils.checkNotNullExpression(view, "mView.findViewById(R.id.et_auth_no)");

		this.authNoInput = (EditText) view;

		view = rootView.findViewById(R.id.request_sms_no_btn);
		AppUtils.checkNotNullExpression(view, "mView.findViewById(R.id.request_sms_no_btn)");
		this.requestSmsButton = (Button) view;

		view = rootView.findViewById(R.id.verify_sms_btn);
		AppUtils.checkNotNullExpression(view, "mView.findViewById(R.id.verify_sms_btn)");

		this.verifySmsButton = (TextView) view;
		view = rootView.findViewById(R.id.timer_tv);
		AppUtils.checkNotNullExpression(view, "mView.findViewById(R.id.timer_tv)");

		this.timerText = (TextView) view;
		SpannableStringBuilder warningText = new SpannableStringBuilder(
				"");
		warningText.setSpan(new ForegroundColorSpan(Color.parseColor("")),
				15, 42, 18);
		warningText.setSpan(new ForegroundColorSpan(Color.parseColor("")),
				74, 118, 18);
		warningText.setSpan(new AbsoluteSizeSpan(8, true),
				74, 118, 18);

		view = (TextView) this.requestSmsButton;
		if (view == null) {
			AppUtils.throwUninitialized("mBtnRequestSmsNo");
		}

		// Both buttons share the handler class; 0 tags the request button and 1 the verify button.
		view.setOnClickListener(new AuthClickHandler(0, this));
		view = (TextView) this.verifySmsButton;
		if (view == null) {
			AppUtils.throwUninitialized("mBtnVerifySms");
		}

		view.setOnClickListener(new AuthClickHandler(1, this));
		view = this.rootView;
		if (view == null) {
			AppUtils.throwUninitialized("mView");
		}
		return view;
	}
}
