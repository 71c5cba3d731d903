/*
 * Fills the apps preference category with one switch per launchable installed app, sorted by
 * label. run clears the category and loads the stored selected-apps set. It then reads the label,
 * package name and icon of every installed application into ReadOption entries, sorts them with
 * AppNameComparator.byName, and adds the switches. Every switch shares one editable copy of the
 * set and one SharedPreferences editor through its AppSelectionListener, so each toggle saves the
 * whole current selection. The passed view is hidden once the loop ends.
 */
package app.listener;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.preference.PreferenceCategory;
import androidx.preference.SwitchPreferenceCompat;

import com.zalnovia.byvoicelite.R;
import com.zalnovia.byvoicelite.activity.WhatToReadActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AppListLoader implements Runnable {
    public final WhatToReadActivity.WhatToReadFragment fragment;
    public final View view;

    @Override
    public void run() {
      final WhatToReadActivity.WhatToReadFragment fragment = this.fragment;
      final View view = this.view;
      final PreferenceCategory preferenceCategory = fragment.findPreference(fragment.getString(R.string.KeyAppsCategory));
      // Clearing first means a second run rebuilds the list instead of appending duplicates.
      preferenceCategory.removeAll();
      final SharedPreferences preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
      final SharedPreferences.Editor edit = preferences.edit();
      Set selected;
      final Set stored = selected = preferences.getStringSet(fragment.getString(R.string.KeySelectedApps), null);
      // With nothing stored, an empty set is used, so every switch starts unchecked.
      if (stored == null) {
        selected = new HashSet();
      }
      // Listeners change this copy rather than the set returned by getStringSet, which
      // SharedPreferences does not let callers modify.
      final HashSet selectedCopy = new HashSet(selected);
      final Context context = fragment.getActivity();
      final PackageManager packageManager = context.getPackageManager();
      final List<ApplicationInfo> installedApplications = packageManager.getInstalledApplications(0);
      final ArrayList<WhatToReadActivity.ReadOption> list = new ArrayList<>();
      for (final ApplicationInfo applicationInfo : installedApplications) {
        final String label = packageManager.getApplicationLabel(applicationInfo).toString();
        final String packageName = applicationInfo.packageName;
        final Drawable applicationIcon = packageManager.getApplicationIcon(applicationInfo);
        list.add(new WhatToReadActivity.ReadOption(label, packageName, applicationIcon));
      }
      list.sort(AppNameComparator.byName);
      // Once memory runs out, the remaining entries are added without icons.
      boolean iconsDisabled = false;
      for (final WhatToReadActivity.ReadOption readOption : list) {
        boolean nextIconsDisabled = false;
        entry: {
          try {
            // An entry with no launch intent for its summary gets no switch, and it leaves the
            // icon state unchanged through the assignment after the try block.
            if (packageManager.getLaunchIntentForPackage(readOption.summary) != null) {
              final SwitchPreferenceCompat switchPreferenceCompat = new SwitchPreferenceCompat(fragment.getActivity(), null);
              switchPreferenceCompat.setTitle(readOption.title);
              switchPreferenceCompat.setSummary(readOption.summary);
              switchPreferenceCompat.setIconSpaceReserved(true);
              nextIconsDisabled = iconsDisabled;
              if (!iconsDisabled) {
                final Drawable icon = readOption.icon;
                switchPreferenceCompat.setIcon(icon);
              }
              switchPreferenceCompat.setChecked(selected.contains(readOption.summary));
              switchPreferenceCompat.setOnPreferenceChangeListener(new AppSelectionListener(fragment, selectedCopy, readOption, edit));
              preferenceCategory.addPreference(switchPreferenceCompat);
              break entry;
            }
          }
          catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
            nextIconsDisabled = true;
            break entry;
          }
          nextIconsDisabled = iconsDisabled;
        }
        // nextIconsDisabled is set on every path out of the block, so once it becomes true it is
        // carried to all later entries.
        iconsDisabled = nextIconsDisabled;
      }
      view.setVisibility(View.GONE);
    }

    public AppListLoader(final WhatToReadActivity.WhatToReadFragment fragment, final View view) {
      super();
      this.fragment = fragment;
      this.view = view;
    }
}
