// Stand-in for the Mobile Ads SDK's service holder whose field c reads flag values
// (every flag here has its default value).
package o3;

public class mo {

    public static class Flags {
        public <T> T a(cs<T> flag) {
            return flag.b;
        }
    }

    public static final mo d = new mo();

    public final Flags c = new Flags();
}
