// Stands in for the script engine's evaluation context (an internal of the measurement SDK): c(expr) evaluates
// an expression. The only expressions its callers pass are values, and a value evaluates to itself.
package s1;

import t3.p_2;

public class g_2 {
    public p_2 c(p_2 expr) {
        return expr;
    }
}
