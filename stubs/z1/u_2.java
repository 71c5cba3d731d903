// Stand-in for Play Billing's table of fixed client-side results handed to the purchases listener.
package z1;

public final class u_2 {
    /** The client does not support extra params for the buy intent. */
    public static final f_2 h = result(-2, "Client does not support extra params.");
    /** The client is not connected, or the call failed: reconnect. */
    public static final f_2 l = result(-1, "Service connection is disconnected.");
    /** The service did not answer in time. */
    public static final f_2 m = result(-3, "Timeout communicating with service.");
    /** The client does not support subscriptions. */
    public static final f_2 n = result(-2, "Client does not support subscriptions.");
    /** The client does not support multi-item purchases. */
    public static final f_2 o = result(-2, "Client does not support multi-item purchases.");
    /** The client does not support offer id tokens. */
    public static final f_2 p = result(-2, "Client does not support offer_id_token.");
    /** The client does not support purchases with ProductDetails. */
    public static final f_2 q = result(-2, "Client does not support ProductDetails.");

    private static f_2 result(int code, String message) {
        f_2 result = new f_2();
        result.a = code;
        result.b = message;
        return result;
    }
}
