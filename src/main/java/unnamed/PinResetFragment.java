/*
 * Collects a new PIN twice through a separate number keypad activity. Once both entries match and
 * pass the cert utility's suitability check, it runs the "unblockPin" operation asynchronously.
 * Touching either field opens the keypad, and the result arrives in onActivityResult, which stores
 * the raw value and shows a masked form in the field. updateJoinButton and the join button's click
 * run the same checks, and each failed check shows an alert. A cached response whose header
 * packetId is "app_apdu" moves to the "ptr_list" page with all other pages cleared.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonActivity;
import com.VeltaVio.safecon.common.CommonApplication;
import com.VeltaVio.safecon.ui.keypad.NumberKeypadActivity;
import com.VeltaVio.safecon.util.MCertUtil;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class PinResetFragment extends PageFragment implements View.OnClickListener, View.OnTouchListener {
    public EditText pinInput1, pinInput2;
    public FrameLayout joinButton;
    public TextView joinButtonText;
    /**
     * pin and confirmPin hold the raw keypad results, while the EditTexts show only masked text.
     */
    public String pin, confirmPin;
    public boolean pinInitialized;

    @Override
    public void onCreateContent(Bundle pageData) {
        if (pageData.getBoolean("has_response")) {
            CommonApplication application = (CommonApplication) ((CommonActivity) getActivity()).getApplicationContext();
            JSONObject packet = application.getCachedJson(pageData.getString("packet_id"));
            try {
                    JSONObject header = packet.getJSONObject("header");
                    String packetId = ConfigEntry.optTrimmedString("packetId", header);

                    // Only the "app_apdu" packetId triggers the move, which requests "ptr_list"
                    // with reqTp "01"; other packets are ignored.
                    if ("app_apdu".equals(packetId)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("reqTp", "01");
                        ((CommonActivity) getActivity()).postPageAllClear("S000035&QAction=ptr_list",
                                FileUtils.toQueryString(bundle), bundle);
                    }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final void updateJoinButton() {
        // The filled state drives the button style. When both fields are filled, the same match
        // and suitability checks as a join click run at once, so entering the confirmation can
        // start the unblock without a click.
        if (isInputFilled()) {
            joinButton.setBackgroundResource(R.drawable.btn_bg_yellow_selector);
            joinButtonText.setTextAppearance(((CommonActivity) getActivity()), R.style.Text_Black33_18);
            if (!PinResetFragment.this.isInputFilled()) return;
            if (isPinMatched()) {
                MCertUtil util = ((CommonActivity) getActivity()).getCertUtil();

                if (util.isSuitablePin(pin))
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("unblockPin", pin);
                    // The new PIN travels in the bundle under "unblockPin", the outcome arrives
                    // through unblockCallback, and FLAG_ASYNC is passed as the mode flag.
                    appController.runOperation(((CommonActivity) getActivity()), "unblockPin", bundle, unblockCallback, CardAppletManager.FLAG_ASYNC);
                }
                else {
                    ((CommonActivity) getActivity()).showAlert(getString(R.string.pin_not_suitable), getString(R.string.close), dismissListener);
                }
            } else {
                ((CommonActivity) getActivity()).showAlert(getString(R.string.pin_error), getString(R.string.close), dismissListener);
            }
            return;
        }
        // With either field empty, the button shows the disabled background and white text. Clicks
        // still reach onClick, which then does nothing.
        joinButton.setBackgroundResource(R.drawable.btn_disable);
        joinButtonText.setTextAppearance(((CommonActivity) getActivity()), R.style.Text_White_18);
    }

    /**
     * dismissListener and unblockCallback are built with this fragment, and both updateJoinButton
     * and onClick share them.
     */
    public final DialogClickListener5 dismissListener = new DialogClickListener5(14, this);

    public final MessageDispatcher unblockCallback = new MessageDispatcher(25, this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.pin_reset, container, false);

        joinButton = (FrameLayout) rootView.findViewById(R.id.join_btn);
        joinButton.setOnClickListener(this);

        joinButtonText = (TextView) rootView.findViewById(R.id.text_join_btn);

        Button cancelBtn = (Button) rootView.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(this);

        pinInput1 = (EditText) rootView.findViewById(R.id.pin_input_edit1);
        pinInput1.setOnTouchListener(this);
        // TYPE_NULL keeps the soft keyboard closed, so input comes only from the keypad activity
        // that onTouch opens.
        pinInput1.setInputType(InputType.TYPE_NULL);

        pinInput2 = (EditText) rootView.findViewById(R.id.pin_input_edit2);
        pinInput2.setOnTouchListener(this);
        pinInput2.setInputType(InputType.TYPE_NULL);




        // initSession runs first because the flag is read from PreferenceStore.instance.
        PreferenceStore.init(((CommonActivity) getActivity()));
        pinInitialized = PreferenceStore.instance.getBoolean("pinInit");


        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with code 61440 or 61441, and results without data, are ignored.
        if (resultCode != 61440 && resultCode != 61441 && data != null) {
            int inputType = data.getIntExtra("INPUT_TYPE", 0);

            if (inputType == 8) {
                pin = data.getStringExtra("INPUT_TEXT");

                MCertUtil util = ((CommonActivity) getActivity()).getCertUtil();

                if (!StringUtil.isEmpty(pin)) {
                    // The mask length comes from getOrgLength of the entered value. Updating this
                    // field does not rerun updateJoinButton; only a confirmation entry does.
                    pinInput1.setText(StringUtil.mask(util.getOrgLength(pin)));
                }
            } else if (inputType == 9) {
                confirmPin = data.getStringExtra("INPUT_TEXT");

                if (!StringUtil.isEmpty(confirmPin)) {
                    MCertUtil util = ((CommonActivity) getActivity()).getCertUtil();
                    pinInput2.setText(StringUtil.mask(util.getOrgLength(confirmPin)));

                    // Only a non-empty confirmation re-evaluates the button, and that can start
                    // the unblock right away.
                    updateJoinButton();
                }
            }
        }
    }

    public final boolean isInputFilled() {
        String pin1 = pinInput1.getText().toString();

        String pin2 = pinInput2.getText().toString();


        // The check reads the displayed masked text, not pin or confirmPin, so a field counts as
        // filled once any mask has been set.
        return !StringUtil.isEmpty(pin1)
                && !StringUtil.isEmpty(pin2) && pinInput1.getText().length() > 0
                && pinInput2.getText().length() > 0;
    }

    public final boolean isPinMatched() {
        // If either raw value is empty, the PINs do not match; otherwise isEqualPin makes the
        // comparison.
        if (StringUtil.isEmpty(pin) || StringUtil.isEmpty(confirmPin)) {
            return false;
        } else {
            MCertUtil util = ((CommonActivity) getActivity()).getCertUtil();
            return util.isEqualPin(pin, confirmPin);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.join_btn: {
                // The checks run in the same order as in updateJoinButton: filled, matching, then
                // suitable. The first check fails silently, and each later failure shows an alert
                // with dismissListener.
                if (!isInputFilled()) break;

                if (isPinMatched()) {
                    MCertUtil util = ((CommonActivity) getActivity()).getCertUtil();

                    if (util.isSuitablePin(pin)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("unblockPin", pin);
                           appController.runOperation((CommonActivity) getActivity(), "unblockPin", bundle,
                                    unblockCallback, CardAppletManager.FLAG_ASYNC);
                    } else {
                        ((CommonActivity) getActivity()).showAlert(getString(R.string.pin_not_suitable),
                                getString(R.string.close), dismissListener);
                    }
                } else {
                    ((CommonActivity) getActivity()).showAlert(getString(R.string.pin_error),
                            getString(R.string.close), dismissListener);
                }

                break;
            }

            // Cancel finishes the hosting activity.
            case R.id.cancel_btn:
                ((CommonActivity) getActivity()).finish();

                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_UP opens the keypad, so one tap starts one activity. Both fields use request
        // code 1, and onActivityResult tells the results apart by the INPUT_TYPE extra, 8 or 9.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (view.getId()) {
                case R.id.pin_input_edit1: {
                    final Intent intent = new Intent(getActivity(), NumberKeypadActivity.class);
                    intent.putExtra("INPUT_TYPE", 8);
                    startActivityForResult(intent, 1);
                    break;
                }

                case R.id.pin_input_edit2: {
                    final Intent intent = new Intent(getActivity(), NumberKeypadActivity.class);
                    intent.putExtra("INPUT_TYPE", 9);
                    startActivityForResult(intent, 1);
                    break;
                }
                default:
                    break;
            }
        }

        // Returning true consumes every touch on both fields, so the EditText never handles it
        // itself.
        return true;
    }
}
