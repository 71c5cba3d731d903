/*
 * Tracks the addresses of Bluetooth devices with an active link in a list that the notification
 * reader checks before speaking. A link-up broadcast adds an address and a link-down broadcast
 * removes it; any other action, including adapter state changes, is ignored. One shared instance
 * is created by the service, registered as a receiver, and handed to the profile-proxy listeners
 * as their host.
 */
package com.zalnovia.byvoicelite.service;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;

public class BluetoothConnectionReceiver
        extends BroadcastReceiver
        implements ProfileProxyListener.ServiceHost {

    public static class ConnectedDevice {
        public String address;
    }

    /**
     * Set once by the service's onCreate, so the registered receiver and the reader share one
     * device list.
     */
    public static BluetoothConnectionReceiver instance;
    public final ArrayList<ConnectedDevice> connectedDevices = new ArrayList<>();

    /**
     * Linear scan by exact address; returns null when no entry matches.
     */
    public final ConnectedDevice findDevice(String address) {
        for (ConnectedDevice device: connectedDevices) {
            if (device.address.equals(address)) {
                return device;
            }
        }
        return null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null && !TextUtils.isEmpty(action)) {
            if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                ConnectedDevice connectedDevice = new ConnectedDevice();
                device.getName();
                connectedDevice.address = device.getAddress();
                // Known addresses are skipped, so each address appears at most once and a repeated
                // connect broadcast adds nothing.
                if (findDevice(connectedDevice.address) == null) {
                    connectedDevices.add(connectedDevice);
                }
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                device.getName();
                ConnectedDevice connectedDevice = findDevice(device.getAddress());
                if (connectedDevice != null) {
                    connectedDevices.remove(connectedDevice);
                }
            }
        }
    }
}
