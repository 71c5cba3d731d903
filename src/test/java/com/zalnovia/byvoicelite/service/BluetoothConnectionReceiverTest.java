/*
 * Checks how BluetoothConnectionReceiver tracks connected devices. The test grants
 * BLUETOOTH_CONNECT and gives the adapter a headset profile proxy that reports device A as
 * connected. It then clears the receiver's static instance and creates NotificationReaderService,
 * after which the list holds A. ACL connect and disconnect broadcasts then add or remove a device.
 * Each is sent twice, showing that a device is never listed twice and that a second removal
 * changes nothing.
 */
package com.zalnovia.byvoicelite.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
public class BluetoothConnectionReceiverTest {
    static final String A = "00:11:22:33:44:55", B = "66:77:88:99:AA:BB";
    Application app = RuntimeEnvironment.getApplication();

    void acl(String action, String address) {
        // Puts the device under EXTRA_DEVICE and drains the looper, so the receiver has handled
        // the broadcast before the list is read.
        app.sendBroadcast(new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, ShadowBluetoothDevice.newInstance(address)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    List<String> addresses() {
        List<String> list = new ArrayList<>();
        // Reads addresses in list order, so the assertions also check that a newly connected
        // device is appended after the existing ones.
        for (BluetoothConnectionReceiver.ConnectedDevice d : BluetoothConnectionReceiver.instance.connectedDevices) list.add(d.address);
        return list;
    }

    @Test
    public void proxyDevicesAreAddedAtStartAndAclBroadcastsAddAndRemoveOnce() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileProxy(BluetoothProfile.HEADSET, (BluetoothProfile) Proxy.newProxyInstance(
                BluetoothProfile.class.getClassLoader(), new Class<?>[] {BluetoothProfile.class},
                (proxy, method, args) -> method.getName().equals("getConnectedDevices") ? Arrays.asList(ShadowBluetoothDevice.newInstance(A))
                        : method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : null));
        // Cleared so that addresses reads the instance set up by this service, not one left over
        // from an earlier test.
        BluetoothConnectionReceiver.instance = null;
        Robolectric.buildService(NotificationReaderService.class).create();
        assertEquals(Arrays.asList(A), addresses());
        acl(BluetoothDevice.ACTION_ACL_CONNECTED, B);
        acl(BluetoothDevice.ACTION_ACL_CONNECTED, B);
        assertEquals(Arrays.asList(A, B), addresses());
        acl(BluetoothDevice.ACTION_ACL_DISCONNECTED, A);
        acl(BluetoothDevice.ACTION_ACL_DISCONNECTED, A);
        assertEquals(Arrays.asList(B), addresses());
    }
}
