/*
 * Shows a PIN verification screen with cancel and reset actions. Going back and pressing cancel
 * both open the number keypad in input type 1 and then finish every activity listed in the
 * application settings. Reset sends a "ptrSvcDelAll" request through appController, and
 * resetListener receives the reply. onCreateView inflates the layout, sets this fragment as the
 * click listener for both buttons, and recolours the reset message in three ranges.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonActivity;
import com.VeltaVio.safecon.common.CommonApplication;
import com.VeltaVio.safecon.ui.keypad.NumberKeypadActivity;

import java.util.ArrayList;

public class PinVerifyFragment extends PageFragment implements View.OnClickListener {
    /**
     * Opens the keypad and finishes the tracked activities, then walks the same list once more,
     * and always reports that back navigation was handled.
     */
    @Override
    public boolean canGoBack() {
        launchPinKeypad();
        // finish every activity still on the stack
        AppSettings activityStack = ((CommonApplication)((CommonActivity) getActivity()).getApplicationContext()).settings;
        if (activityStack != null) {
            ArrayList activities = activityStack.activities;
            int size = activities.size();
            for (int i = 0; i < size; i++) {
                Activity activity = (Activity) activities.get(i);
                activity.finish();
            }
        }
        return true;
    }

    public final void launchPinKeypad(){
        Intent intent = new Intent(getActivity(), NumberKeypadActivity.class);
        // Input type and title reach the keypad as the extras INPUT_TYPE and title.
        intent.putExtra("INPUT_TYPE",1);
        intent.putExtra("title",getString(R.string.pin_verify_edit));
        startActivity(intent);
        // finish every activity still on the stack
        AppSettings activityStack = ((CommonApplication)((CommonActivity) getActivity()).getApplicationContext()).settings;
        if (activityStack != null) {
            ArrayList activities = activityStack.activities;
            int size = activities.size();
            for (int i = 0; i < size; i++) {
                Activity activity = (Activity) activities.get(i);
                activity.finish();
            }
        }
    }


    @Override
    public void onClick(View view) {
        // Clicks on any other view id are ignored.
        switch (view.getId()){
            case R.id.tv_cancle:
                launchPinKeypad();
                break;
            case R.id.tv_reset:
                // Sends the request with no parameters; the response is handled by resetListener,
                // not in this method.
                appController.execute2((CommonActivity) getActivity(), "ptrSvcDelAll", null, resetListener);
                break;
        }
    }

    /**
     * Created with the fragment, so the dispatcher is bound to this instance before any click can
     * occur.
     */
    public final MessageDispatcher resetListener = new MessageDispatcher(29, this);

    @Override
    public void onCreateContent(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // attachToRoot is false, so container only supplies layout parameters and the fragment
        // system adds the view.
        View v = inflater.inflate(R.layout.pin_verify_init,container,false);
        TextView tv_cancle = v.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(this);

        TextView tv_reset = v.findViewById(R.id.tv_reset);
        tv_reset.setOnClickListener(this);

        TextView tv = v.findViewById(R.id.tv_reset_info_msg);

        // Copies the current text into a builder so spans can be applied to it.
        SpannableStringBuilder ssb = new SpannableStringBuilder(tv.getText());

        // The text is black for characters 0 to 22, accent blue for 23 to 37, and black from 38 to
        // the end; the resource string must be at least 38 characters long or setSpan throws
        // IndexOutOfBoundsException.
        ForegroundColorSpan fcsWhite = new ForegroundColorSpan(Color.parseColor("#000000"));
        ForegroundColorSpan fcsRed   = new ForegroundColorSpan(Color.parseColor("#5E75BF"));
        ForegroundColorSpan fcsWhite2   = new ForegroundColorSpan(Color.parseColor("#000000"));

        // 특정 문자열에 색상 지정
        ssb.setSpan(fcsWhite, 0, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(fcsRed, 23, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // tv.length() equals the builder's length because the builder was copied from this same
        // text.
        ssb.setSpan(fcsWhite2, 38, tv.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // TextView의 내용을 적용
        tv.setText(ssb);
        return v;
    }
}
