// Stands in for the measurement SDK's task (not served here): answers the cached id.
package client;

public class CachedIdTask implements Runnable {
    private final MeasurementClient client;
    private final ResultHolder result;

    public CachedIdTask(MeasurementClient client, ResultHolder result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public void run() {
        result.putString(client.cachedId);
    }
}
