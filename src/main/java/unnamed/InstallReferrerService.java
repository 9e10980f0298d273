package unnamed;

import android.os.IInterface;

/** The Play Store's install referrer service, as the measurement client binds it. */
public interface InstallReferrerService extends IInterface {
}
