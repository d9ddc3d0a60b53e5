/*
 * Opens a dialog that picks PDF quality when its preference is clicked. showQualityDialog fills
 * the layout's slot with three radio buttons, checks the one matching the stored "pdfquality"
 * value, and attaches a touch listener to each. The listeners call back through selectQuality into
 * setQuality, which updates the preference summary, stores the code and closes the dialog. Codes
 * are 2 for high, 1 for mid and 0 for low.
 */
package app.pdf.ui;

import android.app.AlertDialog;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import camerascanner.photoscanner.pdfconverter.R;

class QualityPrefClickListener implements Preference.OnPreferenceClickListener {
    private final SettingsFragment fragment;

    QualityPrefClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Static entry point used by the three quality touch listeners, which cannot call the private
     * setQuality directly.
     */
    static void selectQuality(QualityPrefClickListener owner, AlertDialog dialog, int quality) {
        owner.setQuality(dialog, quality);
    }
    /**
     * Called when a Preference has been clicked.
     *
     * @param preference The Preference that was clicked.
     * @return True if the click was handled.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {

        showQualityDialog();

        // Returns false even though the click is handled here.
        return false;
    }

    private void showQualityDialog(){


        View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.dialog_pdf_settings,null);

        AlertDialog dialog = new AlertDialog.Builder(fragment.getActivity()).create();

        LinearLayout linearLayout = view.findViewById(R.id.lnr_slot);

        try {
            // Empties the slot of any children defined in the layout, so only the three buttons
            // created below appear.
            linearLayout.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }


        RadioButton high = new RadioButton(fragment.getActivity());
        RadioButton mid = new RadioButton(fragment.getActivity());
        RadioButton low = new RadioButton(fragment.getActivity());

        high.setText(fragment.getString(R.string.high));
        mid.setText(fragment.getString(R.string.mid));
        low.setText(fragment.getString(R.string.low));

        fragment.styleRadioButton(high);
        fragment.styleRadioButton(mid);
        fragment.styleRadioButton(low);

        // Defaults to 2, so high is checked when nothing is stored. Any stored value other than 0,
        // 1 or 2 leaves all three buttons unchecked.
        switch (SettingsFragment.getPrefs(fragment).getInt("pdfquality",2)){

            case 2:
                high.setChecked(true);
                break;
            case 1:
                mid.setChecked(true);
                break;
            case 0:
                low.setChecked(true);
                break;

        }



        high.setOnTouchListener(new QualityHighListener(this,dialog));
        mid.setOnTouchListener(new QualityMidListener(this,dialog));
        low.setOnTouchListener(new QualityLowListener(this,dialog));
        linearLayout.addView(high);
        linearLayout.addView(mid);
        linearLayout.addView(low);

        // The buttons are added before the view is set, so the dialog shows them as soon as it
        // appears.
        dialog.setView(view);


        dialog.show();



    }


    private void setQuality (AlertDialog dialog,int quality){

        // The summary is updated before the value is stored, so the screen shows the new level
        // even if saving is slow.
        SettingsFragment.getQualityPref(this.fragment).setSummary(this.fragment.qualityLabel(quality));
        this.fragment.putInt("pdfquality", quality);
        try {
            // Dismiss is wrapped in a try block so that a failure while closing the dialog cannot
            // undo or interrupt the save that has already happened.
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
