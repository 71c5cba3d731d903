/*
 * Presents the settings for which content gets read, hosted in WhatToReadFragment. On each resume
 * the fragment shows a non-cancelable dialog while the phone state or contacts permission is
 * missing. It then either loads an ad into the KeyAds entry or removes that entry when AppHelper
 * reports the app unlocked. On each start it makes the loading container visible and schedules
 * AppListLoader, handing it the fragment and that view.
 */
package com.zalnovia.byvoicelite.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceScreen;

import app.listener.PermissionsDialogListener;
import app.listener.AppListLoader;

import com.zalnovia.byvoicelite.ByVoicelite;
import com.zalnovia.byvoicelite.R;
import com.zalnovia.byvoicelite.ui.MyPreferenceAds;

import util.AppHelper;

public class WhatToReadActivity extends AppCompatActivity {

	/**
	 * Immutable holder: title, summary and icon are each set once in the constructor and never
	 * reassigned.
	 */
	public static class ReadOption {

		public final String title;
		public final String summary;
		public final Drawable icon;

		public ReadOption( String _title, String _summary, Drawable _icon ) {
			title = _title;
			summary = _summary;
			icon = _icon;
		}
	}

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.what_activity );

		// A restored activity already has its fragment back from the FragmentManager, so only a
		// fresh start creates one.
		if ( savedInstanceState == null ) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			WhatToReadFragment fragment = new WhatToReadFragment();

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

		if ( id == android.R.id.home ) {
			finish();
		}

		return true;
	}


	public static class WhatToReadFragment extends androidx.preference.PreferenceFragmentCompat {

		public static final int defaultCode = 0;

		@Override
		public void onResume() {
			super.onResume();

			// Either missing grant triggers the dialog, and since this runs on every resume it
			// comes back each time the user returns without both. setCancelable(false) blocks back
			// and outside taps, so the acquire button, handled by PermissionsDialogListener, is
			// the only way to close it.
			if ( getContext().checkSelfPermission( Manifest.permission.READ_PHONE_STATE ) != PackageManager.PERMISSION_GRANTED ||
				getContext().checkSelfPermission( Manifest.permission.READ_CONTACTS ) != PackageManager.PERMISSION_GRANTED ) {
				AlertDialog.Builder builder = new AlertDialog.Builder( getContext() );
				builder
					.setCancelable( false )
					.setTitle( android.R.string.dialog_alert_title )
					.setMessage( R.string.required_permission_is_not_acquired_yet )
					.setPositiveButton( R.string.acquire_it_now, new PermissionsDialogListener( this ) )
					.create()
					.show();
			}

			final ByVoicelite application = ( ByVoicelite )getActivity().getApplication();
			MyPreferenceAds adsPref = findPreference( "KeyAds" );

			// A layout without KeyAds skips the ad logic entirely; an unlocked app loses the entry
			// from the screen, otherwise an ad is requested into it on each resume.
			if ( adsPref != null ) {
				if ( !AppHelper.isUnlocked( application ) ) {
					adsPref.loadAd( getActivity(), "ca-app-pub-0000000000000000/1111111111" );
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

			View loadingView = getActivity().findViewById( R.id.loading_container );
			loadingView.setVisibility( View.VISIBLE );

			// Handler() binds to the calling thread's looper, here the main thread, so the loader
			// runs there about 10 ms later, after onStart has returned and the loading view has
			// been set visible.
			new Handler().postDelayed( new AppListLoader( this, loadingView ), 10 );
		}

		@Override
		public void onCreatePreferences( Bundle savedInstanceState, String rootKey ) { setPreferencesFromResource( R.xml.what_preferences, rootKey ); }
	}
}
