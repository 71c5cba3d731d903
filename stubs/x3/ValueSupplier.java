// Stands in for an internal supplier type of the measurement SDK: fetch() gives its value.
package x3;

public interface ValueSupplier {
    Object fetch();
}
