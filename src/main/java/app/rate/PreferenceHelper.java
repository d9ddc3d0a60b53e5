package app.rate;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * The rate prompt's stored state: install date, launch count, whether the prompt may still be
 * shown, and when "remind later" was last chosen. An install date of 0 means none is stored yet.
 */
public final class PreferenceHelper {

    private static final String PREF_FILE_NAME = "rate_prefs";
    private static final String KEY_INSTALL_DATE = "install_date";
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_DIALOG_ENABLED = "dialog_enabled";
    private static final String KEY_REMIND_TIME = "remind_time";

    private PreferenceHelper() {
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    static boolean isFirstLaunch(Context context) {
        return getInstallDate(context) == 0;
    }

    static void setInstallDate(Context context) {
        getPreferences(context).edit().putLong(KEY_INSTALL_DATE, new Date().getTime()).apply();
    }

    static long getInstallDate(Context context) {
        return getPreferences(context).getLong(KEY_INSTALL_DATE, 0);
    }

    static int getLaunchCount(Context context) {
        return getPreferences(context).getInt(KEY_LAUNCH_COUNT, 0);
    }

    static void setLaunchCount(Context context, int launchCount) {
        getPreferences(context).edit().putInt(KEY_LAUNCH_COUNT, launchCount).apply();
    }

    /**
     * True until the user has rated or declined; "remind later" leaves it true.
     */
    public static boolean isDialogEnabled(Context context) {
        return getPreferences(context).getBoolean(KEY_DIALOG_ENABLED, true);
    }

    static void setDialogEnabled(Context context, boolean enabled) {
        getPreferences(context).edit().putBoolean(KEY_DIALOG_ENABLED, enabled).apply();
    }

    static long getRemindTime(Context context) {
        return getPreferences(context).getLong(KEY_REMIND_TIME, 0);
    }

    static void setRemindTime(Context context) {
        getPreferences(context).edit().putLong(KEY_REMIND_TIME, new Date().getTime()).apply();
    }
}
