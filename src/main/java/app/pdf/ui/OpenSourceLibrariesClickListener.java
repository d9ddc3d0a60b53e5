/*
 * Click handler that passes the text "Open Source Libraries" to the a method of the libraries
 * object given at construction.
 */
package app.pdf.ui;

import android.view.View;

import camerascanner.photoscanner.pdfconverter.fragments.AboutActivity;

public class OpenSourceLibrariesClickListener implements View.OnClickListener
{

    public final AboutActivity activity;
    public final c.b.a.e_2 libraries;

    public OpenSourceLibrariesClickListener(AboutActivity activity, c.b.a.e_2 libraries)
    {
        this.activity = activity;
        this.libraries = libraries;
    }

    @Override
    public void onClick(View view)
    {
        libraries.a("Open Source Libraries");
    }
}
