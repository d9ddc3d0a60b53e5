/*
 * Handler for AdActivity that acts only on message 188. It calls onAdReady when no ad view exists
 * and the activity is not paused, then always requests another refresh with 40000.
 */
package app.main.billing;

import android.os.Handler;
import android.os.Message;

import camerascanner.photoscanner.pdfconverter.activity.AdActivity;

public class AdTimeoutHandler extends Handler {
    public final AdActivity activity;

    public AdTimeoutHandler(final AdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message message) {
        if (message.what == activity.refreshMessageWhat) {
            if (activity.adView == null && !AdActivity.isPaused(activity)) {
                activity.onAdReady();
            }
            AdActivity.scheduleRefresh(activity, activity.refreshDelayMillis);
        }
    }
}
