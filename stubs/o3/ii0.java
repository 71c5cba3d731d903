// Stands in for the ads SDK's internal ii0: a plain object Helpers keeps in a static field; nothing else of it
// is used.
package o3;

public class ii0 {
    public final int a;

    public ii0(int a) {
        this.a = a;
    }
}
