// Stands in for the measurement SDK's task (not served here): ends an ad exposure.
package client;

public class EndExposureTask implements Runnable {
    private final MeasurementClient client;
    private final String adUnitId;

    public EndExposureTask(MeasurementClient client, String adUnitId) {
        this.client = client;
        this.adUnitId = adUnitId;
    }

    @Override
    public void run() {
        client.endExposure(adUnitId);
    }
}
