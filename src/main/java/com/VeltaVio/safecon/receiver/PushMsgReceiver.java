/*
 * Turns the in-app "com.VeltaVio.safecon.push" broadcast sent by FCMIntentService into a launch of
 * Intro carrying the message and push set to true; other actions are ignored.
 */
package com.VeltaVio.safecon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.VeltaVio.safecon.ui.app.Intro;

public class PushMsgReceiver extends BroadcastReceiver {

  public PushMsgReceiver() {
  }

  @Override
  public final void onReceive( Context context, Intent intent ) {
    String action = intent.getAction();
    String msg = intent.getStringExtra( "msg" );
    if ( action.equals( "com.VeltaVio.safecon.push" ) ) {
      boolean checkPush = intent.getBooleanExtra( "push", false );
      Intent activity = new Intent( context, Intro.class );
      activity.putExtra( "msg", msg );
      activity.putExtra( "push", true );
      // A receiver's context is not an activity, so the new activity needs its own task.
      activity.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
      context.startActivity( activity );
    }
  }

}
