// Stands in for kotlinx.coroutines' undispatched-completion helper (internal): a(continuation, context, old)
// hands the state to restore to an undispatched coroutine (c1_2) and returns it, or null for any other
// continuation (the caller restores it then).
package j6;

import v5.f_2;

public final class q_2 {
    private q_2() {}

    public static c1_2 a(v5.d_2 continuation, f_2 context, Object old) {
        if (!(continuation instanceof c1_2)) {
            return null;
        }
        c1_2 coroutine = (c1_2) continuation;
        coroutine.savedContext = context;
        coroutine.savedState = old;
        return coroutine;
    }
}
