// Stands in for kotlin's Result.exceptionOrNull in its compiled form: a(result) is the Throwable of a failure
// result (c6.a_2), else null.
package t5;

public final class d_2 {
    private d_2() {}

    public static Throwable a(Object result) {
        return result instanceof c6.a_2 ? ((c6.a_2) result).exception : null;
    }
}
