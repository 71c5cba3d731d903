// Stand-in for the Mobile Ads SDK's service holder whose field c reads flag values
// (every flag here has its default value).
package o3;

public class FlagService {

    public static class Flags {
        public <T> T a(Flag<T> flag) {
            return flag.b;
        }
    }

    public static final FlagService d = new FlagService();

    public final Flags c = new Flags();
}
