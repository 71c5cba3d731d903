/*
 * Tests several separate Helpers routines: elliptic-curve parameter lookup and point validation,
 * and locating a ZIP end-of-central-directory record. It also covers header timestamps, debug
 * strings, UTF-8 byte classes, error names, and calling functions on an object model's values.
 */
package media.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.spec.*;
import java.util.*;
import java.util.zip.*;

import org.junit.Test;

import t3.*;

public class HelpersTest {
    /**
     * Fails the test unless validatePoint rejects the point with a GeneralSecurityException.
     */
    private static void refused(ECPoint p, EllipticCurve c) {
        try {
            Helpers.validatePoint(p, c);
            fail();
        } catch (GeneralSecurityException expected) {
        }
    }

    @Test
    public void curvesAndPointValidation() throws Exception {
        // Curve ids 1 to 3 give primes of 256, 384 and 521 bits.
        for (int i = 1; i <= 3; i++) {
            ECParameterSpec spec = Helpers.curveParams(i);
            EllipticCurve c = spec.getCurve();
            ECPoint g = spec.getGenerator();
            assertEquals(new int[] {256, 384, 521}[i - 1], Helpers.getPrime(c).bitLength());
            // The generator must pass; raising y by one takes the point off the curve.
            Helpers.validatePoint(g, c);
            refused(new ECPoint(g.getAffineX(), g.getAffineY().add(BigInteger.ONE)), c);
            BigInteger p = Helpers.getPrime(c);
            // Adding or subtracting p gives coordinates outside 0 to p - 1, which must fail even
            // though they are equal modulo p.
            refused(new ECPoint(g.getAffineX().add(p), g.getAffineY()), c);
            refused(new ECPoint(g.getAffineX(), g.getAffineY().subtract(p)), c);
            // The point at infinity is refused.
            refused(ECPoint.POINT_INFINITY, c);
        }
        // A curve over a binary field is refused as well.
        refused(new ECPoint(BigInteger.ONE, BigInteger.ONE),
                new EllipticCurve(new ECFieldF2m(163), BigInteger.ONE, BigInteger.ONE));
    }

    @Test
    public void endOfCentralDirectory() throws Exception {
        File f = File.createTempFile("eocd", ".zip");
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
            z.putNextEntry(new ZipEntry("a.txt"));
            z.write("hello".getBytes());
            // One entry and a two-byte comment: the end record is 22 bytes plus the comment, so it
            // starts 24 bytes before the end of the file.
            z.setComment("hi");
        }
        try (RandomAccessFile r = new RandomAccessFile(f, "r")) {
            android.util.Pair p = Helpers.findEndOfCentralDirectory(r, 65535);
            ByteBuffer b = (ByteBuffer) p.first;
            assertEquals(f.length() - 24, (long) (Long) p.second);
            // The buffer reads the signature 0x06054b50 in ZIP's little-endian order, and offset
            // 10 holds the total entry count, 1.
            assertEquals(0x06054b50, b.getInt(0));
            assertEquals(1, b.getShort(10));
        }
        // An empty archive is just the 22-byte end record, found at offset 0. Cut to 21 bytes it
        // is too short, and the result is null.
        new ZipOutputStream(new FileOutputStream(f)).close();
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
            assertEquals(0L, (long) (Long) Helpers.findEndOfCentralDirectory(r, 65535).second);
            r.setLength(21);
            assertNull(Helpers.findEndOfCentralDirectory(r, 65535));
        }
        f.delete();
    }

    private static long nativeLong(Object bytes) {
        // Reads the first eight bytes as a long in the platform's byte order.
        return ByteBuffer.wrap((byte[]) bytes).order(ByteOrder.nativeOrder()).getLong();
    }

    @Test
    public void opusTimestamps() {
        // Bytes 10 and 11, read little-endian, give 0x0138 = 312; at 48 kHz that is 6.5 ms, the
        // 6,500,000 ns expected in the second entry. The header array itself is returned as the
        // first entry.
        byte[] header = new byte[19];
        header[10] = 0x38;
        header[11] = 0x01;
        List list = Helpers.parseTimestamps(header);
        assertSame(header, list.get(0));
        assertEquals(6_500_000L, nativeLong(list.get(1)));
        assertEquals(80_000_000L, nativeLong(list.get(2)));
    }

    /**
     * Its toString returns the given text, or throws when the text is null, so the fallback in
     * safeToString can be tested.
     */
    static class Cont implements v5.d_2 {
        final String text;
        Cont(String text) { this.text = text; }
        public void d(Object r) {}
        public v5.f_2 getContext() { return new v5.f_2(null, null); }
        @Override public String toString() {
            if (text == null) throw new IllegalStateException();
            return text;
        }
    }

    @Test
    public void debugStrings() {
        Cont c = new Cont("job"), bad = new Cont(null);
        String hex = Integer.toHexString(System.identityHashCode(c));
        assertEquals("Cont", Helpers.getSimpleNameOf(c));
        assertEquals(hex, Helpers.identityHexOf(c));
        // safeToString appends @ and the identity hash in hex to toString; when toString throws,
        // it uses the class name instead.
        assertEquals("job@" + hex, Helpers.safeToString(c));
        assertEquals(Cont.class.getName() + "@" + Helpers.identityHexOf(bad), Helpers.safeToString(bad));
        l6.d_2 dispatched = new l6.d_2(c);
        // The wrapping object's own string is used as is, with no identity suffix added.
        assertEquals(dispatched.toString(), Helpers.safeToString(dispatched));
    }

    @Test
    public void utf8ByteClassesAndErrorNames() {
        // 0x7F is the last ASCII byte. 0x80 to 0xBF are continuation bytes and cannot lead a UTF-8
        // sequence, while 'a' and 0xC3 can.
        assertTrue(Helpers.isAsciiByte((byte) 0x7F));
        assertFalse(Helpers.isAsciiByte((byte) 0x80));
        assertTrue(Helpers.isValidUtf8Lead((byte) 'a'));
        assertTrue(Helpers.isValidUtf8Lead((byte) 0xC3));
        assertFalse(Helpers.isValidUtf8Lead((byte) 0x80));
        assertFalse(Helpers.isValidUtf8Lead((byte) 0xBF));
        // Codes 1 and 5 have their own names and 8 is UNKNOWN, while 0 and 9 fall back to
        // WRONG_EXP_SETUP.
        assertEquals("PLATFORM_VERSION_TOO_LOW", Helpers.getErrorName(1));
        assertEquals("CCT_READY_TO_OPEN", Helpers.getErrorName(5));
        assertEquals("UNKNOWN", Helpers.getErrorName(8));
        assertEquals("WRONG_EXP_SETUP", Helpers.getErrorName(0));
        assertEquals("WRONG_EXP_SETUP", Helpers.getErrorName(9));
    }

    /**
     * Returns the IllegalArgumentException message from callFunction, or null if the call
     * succeeds.
     */
    private static String error(ObjectValue obj, String name, List args) {
        try {
            Helpers.callFunction(obj, new StringValue(name), new s1.EvalContext(), args);
            return null;
        } catch (IllegalArgumentException e) {
            return e.getMessage();
        }
    }

    @Test
    public void callFunction() {
        ObjectValue obj = new ObjectValue();
        List<Value> seen = new ArrayList<>();
        // The function records its arguments, so the test can check they are passed through
        // unchanged.
        obj.properties.put("f", new FunctionValue() {
            public Value a(s1.EvalContext context, List args) {
                seen.addAll(args);
                return new StringValue("done");
            }
        });
        obj.properties.put("x", new StringValue("1"));
        List<Value> args = Collections.singletonList(new StringValue("x"));
        assertEquals("done", Helpers.callFunction(obj, new StringValue("f"), new s1.EvalContext(), args).h());
        assertEquals(args, seen);
        // hasOwnProperty answers with the shared Value.TRUE and Value.FALSE objects, so identity
        // is checked.
        assertSame(Value.TRUE, Helpers.callFunction(obj, new StringValue("hasOwnProperty"), new s1.EvalContext(), args));
        assertSame(Value.FALSE, Helpers.callFunction(obj, new StringValue("hasOwnProperty"), new s1.EvalContext(),
                Collections.singletonList(new StringValue("y"))));
        // hasOwnProperty with no argument fails, and a non-function property and a missing name
        // each fail with their own message.
        assertNotNull(error(obj, "hasOwnProperty", Collections.emptyList()));
        assertEquals("x is not a function", error(obj, "x", args));
        assertEquals("Object has no function g", error(obj, "g", args));
    }

    @Test
    public void keyPairGeneratorFactory() throws Exception {
        KeyPairGenerator g = (KeyPairGenerator) Helpers.INSTANCE.b("EC", null);
        assertEquals("EC", g.getAlgorithm());
        KeyPairGenerator h = (KeyPairGenerator) Helpers.INSTANCE.b("EC", g.getProvider());
        assertSame(g.getProvider(), h.getProvider());
    }

    @Test
    public void cardShadowPaddingWhenUnchanged() {
        p.d_2 bg = new p.d_2(10f);
        bg.b = 4f;
        bg.c = true;
        bg.d = true;
        int[] pad = new int[4];
        boolean[] compat = {true};
        p.b_2 card = new p.b_2() {
            public Object d() { return bg; }
            public boolean c() { return compat[0]; }
            public boolean b() { return true; }
            public void a(int l, int t, int r, int b) { pad[0] = l; pad[1] = t; pad[2] = r; pad[3] = b; }
        };
        Helpers.INSTANCE.k(card, 4f);
        assertArrayEquals(new int[] {7, 9, 7, 9}, pad);
        compat[0] = false;
        bg.c = false;
        Helpers.INSTANCE.k(card, 4f);
        assertArrayEquals(new int[4], pad);
    }
}
