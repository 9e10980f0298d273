package unnamed;

import android.os.IInterface;

/** The Play services binder interface that wraps an object handed across processes (ObjectWrapperProxy is its client). */
public interface ObjectWrapper extends IInterface {
}
