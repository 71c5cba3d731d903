/*
 * Records a switch toggle in the selected-apps set. Turning the switch on adds the entry's
 * summary, turning it off removes it, and the whole set is then written under KeySelectedApps. The
 * set and editor are shared with every switch AppListLoader creates, so each save carries all
 * toggles so far.
 */
package app.listener;

import android.content.SharedPreferences;

import androidx.preference.Preference;

import com.zalnovia.byvoicelite.R;
import com.zalnovia.byvoicelite.activity.WhatToReadActivity;

import java.util.Objects;
import java.util.Set;

public final class AppSelectionListener implements Preference.OnPreferenceChangeListener {
    public final WhatToReadActivity.WhatToReadFragment fragment;
    public final Set selectedPackages;
    public final WhatToReadActivity.ReadOption entry;
    public final SharedPreferences.Editor editor;

    @Override
    public boolean onPreferenceChange(final Preference preference, final Object newValue) {
      final WhatToReadActivity.WhatToReadFragment fragment = this.fragment;
      final Set selectedPackages = this.selectedPackages;
      final WhatToReadActivity.ReadOption entry = this.entry;
      final SharedPreferences.Editor editor = this.editor;
      Objects.requireNonNull(fragment);
      // newValue is unboxed as a Boolean. Adding a summary already present, or removing one that
      // is absent, leaves the set unchanged.
      if ((boolean)newValue) {
        selectedPackages.add(entry.summary);
      }
      else {
        selectedPackages.remove(entry.summary);
      }
      editor.putStringSet(fragment.getString(R.string.KeySelectedApps), selectedPackages);
      editor.apply();
      // Returning true lets the switch keep its new checked state.
      return true;
    }

    public AppSelectionListener(final WhatToReadActivity.WhatToReadFragment fragment, final Set selectedPackages, final WhatToReadActivity.ReadOption entry, final SharedPreferences.Editor editor) {
      super();
      this.fragment = fragment;
      this.selectedPackages = selectedPackages;
      this.entry = entry;
      this.editor = editor;
    }
}
