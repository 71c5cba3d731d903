// Stand-in for the Mobile Ads SDK's banner size: a width and height in dp.
package k2;

public class AdSize {

    public final int a;
    public final int b;

    public AdSize(int widthDp, int heightDp) {
        this.a = widthDp;
        this.b = heightDp;
    }
}
