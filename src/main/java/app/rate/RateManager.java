package app.rate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;

import java.util.Date;

/**
 * Manager for Dialogs showing Rate Prompts
 */
public class RateManager {
    /**
     * Created lazily by getInstance; showIfNeeded reads this field directly, so getInstance must
     * have run before it.
     */
    private static RateManager instance;
    private final Context appContext;

    private int daysUntilPrompt = 10;
    private int launchesUntilPrompt = 10;
    private int remindIntervalDays = 1;
    private int maxPromptCount = -1;

    private boolean showCancelButton = true;
    private boolean forceShow = false;
    private View customTitleView;
    private OnClickButtonListener listener;

    private RateManager(Context context) {
        // Only the application context is kept, so the long-lived singleton never holds on to an
        // Activity.
        appContext = context.getApplicationContext();
    }

    /**
     * Static method that returns a RateManager instance to operate with<br>
     * Note: All calls are cached and used in subsequent calls to {@link #showIfNeeded(Activity)}
     *
     * @param context Context that may be used to access and preserve info
     */
    public static RateManager getInstance(Context context) {
        // Double-checked locking: the outer check skips the lock once created, and the inner check
        // stops two threads from both constructing. Only the first caller's context is used; later
        // contexts are ignored.
        if (instance == null) {
            synchronized (RateManager.class) {
                if (instance == null) {
                    instance = new RateManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Sets number of app launches needed before the rate prompt will be shown <br>
     * DEFAULT: 10
     *
     * @param launchesUntilPrompt - Number of launches needed
     */
    public RateManager setLaunchesUntilPrompt(int launchesUntilPrompt) {
        this.launchesUntilPrompt = launchesUntilPrompt;
        return this;
    }

    /**
     * Sets number of days that must pass before showing the rate prompt <br>
     * DEFAULT: 10
     *
     * @param daysUntilPrompt - Number of days that must have passed
     */
    public RateManager setDaysUntilPrompt(int daysUntilPrompt) {
        this.daysUntilPrompt = daysUntilPrompt;
        return this;
    }

    /**
     * Sets minimum number of days between successive alerts after user clicks "Remind Later"<br>
     * DEFAULT: 1
     *
     * @param remindIntervalDays - Number of days that must have passed
     */
    public RateManager setRemindIntervalDays(int remindIntervalDays) {
        this.remindIntervalDays = remindIntervalDays;
        return this;
    }

    /**
     * Adds the neutral "remind later" button to dialog <br>
     * DEFAULT: true
     *
     * @param showCancelButton - Whether the neutral button should appear at all
     */
    public RateManager setShowCancelButton(boolean showCancelButton) {
        this.showCancelButton = showCancelButton;
        return this;
    }

    /**
     * Always display Rate Dialog <br>
     * DEFAULT: false
     *
     * @param showAnyway - Whether the stored conditions should be skipped when deciding to show the dialog
     */
    public RateManager setForceShow(boolean showAnyway) {
        this.forceShow = showAnyway;
        return this;
    }

    /**
     * Custom View for dialog's title or null for default
     *
     * @param customTitleView - Custom view to set as dialog's title
     */
    public RateManager setCustomTitleView(View customTitleView) {
        this.customTitleView = customTitleView;
        return this;
    }

    /**
     * Sets RateDialog button click listener
     *
     * @param listener - Listener to set
     */
    public RateManager setListener(OnClickButtonListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Increment the counter of times the app has been opened, and log the first launch if necessary
     */
    public void incrementLaunchCount() {
        // Store the install date on the first launch, then increment the launch counter
        if (PreferenceHelper.isFirstLaunch(appContext))
            PreferenceHelper.setInstallDate(appContext);
        // Reads the stored count and writes back one more, so this should run once per app launch.
        PreferenceHelper.setLaunchCount(appContext, PreferenceHelper.getLaunchCount(appContext) + 1);
    }

    /**
     * Shows Rate Dialog if needed.<br>
     * This will be considered needed if force show is set, or if the following are all true:<br>
     * 1. SharedPreferences haven't disabled the dialog<br>
     * 2. Launch count has reached or exceeded launchesUntilPrompt<br>
     * 3. Number of days since installation meets or exceeds daysUntilPrompt<br>
     * 4. Number of days since declining "Remind Later" meets or exceeds remindIntervalDays
     *
     * @param activity Activity to use when launching the dialog
     * @return Boolean value indicating whether the dialog has been shown (Note: does not say
     * anything on its visibility for the user)
     */
    public static boolean showIfNeeded(Activity activity) {
        // forceShow skips every stored condition, including a dialog that was disabled by "No" or
        // by rating.
        boolean showPrompt = instance.forceShow || instance.shouldShowPrompt();

        if (showPrompt) {
            instance.showDialog(activity);
        }

        return showPrompt;
    }

    private void showDialog(Activity activity) {
        // A finishing Activity cannot host the dialog, so nothing is shown, yet showIfNeeded still
        // returns true.
        if (!activity.isFinishing()) {
            Dialog dialog = RateDialogs.createDialog(activity, showCancelButton, listener, customTitleView);
            dialog.show();
        }
    }

    private boolean shouldShowPrompt() {
        // The checks short-circuit left to right, so once the dialog is disabled the launch count
        // and dates are not read.
        return PreferenceHelper.isDialogEnabled(appContext) && hasReachedLaunchCount() && hasReachedDaysSinceInstall() && hasReachedRemindInterval();
    }

    private boolean hasReachedLaunchCount() {
        int launchCount = PreferenceHelper.getLaunchCount(appContext);
        return (launchCount >= launchesUntilPrompt);
    }

    private boolean hasReachedDaysSinceInstall() {
        long millis = PreferenceHelper.getInstallDate(appContext);
        return isIntervalElapsed(millis, daysUntilPrompt);
    }

    private boolean hasReachedRemindInterval() {
        long promptTime = PreferenceHelper.getRemindTime(appContext);

        return isIntervalElapsed(promptTime, remindIntervalDays);
    }

    private boolean isIntervalElapsed(long millis, int interval) {
        // DAY_IN_MILLIS is a long, so the product is computed as a long; 10 days gives 864,000,000
        // ms.
        long intervalMs = interval * DateUtils.DAY_IN_MILLIS;
        // Passes once the stored time is at least the interval in the past; with an interval of 0
        // it passes whenever the stored time is not in the future.
        return (new Date().getTime() - millis) >= intervalMs;
    }
}
