/*
 * Screen for confirming a service deletion with a PIN while a countdown runs. onCreateView reads
 * tid and vaildTime from the arguments and starts the timer. onCreateContent restores the same
 * keys from saved state and, if a cached auth_svcDel reply exists, toasts and exits, alerts, or
 * exits. Tapping the delete button opens a number keypad. A keypad result of INPUT_TYPE 1 sends
 * the PIN as a verifyPin request, with the reply routed through dispatcher. A timeout exits the
 * app, and Back shows a stop-confirmation dialog.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonActivity;
import com.VeltaVio.safecon.common.CommonApplication;
import com.VeltaVio.safecon.ui.keypad.NumberKeypadActivity;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class AuthServiceDelInputFragment extends CountdownBase implements View.OnClickListener {
	

    public TextView authTimeView;
    public String tid;
    public String mPin = null;
    
    /**
     * Passed with every verifyPin request, so replies to this screen's PIN checks arrive through
     * it.
     */
    public final MessageDispatcher dispatcher = new MessageDispatcher(6, this);

    @Override
    public final boolean canGoBack() {
        ((CommonActivity) getActivity()).showDialog(
                getString(R.string.cancel_stop),
                getString(R.string.confirm),
                new ServiceDelDialogAction(this, 1),
                getString(R.string.cancel),
                new DismissClickListener3(6));
        // The confirm button runs ServiceDelDialogAction with 1 and cancel runs
        // DismissClickListener3 with 6; true is returned whichever the user picks.
        return true;
    }
    
    @Override
    public final void onCreateContent(Bundle savedInstanceState) {
        // These are the keys onCreateView reads from the arguments; the timer restarts only if a
        // non-empty vaildTime was saved, and it passes true where onCreateView passes false.
        tid = savedInstanceState.getString("tid");
        savedInstanceState.getString("authNumber");
        String vaildTime = savedInstanceState.getString("vaildTime");
        
        if (!TextUtils.isEmpty(vaildTime)) {
            startTimer(authTimeView, vaildTime, true);  
        }
        
        // When set, the reply is looked up in the application's JSON cache by packet_id and acted
        // on only if its header packetId is auth_svcDel.
        boolean hasResponse = savedInstanceState.getBoolean("has_response");
        if (hasResponse) {
            String packetId = savedInstanceState.getString("packet_id");
            JSONObject resultJson = ((CommonApplication) ((CommonActivity) getActivity()).getApplicationContext()).getCachedJson(packetId);
            try {
                JSONObject header = resultJson.getJSONObject("header");
                if ("auth_svcDel".equals(ConfigEntry.optTrimmedString("packetId", header))) {
                    boolean popupCancelReq = savedInstanceState.getBoolean("popupCancelReq", false);
                    String reqTp = savedInstanceState.getString("reqTp");
                    // popupCancelReq takes priority: it toasts and exits; otherwise reqTp "01"
                    // shows an alert whose confirm runs ServiceDelDialogAction with 0, and any
                    // other reqTp exits at once.
                    if (popupCancelReq) {
                        ((CommonActivity) getActivity()).showToast(getString(R.string.partner_del_cancel_com));
                        ((CommonActivity) getActivity()).exitApp();
                    } else if ("01".equals(reqTp)) {
                        ((CommonActivity) getActivity()).showAlert(getString(R.string.alert_safe_connect_cancel), 
                                getString(R.string.confirm), new ServiceDelDialogAction(this, 0));
                    } else {
                        ((CommonActivity) getActivity()).exitApp();
                    }
                }

            } catch (JSONException e) {
                // A header that cannot be parsed is only logged, and the screen stays as restored.
                e.printStackTrace();
            }
        }
    }
    
    @Override
    public final void onTimeout() {
        ((CommonActivity) getActivity()).exitApp();
    }
    
    
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	super.onActivityResult(requestCode, resultCode, intent);
        // Two result codes and a null intent are skipped; only results tagged INPUT_TYPE 1, the
        // type onClick sends, lead to PIN verification.
        if (resultCode != 61440 && resultCode != 61441 &&
                intent != null) {
            int inputType = intent.getIntExtra("INPUT_TYPE", 0);
            if (inputType == 1) {
                // The PIN is kept in mPin and also sent under strPin in the request bundle.
                mPin = intent.getStringExtra("INPUT_TEXT");
                
                Bundle bundle = new Bundle();
                bundle.putString("strPin", mPin);
                appController.execute2((CommonActivity) getActivity(), "verifyPin", bundle, dispatcher);
            }
        }
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_svc_del:
                // onActivityResult recognises the keypad reply by the INPUT_TYPE extra, not by
                // request code 1.
                Intent intent = new Intent(getActivity(), NumberKeypadActivity.class);
                intent.putExtra("INPUT_TYPE", 1);
                startActivityForResult(intent, 1);
                break;
        }
    }
    

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.auth_service_del_input, container, false);
        ((LinearLayout) v.findViewById(R.id.btn_svc_del)).setOnClickListener(this);
        authTimeView = (TextView) v.findViewById(R.id.auth_time);
        
        // The arguments must be set before the view is created, because they are dereferenced
        // without a null check.
        Bundle extras = getArguments();
        tid = extras.getString("tid");
        extras.getString("authNumber");
        String vaildTime = extras.getString("vaildTime");
        startTimer(authTimeView, vaildTime, false);

        return v;
    }
}
