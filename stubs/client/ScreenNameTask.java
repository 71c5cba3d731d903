// Stands in for the measurement SDK's task (not served here): answers the current screen name.
package client;

public class ScreenNameTask implements Runnable {
    private final MeasurementClient client;
    private final ResultHolder result;

    public ScreenNameTask(MeasurementClient client, ResultHolder result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public void run() {
        result.putString(client.screenName);
    }
}
