// Stands in for Firebase's library-version component (not served here): a VersionExtractor reads one value,
// such as the installer name, from a context.
package s5;

public final class LibraryVersionComponent {
    public interface VersionExtractor {
        String extract(Object context);
    }
}
