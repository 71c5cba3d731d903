// Stands in for the measurement SDK's task (not served here): answers the app id.
package client;

public class AppIdTask implements Runnable {
    private final MeasurementClient client;
    private final ResultHolder result;

    public AppIdTask(MeasurementClient client, ResultHolder result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public void run() {
        result.putString(client.appId);
    }
}
