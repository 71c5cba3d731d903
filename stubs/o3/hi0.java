// Stands in for the ads SDK's internal hi0: a plain object Codec keeps in a static field; nothing else of it
// is used.
package o3;

public class hi0 {
    public hi0() {}
}
