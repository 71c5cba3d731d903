/*
 * Static helpers for hex text, for picking entries from fixed rate and bitrate tables, and for
 * handing a result to a continuation, plus instance methods that log ad-request JSON and read a
 * flag value. Codec has no instance fields, so INSTANCE, FIRST_SHARED and SECOND_SHARED behave
 * alike; the shared data sits in static final tables that nothing here writes.
 */
package media.util;

import j6.UndispatchedCoroutine;
import j6.UndispatchedCompletion;
import j6.y;

import l6.n;

import o3.hi0;
import o3.mr2;
import o3.ng0;
import o3.JsonTransform;
import o3.yl0;

import org.json.JSONException;
import org.json.JSONObject;

import s2.AdsLog;

import t3.FlagSupplier;

import x3.ValueSupplier;

public class Codec implements JsonTransform, mr2, ValueSupplier {
    public final static ng0 ADS_PARSER = new ng0(0);
    public final static hi0 HI_HANDLER = new hi0();
    public final static yl0 ADS_READER = new yl0(1);

    public final static char[] HEX_UPPER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    public final static char[] HEX_LOWER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public final static int[] CHANNEL_COUNTS = {1, 2, 3, 6};
    public final static int[] SAMPLE_RATES = {48000, 44100, 32000};
    public final static int[] LOW_SAMPLE_RATES = {24000, 22050, 16000};
    public final static int[] CHANNEL_CONFIG = {2, 1, 2, 3, 3, 4, 4, 5};
    public final static int[] BITRATES_LOW = {32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384, 448, 512, 576, 640};
    public final static int[] BITRATES_HIGH = {69, 87, 104, 121, 139, 174, 208, 243, 278, 348, 417, 487, 557, 696, 835, 975, 1114, 1253, 1393};

    /**
     * Each byte becomes two lowercase digits, high nibble first; masking with 0xFF makes negatives
     * unsigned, so byte -1 gives "ff" and the output is twice the input length.
     */
    public static String toHex(final byte[] bytes) {
        final char[] out = new char[bytes.length * 2];
        int index = 0;
        for (final byte b : bytes) {
            out[index++] = HEX_LOWER[(b & 0xFF) >>> 4];
            out[index++] = HEX_LOWER[(b & 0xFF) & 0x0F];
        }
        return new String(out);
    }

    public static byte[] fromHex(String hex) {
        int length = hex.length();

        if (length % 2 != 0) {
            throw new IllegalArgumentException("Hex string has odd number of characters");
        }

        byte[] bytes = new byte[length / 2];

        for (int index = 0; index < length; index += 2) {
            // Each two-character pair is parsed base 16 and narrowed to a byte, so "ff" gives 255
            // and then -1; a non-hex character makes parseInt throw NumberFormatException.
            bytes[index / 2] = (byte) Integer.parseInt(hex.substring(index, index + 2), 16);
        }

        return bytes;
    }

    /**
     * Shifts 0 through 4 up by one to 1 through 5; every other input, negatives included, gives 0.
     */
    public static int mapIndex(int a) {
        switch (a) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            default:
                return 0;
        }
    }

    /**
     * tableIndex pairs bitrate indexes, so 4 and 5 both read entry 2. With sampleRateIndex 0
     * (48000) and bitrateIndex 4 the result is 4 × 48 = 192; with index 1 (44100) and bitrateIndex
     * 5 it is 2 × (104 + 1) = 210, since the low bit adds one only for 44100. Out-of-range indexes
     * give -1.
     */
    public static int frameLength(int sampleRateIndex, int bitrateIndex) {
        final int tableIndex = bitrateIndex / 2;
        if (sampleRateIndex < 0 || sampleRateIndex >= 3 || bitrateIndex < 0 || tableIndex >= 19) {
            return -1;
        }
        final int table = SAMPLE_RATES[sampleRateIndex];
        if (table == 44100) {
            return 2 * (BITRATES_HIGH[tableIndex] + (bitrateIndex & 0x01));
        } else if (table == 32000) {
            return 6 * BITRATES_LOW[tableIndex];
        } else {
            return 4 * BITRATES_LOW[tableIndex];
        }
    }

    public static final boolean isOneOrTwo(int value) {
        return value == 1 || value == 2;
    }

    public final static Codec INSTANCE = new Codec();

    @Override
    public Object e_3(Object signals) throws JSONException {
        // The signals must be a JSONObject or the cast throws; it is logged with two-space
        // indenting and returned unchanged, and toString(2) can throw JSONException.
        JSONObject adRequestInfo = (JSONObject) signals;

        AdsLog.a("Ad request signals:");
        AdsLog.a(adRequestInfo.toString(2));
        return adRequestInfo;
    }

    @Override
    public Object fetch() {
        return (int) FlagSupplier.s.currentFlags().a();
    }

    public final static Codec FIRST_SHARED = new Codec();
    public final static Codec SECOND_SHARED = new Codec();

    /**
     * The value from j.h() is passed to j.e; a non-null Throwable goes to c6.a_2.a, anything else
     * goes through j.f, and that result is what the callback receives.
     */
    public static final void deliverResult(y j, v5.d_2 callback, boolean withContext) {
        Object value = j.h();
        Throwable error = j.e(value);

        Object returnValue = (error != null)
                ? c6.a_2.a(error)
                : j.f(value);

        if (withContext) {
            // With withContext the callback must be an l6.d_2, and the result is delivered to its
            // field v rather than to callback itself, between the n.b call made with its field x
            // and the n.a call in the finally.
            l6.d_2 ctx = (l6.d_2) callback;
            v5.d_2 continuation = ctx.v;
            Object context = ctx.x;

            v5.f_2 coroutineContext = continuation.getContext();
            Object updatedContext = n.b(coroutineContext, context);

            UndispatchedCoroutine undispatchedCoroutine = (updatedContext != n.a_4)
                    ? UndispatchedCompletion.a(continuation, coroutineContext, updatedContext)
                    : null;

            // The finally reverses the n.b update even when d throws, except when UndispatchedCompletion.a returned
            // an object whose Q() is false.
            try {
                ctx.v.d(returnValue);
            } finally {
                if (undispatchedCoroutine == null || undispatchedCoroutine.Q()) {
                    n.a(coroutineContext, updatedContext);
                }
            }
        } else {
            callback.d(returnValue);
        }
    }
}
