// Stand-in for the Mobile Ads SDK's error for an ad that could not be shown.
package adsdk;

public class ShowError {

    public final int code;
    public final String message;

    public ShowError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
