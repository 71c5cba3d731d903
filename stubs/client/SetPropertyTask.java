// Stands in for the measurement SDK's task (not served here): stores a property.
package client;

public class SetPropertyTask implements Runnable {
    private final MeasurementClient client;
    private final android.os.Bundle property;

    public SetPropertyTask(MeasurementClient client, android.os.Bundle property) {
        this.client = client;
        this.property = property;
    }

    @Override
    public void run() {
        client.setProperty(property);
    }
}
