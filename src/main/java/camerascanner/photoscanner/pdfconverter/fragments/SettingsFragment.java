/*
 * Preference screen whose values live in the app-private SharedPreferences file "pref_name", not
 * in the default preferences. onCreate looks up each preference and sets its summary from stored
 * values. It wires click and change listeners that open radio-button dialogs for quality and
 * orientation, a password dialog, the output directory, and the page-size template activity.
 * Stored keys: "pdfquality" (0 low, 1 mid, 2 high), "orentation" (0 portrait, 2 landscape),
 * "margin", plus PdfUtils.passwordKey and PdfUtils.pdfSizeKey. onResume refreshes the page-size
 * summary after the template activity returns.
 */
package camerascanner.photoscanner.pdfconverter.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.activity.Activity_PdfTemplates;
import camerascanner.photoscanner.pdfconverter.utils.PdfManager;
import camerascanner.photoscanner.pdfconverter.utils.PdfUtils;

public class SettingsFragment extends PreferenceFragment {


    private Preference dirPref;
    private Preference qualityPref;
    private Preference templatePref;
    private SwitchPreference passwordPref;
    private SwitchPreference marginPref;
    /**
     * Both are set in onCreate before any listener can fire; every write goes through the single
     * editor and uses commit, which writes synchronously.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private Preference orientationPref;
    private Preference changePassPref;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.fragment_preference);

        prefs = getActivity().getSharedPreferences("pref_name", Context.MODE_PRIVATE);
        editor = prefs.edit();
        dirPref = findPreference(getActivity().getString(R.string.pref_id_dir));
        qualityPref = findPreference(getActivity().getString(R.string.pref_id_quality));
        templatePref = findPreference(getActivity().getString(R.string.pref_id_pdfsize));
        orientationPref = findPreference(getActivity().getString(R.string.pref_id_orenetation));
        passwordPref = (SwitchPreference) findPreference(getActivity().getString(R.string.pref_id_password));
        marginPref = (SwitchPreference) findPreference(getActivity().getString(R.string.pref_id_margin));
        changePassPref = findPreference(getActivity().getString(R.string.pref_id_change_pass));

        // An absent value defaults to 2, shown as high.
        qualityPref.setSummary(qualityLabel(prefs.getInt("pdfquality", 2)));

        // 0 shows portrait and any other stored value shows landscape; the dialog stores 2 for
        // landscape.
        orientationPref.setSummary(getString(prefs.getInt("orentation", 0)
                == 0 ? R.string.portrait : R.string.landscape));

        // The switch is synced from "pref_name" on each creation, defaulting to unchecked.
        marginPref.setChecked(prefs.getBoolean("margin", false));

        dirPref.setSummary(PdfUtils.appDirectory);

        // Changing the password reuses the dialog shown when the password switch is turned on.
        changePassPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showPasswordDialog();
                return false;
            }
        });

        // With no stored size, the summary falls back to the page size at index 11 of PdfManager's
        // list, formatted by PdfUtils, so that list must hold at least twelve entries.
        templatePref.setSummary(prefs.getString(PdfUtils.pdfSizeKey,
                PdfUtils.formatPageSize(PdfManager
                        .getInstance(getActivity())
                        .getPageSizes()
                        .get(11))));


        dirPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                openDirectory(PdfUtils.appDirectory);


                return false;
            }
        });


        // onPreferenceChange runs before the switch flips, so isChecked still gives the old state.
        // Unchecked means it is being turned on, so the dialog opens; checked means it is being
        // turned off, so the stored password becomes "". Returning true always accepts the flip,
        // and the dialog's dismiss listener turns the switch back off if no password was saved.
        passwordPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {
                if (!passwordPref.isChecked()) {

                    showPasswordDialog();

                } else {
                    editor.putString(PdfUtils.passwordKey, "");
                    editor.commit();
                }

                return true;
            }
        });


        orientationPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showOrientationDialog();
                return false;
            }


            // Inflates a new dialog_pdf_settings layout each time and fills its lnr_slot with two
            // radio buttons built in code.
            private void showOrientationDialog() {

                View v = LayoutInflater.from(getActivity())
                        .inflate(R.layout.dialog_pdf_settings, null);


                final AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(getActivity());
                // The dialog is created before the buttons so their touch listeners can capture it
                // and dismiss it.
                final AlertDialog dialog = builder.create();

                LinearLayout lnrSlot = v.findViewById(R.id.lnr_slot);
                try {
                    lnrSlot.removeAllViews();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                RadioButton rdPortrait = new RadioButton(getActivity());
                RadioButton rdLandscape = new RadioButton(getActivity());


                rdPortrait.setText(getString(R.string.portrait));
                rdLandscape.setText(getString(R.string.landscape));

                styleRadioButton(rdPortrait);
                styleRadioButton(rdLandscape);

                // onTouch returns true and so consumes the event: the button never toggles itself,
                // and the first touch event already saves and closes the dialog.
                rdPortrait.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        saveOrientation(dialog, 0);
                        return true;
                    }
                });

                rdLandscape.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        saveOrientation(dialog, 2);
                        return true;
                    }
                });

                lnrSlot.addView(rdPortrait);
                lnrSlot.addView(rdLandscape);
                dialog.setView(v);
                dialog.show();

            }

            // 2 saves landscape; any other value saves portrait as 0. The summary and the stored
            // int are updated together, so the screen matches what onCreate would read next time.
            private void saveOrientation(final AlertDialog dialog, final int orientation) {
                try {
                    if (orientation == 2) {
                        orientationPref.setSummary(getString(R.string.landscape));
                        saveInt("orentation", 2);
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        orientationPref.setSummary(getString(R.string.portrait));
                        saveInt("orentation", 0);
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        qualityPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showQualityDialog();
                return false;
            }

            private void showQualityDialog() {

                View v = LayoutInflater.from(getActivity())
                        .inflate(R.layout.dialog_pdf_settings, null);


                final AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(getActivity());
                final AlertDialog dialog = builder.create();

                LinearLayout lnrSlot = v.findViewById(R.id.lnr_slot);
                try {
                    lnrSlot.removeAllViews();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                RadioButton rdHighQuality = new RadioButton(getActivity());
                RadioButton rdMidQuality = new RadioButton(getActivity());
                RadioButton rdLowQuality = new RadioButton(getActivity());

                rdHighQuality.setText(getString(R.string.high));
                rdMidQuality.setText(getString(R.string.mid));
                rdLowQuality.setText(getString(R.string.low));

                styleRadioButton(rdHighQuality);
                styleRadioButton(rdMidQuality);
                styleRadioButton(rdLowQuality);

                // Pre-checks the stored level; a value outside 0 to 2 leaves no button checked.
                int quality = prefs.getInt("pdfquality", 2);
                switch (quality) {
                    case 2:
                        rdHighQuality.setChecked(true);
                        break;
                    case 1:
                        rdMidQuality.setChecked(true);
                        break;
                    case 0:
                        rdLowQuality.setChecked(true);
                        break;
                }

                rdHighQuality.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        saveQuality(dialog, 2);
                        return true;
                    }
                });

                rdMidQuality.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        saveQuality(dialog, 1);
                        return true;
                    }
                });

                rdLowQuality.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        saveQuality(dialog, 0);
                        return true;
                    }
                });

                lnrSlot.addView(rdHighQuality);
                lnrSlot.addView(rdMidQuality);
                lnrSlot.addView(rdLowQuality);
                dialog.setView(v);
                dialog.show();

            }

            // Updates the summary through qualityLabel, stores the level, then closes the dialog;
            // a failure to dismiss is printed and does not undo the save.
            private void saveQuality(final AlertDialog dialog, final int quality) {
                qualityPref.setSummary(qualityLabel(quality));
                saveInt("pdfquality", quality);
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        templatePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                openTemplates();
                return false;
            }

            // The chosen size is saved by Activity_PdfTemplates, and onResume shows it when this
            // screen comes back.
            private void openTemplates() {
                Intent intent = new Intent(getActivity(), Activity_PdfTemplates.class);
                startActivity(intent);

            }
        });
        // Same before-the-flip rule as the password switch: an unchecked switch is being turned
        // on, so true is stored, and otherwise false.
        marginPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {
                if (!marginPref.isChecked()) {
                    saveBoolean("margin", true);
                } else saveBoolean("margin", false);
                return true;
            }
        });

    }

    /**
     * Writes synchronously through the shared editor; any exception is printed and not rethrown,
     * so callers cannot tell whether the save failed.
     */
    private void saveInt(String key, int value) {
        try {
            editor.putInt(key, value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveBoolean(String key, boolean value) {
        try {
            editor.putBoolean(key, value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps 0 to low, 1 to mid and 2 to high; any other value also shows high, matching the stored
     * default of 2.
     */
    private String qualityLabel(int i) {
        String label;
        switch (i) {

            case 0:
                label = getString(R.string.low);
                break;
            case 1:
                label = getString(R.string.mid);
                break;
            case 2:
                label = getString(R.string.high);
                break;
            default:
                label = getString(R.string.high);
                break;
        }
        return label;
    }

    /**
     * Applies wrap_content sizing and the rad_margin dimension on all four sides; getDimension
     * returns pixels as a float, truncated here to int.
     */
    public void styleRadioButton(RadioButton radioButton) {

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
                (
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
        lp.setMargins(
                (int) getResources().getDimension(R.dimen.rad_margin),
                (int) getResources().getDimension(R.dimen.rad_margin),
                (int) getResources().getDimension(R.dimen.rad_margin),
                (int) getResources().getDimension(R.dimen.rad_margin)
        );
        radioButton.setLayoutParams(lp);
    }

    /**
     * This refreshes the page size summary after returning from Activity_PdfTemplates, which may
     * have stored a new value under pdfSizeKey.
     */
    @Override
    public void onResume() {
        super.onResume();
        templatePref.setSummary(
                prefs.getString(PdfUtils.pdfSizeKey,
                        PdfUtils.formatPageSize(PdfManager
                                .getInstance(getActivity())
                                .getPageSizes()
                                .get(11)))
        );
    }


    /**
     * Saves the password only when both fields are non-empty and equal; otherwise a toast explains
     * why and the dialog stays open.
     */
    private void showPasswordDialog() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(getActivity());
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_password, null);

        builder.setView(v);
        final EditText pass = v.findViewById(R.id.edt_pass);
        final EditText passConfirm = v.findViewById(R.id.edt_pass_confirm);
        final AlertDialog dialog = builder.create();
        // The button is the layout's own view, not an AlertDialog button, so a failed check leaves
        // the dialog open instead of closing it automatically.
        v.findViewById(R.id.btn_okey).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pass.getText().length() != 0 && passConfirm.getText().length() != 0) {
                            if (pass.getText().toString()
                                    .equals(
                                            passConfirm.getText().toString()
                                    )
                                    ) {
                                editor.putString(PdfUtils.passwordKey, pass.getText().toString());
                                editor.commit();
                                try {
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(getActivity(), R.string.passwordsnomatch, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), R.string.feldempty, Toast.LENGTH_LONG).show();
                        }
                    }
                }
        );

        // Runs on every dismissal, including back or outside taps. If no password is stored, the
        // switch is unchecked; an existing password leaves it as it was.
        dialog.setOnDismissListener(
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        if (prefs.getString(PdfUtils.passwordKey, "").length() <= 0)
                            passwordPref.setChecked(false);
                    }
                }
        );
        dialog.show();

    }

    /**
     * Sends an ACTION_VIEW intent with MIME type "resource/folder" for the given path and starts
     * it only if some installed app resolves it; otherwise a toast tells the user.
     */
    public void openDirectory(String appDirectory){
        Uri selectedUri = Uri.parse(appDirectory);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(selectedUri, "resource/folder");

        if (intent.resolveActivityInfo(getActivity().getPackageManager(), 0) != null)
        {
            startActivity(intent);
        }
        else
        {
            Toast.makeText(getActivity(), R.string.nosupportappdir, Toast.LENGTH_LONG).show();
        }
    }

}
