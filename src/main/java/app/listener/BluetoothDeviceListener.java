/*
 * Keeps the saved set of chosen Bluetooth device addresses in step with one device's switch. On
 * adds the device address, off removes it, and the whole set is then stored under
 * KeyBluetoothEarphones. The set and editor come from the caller and may be shared by several
 * switches, so each write carries every change made through them.
 */
package app.listener;

import android.bluetooth.BluetoothDevice;
import android.content.SharedPreferences;

import androidx.preference.Preference;

import com.zalnovia.byvoicelite.R;
import com.zalnovia.byvoicelite.activity.WhenToReadActivity;

import java.util.Objects;
import java.util.Set;

public final class BluetoothDeviceListener implements Preference.OnPreferenceChangeListener {
    public final WhenToReadActivity.WhenToReadFragment fragment;
    public final Set selectedAddresses;
    public final BluetoothDevice device;
    public final SharedPreferences.Editor editor;

    @Override
    public boolean onPreferenceChange(final Preference preference, final Object newValue) {
      final WhenToReadActivity.WhenToReadFragment fragment = this.fragment;
      final Set selectedAddresses = this.selectedAddresses;
      final BluetoothDevice device = this.device;
      final SharedPreferences.Editor editor = this.editor;
      Objects.requireNonNull(fragment);
      if ((boolean)newValue) {
        selectedAddresses.add(device.getAddress());
      }
      else {
        selectedAddresses.remove(device.getAddress());
      }
      editor.putStringSet(fragment.getString(R.string.KeyBluetoothEarphones), selectedAddresses);
      // apply updates the in-memory preferences at once and writes them to disk in the background.
      editor.apply();
      // Returning true accepts the new checked state.
      return true;
    }

    public BluetoothDeviceListener(final WhenToReadActivity.WhenToReadFragment fragment, final Set selectedAddresses, final BluetoothDevice device, final SharedPreferences.Editor editor) {
      super();
      this.fragment = fragment;
      this.selectedAddresses = selectedAddresses;
      this.device = device;
      this.editor = editor;
    }
}
