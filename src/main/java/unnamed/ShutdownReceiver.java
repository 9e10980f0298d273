/*
 * On any broadcast it receives, closes every registered connection while holding
 * ConnectionManager's lock. It then unregisters itself through the context given at construction,
 * so it acts once per registration.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicReference;

public final class ShutdownReceiver extends BroadcastReceiver {
  public static final AtomicReference<ShutdownReceiver> reference = new AtomicReference<>();
  public final Context context;

  public ShutdownReceiver(Context context) {
    this.context = context;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    synchronized (ConnectionManager.lock) {
      for (ConnectionManager connection : (Collection<ConnectionManager>) ConnectionManager.connections.values()) {
        connection.close();
      }
    }

    // Uses the stored context, which has to be the one the receiver was registered with, or
    // Android rejects the call.
    this.context.unregisterReceiver(this);
  }
}
