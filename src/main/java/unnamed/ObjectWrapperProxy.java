/*
 * Binder proxy for the remote IObjectWrapper interface, passing its descriptor and code 1 to
 * BinderProxy.
 */
package unnamed;

import android.os.IBinder;

public final class ObjectWrapperProxy extends BinderProxy implements ObjectWrapper {
   public ObjectWrapperProxy(IBinder binder) {
      super(binder, "com.google.android.gms.dynamic.IObjectWrapper", 1);
   }
}
