/*
 * Handles a view click for a ConfirmDialog: if the owner has a DialogInterface listener it
 * receives the dialog with button index 0, otherwise the dialog is dismissed.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

public final class DialogButtonClickListener2 implements View.OnClickListener {
   public final ConfirmDialog owner;

   public DialogButtonClickListener2(ConfirmDialog _owner) {
      this.owner = _owner;
   }

   @Override
   public void onClick(View v) {
      Dialog _d = this.owner.dialog;

      DialogInterface.OnClickListener _listener = this.owner.listener;
      if(_listener != null){
         _listener.onClick(_d, 0);
      }else{
         _d.dismiss();
      }
   }
}
