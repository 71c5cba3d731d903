// Stands in for the measurement SDK's result holder (not served here): a task puts one string,
// the caller waits for it a bounded time.
package client;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ResultHolder {
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile String value;

    public void putString(String result) {
        value = result;
        done.countDown();
    }

    // Null when no task answered within the wait (milliseconds).
    public String awaitString(long millis) {
        try {
            done.await(millis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return value;
    }
}
