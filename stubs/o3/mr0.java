// Stands in for the ads SDK's internal mr0: a value Helpers.e(Object) hands its c() call to.
package o3;

public interface mr0 {
    void c();
}
