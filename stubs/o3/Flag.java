// Stand-in for a Mobile Ads SDK feature flag: its name and default value.
package o3;

public class Flag<T> {

    public final String a;
    public final T b;

    public Flag(String name, T defaultValue) {
        this.a = name;
        this.b = defaultValue;
    }
}
