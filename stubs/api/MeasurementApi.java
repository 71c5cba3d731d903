// Stands in for the measurement SDK's service interface (not served here): the calls
// MeasurementBinder implements.
package api;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface MeasurementApi {
    long generateEventId();

    int getMaxProperties(String origin);

    List getProperties(String origin, String namePrefix);

    Map getPropertyMap(String origin, String namePrefix, boolean includeInternal);

    void logEvent(String origin, String name, Bundle params);

    void setProperty(Bundle property);

    void clearProperty(String name, String origin, Bundle params);

    String getCachedId();

    String getCurrentScreenClass();

    void beginExposure(String adUnitId);

    String getCurrentScreenName();

    String getAppId();

    void endExposure(String adUnitId);
}
