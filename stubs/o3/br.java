// Stand-in for the Mobile Ads SDK's initialisation-complete callback that the settings client calls:
// it marks the manager done and tells every queued listener.
package o3;

import java.util.ArrayList;

public class br {

    public final cr a;

    public br(cr manager) {
        this.a = manager;
    }

    public void a() {
        ArrayList<cr.Listener> listeners;
        synchronized (a.b) {
            a.d = false;
            a.e = true;
            a.g = new zq(a, 1);
            listeners = new ArrayList<>(a.a);
            a.a.clear();
        }
        for (cr.Listener listener : listeners) {
            listener.a(a.a());
        }
    }
}
