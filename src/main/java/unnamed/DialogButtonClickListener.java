/*
 * Click handler for a MessageDialog button: it calls the dialog's listener with the owner dialog
 * and 0, and only afterwards dismisses that owner dialog.
 */
package unnamed;

import android.view.View;

public final class DialogButtonClickListener implements View.OnClickListener {
   public final MessageDialog dialog;

   public DialogButtonClickListener(MessageDialog owner) {
      this.dialog = owner;
   }

   @Override
   public void onClick(View view) {
      MessageDialog dialog = this.dialog;
      MessageDialogListener listener = (MessageDialogListener)dialog.listener;
      listener.onClick((MessageDialog)dialog.owner, 0);
      ((MessageDialog)dialog.owner).dismiss();
   }
}
