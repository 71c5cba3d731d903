// Stand-in for the Mobile Ads SDK's banner ad request, built from its builder a_2.
package k2;

public class e_2 {

    public static class a_2 {
    }

    public e_2(a_2 builder) {
    }
}
