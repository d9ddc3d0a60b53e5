/*
 * Base activity that pauses and resumes an optional AdView along with the activity lifecycle, and
 * runs a refresh timer through AdTimeoutHandler. Resuming schedules a refresh message 40 seconds
 * later, and pausing removes it, so none is pending while the activity is paused. The static
 * helpers expose the paused flag and the rescheduling to code outside the class.
 */
package camerascanner.photoscanner.pdfconverter.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import app.main.billing.AdTimeoutHandler;

import com.google.android.gms.ads.AdView;

public class AdActivity extends AppCompatActivity {
    public AdView adView;
    public boolean paused = false;
    public String adUnitId = "admobab";

    /**
     * The same message code is used for sending and removing, so removal affects only these
     * refresh messages.
     */
    public final int refreshMessageWhat = 188;

    public final int refreshDelayMillis = 40 * 1000;

    public final int initialDelayMillis = 10 * 1000;

    public long lastResumeTime = 0;

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        // The pending refresh is removed before the flag is set, so no refresh stays queued across
        // a pause.
        handler.removeMessages(refreshMessageWhat);
        paused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        paused = false;
        // Each resume restarts the full 40-second wait rather than continuing an earlier
        // countdown.
        postRefresh(refreshDelayMillis);
    }

    public void onAdReady() {
        // Empty by default
    }

    public final Handler handler = new AdTimeoutHandler(this);

    public static boolean isPaused(AdActivity activity) {
        return activity.paused;
    }

    public static void scheduleRefresh(AdActivity activity, long refreshDelayMillis) {
        activity.postRefresh(refreshDelayMillis);
    }

    public final void postRefresh(long refreshDelayMillis) {
        try {
            Message message = handler.obtainMessage(refreshMessageWhat);
            // Any pending refresh is removed before sending, so at most one is queued. The message
            // just obtained is not yet in the queue, so removing first does not discard it.
            handler.removeMessages(refreshMessageWhat);
            handler.sendMessageDelayed(message, refreshDelayMillis);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
