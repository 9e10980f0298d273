/*
 * Click listener that dismisses whichever dialog the static field MessageDialog.current holds at
 * click time.
 */
package unnamed;

import android.view.View;

public final class DismissClickListener2 implements View.OnClickListener {
   public DismissClickListener2(MessageDialog messageDialog) {
   }

   @Override
   public void onClick(View view) {
      MessageDialog messageDialog = MessageDialog.current;
      messageDialog.dismiss();
   }
}
