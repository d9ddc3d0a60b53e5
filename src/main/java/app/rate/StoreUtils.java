package app.rate;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.List;

final class StoreUtils {

    static Uri buildStoreUri(String appPackageName) {
        // A null package name gives a null Uri instead of an exception.
        if (appPackageName == null)
            return null;

        return Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName);
    }

    static boolean isAppInstalled(Context context, String packageName) {
        // Get a PackageManager instance
        final PackageManager packageManager = context.getPackageManager();
        // Query for every installed app on the device
        List<ApplicationInfo> installedApps = packageManager.getInstalledApplications(0);
        // Search the list looking for the packageName
        for(ApplicationInfo applicationInfo : installedApps) {
            if(applicationInfo.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }
}
