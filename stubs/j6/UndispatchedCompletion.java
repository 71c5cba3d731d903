// Stands in for kotlinx.coroutines' undispatched-completion helper (internal): a(continuation, context,
// old) hands the state to restore to an undispatched coroutine (UndispatchedCoroutine) and returns it, or
// null for any other continuation (the caller restores it then).
package j6;

import v5.f_2;

public final class UndispatchedCompletion {
    private UndispatchedCompletion() {}

    public static UndispatchedCoroutine a(v5.d_2 continuation, f_2 context, Object old) {
        if (!(continuation instanceof UndispatchedCoroutine)) {
            return null;
        }
        UndispatchedCoroutine coroutine = (UndispatchedCoroutine) continuation;
        coroutine.savedContext = context;
        coroutine.savedState = old;
        return coroutine;
    }
}
