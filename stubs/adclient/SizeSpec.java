// Stand-in for the Mobile Ads SDK's ad size sent to a loader; create() is the app-open (full screen) size.
package adclient;

public class SizeSpec {

    public final String name;

    public SizeSpec(String name) {
        this.name = name;
    }

    public static SizeSpec create() {
        return new SizeSpec("app_open");
    }
}
