// Stands in for the ads SDK's internal y01: a plain object Helpers keeps in a static field; nothing else of it
// is used.
package o3;

public class y01 {
    public y01() {}
}
