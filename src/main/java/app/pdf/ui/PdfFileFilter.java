/*
 * Filename filter that accepts any name containing ".pdf" anywhere, so both "a.pdf" and
 * "a.pdf.txt" pass.
 */
package app.pdf.ui;

import java.io.File;
import java.io.FilenameFilter;

public class PdfFileFilter implements FilenameFilter
{

    public final Object owner;

    public PdfFileFilter(Object owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean accept(File dir, String name)
    {
        return name.contains(".pdf");
    }
}
