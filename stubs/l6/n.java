// Stands in for kotlinx.coroutines' thread-context helpers (internal): b(context, countOrElement) installs the
// context's thread-local value and returns the previous one to restore, or a_4 when there is nothing to
// install; a(context, old) restores it.
package l6;

import v5.f_2;

public final class n {
    public static final Object a_4 = new Object();

    private n() {}

    public static Object b(f_2 context, Object countOrElement) {
        if (context.a == null || Integer.valueOf(0).equals(countOrElement)) {
            return a_4;
        }
        Object old = context.a.get();
        context.a.set(context.b);
        return old;
    }

    public static void a(f_2 context, Object old) {
        if (old != a_4) {
            context.a.set(old);
        }
    }
}
