package app.pdf.ui;

import android.preference.Preference;

/**
 * Settings click handler that opens SettingsFragment's password dialog, then returns false so the
 * preference's default click handling still runs.
 */
public class ChangePassPrefClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment settingsFragment;

    public ChangePassPrefClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference pref) {
        SettingsFragment.openPasswordDialog(settingsFragment);
        return false;
    }
}
