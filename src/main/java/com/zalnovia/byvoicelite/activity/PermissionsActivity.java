/*
 * Shows a screen of four permission entries: battery optimization exemption, notification access,
 * phone state and contacts. The activity only hosts PermissionsFragment, which inflates the
 * entries from XML and attaches a click listener to each in onStart. On every onResume it repaints
 * each entry's icon from the current grant state through setStatusIcon, so a right granted in a
 * system screen shows as ok when the user comes back.
 */
package com.zalnovia.byvoicelite.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;

import app.listener.BatteryOptimizationClickListener;
import app.listener.NotificationAccessClickListener;
import app.listener.ReadPhoneStatePermissionClickListener;
import app.listener.ReadContactsPermissionClickListener;

import com.zalnovia.byvoicelite.R;

import util.AppHelper;

public class PermissionsActivity extends AppCompatActivity {

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.permissions_activity );

		// Only a fresh start adds the fragment; after recreation the FragmentManager restores it,
		// and replacing it again would throw the restored instance away.
		if ( savedInstanceState == null ) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			PermissionsFragment fragment = new PermissionsFragment();

			fragmentTransaction.replace( R.id.fragment, fragment );
			fragmentTransaction.commit();
		}

		ActionBar actionBar = getSupportActionBar();
		if ( actionBar != null ) {
			actionBar.setDisplayHomeAsUpEnabled( true );
		}
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		int id = item.getItemId();

		// Up in the action bar closes this screen; every item, handled or not, is reported as
		// consumed by returning true.
		if ( id == android.R.id.home ) {
			finish();
		}

		return true;
	}

	public static class PermissionsFragment extends androidx.preference.PreferenceFragmentCompat {

		public static final int defaultCode = 0;

		@Override
		public void onResume() {
			super.onResume();

			// Runs on each resume, so all four icons follow grants made outside the app. Every key
			// looked up here is expected in permissions_preferences, since findPreference's result
			// is passed on directly.
			Context context = getActivity();
			PowerManager powerManager = ( PowerManager )context.getSystemService( Context.POWER_SERVICE );
			setStatusIcon( findPreference( getString( R.string.KeyBattery ) ), powerManager.isIgnoringBatteryOptimizations( context.getPackageName() ) );
			setStatusIcon( findPreference( getString( R.string.KeyNotificationAccessRight ) ), AppHelper.hasNotificationAccess( context ) );
			setStatusIcon( findPreference( getString( R.string.KeyPhoneState ) ), context.checkSelfPermission( Manifest.permission.READ_PHONE_STATE ) == PackageManager.PERMISSION_GRANTED );
			setStatusIcon( findPreference( getString( R.string.KeyReadContacts ) ), context.checkSelfPermission( Manifest.permission.READ_CONTACTS ) == PackageManager.PERMISSION_GRANTED );
		}

		@Override
		public void onStart() {
			super.onStart();

			// Each listener receives this fragment and is reattached on every start; the keys
			// match the ones whose icons onResume refreshes.
			findPreference( getString( R.string.KeyBattery ) ).setOnPreferenceClickListener( new BatteryOptimizationClickListener( this ) );
			findPreference( getString( R.string.KeyNotificationAccessRight ) ).setOnPreferenceClickListener( new NotificationAccessClickListener( this ) );
			findPreference( getString( R.string.KeyPhoneState ) ).setOnPreferenceClickListener( new ReadPhoneStatePermissionClickListener( this ) );
			findPreference( getString( R.string.KeyReadContacts ) ).setOnPreferenceClickListener( new ReadContactsPermissionClickListener( this ) );
		}

		@Override
		public void onCreatePreferences( Bundle savedInstanceState, String rootKey ) { setPreferencesFromResource( R.xml.permissions_preferences, rootKey ); }

		/**
		 * True picks the ok drawable and false the warning drawable; the preference passed in must
		 * be non-null.
		 */
		public final void setStatusIcon( Preference preference, boolean state ) {
			preference.setIcon( state? R.drawable.ic_status_ok: R.drawable.ic_status_warning );
		}
	}
}
