// Stands in for the measurement SDK's client (not served here): a small in-memory store of
// properties, events and screen state, with the executor MeasurementBinder queues its tasks on.
package client;

import android.os.Bundle;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicLong;

public class MeasurementClient {
    public final Executor executor;
    public final String appId;
    public final int maxProperties;
    public volatile String cachedId, screenClass, screenName;
    public final List<Bundle> events = new ArrayList<>();
    public final Map<String, Long> exposures = new HashMap<>();
    private final Map<String, Bundle> properties = new LinkedHashMap<>();
    private final AtomicLong nextEventId = new AtomicLong(1);

    public MeasurementClient(Executor executor, String appId, int maxProperties) {
        this.executor = executor;
        this.appId = appId;
        this.maxProperties = maxProperties;
    }

    public long generateEventId() {
        return nextEventId.getAndIncrement();
    }

    public int getMaxProperties(String origin) {
        return maxProperties;
    }

    // A property is a Bundle holding "origin", "name" and "value".
    public synchronized void setProperty(Bundle property) {
        properties.put(property.getString("name"), new Bundle(property));
    }

    public synchronized void clearProperty(String name, String origin, Bundle params) {
        Bundle property = properties.get(name);
        if (property != null && (origin == null || origin.equals(property.getString("origin")))) {
            properties.remove(name);
        }
    }

    public synchronized List getProperties(String origin, String namePrefix) {
        List<Bundle> found = new ArrayList<>();
        for (Bundle property : properties.values()) {
            if ((origin == null || origin.equals(property.getString("origin")))
                    && (namePrefix == null || property.getString("name").startsWith(namePrefix))) {
                found.add(new Bundle(property));
            }
        }
        return found;
    }

    public synchronized Map getPropertyMap(String origin, String namePrefix, boolean includeInternal) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Object property : getProperties(origin, namePrefix)) {
            Bundle bundle = (Bundle) property;
            if (includeInternal || !bundle.getString("name").startsWith("_")) {
                map.put(bundle.getString("name"), bundle.get("value"));
            }
        }
        return map;
    }

    public synchronized void logEvent(String origin, String name, Bundle params) {
        Bundle event = new Bundle(params);
        event.putString("origin", origin);
        event.putString("name", name);
        events.add(event);
    }

    public synchronized void beginExposure(String adUnitId) {
        exposures.put(adUnitId, SystemClock.elapsedRealtime());
    }

    public synchronized void endExposure(String adUnitId) {
        exposures.remove(adUnitId);
    }
}
