// Stand-in for the Mobile Ads SDK's object wrapper that carries a value across its client calls.
package m3;

public class ObjectWrapper<T> {

    public final T a;

    public ObjectWrapper(T value) {
        this.a = value;
    }
}
