/*
 * Runnable that, when run, clears the pending-exit flag of the held MainActivity by passing false
 * to MainActivity.setExitPending.
 */
package app.main.billing;

import camerascanner.photoscanner.pdfconverter.activity.MainActivity;

public class MainActivityDelayedTask implements Runnable {
    public final MainActivity activity;

    public MainActivityDelayedTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity.setExitPending(activity,false);
    }
}
