/*
 * Applies seek bar movement live to the fragment's current filter, and on release records the
 * strength when the filter mode is "bw" or "gb".
 */
package app.pdf.ui;

import android.util.Log;

import camerascanner.photoscanner.pdfconverter.widgets.MySeekBar;

public class SeekBarListener implements MySeekBar.OnSeekListener {
    public final FilterEditFragment fragment;

    public SeekBarListener(FilterEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSeekStart() {

    }

    @Override
    public void onProgressChanged(MySeekBar seekBar, double value) {
        Log.e("XXXXXX", "XXXXSeekBarValueChange");

        // The value is rounded and then shifted by 50, for example -12.4 becomes -12 and then
        // level 38.
        int intValue = (int) Math.round(value) + 50;

        if (FilterEditFragment.getCurrentFilter(fragment) != null) {
            FilterEditFragment.getCurrentFilter(fragment).update(intValue);
        }
        // A render is requested even when there is no current filter.
        FilterEditFragment.getGpuImageView(fragment).requestRender();
    }

    @Override
    public void onSeekComplete(MySeekBar seekBar, double value) {
        if ((FilterEditFragment.getFilterMode(fragment).equals("bw")) || (FilterEditFragment.getFilterMode(fragment).equals("gb"))) {
            // Uses the same rounding and +50 offset as the live level, so the stored strength
            // matches what was shown.
            FilterEditFragment.setStrength(fragment, (int) Math.round(value) + 50);
        }
    }
}
