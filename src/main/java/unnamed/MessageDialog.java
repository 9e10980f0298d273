/*
 * Builds its whole layout in code when created, from fields the caller sets before show; show
 * records the dialog in both static slots, and onStop clears each slot only if it still points at
 * this dialog, so a newer dialog stays recorded when an older one stops.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A popup notice: a title, then the page at url or the message, and a confirm button (positiveText)
 * that calls onConfirm and listener, with a close button (negativeText) when one is given. The
 * dialog shown last is kept in dialog and current until it is dismissed.
 */
public final class MessageDialog extends Dialog {
    public static MessageDialog dialog;
    public static MessageDialog current;

    public final MessageDialog owner = this;
    public String title;
    public String url;
    public String message;
    public String positiveText;
    public String negativeText;
    public DialogInterface.OnClickListener onConfirm;
    public MessageDialogListener listener;

    public MessageDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since the window accepts feature requests only before
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            content.addView(titleView);
        }
        // An empty url counts as none, so the message is shown instead.
        if (url != null && url.length() > 0) {
            WebView page = new WebView(context);
            page.loadUrl(url);
            // Width MATCH_PARENT and height 0 with weight 1, so the page takes the space the title
            // and buttons leave.
            content.addView(page, new LinearLayout.LayoutParams(-1, 0, 1));
        } else if (message != null) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            content.addView(messageView);
        }
        LinearLayout buttons = new LinearLayout(context);
        if (negativeText != null) {
            Button close = new Button(context);
            close.setText(negativeText);
            close.setOnClickListener(new DismissClickListener(this));
            // Both buttons have width 0 and weight 1, so with a close button the row is split
            // evenly between the two.
            buttons.addView(close, new LinearLayout.LayoutParams(0, -2, 1));
        }
        Button confirm = new Button(context);
        // Without positiveText the button reads the app's confirm string.
        confirm.setText(positiveText != null ? positiveText : context.getString(com.VeltaVio.safecon.R.string.confirm));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onConfirm != null) {
                    onConfirm.onClick(MessageDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
                // When a listener is set, closing is left to DialogButtonClickListener; otherwise
                // the dialog dismisses itself after onConfirm.
                if (listener != null) {
                    new DialogButtonClickListener(MessageDialog.this).onClick(view);
                } else {
                    dismiss();
                }
            }
        });
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, -2, 1));
        content.addView(buttons);
        setContentView(content);
    }

    @Override
    public void show() {
        dialog = this;
        current = this;
        super.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A dialog shown later may already hold the slot, and clearing it here would drop that
        // dialog.
        if (dialog == this) {
            dialog = null;
        }
        if (current == this) {
            current = null;
        }
    }
}
