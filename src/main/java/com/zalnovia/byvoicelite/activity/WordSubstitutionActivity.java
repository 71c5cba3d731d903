/*
 * Maintains a list of word substitutions, each shown as the original word, an arrow and its
 * replacement. Pairs live in default SharedPreferences under KeyWordSubstitutionLists as a string
 * set, each entry holding two URL-encoded words joined by ':::'. WordSubstitutionFragment rebuilds
 * the list from that set on every start and gives each entry a WordSubstitutionClickListener
 * holding its preference and raw line. showEditDialog takes that same pair: an empty line gives an
 * add dialog, a stored line gives modify and remove, with the EditTexts and original line passed
 * to the matching listeners.
 */
package com.zalnovia.byvoicelite.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import app.listener.AddWordListener;
import app.listener.RemoveWordListener;
import app.listener.AddSubstitutionClickListener;
import app.listener.WordSubstitutionClickListener;
import app.listener.ModifyWordListener;

import com.zalnovia.byvoicelite.R;

import java.net.URLDecoder;
import java.util.Iterator;
import java.util.Set;

public class WordSubstitutionActivity extends androidx.appcompat.app.AppCompatActivity {

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.word_substitution_activity );

		if ( savedInstanceState == null ) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			WordSubstitutionFragment wordSubstitutionFragment = new WordSubstitutionFragment();

			fragmentTransaction.replace( R.id.fragment, wordSubstitutionFragment );
			fragmentTransaction.commit();
		}

		androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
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


	public static class WordSubstitutionFragment extends androidx.preference.PreferenceFragmentCompat {

		public static final int defaultCode = 0;

		@Override
		public void onStart() {
			super.onStart();

			// The list is reloaded on each start, before the add entry's listener is attached, so
			// changes saved while the screen was away appear.
			loadSubstitutions();

			findPreference( getString( R.string.KeyWordSubstitution ) ).setOnPreferenceClickListener( new AddSubstitutionClickListener( this ) );
		}

		@Override
		public void onCreatePreferences( Bundle savedInstanceState, String rootKey ) { setPreferencesFromResource( R.xml.word_substitution_preferences, rootKey ); }

		/**
		 * KeyListCategory must exist in word_substitution_preferences. Entries appear in the set's
		 * iteration order, so no particular sort is kept, and an absent or empty set leaves the
		 * category empty.
		 */
		public final void loadSubstitutions() {
			final PreferenceCategory category = findPreference( "KeyListCategory" );

			category.removeAll();

			final SharedPreferences sharedPreferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences( getActivity() );
			Set<String> substitutions = sharedPreferences.getStringSet( getString( R.string.KeyWordSubstitutionLists ), null );

			if ( substitutions != null && substitutions.size() > 0 ) {

				Iterator<String> iterator = substitutions.iterator();
				while ( iterator.hasNext() ) {
					String line = iterator.next();
					// split drops trailing empty parts: 'cat:::dog' gives two words, but 'cat:::'
					// gives one, so reading words[1] throws and the catch below skips that entry.
					// Segments after the second are ignored.
					String[] words = line.split( ":::" );

					String before, after;
					try {
						// Decoding turns '%3A' into ':' and '+' into a space; a malformed escape
						// such as '%G1' throws, and the entry is skipped instead of aborting the
						// whole list.
						before = URLDecoder.decode( words[ 0 ], "UTF-8" );
						after = URLDecoder.decode( words[ 1 ], "UTF-8" );
					}
					catch ( Exception e ) {
						e.printStackTrace();
						continue;
					}

					Preference preference = new Preference( getActivity() );

					// U+2192 is a rightward arrow, so 'cat' and 'dog' show as 'cat → dog'. The
					// listener keeps the undecoded stored line, not the decoded words.
					preference.setTitle( before + " " + new String( Character.toChars( 0x2192 ) ) + " " + after );
					preference.setIcon( R.drawable.ic_edit );
					preference.setOnPreferenceClickListener( new WordSubstitutionClickListener( this, preference, line ) );

					category.addPreference( preference );
				}
			}
		}

		/**
		 * An empty line opens the dialog for adding with blank fields. Any other line is decoded
		 * into the two fields and gets Modify and Remove buttons; in that case a null preference
		 * or an undecodable line returns without showing a dialog.
		 */
		public final void showEditDialog( final Preference preference, final String line ) {
			LayoutInflater inflater = ( LayoutInflater )getActivity().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			View dialogLayout = inflater.inflate( R.layout.word_substitution_layout, null, false );
			final EditText beforeView = ( EditText )dialogLayout.findViewById( R.id.before_word );
			final EditText afterView = ( EditText )dialogLayout.findViewById( R.id.after_word );

			AlertDialog.Builder alertDialog = new AlertDialog.Builder( getActivity() );
			alertDialog.setTitle( R.string.word_substitution_title );
			alertDialog.setView( dialogLayout );

			if ( line.isEmpty() ) {
				alertDialog.setPositiveButton( R.string.add, new AddWordListener( this, beforeView, afterView ) );
			}
			else {
				if ( preference == null ) {
					return;
				}

				// Same parsing as loadSubstitutions: 'cat:::' yields one part, so words[1] throws,
				// the catch logs it and no dialog opens.
				String[] words = line.split( ":::" );
				String before, after;
				try {
					before = URLDecoder.decode( words[ 0 ], "UTF-8" );
					after = URLDecoder.decode( words[ 1 ], "UTF-8" );
				}
				catch ( Exception e ) {
					e.printStackTrace();

					return;
				}

				beforeView.setText( before );
				afterView.setText( after );

				// Both listeners get the original line alongside the preference, so the entry
				// being changed or removed is identified by its stored form rather than by the
				// edited text.
				alertDialog.setPositiveButton( R.string.modify, new ModifyWordListener( this, preference, line, beforeView, afterView ) );
				RemoveWordListener removeListener = new RemoveWordListener( this, preference, line );
				alertDialog.setNegativeButton( R.string.remove, removeListener );
			}

			alertDialog.create().show();
		}

	}
}
