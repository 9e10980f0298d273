package unnamed;

import android.os.RemoteException;

/** The Play services measurement service, as the client calls it once bound. */
public interface MeasurementServiceProxy {
    void setConditionalEventTime(long screenInstanceId, String screenName, String screenClass, String packageName)
            throws RemoteException;
}
