/*
 * Checks that FunctionCasts.castToFunction returns an object whose arity matches, passes null
 * through, and otherwise throws ClassCastException naming the FunctionN interface asked for.
 */
package support.cast;

import static org.junit.Assert.*;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import org.junit.Test;

public class FunctionCastsTest {
    @Test
    public void castsOnlyTheRightArity() {
        Function1<Object, Object> f = x -> x;
        // This Lambda implements no FunctionN interface, so only its declared arity of 3 lets it
        // pass.
        Object lambda = new Lambda<Object>(3) {};
        assertSame(f, FunctionCasts.castToFunction(f, 1));
        assertSame(lambda, FunctionCasts.castToFunction(lambda, 3));
        assertNull(FunctionCasts.castToFunction(null, 2));
        ClassCastException e = assertThrows(ClassCastException.class, () -> FunctionCasts.castToFunction(f, 2));
        assertTrue(e.getMessage().endsWith(" cannot be cast to kotlin.jvm.functions.Function2"));
    }
}
