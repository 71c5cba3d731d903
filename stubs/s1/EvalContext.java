// Stands in for the script engine's evaluation context (an internal of the measurement SDK): c(expr) evaluates
// an expression. The only expressions its callers pass are values, and a value evaluates to itself.
package s1;

import t3.Value;

public class EvalContext {
    public Value c(Value expr) {
        return expr;
    }
}
