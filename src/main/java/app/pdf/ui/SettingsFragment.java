/*
 * Shows the app's PDF settings screen from an XML preference resource and keeps each entry's
 * summary in step with values stored in the "pref_name" SharedPreferences file. onCreate must run
 * first. It opens the preferences and keeps one shared Editor. It looks up every Preference by its
 * string-resource key and attaches separate listener classes. Those listeners reach back into this
 * fragment through the static accessors and the putInt/putBoolean/saveInt/saveBoolean helpers.
 * Writes commit at once, so a listener's change is stored before it updates a summary, and
 * onResume re-reads the page-size summary.
 */
package app.pdf.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import app.pdfcreate.PdfCreator;
import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

public class SettingsFragment extends PreferenceFragment {
    public SharedPreferences.Editor editor;
    public SharedPreferences prefs;
    public Preference changePassPref;
    public Preference dirPref;
    public Preference qualityPref;
    public Preference pdfSizePref;
    public Preference orientationPref;
    public SwitchPreference passwordPref;
    public SwitchPreference marginPref;

    /**
     * Static bridge for listener classes that hold only a fragment reference; they open the
     * password dialog through it instead of calling the instance method.
     */
    public static void openPasswordDialog(SettingsFragment fragment) {
        fragment.showPasswordDialog();
    }

    public static SwitchPreference getPasswordPref(SettingsFragment fragment) {
        return fragment.passwordPref;
    }

    public static SwitchPreference getMarginPref(SettingsFragment fragment) {
        return fragment.marginPref;
    }

    public static SharedPreferences.Editor getEditor(SettingsFragment fragment) {
        return fragment.editor;
    }

    public static Preference getOrientationPref(SettingsFragment fragment) {
        return fragment.orientationPref;
    }

    public static SharedPreferences getPrefs(SettingsFragment fragment) {
        return fragment.prefs;
    }

    public static Preference getQualityPref(SettingsFragment fragment) {
        return fragment.qualityPref;
    }

    /**
     * Applies the rad_margin dimension, truncated from float pixels to int, to all four sides at
     * wrap-content size. These are LinearLayout params, so they only take effect once the button
     * sits in a LinearLayout.
     */
    public void styleRadioButton(RadioButton button) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins((int) getResources().getDimension(R.dimen.rad_margin),
                (int) getResources().getDimension(R.dimen.rad_margin),
                (int) getResources().getDimension(R.dimen.rad_margin),
                (int) getResources().getDimension(R.dimen.rad_margin));
        button.setLayoutParams(params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.fragment_preference);

        // Private mode keeps the file to this app. Every read and write on this screen goes
        // through this file and the single editor made next.
        prefs = this.getActivity().getSharedPreferences("pref_name",
                Context.MODE_PRIVATE);
        editor = prefs.edit();

        // findPreference returns null for a key missing from fragment_preference, and the setters
        // below would then throw, so these string resources must match the XML keys.
        dirPref = findPreference(getActivity().getString(R.string.pref_id_dir));
        qualityPref = findPreference(getActivity().getString(R.string.pref_id_quality));
        pdfSizePref = findPreference(getActivity().getString(R.string.pref_id_pdfsize));
        orientationPref = findPreference(getActivity().getString(R.string.pref_id_orenetation));
        // The casts require both of these entries to be declared as switch preferences in the XML.
        passwordPref = (SwitchPreference) findPreference(getActivity().getString(R.string.pref_id_password));
        marginPref = (SwitchPreference) findPreference(getActivity().getString(R.string.pref_id_margin));
        changePassPref = findPreference(getActivity().getString(R.string.pref_id_change_pass));

        // Stored quality defaults to 2, which qualityLabel maps to the high label.
        qualityPref.setSummary(qualityLabel(prefs.getInt("pdfquality", 2)));

        // Orientation is stored as an int: 0 means portrait, any other value landscape, and 0 is
        // the default when nothing was saved.
        int storedOrientation = prefs.getInt("orentation", 0);
        if (storedOrientation == 0) {
            orientationPref.setSummary(getString(R.string.portrait));
        } else {
            orientationPref.setSummary(getString(R.string.landscape));
        }
        // Syncs the switch with the stored flag, unchecked when nothing was saved.
        marginPref.setChecked(prefs.getBoolean("margin", false));

        dirPref.setSummary(linsUtils.appDirectory);// For prefrence screen to know that where data tored
        changePassPref.setOnPreferenceClickListener(new ChangePassPrefClickListener(this));
        // The summary is the string stored under linsUtils.pdfSizeKey. When that is absent, it is
        // the page size at index 11 of PdfCreator's list, formatted by linsUtils.formatPageSize.
        // That fallback is built even when a stored value exists, so the list must hold at least
        // 12 entries.
        pdfSizePref.setSummary(prefs.getString(linsUtils.pdfSizeKey, linsUtils.formatPageSize(PdfCreator.getInstance(getActivity()).getPageSizes().get(11))));
        dirPref.setOnPreferenceClickListener(new DirPrefClickListener(this));
        passwordPref.setOnPreferenceChangeListener(new PasswordPrefChangeListener(this));
        orientationPref.setOnPreferenceClickListener(new OrientationPrefClickListener(this));
        qualityPref.setOnPreferenceClickListener(new QualityPrefClickListener(this));
        pdfSizePref.setOnPreferenceClickListener(new TemplatesPrefClickListener(this));
        marginPref.setOnPreferenceChangeListener(new MarginPrefChangeListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the onCreate lookup so that a page size written while this screen was paused
        // shows on return.
        pdfSizePref.setSummary(prefs.getString(linsUtils.pdfSizeKey, linsUtils.formatPageSize(PdfCreator.getInstance(getActivity()).getPageSizes().get(11))));
    }

    public static void saveBoolean(SettingsFragment fragment, String key, boolean value) {
        fragment.putBoolean(key, value);
    }

    public static void saveInt(SettingsFragment fragment, String key, int value) {
        fragment.putInt(key, value);
    }

    public static String getQualityLabel(SettingsFragment fragment, int quality) {
        return fragment.qualityLabel(quality);
    }

    /**
     * Writes one int and commits synchronously through the shared editor. Any exception is printed
     * and swallowed, so callers get no sign of a failed write.
     */
    public final void putInt(String key, int value) {
        try {
            editor.putInt(key, value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void putBoolean(String key, boolean value) {
        try {
            editor.putBoolean(key, value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openFolder(String path) {
        Uri selectedUri = Uri.parse(path);
        Intent myIntent = new Intent(Intent.ACTION_VIEW);
        myIntent.setDataAndType(selectedUri, "resource/folder");
        if (myIntent.resolveActivityInfo(getActivity().getPackageManager(), 0) != null) {
            startActivity(myIntent);
        } else {
            Toast.makeText(getActivity(), R.string.nosupportappdir, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the dialog from dialog_password. The OK button's listener receives both fields and
     * the dialog itself. A dismiss listener is attached before show, so closing the dialog by any
     * means reaches this fragment.
     */
    public final void showPasswordDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_password, null);
        builder.setView(v);
        EditText passwordEdit = v.findViewById(R.id.edt_pass);
        EditText confirmEdit = v.findViewById(R.id.edt_pass_confirm);
        AlertDialog dialog = builder.create();
        v.findViewById(R.id.btn_okey).setOnClickListener(new PasswordConfirmClickListener(this, passwordEdit, confirmEdit, dialog));
        dialog.setOnDismissListener(new PasswordDismissListener(this));
        dialog.show();
    }

    /**
     * Maps 0 to low, 1 to mid and 2 to high; any other value, negatives included, falls back to
     * high, so a stored 5 shows as high.
     */
    public final String qualityLabel(int quality) {
        switch (quality) {
            case 0:
                return getString(R.string.low);
            case 1:
                return getString(R.string.mid);
            case 2:
                return getString(R.string.high);
            default:
                return getString(R.string.high);
        }
    }
}
