/*
 * Handles incoming Firebase push messages and stores new registration tokens. onMessageReceived
 * first alerts the user by vibrating in vibrate mode or by playing the default notification sound
 * in normal mode. It then checks whether this app's process is in the foreground and whether the
 * screen is interactive. The message comes from the notification's appPushUrl field, or from the
 * data payload's "msg" entry when present. With the screen off or the app not in front, it posts a
 * full-screen notification on Android 10+ or starts Intro directly on older versions; otherwise it
 * sends the package-restricted "com.VeltaVio.safecon.push" broadcast that PushMsgReceiver turns
 * into an Intro launch. Each route hands Intro the message with push set to true.
 */
package com.VeltaVio.safecon.fcm;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.ui.app.Intro;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import unnamed.PreferenceStore;

public class FCMIntentService extends FirebaseMessagingService {

  public final FCMIntentService context = this;

  public FCMIntentService() {
  }

  @Override
  public final void onMessageReceived( RemoteMessage remoteMessage ) {
    remoteMessage.getData().toString();
    // Data payload; its "msg" entry, when present, takes precedence over the notification field
    // read below.
    Map data = remoteMessage.getData(); // Data Payload - 메시지 데이터 필드 정보 얻기

    Intent intent = new Intent();
    // Copies the raw message bundle into an Intent so that the notification field can be read as a
    // string extra, which is null when absent.
    intent.putExtras(remoteMessage.bundle);

    String msg = intent.getStringExtra("gcm.notification.appPushUrl");

    AudioManager audioManager =
            (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    // Vibrate mode vibrates for 1000 ms, normal mode plays the default notification sound, and
    // silent mode does neither.
    if ( audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE ) {
      ((Vibrator) context.getSystemService( Context.VIBRATOR_SERVICE )).vibrate(1000);
    } else if ( audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL ) {
      Ringtone rt = RingtoneManager.getRingtone(
              FCMIntentService.this,
              RingtoneManager.getActualDefaultRingtoneUri(FCMIntentService.this, RingtoneManager.TYPE_NOTIFICATION)
      );
      rt.play();
    }

    String packageName = getPackageName();
    boolean isForeground = false;
    // The app counts as foreground only when a process named after this package has
    // IMPORTANCE_FOREGROUND.
    for ( ActivityManager.RunningAppProcessInfo appProcess :
            ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses() ) {
      if ( appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
              && appProcess.processName.equals( packageName ) ) {
        isForeground = true;
        break;
      }
    }

    boolean isBack = false;
    PowerManager powerManager = (PowerManager) context.getSystemService( Context.POWER_SERVICE );
    // isInteractive is used above API 19 and isScreenOn on older versions; in both cases isBack
    // means the screen is not interactive.
    if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT ? !powerManager.isInteractive() : !powerManager.isScreenOn() ) {
      isBack = true;
    }

    // Nothing is shown when neither source supplies a message. For example, an empty appPushUrl
    // with a data "msg" entry still proceeds, using the data value.
    if ( !TextUtils.isEmpty( msg ) || data.containsKey( "msg" ) ) {
      if ( data.containsKey( "msg" ) ) {
        msg = ( (String) data.get( "msg" ) );
      }
      // 화면이 꺼져 있거나 앱이 포그라운드가 아니면 알림 또는 화면으로 직접 표시
      if ( isBack || !isForeground ) {
        // From Android 10 a background app generally cannot start an activity itself, so a
        // full-screen notification on the "safe_con" channel launches Intro instead.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ) {
          Intent activity = new Intent(FCMIntentService.this, Intro.class);
          activity.putExtra( "msg", msg );
          activity.putExtra( "push", true );

          // The fourth '|'-separated field is the notification text; a shorter message is shown whole.
          String[] message = msg.split( "\\|" );

          PendingIntent pendingIntent = null;
          // Android 12+ requires an explicit mutability flag. Request code 0 with
          // FLAG_UPDATE_CURRENT reuses one PendingIntent, so each push replaces the extras of the
          // previous one.
          if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ) {
            pendingIntent = PendingIntent.getActivity(
                    FCMIntentService.this, 0, activity, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
            );
          } else {
            pendingIntent = PendingIntent.getActivity(
                    FCMIntentService.this, 0, activity, PendingIntent.FLAG_UPDATE_CURRENT
            );
          }
          NotificationCompat.Builder notificationBuilder =
                  new NotificationCompat.Builder(FCMIntentService.this, "safe_con")
                          .setSmallIcon(R.drawable.ic_launcher2)
                          .setContentTitle("전화번호 안심로그인") // 헤드업에 표시 될 제목
                          .setContentText(message.length > 3 ? message[3] : msg) // 헤드업에 표시 될 메시지
                          .setAutoCancel(true)
                          .setPriority(NotificationCompat.PRIORITY_HIGH) // 알림의 중요도가 높음
                          .setFullScreenIntent( pendingIntent, true );

          NotificationManager notificationManager =
                  (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
          // The fixed id 1 makes a new push replace any earlier notification instead of stacking.
          notificationManager.notify( 1, notificationBuilder.build() );
        } else {
          Intent activity = new Intent(FCMIntentService.this, Intro.class);
          activity.putExtra( "msg", msg );
          activity.putExtra( "push", true );
          // A Service has no task of its own, so starting an activity from it needs
          // FLAG_ACTIVITY_NEW_TASK.
          activity.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
          startActivity( activity );
        } // 노티 끝
      } else {
        // 푸시시 앱의 상태에따라 분기처리하는 로직인데 broadcast하면서 push정보를 넘겨주고있음
        Intent intent2 = new Intent( "com.VeltaVio.safecon.push" );
        intent2.putExtra( "msg", msg );
        intent2.putExtra( "push", true );
        // Limiting the broadcast to this package keeps it from reaching receivers in other apps.
        intent2.setPackage( context.getPackageName() );
        context.sendBroadcast( intent2 );
      }
    }
  }

  @Override
  public final void onNewToken( String token ) {
    // Stores the token under "fcm_token" each time Firebase issues a new one.
    PreferenceStore.init( context );
    PreferenceStore.instance.putString( "fcm_token", token );
  }

}
