/*
 * Unchecks the password preference when its dialog closes with no password saved.
 */
package app.pdf.ui;

import android.content.DialogInterface;

import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

class PasswordDismissListener implements DialogInterface.OnDismissListener {
    private final SettingsFragment fragment;

    PasswordDismissListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A missing value defaults to "", so both a missing and an empty password count as no
        // password, and the checkbox is turned back off.
        if (SettingsFragment.getPrefs(this.fragment).getString(linsUtils.preferencePassKey,"").length()<=0){
            SettingsFragment.getPasswordPref(this.fragment).setChecked(false);
        }
    }
}
