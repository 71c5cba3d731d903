// Stand-in for the Mobile Ads SDK's runnable that hands the manager's status to one listener.
package o3;

public class StatusRunnable implements Runnable {

    public final SettingsManager a;
    public final SettingsManager.Listener b;
    public final int c;

    public StatusRunnable(SettingsManager manager, SettingsManager.Listener listener, int kind) {
        this.a = manager;
        this.b = listener;
        this.c = kind;
    }

    @Override
    public void run() {
        b.a(a.g);
    }
}
