// Stands in for the script engine's function value (an internal of the measurement SDK): a(context, args) calls it.
package t3;

import java.util.List;

import s1.EvalContext;

public abstract class FunctionValue implements Value {
    public abstract Value a(EvalContext context, List args);

    @Override
    public String h() {
        return "function";
    }
}
