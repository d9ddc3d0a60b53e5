/*
 * Shows the PDF orientation chooser when its preference is clicked, and saves the choice.
 * showOrientationDialog inflates the dialog and fills lnr_slot with a portrait and a landscape
 * radio button, each styled by SettingsFragment and given a touch listener. Those listeners call
 * setOrientation, which updates the preference summary, stores the int under orentation and
 * dismisses the dialog.
 */
package app.pdf.ui;

import android.app.AlertDialog;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import camerascanner.photoscanner.pdfconverter.R;

public class OrientationPrefClickListener implements Preference.OnPreferenceClickListener {

    public final SettingsFragment settingsFragment;

    public OrientationPrefClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        showOrientationDialog();
        // Returning false leaves the click unhandled here, so the preference's default click
        // handling still runs.
        return false;
    }

    public final void showOrientationDialog() {
        View view = LayoutInflater.from(settingsFragment.getActivity())
                .inflate(R.layout.dialog_pdf_settings, null);
        AlertDialog alertDialog = (new AlertDialog.Builder(settingsFragment.getActivity()))
                .create();
        LinearLayout linearLayout = view.findViewById(R.id.lnr_slot);
        // Any views already in lnr_slot are cleared, so only the two buttons built here remain.
        try {
            linearLayout.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Neither button is checked from the stored value, so the dialog opens with no choice
        // marked.
        RadioButton portrait = new RadioButton(settingsFragment.getActivity());
        RadioButton landscape = new RadioButton(settingsFragment.getActivity());
        portrait.setText(settingsFragment.getString(R.string.portrait));
        landscape.setText(settingsFragment.getString(R.string.landscape));
        settingsFragment.styleRadioButton(portrait);
        settingsFragment.styleRadioButton(landscape);
        portrait.setOnTouchListener(new PortraitTouchListener(this, alertDialog));
        landscape.setOnTouchListener(new LandscapeTouchListener(this, alertDialog));
        linearLayout.addView(portrait);
        linearLayout.addView(landscape);

        alertDialog.setView(view);
        alertDialog.show();
    }


    // Stores the chosen orientation: 2 for landscape, 0 for portrait
    public final void setOrientation(AlertDialog alertDialog, int orientation) {
        try {
            // Any value other than 2 takes the portrait branch and is stored as 0; for example, 1
            // becomes 0.
            if (orientation == 2) {
                SettingsFragment.getOrientationPref(settingsFragment).setSummary(settingsFragment.getString(
                        R.string.landscape));
                SettingsFragment.saveInt(settingsFragment, "orentation", 2);

                // The dialog is dismissed only after the summary and the value are written. If
                // either step throws, the outer catch logs it and the dialog stays open.
                try {
                    alertDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                SettingsFragment.getOrientationPref(settingsFragment)
                        .setSummary(settingsFragment.getString(R.string.portrait));
                SettingsFragment.saveInt(settingsFragment, "orentation", 0);

                try {
                    alertDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
