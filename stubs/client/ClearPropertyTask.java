// Stands in for the measurement SDK's task (not served here): clears a property.
package client;

import android.os.Bundle;

public class ClearPropertyTask implements Runnable {
    private final MeasurementClient client;
    private final String name, origin;
    private final Bundle params;

    public ClearPropertyTask(MeasurementClient client, String name, String origin, Bundle params) {
        this.client = client;
        this.name = name;
        this.origin = origin;
        this.params = params;
    }

    @Override
    public void run() {
        client.clearProperty(name, origin, params);
    }
}
