// Stand-in for the Mobile Ads SDK's initialisation-complete callback that the settings client calls:
// it marks the manager done and tells every queued listener.
package o3;

import java.util.ArrayList;

public class InitCallback {

    public final SettingsManager a;

    public InitCallback(SettingsManager manager) {
        this.a = manager;
    }

    public void a() {
        ArrayList<SettingsManager.Listener> listeners;
        synchronized (a.b) {
            a.d = false;
            a.e = true;
            a.g = new InitStatus(a, 1);
            listeners = new ArrayList<>(a.a);
            a.a.clear();
        }
        for (SettingsManager.Listener listener : listeners) {
            listener.a(a.a());
        }
    }
}
