/*
 * Shows one notice. The title, registration time and page URL come from the fragment arguments,
 * the time is split into a date label and a time label, and the URL is loaded into a WebView.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonActivity;

/**
 * onCreateContent does nothing. All setup happens in onCreateView.
 */
@Deprecated
public class NoticeDetailFragment extends PageFragment {
    public TextView titleView;
    public TextView dateView;
    public TextView timeView;

    @Override
    public final void onCreateContent(Bundle bundle) {
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.notice_detail, viewGroup, false);
        this.titleView = (TextView) inflate.findViewById(R.id.text_noti_title);
        this.dateView = (TextView) inflate.findViewById(R.id.text_noti_date);
        this.timeView = (TextView) inflate.findViewById(R.id.text_noti_time);
        String string = getArguments().getString("url");
        String string2 = getArguments().getString("ntcTitle");
        // "regDttm" must be a non-null string of at least 12 characters. Characters 0–8 are shown
        // as a/b/c groups of 4, 2 and 2, and characters 8–12 as two pairs joined by a colon. A
        // shorter string throws StringIndexOutOfBoundsException.
        String string3 = getArguments().getString("regDttm");
        this.titleView.setText(string2);
        TextView textView = this.dateView;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(string3.substring(0, 4));
        stringBuilder.append("/");
        stringBuilder.append(string3.substring(4, 6));
        stringBuilder.append("/");
        stringBuilder.append(string3.substring(6, 8));
        textView.setText(stringBuilder.toString());
        textView = this.timeView;
        stringBuilder = new StringBuilder();
        stringBuilder.append(string3.substring(8, 10));
        stringBuilder.append(":");
        stringBuilder.append(string3.substring(10, 12));
        textView.setText(stringBuilder.toString());
        ((WebView) inflate.findViewById(R.id.web_view)).loadUrl(string);
        ((CommonActivity) getActivity()).setupViews();
        return inflate;
    }
}
