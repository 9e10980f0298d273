/*
 * Binder proxy that hands its IBinder, an interface descriptor string and the value 2 to
 * BinderProxy.
 */
package unnamed;

import android.os.IBinder;

public final class EventHandlerProxy extends BinderProxy implements EventHandlerInterface {
   public EventHandlerProxy(IBinder impl) {
      super(impl, "com.google.android.gms.measurement.api.internal.IEventHandlerProxy", 2);
   }
}
