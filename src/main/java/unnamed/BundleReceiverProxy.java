/*
 * Sends a Bundle across a Binder to a remote IBundleReceiver. onResult writes the bundle into a
 * parcel taken from the base proxy and transacts it with call code 1.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class BundleReceiverProxy extends BinderProxy implements BundleListener {
   public BundleReceiverProxy(IBinder binder) {
      super(binder, "com.google.android.gms.measurement.api.internal.IBundleReceiver", 2);
   }

   @Override
   public final void onResult(Bundle bundle) throws RemoteException {
      Parcel parcel = this.obtainParcel();
      ParcelHelper.writeParcelable(parcel, bundle);
      this.transact(parcel, 1);
   }
}
