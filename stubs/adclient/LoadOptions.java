// Stand-in for the Mobile Ads SDK's app-open load options (orientation: 1 portrait).
package adclient;

public class LoadOptions {

    public final int orientation;

    public LoadOptions(int orientation) {
        this.orientation = orientation;
    }
}
