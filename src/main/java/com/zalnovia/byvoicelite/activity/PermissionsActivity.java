package com.zalnovia.byvoicelite.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.MenuItem;

import androidx.fragment.app.c0_2;
import androidx.fragment.app.k0_2;
import androidx.preference.Preference;

import app.listener.BatteryOptimizationClickListener;
import app.listener.NotificationAccessClickListener;
import app.listener.ReadPhoneStatePermissionClickListener;
import app.listener.ReadContactsPermissionClickListener;

import com.zalnovia.byvoicelite.R;

import util.AppHelper;

public class PermissionsActivity extends e.e_2 {

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.permissions_activity );

		// A new fragment is built only when savedInstanceState is null. When the activity is
		// recreated, the framework restores the earlier fragment, so building another here would
		// stack a second copy into R.id.fragment.
		if ( savedInstanceState == null ) {
			c0_2 fragmentManager = o();
			k0_2 fragmentTransaction = new androidx.fragment.app.b_2( fragmentManager );
			PermissionsFragment fragment = new PermissionsFragment();

			fragmentTransaction.e( R.id.fragment, fragment );
			fragmentTransaction.c();
		}

		e.a_2 actionBar = s();
		if ( actionBar != null ) {
			actionBar.c( true );
		}
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		int id = item.getItemId();

		if ( id == android.R.id.home ) {
			finish();
		}

		// Returns true for every item, including ones it does not handle, so the superclass never
		// sees a menu selection.
		return true;
	}

	/**
	 * Shows four permission rows. Each row's icon reflects whether that permission or setting is
	 * currently granted.
	 */
	public static class PermissionsFragment extends androidx.preference.b_2 {

		public static final int defaultCode = 0;

		@Override
		public void O() {
			super.O();

			// Every grant state is read fresh on each call, so the icons match the device state at
			// that moment rather than when the screen was built.
			Context context = h();
			PowerManager powerManager = ( PowerManager )context.getSystemService( Context.POWER_SERVICE );
			setStatusIcon( b( C( R.string.KeyBattery ) ), powerManager.isIgnoringBatteryOptimizations( context.getPackageName() ) );
			setStatusIcon( b( C( R.string.KeyNotificationAccessRight ) ), AppHelper.hasNotificationAccess( context ) );
			setStatusIcon( b( C( R.string.KeyPhoneState ) ), context.checkSelfPermission( Manifest.permission.READ_PHONE_STATE ) == PackageManager.PERMISSION_GRANTED );
			setStatusIcon( b( C( R.string.KeyReadContacts ) ), context.checkSelfPermission( Manifest.permission.READ_CONTACTS ) == PackageManager.PERMISSION_GRANTED );
		}

		@Override
		public void Q() {
			super.Q();

			// These keys must match those declared in R.xml.permissions_preferences. Each listener
			// is given this fragment.
			b( C( R.string.KeyBattery ) ).w = new BatteryOptimizationClickListener( this );
			b( C( R.string.KeyNotificationAccessRight ) ).w = new NotificationAccessClickListener( this );
			b( C( R.string.KeyPhoneState ) ).w = new ReadPhoneStatePermissionClickListener( this );
			b( C( R.string.KeyReadContacts ) ).w = new ReadContactsPermissionClickListener( this );
		}

		@Override
		public void p0( Bundle savedInstanceState, String rootKey ) { q0( R.xml.permissions_preferences, rootKey ); }

		/**
		 * A true state gives ic_status_ok and a false state gives ic_status_warning.
		 */
		public final void setStatusIcon( Preference preference, boolean state ) {
			preference.D( state? R.drawable.ic_status_ok: R.drawable.ic_status_warning );
		}
	}
}
