/*
 * Stores the "margin" setting as the opposite of the checkbox's current checked state whenever the
 * margin preference changes.
 */
package app.pdf.ui;

import android.preference.Preference;

class MarginPrefChangeListener implements Preference.OnPreferenceChangeListener {
    private final SettingsFragment fragment;

    MarginPrefChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {


        // The change listener runs before the new state is applied, so the current checked value
        // is the old one and is inverted. newValue is not read.
        if (!SettingsFragment.getMarginPref(this.fragment).isChecked()){

            this.fragment.putBoolean("margin",true);

        }else{

            this.fragment.putBoolean("margin",false);

        }




        // Returning true lets the preference apply and keep the change.
        return true;
    }
}
