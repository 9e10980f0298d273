/*
 * Full-screen notice dialog with no title bar, whose title and HTML message come from public
 * fields that must be set before the dialog is created. onCreate inflates one layout and makes one
 * of two panels visible: the normal panel with never-show and close buttons, or the system panel
 * with a single exit button. Button clicks go to listener objects that receive this dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonActivity;

public final class NoticeDialog extends Dialog {

  public final Context context;
  /**
   * Always refers to this same instance; it is assigned in the constructor.
   */
  public final NoticeDialog dialog;


  public String title;
  public String message;
  public DialogInterface.OnClickListener positiveListener;
  public DialogInterface.OnClickListener negativeListener;


  public NoticeDialog(CommonActivity c) {
    super(c, R.style.Alert_Dialog);

    this.context = c;
    this.dialog = this;
  }



  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Window features must be requested before setContentView is called below, otherwise Android
    // throws.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);

    LayoutInflater inf = LayoutInflater.from(this.context);
    View v = inf.inflate(R.layout.alert_dialog_notice_tel, null);

    // The normal panel needs both listeners to be non-null, so a single null listener falls back
    // to the system panel. Only their presence is tested here; they are not attached to any button
    // in this method.
    if (this.positiveListener != null &&
            this.negativeListener != null) {
      LinearLayout normalPopupView = (LinearLayout) v.findViewById(R.id.normal_popup_view);
      normalPopupView.setVisibility(View.VISIBLE);

      Button btnNeverShow = (Button) v.findViewById(R.id.btn_never_show);
      btnNeverShow.setOnClickListener(new NeverShowListener(this));

      Button btnClose = (Button) v.findViewById(R.id.btn_close);
      btnClose.setOnClickListener(new CloseListener(this));
    } else {
      LinearLayout systemPopupView = (LinearLayout) v.findViewById(R.id.system_popup_view);
      systemPopupView.setVisibility(View.VISIBLE);

      Button btnClose = (Button) v.findViewById(R.id.btn_exit);
      btnClose.setOnClickListener(new CloseListener(this));
    }

    TextView textNoticeTitle = (TextView) v.findViewById(R.id.text_noti_title);
    textNoticeTitle.setText(this.title);

    TextView textDialogMsg = (TextView) v.findViewById(R.id.text_dialog_msg);
    // Html.fromHtml parses message as HTML, so tags in it are rendered rather than shown as text.
    textDialogMsg.setText(Html.fromHtml(this.message));

    this.setContentView(v);

    // Copying the current attributes first keeps the theme's other window settings, and only the
    // width and height are widened so the dialog fills the screen.
    final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    final Window w = this.getWindow();
    params.copyFrom(w.getAttributes());
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.height = WindowManager.LayoutParams.MATCH_PARENT;
    w.setAttributes(params);
  }

}
