// Stands in for the ads SDK's internal ng0: a plain object Codec keeps in a static field; nothing else of it
// is used.
package o3;

public class ng0 {
    public final int a;

    public ng0(int a) {
        this.a = a;
    }
}
