// Stands in for Firebase's library-version component (not served here): a_2 reads one value,
// such as the installer name, from a context.
package s5;

public final class f_2 {
    public interface a_2 {
        String a(Object context);
    }
}
