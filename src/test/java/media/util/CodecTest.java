/*
 * Tests the Codec helpers: hex encoding both ways, the index mapping, and the frame-length table.
 * It also tests deliverResult, which hands a value or a failure to a receiver. In the dispatched
 * case, the receiver context's thread-local holds the context's value only during delivery.
 */
package media.util;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CodecTest {
    @Test
    public void hexBothWays() {
        // Output is lower case, two digits per byte: 10 gives 0a and -1 gives ff. Input may be
        // upper case.
        assertEquals("0aff", Codec.toHex(new byte[] {10, -1}));
        assertArrayEquals(new byte[] {10, -1}, Codec.fromHex("0aFF"));
        assertEquals("", Codec.toHex(Codec.fromHex("")));
        // An odd number of hex digits is rejected.
        assertThrows(IllegalArgumentException.class, () -> Codec.fromHex("abc"));
    }

    @Test
    public void mapIndexAndFrameLength() {
        int[] mapped = new int[7];
        // Inputs -1 to 5 are stored at index i + 1; -1 and 5 map to 0, while 0 to 4 map to
        // themselves.
        for (int i = -1; i <= 5; i++) mapped[i + 1] = Codec.mapIndex(i);
        assertArrayEquals(new int[] {0, 1, 2, 3, 4, 5, 0}, mapped);
        // For first argument 0, the second may go up to 37 (giving 4 * 640 = 2560). A second
        // argument of 38 or below 0, or a first argument outside 0 to 2, gives -1.
        assertEquals(128, Codec.frameLength(0, 0));
        assertEquals(176, Codec.frameLength(1, 3));
        assertEquals(174, Codec.frameLength(1, 2));
        assertEquals(192, Codec.frameLength(2, 0));
        assertEquals(4 * 640, Codec.frameLength(0, 37));
        assertEquals(-1, Codec.frameLength(0, 38));
        assertEquals(-1, Codec.frameLength(3, 0));
        assertEquals(-1, Codec.frameLength(-1, 0));
        assertEquals(-1, Codec.frameLength(0, -1));
    }

    /**
     * Keeps every value delivered to it. When its context has a thread-local, it also keeps the
     * value that thread-local held during the last delivery.
     */
    static class Recorder implements v5.d_2 {
        final v5.f_2 context;
        final List<Object> got = new ArrayList<>();
        Object localDuring;
        Recorder(v5.f_2 context) { this.context = context; }
        public void d(Object r) {
            got.add(r);
            localDuring = context.a == null ? null : context.a.get();
        }
        public v5.f_2 getContext() { return context; }
    }

    @Test
    public void deliverResult() {
        Recorder plain = new Recorder(new v5.f_2(null, null));
        IllegalStateException boom = new IllegalStateException();
        // Without the dispatch flag, the value and the wrapped failure arrive as given, and the
        // failure unwraps to the same exception.
        Codec.deliverResult(new j6.y("value"), plain, false);
        Codec.deliverResult(new j6.y(c6.a_2.a(boom)), plain, false);
        assertEquals("value", plain.got.get(0));
        assertSame(boom, t5.d_2.a(plain.got.get(1)));

        ThreadLocal<Object> local = new ThreadLocal<>();
        local.set("outer");
        // The context carries the thread-local and the value it should hold during delivery.
        Recorder inner = new Recorder(new v5.f_2(local, "coroutine"));
        Codec.deliverResult(new j6.y(c6.a_2.a(boom)), new l6.d_2(inner), true);
        assertSame(boom, t5.d_2.a(inner.got.get(0)));
        // During delivery the thread-local held coroutine, and afterwards it is back to outer.
        assertEquals("coroutine", inner.localDuring);
        assertEquals("outer", local.get());
    }
}
