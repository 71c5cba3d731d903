// Stands in for kotlinx.coroutines' dispatched task (internal): h() takes its state, e(state) the error in a
// failed state (else null), f(state) the value of a successful one.
package j6;

public class y {
    private final Object state;

    public y(Object state) {
        this.state = state;
    }

    public Object h() {
        return state;
    }

    public Throwable e(Object state) {
        return t5.d_2.a(state);
    }

    public Object f(Object state) {
        return state;
    }
}
