// Stands in for the measurement SDK's task (not served here): answers the current screen class.
package client;

public class ScreenClassTask implements Runnable {
    private final MeasurementClient client;
    private final ResultHolder result;

    public ScreenClassTask(MeasurementClient client, ResultHolder result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public void run() {
        result.putString(client.screenClass);
    }
}
