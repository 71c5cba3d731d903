// Stands in for the ads SDK's internal mr2: a marker type Codec carries; none of its members are called.
package o3;

public interface mr2 {
}
