// Stands in for the ads SDK's internal tr0: a consumer of one value.
package o3;

public interface tr0 {
    void e(Object value);
}
