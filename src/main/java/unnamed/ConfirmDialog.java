package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message with up to two buttons: the first calls positiveListener, the second calls listener;
 * either closes the dialog when it has no listener.
 */
public final class ConfirmDialog extends Dialog {
    public final Dialog dialog = this;
    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnClickListener listener;

    private ConfirmDialog(Context context) {
        super(context);
    }

    /** A dialog with message (may be null) and the texts of its first (null for none) and second buttons; type is the caller's tag. */
    public static ConfirmDialog create(Context context, int type, String message, String first, String second) {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        if (message != null) {
            TextView text = new TextView(context);
            text.setText(message);
            content.addView(text);
        }
        LinearLayout buttons = new LinearLayout(context);
        if (first != null) {
            Button firstButton = new Button(context);
            firstButton.setText(first);
            firstButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog.positiveListener != null) {
                        dialog.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            buttons.addView(firstButton, new LinearLayout.LayoutParams(0, -2, 1));
        }
        Button secondButton = new Button(context);
        secondButton.setText(second);
        secondButton.setOnClickListener(new DialogButtonClickListener2(dialog));
        buttons.addView(secondButton, new LinearLayout.LayoutParams(0, -2, 1));
        content.addView(buttons);
        dialog.setContentView(content);
        return dialog;
    }
}
