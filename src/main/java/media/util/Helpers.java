/*
 * Unrelated static utilities grouped in one class, plus small implementations of several
 * interfaces. The statics label objects by class name and identity hash, pad an AnimatorSet to its
 * longest child, and build and check elliptic-curve parameters. Others locate the
 * end-of-central-directory record at the tail of a zip file, call a method on a script object,
 * pack numbers into 8-byte arrays and name numeric error codes. Helpers has no instance fields, so
 * its constructors and static instances hold no state.
 */
package media.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.util.Pair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.spec.ECField;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;
import java.util.ArrayList;
import java.util.List;

import o3.EngineFactory;
import o3.ii0;
import o3.mr0;
import o3.ValueConsumer;
import o3.y01;
import o3.z72;

import s1.EvalContext;

import t3.FunctionValue;
import t3.ObjectValue;
import t3.FlagSupplier;
import t3.Value;
import t3.StringValue;
import t3.ArgumentChecks;

import x3.ValueSupplier;

public class Helpers implements z72, ValueConsumer, EngineFactory, p.c_2, ValueSupplier {
    public static final String getSimpleNameOf(Object any) {
        return any.getClass().getSimpleName();

    }

    /**
     * System.identityHashCode ignores any overridden hashCode, so the text stays the same for the
     * object's whole life.
     */
    public static final String identityHexOf(Object obj) {
        return Integer.toHexString(System.identityHashCode(obj));
    }

    /**
     * Objects of type l6.d_2 use their own toString. For others, a Throwable thrown while building
     * c + "@" + hex, as from a throwing toString, is passed to c6.a_2.a. When t5.d_2.a returns
     * non-null for the resulting text, the label is rebuilt from getClass().getName(), which does
     * not call toString.
     */
    public static final String safeToString(v5.d_2 c) {
        if (c instanceof l6.d_2) {
            return c.toString();
        }
        Object text;
        try {
            text = c + "@" + Helpers.identityHexOf(c);
        } catch (Throwable error) {
            text = c6.a_2.a(error);
        }
        if (t5.d_2.a(text) != null) {
            text = c.getClass().getName() + "@" + Helpers.identityHexOf(c);
        }
        return (String) text;
    }

    /**
     * Finds the latest end time as start delay plus duration, e.g. (100 ms delay, 200 ms) and (0,
     * 250 ms) give 300 ms, then inserts at index 0 a 0-to-0 ValueAnimator of that length before
     * playing all together. The caller's list is changed in place, so it must allow add.
     */
    public static void playAnimatorsTogether(AnimatorSet as, List animators) {
        long totalDuration = 0;
        for (int i = 0, size = animators.size(); i < size; i++) {
            Animator animator = (Animator) animators.get(i);
            totalDuration = Math.max(totalDuration, animator.getStartDelay() + animator.getDuration());
        }

        ValueAnimator anim = ValueAnimator.ofInt(0, 0);
        anim.setDuration(totalDuration);
        animators.add(0, anim);
        as.playTogether(animators);
    }

    /**
     * Any field other than ECFieldFp throws GeneralSecurityException.
     */
    public static BigInteger getPrime(EllipticCurve curve) throws GeneralSecurityException {
        ECField field = curve.getField();
        if (!(field instanceof ECFieldFp)) {
            throw new GeneralSecurityException("Only curves over prime order fields are supported");
        }
        return ((ECFieldFp) field).getP();
    }

    /**
     * Rejects a point at infinity (null affine coordinates), coordinates outside 0 to p - 1, and
     * points off the curve, each with its own GeneralSecurityException message; a point that
     * passes returns normally.
     */
    public static void validatePoint(ECPoint point, EllipticCurve curve) throws GeneralSecurityException {
        BigInteger prime = getPrime(curve);
        BigInteger x = point.getAffineX();
        BigInteger y = point.getAffineY();
        if (x == null || y == null) {
            throw new GeneralSecurityException("point is at infinity");
        }
        if ((x.signum() == -1) || (x.compareTo(prime) >= 0)) {
            throw new GeneralSecurityException("x is out of range");
        }
        if ((y.signum() == -1) || (y.compareTo(prime) >= 0)) {
            throw new GeneralSecurityException("y is out of range");
        }
        // The point must satisfy y^2 = x^3 + a*x + b (mod p).
        BigInteger lhs = y.multiply(y).mod(prime);
        // The right side is built in Horner form, ((x·x + a)·x + b) mod p, which equals x³ + a·x +
        // b without a separate cube.
        BigInteger rhs = x.multiply(x).add(curve.getA()).multiply(x).add(curve.getB()).mod(prime);
        if (!lhs.equals(rhs)) {
            throw new GeneralSecurityException("Point is not on curve");
        }
    }

    public static final ii0 ADS_HELPER = new ii0(0);
    public static final Helpers INSTANCE = new Helpers();
    public static final y01 ADS_SUPPORT = new y01();
    public static final Helpers SECOND_INSTANCE = new Helpers();

    public Helpers() {}

    public Helpers(int i) {}

    public static void requireLittleEndian(ByteBuffer buffer) {
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException("ByteBuffer byte order must be little endian");
        }
    }

    /**
     * Reads the file's last 22 + bufferSize bytes, where bufferSize is the smaller of fileSize -
     * 22 and maxLookback, so a record followed by a comment longer than maxLookback cannot be
     * found. Returns null for files under 22 bytes or when nothing matches; otherwise it returns a
     * little-endian slice starting at the record, paired with the record's absolute file offset.
     */
    public static Pair findEndOfCentralDirectory(RandomAccessFile file, int maxLookback) throws IOException {
        long fileSize = file.length();

        final int ENDHDR = 22; // minimum "end header" size
        final int MAX_COMMENT_SIZE = 65535;

        // fileSize is not large enough to contain a "end header", i.e. minimal zip file.
        if (fileSize < ENDHDR) {
            return null;
        }

        int bufferSize = (int) Math.min(fileSize - ENDHDR, maxLookback);
        ByteBuffer buffer = ByteBuffer.allocate(ENDHDR + bufferSize);
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        long bufferPosition = fileSize - buffer.capacity();
        file.seek(bufferPosition);
        file.readFully(buffer.array(), buffer.arrayOffset(), buffer.capacity());
        requireLittleEndian(buffer);

        // Look for the end of central directory record from the end of buffer,
        // its comment length must match the bytes that follow it
        int capacity = buffer.capacity();
        int recordOffset = -1;
        if (capacity >= ENDHDR) {
            int maxCommentSize = capacity - ENDHDR;
            int limit = Math.min(maxCommentSize, MAX_COMMENT_SIZE);
            // Candidates move backward from the last position where a 22-byte record fits, one
            // byte per assumed comment length. A candidate counts only if its int equals 101010256
            // and the unsigned 16-bit field at offset 20, read through the char cast, equals that
            // length. E.g. a 1000-byte file read whole, with a 10-byte comment, matches at 1000 -
            // 22 - 10 = 968.
            for (int commentSize = 0; commentSize <= limit; commentSize++) {
                int candidate = maxCommentSize - commentSize;
                if (buffer.getInt(candidate) == 101010256
                        && (char) buffer.getShort(candidate + 20) == commentSize) {
                    recordOffset = candidate;
                    break;
                }
            }
        }
        if (recordOffset == -1) {
            return null;
        }

        ((Buffer) buffer).position(recordOffset);
        // slice() starts in big-endian order whatever the source's order, so the order is set
        // again before the slice is returned.
        ByteBuffer cdRecordBuffer = buffer.slice();
        cdRecordBuffer.order(ByteOrder.LITTLE_ENDIAN);
        return Pair.create(cdRecordBuffer, bufferPosition + recordOffset);
    }

    /**
     * A property named method.r is looked up before the built-in, so an own hasOwnProperty shadows
     * it; a non-FunctionValue value there throws.
     */
    public static Value callFunction(ObjectValue exprList, Value scope, EvalContext context, List parameters) {
        // The scope must be a StringValue whose r holds the method name; anything else throws
        // ClassCastException here.
        StringValue method = (StringValue) scope;

        if (exprList.k(method.r)) {
            Value property = exprList.L(method.r);
            if (property instanceof FunctionValue) {
                return ((FunctionValue) property).a(context, parameters);
            }
            throw new java.lang.IllegalArgumentException(
                    String.format("%s is not a function", method.r));
        }

        if ("hasOwnProperty".equals(method.r)) {
            // ArgumentChecks.h runs before the first parameter is read; that parameter is passed
            // through context.c and h(), and exprList.k on the result picks Value.TRUE or
            // Value.FALSE.
            ArgumentChecks.h("hasOwnProperty", 1, parameters);
            return exprList.k(context.c((Value) parameters.get(0)).h())
                    ? Value.TRUE
                    : Value.FALSE;
        }

        throw new java.lang.IllegalArgumentException(
                String.format("Object has no function %s", method.r));
    }

    /**
     * ByteOrder.nativeOrder() is used, so the 8 bytes come out little endian only on little-endian
     * hardware.
     */
    public static byte[] toLittleEndianBytes(long value) {
        return ByteBuffer.allocate(8)
                .order(ByteOrder.nativeOrder())
                .putLong(value)
                .array();
    }

    /**
     * Needs at least 12 bytes. Bytes 10 and 11 form an unsigned 16-bit value, low byte first,
     * scaled by 1,000,000,000 / 48,000 in long arithmetic; e.g. 0x38 and 0x01 give 312, and 312 ×
     * 10⁹ / 48,000 = 6,500,000. The list holds the input array itself, then that count and the
     * constant 80,000,000, each as 8 bytes.
     */
    public static List parseTimestamps(byte[] silence) {
        byte hi = silence[11];
        byte lo = silence[10];
        int mask = 0xFF;
        long counter = ((hi & mask) << 8 | (lo & mask)) * 1_000_000_000L / 48000L;
        long timestampScale = 80_000_000L;

        ArrayList result = new ArrayList(3);
        result.add(silence);
        result.add(toLittleEndianBytes(counter));
        result.add(toLittleEndianBytes(timestampScale));
        return result;
    }

    /**
     * curve_num 1 selects the p256_* strings, 2 the p384_* strings, and any other value, 0 and
     * negatives included, the p521_* strings.
     */
    public static ECParameterSpec curveParams(int curve_num) {
        String p521_m = "6864797660130609714981900799081393217269435300143305409394463459185543183397656052122559640661454554977296311391480858037121987999716643812574028291115057151";
        String p521_k = "6864797660130609714981900799081393217269435300143305409394463459185543183397655394245057746333217197532963996371363321113864768612440380340372808892707005449";
        String p521_b = "051953eb9618e1c9a1f929a21a0b68540eea2da725b99b315f3b8b489918ef109e156193951ec7e937b1652c0bd3bb1bf073573df883d2c34f1ef451fd46b503f00";
        String p521_x = "c6858e06b70404e9cd9e3ecb662395b4429c648139053fb521f828af606b4d3dbaa14b5e77efe75928fe1dc127a2ffa8de3348b3c1856a429bf97e7e31c2e5bd66";
        String p521_y = "11839296a789a3bc0045c8a5fb42c7d1bd998f54449579b446817afbd17273e662c97ee72995ef42640c550b9013fad0761353c7086a272c24088be94769fd16650";

        String p384_m = "39402006196394479212279040100143613805079739270465446667948293404245721771496870329047266088258938001861606973112319";
        String p384_k = "39402006196394479212279040100143613805079739270465446667946905279627659399113263569398956308152294913554433653942643";
        String p384_b = "b3312fa7e23ee7e4988e056be3f82d19181d9c6efe8141120314088f5013875ac656398d8a2ed19d2a85c8edd3ec2aef";
        String p384_x = "aa87ca22be8b05378eb1c71ef320ad746e1d3b628ba79b9859f741e082542a385502f25dbf55296c3a545e3872760ab7";
        String p384_y = "3617de4a96262c6f5d9e98bf9292dc29f8f41dbd289a147ce9da3113b5f0b8c00a60b1ce1d7e819d7a431d7c90ea0e5f";

        String p256_m = "115792089210356248762697446949407573530086143415290314195533631308867097853951";
        String p256_k = "115792089210356248762697446949407573529996955224135760342422259061068512044369";
        String p256_b = "5ac635d8aa3a93e7b3ebbd55769886bc651d06b0cc53b0f63bce3c3e27d2604b";
        String p256_x = "6b17d1f2e12c4247f8bce6e563a440f277037d812deb33a0f4a13945d898c296";
        String p256_y = "4fe342e2fe1a7f9b8ee7eb4a7c0f9e162bce33576b315ececbb6406837bf51f5";

        String m;
        String k;
        String b;
        String x;
        String y;

        switch (curve_num) {
            case 1:
                m = p256_m;
                k = p256_k;
                b = p256_b;
                x = p256_x;
                y = p256_y;
                break;
            case 2:
                m = p384_m;
                k = p384_k;
                b = p384_b;
                x = p384_x;
                y = p384_y;
                break;
            default:
                m = p521_m;
                k = p521_k;
                b = p521_b;
                x = p521_x;
                y = p521_y;
                break;
        }

        return buildCurveSpec(m, k, b, x, y);
    }

    /**
     * m and k are parsed as decimal and b, x and y as hex, so each string must be in that form or
     * BigInteger throws NumberFormatException. m becomes the field prime, k the order, a is p - 3,
     * and the cofactor is fixed at 1.
     */
    public static ECParameterSpec buildCurveSpec(String m, String k, String b, String x, String y) {
        BigInteger p = new BigInteger(m);
        BigInteger n = new BigInteger(k);
        BigInteger a = p.subtract(new BigInteger("3"));
        BigInteger bValue = new BigInteger(b, 16);
        BigInteger xValue = new BigInteger(x, 16);
        BigInteger yValue = new BigInteger(y, 16);

        ECFieldFp field = new ECFieldFp(p);
        EllipticCurve curve = new EllipticCurve(field, a, bValue);
        ECPoint generator = new ECPoint(xValue, yValue);

        return new ECParameterSpec(curve, generator, n, 1);
    }

    /**
     * Signed bytes 0 to 127 are exactly the 7-bit values; any byte with the high bit set is
     * negative.
     */
    public static boolean isAsciiByte(byte b) {
        return b >= 0;
    }

    /**
     * b > -65 rejects only -128 to -65, that is 0x80 to 0xBF, the UTF-8 continuation bytes; ASCII
     * and every byte from 0xC0 up pass.
     */
    public static boolean isValidUtf8Lead(byte b) {
        return b > -65;
    }

    public p.d_2 a(p.b_2 viewHolder) {
        return (p.d_2) viewHolder.d();
    }

    @Override
    public Object b(String algorithm, Provider provider) throws NoSuchAlgorithmException {
        // A null provider uses the default provider search; otherwise only the given provider is
        // asked, and an unsupported algorithm throws NoSuchAlgorithmException in both cases.
        return provider == null ? KeyPairGenerator.getInstance(algorithm) : KeyPairGenerator.getInstance(algorithm, provider);
    }

    @Override
    public void e(Object value) {
        ((mr0) value).c();
    }

    public float g(p.b_2 viewHolder) {
        a(null);
        throw null;
    }

    public float h(p.b_2 viewHolder) {
        a(null);
        throw null;
    }

    public void j(p.b_2 viewHolder, ColorStateList color) {
        a(null);
        throw null;
    }

    /**
     * When elevation and the two flags already equal the stored b, c and d, only viewHolder.a is
     * called. It gets all zeros if viewHolder.c() is false; otherwise it gets horizontal and
     * vertical values from p.e_2.a and p.e_2.b, rounded up by Math.ceil, e.g. 2.1 becomes 3.
     */
    public void k(p.b_2 viewHolder, float elevation) {
        p.d_2 result = a(viewHolder);
        boolean hasPadding = viewHolder.c();
        boolean overlapFlag = viewHolder.b();

        if (elevation == result.b && result.c == hasPadding && result.d == overlapFlag) {
            if (!viewHolder.c()) {
                viewHolder.a(0, 0, 0, 0);
            } else {
                float elevationValue = a(viewHolder).b;
                float radius = a(viewHolder).a;
                int horizontal = (int) Math.ceil(p.e_2.a(elevationValue, radius, viewHolder.b()));
                int vertical = (int) Math.ceil(p.e_2.b(elevationValue, radius, viewHolder.b()));
                viewHolder.a(horizontal, vertical, horizontal, vertical);
            }
            return;
        }
        result.b = elevation;
        result.c = hasPadding;
        result.d = overlapFlag;
        result.b(null);
        throw null;
    }

    @Override
    public Object fetch() {
        return FlagSupplier.s.currentFlags().B();
    }

    /**
     * Codes 1 to 8 map to their names, e.g. 7 gives "EMPTY_URL"; 0, negatives and anything above 8
     * keep the default "WRONG_EXP_SETUP".
     */
    public static String getErrorName(int code) {
        String errorName = "WRONG_EXP_SETUP";
        switch (code) {
            case 1:
                errorName = "PLATFORM_VERSION_TOO_LOW";
                break;
            case 2:
                errorName = "CONTEXT_NOT_AN_ACTIVITY";
                break;
            case 3:
                errorName = "CONTEXT_NULL";
                break;
            case 4:
                errorName = "CCT_NOT_SUPPORTED";
                break;
            case 5:
                errorName = "CCT_READY_TO_OPEN";
                break;
            case 6:
                errorName = "ACTIVITY_NOT_FOUND";
                break;
            case 7:
                errorName = "EMPTY_URL";
                break;
            case 8:
                errorName = "UNKNOWN";
                break;
        }
        return errorName;
    }

    public void d(com.google.android.material.shape.ShapePath path, float angle, float interpolation, float radius) {
        throw null;
    }
}
