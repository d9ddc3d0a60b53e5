/*
 * Opens Activity_PdfTemplates from the settings screen when the template preference is clicked.
 * The launch uses the settings fragment's activity as context and goes through the fragment's
 * startActivity.
 */
package app.pdf.ui;

import android.content.Intent;
import android.preference.Preference;

import camerascanner.photoscanner.pdfconverter.activity.Activity_PdfTemplates;

/**
 * {@link Preference.OnPreferenceClickListener} for the template preference in {@link SettingsFragment}
 * that launches the templates activity: {@link Activity_PdfTemplates}
 */
public class TemplatesPrefClickListener implements Preference.OnPreferenceClickListener {
    private final SettingsFragment fragment;

    TemplatesPrefClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Called when a Preference has been clicked.
     *
     * @param preference The Preference that was clicked.
     * @return True if the click was handled.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        openTemplates();
        // Returns false even though the templates screen has been launched.
        return false;
    }

    private void openTemplates(){

        Intent intent = new Intent(fragment.getActivity(),Activity_PdfTemplates.class);
        fragment.startActivity(intent);


    }
}
