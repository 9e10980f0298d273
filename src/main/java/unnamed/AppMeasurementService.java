/*
 * Declares the operations of a measurement service reachable over Android binder, since it extends
 * IInterface: logging events (logEventBatch returns a byte array), setting and clearing user and
 * conditional properties, consent and default event parameters, foreground, background and reset
 * signals, and queries for properties, events and the app instance id. Eleven of the fifteen
 * methods take a zzq argument. Every method that returns a value declares RemoteException; the
 * void ones do not.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzac;
import com.google.android.gms.measurement.internal.zzaw;
import com.google.android.gms.measurement.internal.zzkw;
import com.google.android.gms.measurement.internal.zzq;

import java.util.List;

public interface AppMeasurementService extends IInterface, MeasurementServiceProxy {
   void logEvent(zzaw event, zzq metadata);

   void setConditionalEventTime(long time, String name, String origin, String appId);

   byte[] logEventBatch(zzaw event, String appId) throws RemoteException;

   void clearConditionalUserProperty(zzac property, zzq metadata);

   List getConditionalUserPropertiesByOrigin(String appId, String origin, String key) throws RemoteException;

   void onAppBackground(zzq metadata);

   void setConsentParams(Bundle params, zzq metadata);

   void setDefaultEventParams(zzq metadata);

   String getAppInstanceId(zzq metadata) throws RemoteException;

   void resetData(zzq metadata);

   List getConditionalUserProperties(String origin, String key, zzq metadata) throws RemoteException;

   void setUserProperty(zzkw property, zzq metadata);

   void onAppForeground(zzq metadata);

   List getUserProperties(String appId, String origin, String key, boolean includeInternal) throws RemoteException;
   List getEventsList(String origin, String key, boolean includeInternal, zzq metadata) throws RemoteException;

}
