package support.cast;

import b6.g_2;
import b6.h_2;
import b6.i_2;
import b6.j_2;
import b6.k_2;
import b6.l_2;
import b6.m_2;
import b6.n;
import b6.o_2;
import b6.p_2;
import b6.q_2;
import b6.r_2;
import b6.s_2;
import b6.t_2;
import b6.u_2;
import b6.v_2;
import b6.w;

import support.cast.b_2;

public class FunctionCasts {
    /**
     * Returns function unchanged when it is null, or when it is a t5.a_2 whose arity matches.
     * Anything else throws a ClassCastException that names the expected
     * kotlin.jvm.functions.FunctionN type.
     */
    public static Object castToFunction(Object function, int arity) {
        if (function == null || (function instanceof t5.a_2 && getFunctionArity(function) == arity)) {
            return function;
        } else {
            String name = "kotlin.jvm.functions.Function" + arity;
            String message = function.getClass().getName() + " cannot be cast to " + name;
            ClassCastException ex = new ClassCastException(message);
            r2.v_2.f(ex, FunctionCasts.class.getName());
            throw ex;
        }
    }

    /**
     * A b_2 reports its own arity through b(). Otherwise the first matching type gives a fixed
     * arity from 0 to 22.
     */
    private static int getFunctionArity(Object function) {
        if (function instanceof b_2) return ((b_2) function).b();

        if (function instanceof b6.a_2) return 0;
        if (function instanceof l_2) return 1;
        if (function instanceof p_2) return 2;
        if (function instanceof q_2) return 3;
        if (function instanceof r_2) return 4;
        if (function instanceof s_2) return 5;
        if (function instanceof t_2) return 6;
        if (function instanceof u_2) return 7;
        if (function instanceof v_2) return 8;
        if (function instanceof w) return 9;
        if (function instanceof b6.b_2) return 10;
        if (function instanceof b6.c_2) return 11;
        if (function instanceof b6.d_2) return 12;
        if (function instanceof b6.e_2) return 13;
        if (function instanceof b6.f_2) return 14;
        if (function instanceof g_2) return 15;
        if (function instanceof h_2) return 16;
        if (function instanceof i_2) return 17;
        if (function instanceof j_2) return 18;
        if (function instanceof k_2) return 19;
        if (function instanceof m_2) return 20;
        if (function instanceof n) return 21;
        if (function instanceof o_2) return 22;

        // -1 never equals a non-negative arity, so unknown types always fail the cast.
        return -1;
    }
}
