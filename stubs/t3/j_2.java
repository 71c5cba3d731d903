// Stands in for the script engine's function value (an internal of the measurement SDK): a(context, args) calls it.
package t3;

import java.util.List;

import s1.g_2;

public abstract class j_2 implements p_2 {
    public abstract p_2 a(g_2 context, List args);

    @Override
    public String h() {
        return "function";
    }
}
