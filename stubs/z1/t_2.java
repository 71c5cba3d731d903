// Stand-in for Play Billing's connection to the store service (a ServiceConnection). Connecting
// gives the client its in-process store and the features it supports, and tells the listener.
package z1;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.billingclient.api.BillingClientStateListener;

public class t_2 implements ServiceConnection {
    /** Guards b and c. */
    public final Object a = new Object();
    /** True once the connection is ended: the listener is told nothing more. */
    public boolean b;
    /** The listener of this connection. */
    public BillingClientStateListener c;
    private final c_2 client;

    public t_2(c_2 client, BillingClientStateListener listener) {
        this.client = client;
        this.c = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        client.f = new BillingStore(client.e);
        // The store takes subscriptions and the Bundle buy flow up to API 15, one product at a time.
        client.h = client.j = client.k = client.m = client.n = true;
        client.a = 2;
        BillingClientStateListener listener = listener();
        if (listener != null) listener.onBillingSetupFinished(new f_2());
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Once the client has ended the connection, a late disconnect report changes nothing.
        synchronized (a) {
            if (b) return;
        }
        client.f = null;
        client.a = 0;
        BillingClientStateListener listener = listener();
        if (listener != null) listener.onBillingServiceDisconnected();
    }

    private BillingClientStateListener listener() {
        synchronized (a) {
            return b ? null : c;
        }
    }
}
