// Stand-in for the Mobile Ads SDK's runnable that hands the manager's status to one listener.
package o3;

public class ar implements Runnable {

    public final cr a;
    public final cr.Listener b;
    public final int c;

    public ar(cr manager, cr.Listener listener, int kind) {
        this.a = manager;
        this.b = listener;
        this.c = kind;
    }

    @Override
    public void run() {
        b.a(a.g);
    }
}
