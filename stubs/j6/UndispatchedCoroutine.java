// Stands in for kotlinx.coroutines' undispatched coroutine (internal): a continuation that keeps the thread
// state saved for it (j6.UndispatchedCompletion.a) and restores it itself once resumed; Q() clears what is
// kept and tells whether the caller must still restore it (true) or it already was (false).
package j6;

import l6.n;
import v5.f_2;

public class UndispatchedCoroutine implements v5.d_2 {
    private final v5.d_2 delegate;
    f_2 savedContext;
    Object savedState;

    public UndispatchedCoroutine(v5.d_2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public void d(Object result) {
        try {
            delegate.d(result);
        } finally {
            if (savedContext != null) {
                n.a(savedContext, savedState);
                savedContext = null;
            }
        }
    }

    @Override
    public f_2 getContext() {
        return delegate.getContext();
    }

    public boolean Q() {
        boolean kept = savedContext != null;
        savedContext = null;
        savedState = null;
        return kept;
    }
}
