// Stands in for the script engine's value type (an internal of the measurement SDK): every value gives its
// string form through h(); TRUE and FALSE are the true and false values.
package t3;

public interface Value {
    Value TRUE = () -> "true";
    Value FALSE = () -> "false";

    String h();
}
