// Stand-in for the Mobile Ads SDK's initialisation status: which manager reported it and its kind
// (0: initialisation functionality unavailable, 1: initialised).
package o3;

public class InitStatus {

    public final SettingsManager a;
    public final int b;

    public InitStatus(SettingsManager manager, int kind) {
        this.a = manager;
        this.b = kind;
    }
}
