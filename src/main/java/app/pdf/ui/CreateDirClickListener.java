/*
 * Creates a new folder in the images directory using the name typed in the folder dialog, then
 * refreshes the file list and closes the dialog.
 */
package app.pdf.ui;

import android.view.View;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

import java.io.File;

class CreateDirClickListener implements View.OnClickListener {
    private final DirDialogShowListener owner;

    CreateDirClickListener(DirDialogShowListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String dirName = this.owner.nameEdit.getText().toString();
        if(dirName!= null){

            if(dirName.length()>0){

                // The path is built by plain concatenation, so any separator must already be part
                // of imagesDirectory.
                if(!(new File(linsUtils.imagesDirectory + dirName)).exists()){
                    (new File(linsUtils.imagesDirectory + dirName)).mkdir();
                    // The file list is refreshed before the dialog is dismissed, so the list
                    // already includes the new folder once the dialog closes.
                    ImageFragment.refreshFiles(this.owner.owner);

                    try{
                        this.owner.dialog.dismiss();
                    }catch(Exception e){}
                }else{
                    // For a name that already exists, or an empty one below, an error is shown on
                    // the field and the dialog stays open.
                    this.owner.nameEdit.setError(this.owner.owner.getString(R.string.diralredyexist));
                }


            }
            else{

                this.owner.nameEdit.setError(this.owner.owner.getString(R.string.enterdirname));
            }
        }
    }
}
