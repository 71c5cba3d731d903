/*
 * Configures when reading happens, with the fragment centred on Bluetooth. It keeps the switch for
 * reading when a Bluetooth earphone connects in step with the BLUETOOTH_CONNECT grant, and lists
 * bonded audio-type devices as switches. refreshDevices rebuilds this on every start and again,
 * with afterPermissionCheck true, when the activity receives the result for request code 100002;
 * the activity keeps its fragment reference for that call. Selected devices are stored in default
 * SharedPreferences under KeyBluetoothEarphones as a set of addresses, and each
 * BluetoothDeviceListener gets a working copy of that set plus one shared editor.
 */
package com.zalnovia.byvoicelite.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;

import app.listener.BluetoothDeviceListener;
import app.listener.BluetoothPermissionListener;

import com.zalnovia.byvoicelite.ByVoicelite;
import com.zalnovia.byvoicelite.R;
import com.zalnovia.byvoicelite.ui.MyPreferenceAds;

import util.AppHelper;

import java.util.HashSet;
import java.util.Set;

public class WhenToReadActivity extends AppCompatActivity {

	/**
	 * A new fragment on a fresh start; after recreation, the one the FragmentManager restored.
	 */
	public WhenToReadFragment fragment;

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.when_activity );

		if ( savedInstanceState == null ) {
			fragment = new WhenToReadFragment();

			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace( R.id.fragment, fragment );
			fragmentTransaction.commit();
		} else {
			// Finds the restored fragment by container id so the permission result can still reach
			// it after recreation; the cast assumes only a WhenToReadFragment is placed in that
			// container.
			fragment = ( WhenToReadFragment )getSupportFragmentManager().findFragmentById( R.id.fragment );
		}

		ActionBar actionBar = getSupportActionBar();
		if ( actionBar != null ) {
			actionBar.setDisplayHomeAsUpEnabled( true );
		}
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		int id = item.getItemId();

		if ( id == android.R.id.home ) {
			finish();
		}

		return true;
	}

	@Override
	public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults ) {
		// Refresh the Bluetooth settings once this permission request returns
		if ( requestCode == 100002 ) {
			// fragment is null only if the lookup found nothing in the container; all other
			// request codes fall through to the default handling.
			if ( fragment != null ) {
				fragment.refreshDevices( true );
			}
		}
		else {
			super.onRequestPermissionsResult( requestCode, permissions, grantResults );
		}
	}

	public static class WhenToReadFragment extends androidx.preference.PreferenceFragmentCompat {

		public static final int defaultCode = 0;

		@Override
		public void onResume() {
			super.onResume();

			final ByVoicelite application = ( ByVoicelite )requireActivity().getApplication();
			MyPreferenceAds adsPref = findPreference( "KeyAds" );

			if ( adsPref != null ) {
				// Same rule as the other screens: locked shows an ad in KeyAds, unlocked removes
				// that entry.
				if ( !AppHelper.isUnlocked( application ) ) {
					adsPref.loadAd( getActivity(), "ca-app-pub-0000000000000000/2222222222" );
				}
				else {
					PreferenceScreen preferenceScreen = getPreferenceScreen();
					if ( preferenceScreen != null ) {
						preferenceScreen.removePreference( adsPref );
					}
				}
			}
		}

		@Override
		public void onStart() {
			super.onStart();

			// Rebuilt on every start so pairings and grants changed outside the app appear; false
			// means the stored switch value is not forced on here.
			refreshDevices( false );
		}

		@Override
		public void onCreatePreferences( Bundle savedInstanceState, String rootKey ) { setPreferencesFromResource( R.xml.when_preferences, rootKey ); }

		/**
		 * Clears the device category, then on Android 12 (S) and later reconciles the connect
		 * switch with the grant, and finally adds one switch per bonded audio-type device. If the
		 * category or, on S and later, the switch is missing from the XML, it returns early and
		 * the list stays empty.
		 */
		public void refreshDevices( boolean afterPermissionCheck ) {
			final PreferenceCategory category = findPreference( getString( R.string.KeySelectedBluetoothDevicesCategory ) );
			if ( category == null ) {
				return;
			}
			// Cleared first so repeated calls from onStart and the permission result don't stack
			// duplicate device switches.
			category.removeAll();

			final WhenToReadActivity activity = ( WhenToReadActivity )this.requireActivity();
			final SharedPreferences sharedPreferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences( requireContext() );
			// One editor serves the writes below and every device listener created in this pass.
			SharedPreferences.Editor editor = sharedPreferences.edit();

			if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ) {
				boolean enable = requireContext().checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT ) == PackageManager.PERMISSION_GRANTED;

				// Only a refresh coming from the permission result turns the stored setting on,
				// and only when the grant succeeded. Example: the result arrives granted, true is
				// stored, turnOn then reads true and the switch is shown checked.
				if ( afterPermissionCheck && enable ) {
					editor.putBoolean( getString( R.string.KeyReadWhenBluetoothEarphoneConnected ), true );
					editor.apply();
				}

				boolean turnOn = sharedPreferences.getBoolean( getString( R.string.KeyReadWhenBluetoothEarphoneConnected ), false );
				SwitchPreferenceCompat connected = findPreference( getString( R.string.KeyReadWhenBluetoothEarphoneConnected ) );
				if ( connected == null ) {
					return;
				}

				// A stored true without the grant is shown unchecked and written back as false, so
				// the saved value drops to false whenever the permission is missing at refresh
				// time.
				if ( turnOn ) {
					connected.setChecked( enable );
					if ( !enable ) {
						editor.putBoolean( getString( R.string.KeyReadWhenBluetoothEarphoneConnected ), false );
						editor.apply();
					}
				}
				else {
					connected.setChecked( false );
				}

				// The listener is given the grant state computed in this pass together with the
				// activity.
				connected.setOnPreferenceChangeListener( new BluetoothPermissionListener( enable, activity ) );
			}

			// Before S no runtime grant is needed, so the list is built unconditionally; on S and
			// later any state other than PERMISSION_DENIED counts as allowed. A device with no
			// Bluetooth adapter gets an empty list.
			boolean enable = Build.VERSION.SDK_INT < Build.VERSION_CODES.S || requireContext().checkSelfPermission( Manifest.permission.BLUETOOTH_CONNECT ) != PackageManager.PERMISSION_DENIED;
			BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if ( enable && bluetoothAdapter != null ) {
				Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();

				if ( pairedDevices.size() > 0 ) {
					Set<String> selected = sharedPreferences.getStringSet( getString( R.string.KeyBluetoothEarphones), null );
					if ( selected == null ) {
						selected = new HashSet<>();
					}
					// Switches are checked against selected, while listeners receive the separate
					// HashSet targets, so edits go to the copy and not to the set getStringSet
					// returned; every listener in this pass shares that one copy.
					HashSet<String> targets = new HashSet<>( selected );

					for ( BluetoothDevice device : pairedDevices ) {
						// Only these audio and wearable classes get a switch; a bonded keyboard or
						// phone, for example, is left out. The address is both the stored key and
						// the summary, the name is the title.
						if ( device.getBluetoothClass().getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE ||
							device.getBluetoothClass().getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET ||
							device.getBluetoothClass().getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES ||
							device.getBluetoothClass().getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER ||
							device.getBluetoothClass().getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO ||
							device.getBluetoothClass().getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_HIFI_AUDIO ||
							device.getBluetoothClass().getDeviceClass() == BluetoothClass.Device.WEARABLE_HELMET ) {
							SwitchPreferenceCompat checkBoxPreference = new SwitchPreferenceCompat( requireActivity(), null );
							checkBoxPreference.setTitle( device.getName() );
							checkBoxPreference.setSummary( device.getAddress() );
							checkBoxPreference.setIconSpaceReserved( true );

							checkBoxPreference.setChecked( selected.contains( device.getAddress() ) );
							checkBoxPreference.setOnPreferenceChangeListener( new BluetoothDeviceListener( this, targets, device, editor ) );

							category.addPreference( checkBoxPreference );
						}
					}
				}
			}
		}
	}
}
