// Stands in for the measurement SDK's internal holder of the shared flag set b.
package x3;

public final class x1_2 {
    public static final w1_2 b = new w1_2();

    private x1_2() {}
}
