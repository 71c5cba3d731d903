// Stands in for an internal flag-set type of the measurement SDK; Helpers and Codec only read the shared one.
package x3;

public class FlagSet {
}
