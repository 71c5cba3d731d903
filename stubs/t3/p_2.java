// Stands in for the script engine's value type (an internal of the measurement SDK): every value gives its
// string form through h(); n_2 and o are the true and false values.
package t3;

public interface p_2 {
    p_2 n_2 = () -> "true";
    p_2 o = () -> "false";

    String h();
}
