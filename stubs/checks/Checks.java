// Stand-in for the Mobile Ads SDK's argument checks.
package checks;

public class Checks {

    public static <T> T notNull(T value, String message) {
        if (value == null) throw new NullPointerException(message);
        return value;
    }
}
