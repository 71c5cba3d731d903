// Stands in for kotlin's Continuation in the form compiled code calls it: d(result) resumes it with a value or
// a failure (c6.a_2), getContext() gives its context.
package v5;

public interface d_2 {
    void d(Object result);

    f_2 getContext();
}
