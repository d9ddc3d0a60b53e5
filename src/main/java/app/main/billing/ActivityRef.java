/*
 * Holds a MainActivity reference in a final field and adds no behaviour of its own.
 */
package app.main.billing;

import camerascanner.photoscanner.pdfconverter.activity.MainActivity;

/**
 * Holds the main activity
 */
public class ActivityRef implements e.a.a.h {
    public final MainActivity activity;

    public ActivityRef(MainActivity activity) {
        this.activity = activity;
    }
}
