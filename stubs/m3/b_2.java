// Stand-in for the Mobile Ads SDK's object wrapper that carries a value across its client calls.
package m3;

public class b_2<T> {

    public final T a;

    public b_2(T value) {
        this.a = value;
    }
}
