/*
 * Collects the addresses of devices connected to a Bluetooth profile when the system delivers that
 * profile's proxy, and records them in a shared list. The host given as cache is cast to
 * BluetoothConnectionReceiver, and this code reads its findDevice and appends to its
 * connectedDevices list. An address for which findDevice returns non-null is skipped. The proxy is
 * closed right after the scan, so each connection gives one snapshot.
 */
package com.zalnovia.byvoicelite.service;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class ProfileProxyListener implements BluetoothProfile.ServiceListener {
    public interface ServiceHost {
    }

    public final ServiceHost cache;
    public final Context context;

    public ProfileProxyListener(ServiceHost cache, Context context) {
        this.cache = cache;
        this.context = context;
    }

    @Override     public void onServiceConnected(int profile, BluetoothProfile proxy) {
        boolean permitted = true;
        // On API 31 and later the connected-device query needs BLUETOOTH_CONNECT, so without that
        // grant the loop is skipped; earlier versions get no runtime check.
        if (Build.VERSION.SDK_INT >= 31 && context.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_DENIED)
            permitted = false;

        if (permitted) {
            for (BluetoothDevice device : proxy.getConnectedDevices()) {
                if (cache != null) {
                    BluetoothConnectionReceiver.ConnectedDevice d = new BluetoothConnectionReceiver.ConnectedDevice();
                    device.getName();
                    d.address = device.getAddress();
                    BluetoothConnectionReceiver receiver = (BluetoothConnectionReceiver) cache;
                    // Only remember devices that are not known yet
                    if (receiver.findDevice(d.address) == null) {
                        receiver.connectedDevices.add(d);
                    }
                }
            }
        }

        BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
    }

    @Override     public void onServiceDisconnected(int profile) {
        // Do nothing
    }
}
