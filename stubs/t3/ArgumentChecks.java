// Stands in for the script engine's argument checks (an internal of the measurement SDK): h(name, n, args)
// refuses a call to the named operation unless it got exactly n arguments.
package t3;

import java.util.List;

public final class ArgumentChecks {
    private ArgumentChecks() {}

    public static void h(String name, int n, List args) {
        if (args.size() != n) {
            throw new IllegalArgumentException(
                    String.format("%s expects %d arguments, got %d", name, n, args.size()));
        }
    }
}
