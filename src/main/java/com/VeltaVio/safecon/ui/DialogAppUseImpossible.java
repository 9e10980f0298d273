/*
 * Activity shown as an alert telling the user the app cannot be used, started by
 * CommonApplication.handleErrorCode. It shows the DIALOG_MSG extra, or the no_use text when that
 * extra is missing or empty, above a single confirm button.
 */
package com.VeltaVio.safecon.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.VeltaVio.safecon.R;

import unnamed.CloseClickListener;

public class DialogAppUseImpossible extends Activity {

  public DialogAppUseImpossible() {
  }

  @Override
  public final void onBackPressed() {
    // Back does more than close the screen: the task is moved to the background, the activity
    // finishes and the app's own process is killed.
    moveTaskToBack( true );
    finish();
    android.os.Process.killProcess( android.os.Process.myPid() );
  }

  @Override
  public final void onCreate( Bundle savedInstanceState ) {
    // Window features must be requested before any content is set, so this comes ahead of
    // setContentView.
    this.requestWindowFeature( Window.FEATURE_NO_TITLE );
    super.onCreate( savedInstanceState );

    setContentView( R.layout.alert_dialog );

    String msg = getIntent().getStringExtra( "DIALOG_MSG" );
    if ( TextUtils.isEmpty( msg ) ) {
      TextView textView = findViewById( R.id.text_dialog_msg );
      textView.setText( getString( R.string.no_use ) );
    } else {
      TextView textView = findViewById( R.id.text_dialog_msg );
      textView.setText( msg );
    }

    Button btn = findViewById( R.id.btn_dialog_left );
    btn.setVisibility( View.VISIBLE );
    btn.setText( getString( R.string.confirm ) );
    btn.setOnClickListener( new CloseClickListener( this ) );
  }

}
