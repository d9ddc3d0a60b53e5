/*
 * Holds a MainActivity reference in a final field and adds no behaviour of its own.
 */
package app.main.billing;

import app.rate.OnClickButtonListener;

import camerascanner.photoscanner.pdfconverter.activity.MainActivity;

/**
 * Holds the main activity
 */
public class RateButtonListener implements OnClickButtonListener {
    public final MainActivity activity;

    public RateButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickButton(int which) {
        // The rate dialog records the choice itself; nothing more is needed here.
    }
}
