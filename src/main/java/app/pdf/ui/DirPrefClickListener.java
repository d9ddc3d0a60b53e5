package app.pdf.ui;

import android.preference.Preference;

import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

/**
 * Settings click handler that opens the folder linsUtils.appDirectory through
 * SettingsFragment.openFolder, then returns false to leave default handling in place.
 */
public class DirPrefClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment settingsFragment;

    public DirPrefClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference pref) {
        settingsFragment.openFolder(linsUtils.appDirectory);
        return false;
    }
}
