// Stands in for the ads SDK's internal yl0: a plain object Codec keeps in a static field; nothing else of it
// is used.
package o3;

public class yl0 {
    public final int a;

    public yl0(int a) {
        this.a = a;
    }
}
