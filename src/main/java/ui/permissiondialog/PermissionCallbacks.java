/*
 * Entry point for runtime permissions. hasPermissions checks what is held, requestPermissions asks
 * PermissionDelegate for the host to show the rationale or request straight away, and the result
 * methods split the system's answer into granted and denied lists for every receiver that
 * implements PermissionDialogListener. When a request is fully granted, each receiver's methods
 * marked with @RequestCodeMarker of that request code are run by reflection.
 */
package ui.permissiondialog;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import permission.delegate.PermissionDelegate;

/**
 * Utility to request and check runtime permissions.
 */
public class PermissionCallbacks {

    private static final String TAG = "PermissionCallbacks";

    /**
     * Callback interface to receive the results of permission requests.
     */
    public interface PermissionDialogListener extends ActivityCompat.OnRequestPermissionsResultCallback {

        void onPermissionsGranted(int requestCode, @NonNull List<String> perms);

        void onPermissionsDenied(int requestCode, @NonNull List<String> perms);
    }

    /**
     * True when every permission is held; below API 23 (Marshmallow) permissions are granted at
     * install time, so it is always true there.
     */
    public static boolean hasPermissions(Context context, @NonNull String... perms) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (context == null) {
            throw new IllegalArgumentException("Can't check permissions for null context");
        }
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(@NonNull Activity host, @NonNull String rationale,
                                          int requestCode, @NonNull String... perms) {
        requestPermissions(PermissionDelegate.forActivity(host), rationale, requestCode, perms);
    }

    public static void requestPermissions(@NonNull Fragment host, @NonNull String rationale,
                                          int requestCode, @NonNull String... perms) {
        requestPermissions(PermissionDelegate.forFragment(host), rationale, requestCode, perms);
    }

    /**
     * If everything is already held, the host hears of it at once as a full grant; otherwise the
     * delegate shows the rationale dialog or requests directly, and the answer comes back through
     * the host's onRequestPermissionsResult.
     */
    private static void requestPermissions(@NonNull PermissionDelegate delegate, @NonNull String rationale,
                                          int requestCode, @NonNull String... perms) {
        if (hasPermissions(delegate.getContext(), perms)) {
            notifyAlreadyHasPermissions(delegate.getHost(), requestCode, perms);
            return;
        }
        delegate.requestPermissionsWithRationale(rationale, android.R.string.ok,
                android.R.string.cancel, requestCode, perms);
    }

    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults, @NonNull Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }

        for (Object object : receivers) {
            if (object instanceof PermissionDialogListener) {
                if (!granted.isEmpty()) {
                    ((PermissionDialogListener) object).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionDialogListener) object).onPermissionsDenied(requestCode, denied);
                }
            }

            // Marked methods run only when the whole request was granted.
            if (!granted.isEmpty() && denied.isEmpty()) {
                runAnnotatedMethods(object, requestCode);
            }
        }
    }

    /**
     * Same as onRequestPermissionsResult.
     */
    public static void handlePermissionResult(int requestCode, @NonNull String[] permissions,
                                              @NonNull int[] grantResults, @NonNull Object... receivers) {
        onRequestPermissionsResult(requestCode, permissions, grantResults, receivers);
    }

    /**
     * True if any of the denied permissions will no longer show the system dialog ("never ask
     * again"), so only the app settings screen can grant it.
     */
    public static boolean shouldShowSettingsDialog(@NonNull Fragment host, @NonNull List<String> deniedPerms) {
        return PermissionDelegate.forFragment(host).somePermanentlyDenied(deniedPerms);
    }

    private static void notifyAlreadyHasPermissions(@NonNull Object host, int requestCode, @NonNull String[] perms) {
        int[] grantResults = new int[perms.length];
        for (int i = 0; i < perms.length; i++) {
            grantResults[i] = PackageManager.PERMISSION_GRANTED;
        }
        onRequestPermissionsResult(requestCode, perms, grantResults, host);
    }

    /**
     * Walks the receiver's class and its superclasses, including non-public methods. A method
     * overridden in a subclass runs once; a marked method must take no arguments.
     */
    private static void runAnnotatedMethods(@NonNull Object object, int requestCode) {
        Set<String> invoked = new HashSet<>();
        Class clazz = object.getClass();
        while (clazz != null) {
            for (Method method : clazz.getDeclaredMethods()) {
                RequestCodeMarker ann = method.getAnnotation(RequestCodeMarker.class);
                if (ann == null || ann.value() != requestCode) {
                    continue;
                }
                if (method.getParameterTypes().length > 0) {
                    throw new RuntimeException("Cannot execute method " + method.getName()
                            + " because it has input parameters.");
                }
                boolean isPrivate = Modifier.isPrivate(method.getModifiers());
                if (!isPrivate && !invoked.add(method.getName())) {
                    continue;
                }
                try {
                    if (!method.isAccessible()) {
                        method.setAccessible(true);
                    }
                    method.invoke(object);
                } catch (IllegalAccessException e) {
                    Log.e(TAG, "runAnnotatedMethods: IllegalAccessException", e);
                } catch (InvocationTargetException e) {
                    Log.e(TAG, "runAnnotatedMethods: InvocationTargetException", e);
                }
            }
            clazz = clazz.getSuperclass();
        }
    }
}
