package unnamed;

import android.os.Bundle;
import java.util.List;
import java.util.Map;

/**
 * The measurement SDK's calls for the app: events, user and conditional properties, sessions,
 * screens and ids.
 */
public interface MeasurementDelegate {
    String getSource();

    void endSession(String name);

    String getCurrentScreen();

    void logEvent(String origin, String name, Bundle bundle);

    List getConditionalProperties(String origin, String name);

    Map getUserProperties(String origin, String name, boolean flag);

    void beginSession(String name);

    int getMaxUserProperties(String name);

    String getGmpAppId();

    void setConditionalProperty(Bundle bundle);

    void setUserProperty(String origin, String name, Bundle bundle);

    long generateEventId();

    String getAppName();
}
