// Stand-in for Play Billing's BillingResult: a response code and a debug message.
package z1;

public class f_2 {
    /** The response code: 0 OK, 1 user canceled, 4 item unavailable, 6 error, 7 already owned, below 0 client errors. */
    public int a;
    /** The debug message. */
    public String b;
}
