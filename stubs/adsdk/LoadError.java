// Stand-in for the Mobile Ads SDK's error for an ad that could not be loaded.
package adsdk;

public class LoadError {

    public final int code;
    public final String message;

    public LoadError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
