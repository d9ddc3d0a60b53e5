package app.pdf.ui;

import android.preference.Preference;

import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

/**
 * Reacts to toggling the password preference in SettingsFragment: turning it on opens the password
 * dialog, turning it off stores an empty string under linsUtils.preferencePassKey.
 */
public class PasswordPrefChangeListener implements Preference.OnPreferenceChangeListener {
    public final SettingsFragment settingsFragment;

    public PasswordPrefChangeListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object o) {
        // isChecked still holds the old state while the change is being decided, so unchecked here
        // means the preference is being switched on.
        if (!SettingsFragment.getPasswordPref(settingsFragment).isChecked()) {
            SettingsFragment.openPasswordDialog(settingsFragment);
        } else {
            SettingsFragment.getEditor(settingsFragment).putString(linsUtils.preferencePassKey, "");
            SettingsFragment.getEditor(settingsFragment).commit();
        }
        // Returning true lets the checkbox take its new value.
        return true;
    }
}
