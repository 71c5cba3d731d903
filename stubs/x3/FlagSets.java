// Stands in for the measurement SDK's internal holder of the shared flag set b.
package x3;

public final class FlagSets {
    public static final FlagSet b = new FlagSet();

    private FlagSets() {}
}
