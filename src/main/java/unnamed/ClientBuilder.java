/*
 * Abstract factory step that subclasses implement to build a ServiceClient from a context, looper,
 * binding table, options and two connection callbacks.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

public abstract class ClientBuilder extends BaseClientBuilder {
    public abstract ServiceClient buildClient(Context context, Looper looper, BindingTable bindingTable, Object options, ConnectionListener connectionCallbacks, ConnectionFailedCallback connectionFailedListener);
}
