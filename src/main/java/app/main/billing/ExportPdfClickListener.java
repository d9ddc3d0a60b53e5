/*
 * Click listener for a preview page that hands that single image path to
 * linsUtils.showCreatePdfDialog, using the image file's name as the name argument.
 */
package app.main.billing;

import android.view.View;

import camerascanner.photoscanner.pdfconverter.activity.Activity_pager_Preview_Images;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

import java.io.File;
import java.util.ArrayList;

public class ExportPdfClickListener implements View.OnClickListener {
    public final Activity_pager_Preview_Images activity;
    public final int position;
    public String name = null;

    public ExportPdfClickListener(Activity_pager_Preview_Images activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            // A one-element list is built because the dialog takes a list of paths. An
            // out-of-range position or any other exception is caught and printed.
            ArrayList<String> paths = new ArrayList<>(1);
            paths.add(activity.imagePaths.get(position));
            linsUtils.showCreatePdfDialog(paths, activity, new File(paths.get(0)).getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
