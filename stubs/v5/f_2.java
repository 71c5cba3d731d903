// Stands in for kotlin's CoroutineContext (internals under these names are not served): here a context that
// may carry one thread-context element, a thread local a that takes the value b while the context's code runs
// (a null a: no such element).
package v5;

public class f_2 {
    public final ThreadLocal<Object> a;
    public final Object b;

    public f_2(ThreadLocal<Object> a, Object b) {
        this.a = a;
        this.b = b;
    }
}
