// Stand-in for a Mobile Ads SDK feature flag: its name and default value.
package o3;

public class cs<T> {

    public final String a;
    public final T b;

    public cs(String name, T defaultValue) {
        this.a = name;
        this.b = defaultValue;
    }
}
