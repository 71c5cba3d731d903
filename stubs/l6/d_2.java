// Stands in for kotlinx.coroutines' dispatched continuation (internal): v the continuation it resumes, x the
// count of its context's thread-context elements (what l6.n.b is given).
package l6;

import v5.f_2;

public class d_2 implements v5.d_2 {
    public final v5.d_2 v;
    public final Object x;

    public d_2(v5.d_2 v) {
        this.v = v;
        this.x = v.getContext().a == null ? 0 : 1;
    }

    @Override
    public void d(Object result) {
        v.d(result);
    }

    @Override
    public f_2 getContext() {
        return v.getContext();
    }

    @Override
    public String toString() {
        return "DispatchedContinuation[" + v + "]";
    }
}
