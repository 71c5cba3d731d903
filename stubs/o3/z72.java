// Stands in for the ads SDK's internal z72: a marker type Helpers carries; none of its members are called.
package o3;

public interface z72 {
}
