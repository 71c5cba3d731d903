// Stands in for kotlin's failure result (Result.Failure is internal): a(error) makes the failure value that
// stands where a result would; t5.d_2.a reads the error back.
package c6;

public final class a_2 {
    public final Throwable exception;

    private a_2(Throwable exception) {
        this.exception = exception;
    }

    public static Object a(Throwable error) {
        return new a_2(error);
    }

    @Override
    public String toString() {
        return "Failure(" + exception + ")";
    }
}
