/*
 * Deprecated activity that shows the Google email guide layout and underlines the google_guide6
 * text by wrapping it in <u> tags parsed with Html.fromHtml; doClickGuidePop just closes it.
 */
package com.VeltaVio.safecon.ui.app;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.VeltaVio.safecon.R;

@Deprecated
public class GoogleEmailGuidePop extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.google_email_info_guide_dialog);

        ((TextView) findViewById(R.id.text_google_guide6))
                .setText(Html.fromHtml("<u>" + getString(R.string.google_guide6)
                        + "</u>"));
    }

    public void doClickGuidePop(View v) {
        finish();
    }

}
