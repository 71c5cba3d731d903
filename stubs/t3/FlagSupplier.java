// Stands in for a flag supplier of the measurement SDK (an internal): s is the shared supplier,
// currentFlags() the current flags, a() a numeric flag and B() a switch, both unset (0 and false) until set.
package t3;

public class FlagSupplier {
    public static final FlagSupplier s = new FlagSupplier();

    public volatile long numeric;
    public volatile boolean enabled;

    public FlagSupplier currentFlags() {
        return this;
    }

    public long a() {
        return numeric;
    }

    public boolean B() {
        return enabled;
    }
}
