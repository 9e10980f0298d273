package unnamed;

import android.os.IInterface;

/** The measurement service's event handler binder interface (EventHandlerProxy is its client). */
public interface EventHandlerInterface extends IInterface {
}
