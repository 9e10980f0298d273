/*
 * Reacts to the "com.VeltaVio.safecon.simstate.loaded" broadcast by showing a non-cancelable
 * confirm dialog with the usim_hot_swap text over the activity that CommonApplication records as
 * current.
 */
package com.VeltaVio.safecon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonApplication;

import unnamed.DialogClickListener5;
import unnamed.ConfirmDialog;

public class SimLoadedReceiver extends BroadcastReceiver {

  public SimLoadedReceiver() {
  }

  @Override
  public final void onReceive( Context receiverContext, Intent intent ) {
    // A dialog needs an activity's window: it is shown over the app's activity on screen.
    Context context = ( (CommonApplication) receiverContext.getApplicationContext() ).currentActivity;
    // With no current activity, or with any other action, the broadcast is dropped without a
    // dialog.
    if ( context != null && intent.getAction().equals( "com.VeltaVio.safecon.simstate.loaded" ) ) {
      String msg = context.getString( R.string.usim_hot_swap );
      String right = context.getString( R.string.confirm );
      DialogClickListener5 listener =
              new DialogClickListener5( 20, context );
      ConfirmDialog dialog =
              ConfirmDialog.create( context, 0, msg, null, right );
      // Back presses and outside taps do not dismiss the dialog, which leaves the confirm button
      // and its listener to close it.
      dialog.setCancelable( false );
      dialog.listener = listener;
      dialog.show();
    }
  }

}
