// Stand-in for the Mobile Ads SDK's settings manager: the singleton that starts the SDK once and
// tells the queued initialisation listeners when it is done. No network.
package o3;

import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayList;

import com.google.android.gms.dynamic.IObjectWrapper;

public class SettingsManager {

    /** Called once the SDK has finished initialising. */
    public interface Listener {
        void a(InitStatus status);
    }

    /** The settings client; the stand-in completes initialisation at once. */
    public static class Client {
        public InitCallback listener;
        public AdapterCreator adapterCreator;
        public String appId;
        public boolean initialized;

        public void m2(InitCallback listener) throws RemoteException {
            this.listener = listener;
        }

        public void V1(AdapterCreator creator) throws RemoteException {
            this.adapterCreator = creator;
        }

        public void i() throws RemoteException {
            initialized = true;
            if (listener != null) listener.a();
        }

        public void X1(String appId, IObjectWrapper context) throws RemoteException {
            this.appId = appId;
        }
    }

    private static SettingsManager instance;

    public final Object b = new Object();
    public final ArrayList<Listener> a = new ArrayList<>();
    public boolean d;
    public boolean e;
    public Client c;
    public Context f;
    public InitStatus g;

    public static SettingsManager b() {
        synchronized (SettingsManager.class) {
            if (instance == null) instance = new SettingsManager();
            return instance;
        }
    }

    /** The current initialisation status. */
    public InitStatus a() {
        return g;
    }

    public String c() {
        return "stand-in-1";
    }

    public void d(Context context) {
        if (c == null) c = new Client();
        f = context.getApplicationContext();
    }
}
