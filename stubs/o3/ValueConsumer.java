// Stands in for the ads SDK's internal consumer of one value.
package o3;

public interface ValueConsumer {
    void e(Object value);
}
