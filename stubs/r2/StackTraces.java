// Stands in for Kotlin's internal stack-trace helper (kept private in kotlin-stdlib): removes the
// frames of one class from a Throwable so that it seems thrown by that class's caller.
package r2;

import java.util.ArrayList;
import java.util.List;

public final class StackTraces {
    public static Throwable f(Throwable throwable, String className) {
        List<StackTraceElement> kept = new ArrayList<>();
        for (StackTraceElement element : throwable.getStackTrace()) {
            if (!element.getClassName().equals(className)) {
                kept.add(element);
            }
        }
        throwable.setStackTrace(kept.toArray(new StackTraceElement[0]));
        return throwable;
    }
}
