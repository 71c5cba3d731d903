// Stands in for the measurement SDK's task (not served here): starts an ad exposure.
package client;

public class BeginExposureTask implements Runnable {
    private final MeasurementClient client;
    private final String adUnitId;

    public BeginExposureTask(MeasurementClient client, String adUnitId) {
        this.client = client;
        this.adUnitId = adUnitId;
    }

    @Override
    public void run() {
        client.beginExposure(adUnitId);
    }
}
