/*
 * Checks at runtime that an object can be used as a Kotlin function type with a given number of
 * parameters. castToFunction accepts null, or a kotlin.Function whose arity from getFunctionArity
 * equals the requested one. In every other case it builds a ClassCastException, passes it to
 * r2.StackTraces.f with this class's name, and throws it.
 */
package support.cast;

import kotlin.jvm.functions.Function15;
import kotlin.jvm.functions.Function16;
import kotlin.jvm.functions.Function17;
import kotlin.jvm.functions.Function18;
import kotlin.jvm.functions.Function19;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function20;
import kotlin.jvm.functions.Function21;
import kotlin.jvm.functions.Function22;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.functions.Function6;
import kotlin.jvm.functions.Function7;
import kotlin.jvm.functions.Function8;
import kotlin.jvm.functions.Function9;

import kotlin.jvm.internal.FunctionBase;

public class FunctionCasts {
    /**
     * Returns function unchanged when it is null, or when it is a kotlin.Function whose arity matches.
     * Anything else throws a ClassCastException that names the expected
     * kotlin.jvm.functions.FunctionN type.
     */
    public static Object castToFunction(Object function, int arity) {
        // Example: a Function2 lambda asked for arity 2 is returned; the same lambda asked for
        // arity 3 fails.
        if (function == null || (function instanceof kotlin.Function && getFunctionArity(function) == arity)) {
            return function;
        } else {
            // function is non-null here, since null returns above. The message reads like "Foo
            // cannot be cast to kotlin.jvm.functions.Function3".
            String name = "kotlin.jvm.functions.Function" + arity;
            String message = function.getClass().getName() + " cannot be cast to " + name;
            ClassCastException ex = new ClassCastException(message);
            r2.StackTraces.f(ex, FunctionCasts.class.getName());
            throw ex;
        }
    }

    /**
     * A FunctionBase reports its own arity through getArity(). Otherwise the first matching type gives a fixed
     * arity from 0 to 22.
     */
    private static int getFunctionArity(Object function) {
        // Checked first, so a FunctionBase's own getArity() decides over any FunctionN interface
        // it implements. Otherwise, for an object that implements several FunctionN interfaces,
        // the lowest matching N wins.
        if (function instanceof FunctionBase) return ((FunctionBase) function).getArity();

        if (function instanceof kotlin.jvm.functions.Function0) return 0;
        if (function instanceof Function1) return 1;
        if (function instanceof Function2) return 2;
        if (function instanceof Function3) return 3;
        if (function instanceof Function4) return 4;
        if (function instanceof Function5) return 5;
        if (function instanceof Function6) return 6;
        if (function instanceof Function7) return 7;
        if (function instanceof Function8) return 8;
        if (function instanceof Function9) return 9;
        if (function instanceof kotlin.jvm.functions.Function10) return 10;
        if (function instanceof kotlin.jvm.functions.Function11) return 11;
        if (function instanceof kotlin.jvm.functions.Function12) return 12;
        if (function instanceof kotlin.jvm.functions.Function13) return 13;
        if (function instanceof kotlin.jvm.functions.Function14) return 14;
        if (function instanceof Function15) return 15;
        if (function instanceof Function16) return 16;
        if (function instanceof Function17) return 17;
        if (function instanceof Function18) return 18;
        if (function instanceof Function19) return 19;
        if (function instanceof Function20) return 20;
        if (function instanceof Function21) return 21;
        if (function instanceof Function22) return 22;

        // -1 is returned for a kotlin.Function that is neither a FunctionBase nor one of Function0
        // to Function22, so it matches no arity of 0 or more.
        return -1;
    }
}
