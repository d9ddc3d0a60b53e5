/*
 * Handles a tap on one filter tab: it logs the host's current filter stack, asks the host
 * controller to apply this tab's filter, then moves the highlight to the tapped tab. The listener
 * keeps only the host, option and tab it was built with. All other state lives in FilterEditFragment
 * and is reached through its static accessors.
 */
package app.pdf.ui;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import camerascanner.photoscanner.pdfconverter.R;

import app.pdf.model.FilterLevel;
import app.pdf.model.FilterOption;

public class FilterClickListener implements View.OnClickListener {

    public final TextView tabView;

    public final FilterEditFragment host;

    public final FilterOption option;


    public FilterClickListener(FilterEditFragment host,
                               FilterOption option,
                               TextView tabView) {
        this.host = host;
        this.option = option;
        this.tabView = tabView;
    }

    @Override
    public void onClick(View v) {
        Log.e("FILTERLEVEL", "=================================================================================================");
        for (FilterLevel filterLevel : FilterEditFragment.getFilterStack(host)) {
            Log.e("FILTERLEVEL", "level : " + filterLevel.getFilter().getClass() + ":" + filterLevel.getLevel());
        }
        Log.e("FILTERLEVEL", "=================================================================================================");

        // Passes false as the second argument to the host's apply step, so the log lines above
        // show the stack as it was before this call.
        FilterEditFragment.triggerApplySeek(host, option.getFilter(), false);

        // Every label is cleared first and this tab is coloured after, so only the tapped tab
        // stays highlighted, even when it is tapped twice.
        for (TextView tv : FilterEditFragment.getFilterLabels(host))
            tv.setBackgroundColor(android.graphics.Color.TRANSPARENT);

        tabView.setBackgroundColor(host.getResources().getColor(R.color.colorPrimary));
    }
}
