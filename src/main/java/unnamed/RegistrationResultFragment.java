/*
 * Builds the registration result screen inside onCreateView, since onCreateContent does nothing.
 * It inflates the layout and may fill the content text from a cached JSON response. It also
 * underlines the affiliates label, switches to a shorter message on small containers, and wires
 * the start button.
 */
package unnamed;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonActivity;
import com.VeltaVio.safecon.common.CommonApplication;

import org.json.JSONObject;

@Deprecated
public class RegistrationResultFragment extends PageFragment {
    public int height;
    public View rootView;
    public int width;

    @Override
    public final void onCreateContent(Bundle bundle) {
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.svc_reg_result, viewGroup, false);
        Bundle arguments = getArguments();
        // The cached response is looked up by packet_id only when has_response is set. Any
        // exception while reading header or body is swallowed, so the rest of the screen still
        // renders.
        if (arguments.getBoolean("has_response")) {
            JSONObject response = ((CommonApplication) ((CommonActivity) getActivity()).getApplicationContext()).getCachedJson(arguments.getString("packet_id"));
            try {
                String packetId = ConfigEntry.optTrimmedString("packetId", response.getJSONObject("header"));
                JSONObject body = response.getJSONObject("body");
                if ("".equals(packetId)) {
                    String optString = body.optString("data");
                    TextView textView2 = (TextView) this.rootView.findViewById(R.id.cnt);
                    if (textView2 != null) {
                        textView2.setText(optString);
                    }
                }
            } catch (Exception e) {
            }
        }
        // The size comes from the parent container at inflate time, which can still be 0 before
        // layout, and a 0 by 0 container counts as small.
        this.height = viewGroup.getHeight();
        this.width = viewGroup.getWidth();
        View root = this.rootView;
        TextView affiliates = (TextView) root.findViewById(R.id.affiliates);
        SpannableString spannableString = new SpannableString(getString(R.string.join_completion_msg_3));
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        affiliates.setText(spannableString);
        TextView lowDef1 = (TextView) root.findViewById(R.id.low_def1);
        TextView lowDef2 = (TextView) root.findViewById(R.id.low_def2);
        // Both limits must hold, so a 480 by 689 container gets the short message and the second
        // line, while one 481 wide does not.
        if (height <= 689 && width <= 480) {
            lowDef1.setText(getString(R.string.join_completion_msg_5));
            lowDef2.setVisibility(View.VISIBLE);
        }
        Button start = rootView.findViewById(R.id.start_btn);
        start.setOnClickListener(new StartButtonListener(this));
        return this.rootView;
    }
}
