package unnamed;

import android.os.Bundle;

/** Takes analytics events before they are logged. */
public interface EventInterceptor {
    void onEvent(String origin, Bundle params);
}
