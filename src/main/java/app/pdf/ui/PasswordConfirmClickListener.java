/*
 * Checks the password and confirmation fields in the password dialog and, only if both are filled
 * in and equal, saves the password and closes the dialog.
 */
package app.pdf.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

class PasswordConfirmClickListener implements View.OnClickListener {
    private final SettingsFragment fragment;
    private final EditText passwordEdit;
    private final EditText confirmEdit;
    private final AlertDialog dialog;

    PasswordConfirmClickListener(SettingsFragment fragment, EditText passwordEdit, EditText confirmEdit, AlertDialog dialog) {
        this.fragment = fragment;
        this.passwordEdit = passwordEdit;
        this.confirmEdit = confirmEdit;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // An empty field is checked before the fields are compared, so a user with both fields
        // empty sees the empty-field message, not the mismatch one.
        if (passwordEdit.getText().length()==0 || confirmEdit.getText().length()==0){
            Toast.makeText(fragment.getActivity(), R.string.feldempty,Toast.LENGTH_LONG).show();
        }
        else{

            if (!passwordEdit.getText().toString().equals(confirmEdit.getText().toString())){

                // On a mismatch the dialog stays open so the user can correct the input.
                Toast.makeText(fragment.getActivity(), R.string.passwordsnomatch,Toast.LENGTH_LONG).show();


            }else {
                SettingsFragment.getEditor(this.fragment).putString(linsUtils.preferencePassKey,passwordEdit.getText().toString());
                // commit writes the value synchronously before the dialog is dismissed.
                SettingsFragment.getEditor(this.fragment).commit();
                try{
                    this.dialog.dismiss();
                }catch(Exception e){
                    e.printStackTrace();
                }

            }

        }


    }
}
