package unnamed;

import android.content.ServiceConnection;

/** A service connection that binds and unbinds without being tracked (CompositeHandler kind 2). */
public interface UntrackedConnection extends ServiceConnection {
}
