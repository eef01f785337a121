/*
 * Checks, requests and dispatches runtime permissions. requestPermissions either reports at once
 * that everything is granted, or hands the request to a PermissionRequestHelper for the host,
 * which may show a rationale dialog first. System results have to be fed into
 * onRequestPermissionsResult together with the objects to notify. Each receiver that implements
 * PermissionCallbacks hears the granted and denied lists, and any receiver gets its RequestCode
 * methods run when every permission was granted. somePermissionPermanentlyDenied examines a denied
 * list after a request.
 */
package com.zenritec.horoscope.engine.permissions.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.zenritec.horoscope.engine.permissions.easypermissions.helper.PermissionRequestHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission requests with a rationale dialog first, and the dispatch of their results to
 * callbacks and to methods marked with {@link RequestCode}.
 */
public class PermissionUtils {

    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public interface RationaleCallbacks {

        void onRationaleAccepted(int requestCode);

        void onRationaleDenied(int requestCode);
    }

    public static boolean hasPermissions(Context context, String... perms) {
        // Below Android 6.0, permissions are granted at install time, so there is nothing to
        // check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String perm : perms) {
            // One missing permission is enough for false; an empty list gives true.
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions, showing the rationale first when the system says it should be
     * shown. If all are granted already, the host is told at once.
     */
    public static void requestPermissions(Activity host, String rationale, int requestCode, String... perms) {
        // Example: two permissions already held yield grantResults of two PERMISSION_GRANTED
        // values, and only the host receives the callbacks.
        if (hasPermissions(host, perms)) {
            int[] grantResults = new int[perms.length];
            Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
            onRequestPermissionsResult(requestCode, perms, grantResults, host);
            return;
        }
        // A theme of -1 means the default dialog theme, because PermissionRequestInfo applies a
        // theme only when it is positive.
        PermissionRequestHelper.newInstance(host).requestPermissions(rationale,
                android.R.string.ok, android.R.string.cancel, -1, requestCode, perms);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // grantResults must be at least as long as permissions, or the indexing fails.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                if (!granted.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                }
            }
            // Annotated methods run only when the whole request was granted. With two granted and
            // one denied, a callbacks receiver hears both lists and no RequestCode method runs. An
            // empty request triggers neither.
            if (!granted.isEmpty() && denied.isEmpty()) {
                runAnnotatedMethods(receiver, requestCode);
            }
        }
    }

    /**
     * True when one of the permissions was denied with "don't ask again".
     */
    public static boolean somePermissionPermanentlyDenied(Activity host, List<String> deniedPermissions) {
        for (String perm : deniedPermissions) {
            // For a permission that was just denied, the system declines to show a rationale once
            // "don't ask again" is chosen, so the first such permission makes the method return
            // true.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(host, perm)) {
                return true;
            }
        }
        return false;
    }

    private static void runAnnotatedMethods(Object receiver, int requestCode) {
        // getDeclaredMethods covers the receiver's own class only, so RequestCode methods in a
        // superclass are not found.
        for (Method method : receiver.getClass().getDeclaredMethods()) {
            RequestCode annotation = method.getAnnotation(RequestCode.class);
            if (annotation != null && annotation.value() == requestCode) {
                // Only the parameter count is checked; any return value is ignored.
                if (method.getParameterTypes().length > 0) {
                    throw new RuntimeException("Cannot execute method " + method.getName()
                            + " because it is non-void method and/or has input parameters.");
                }
                try {
                    // This lets private annotated methods be invoked.
                    method.setAccessible(true);
                    method.invoke(receiver);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    // An exception thrown inside the method arrives wrapped in
                    // InvocationTargetException, and is then wrapped again in RuntimeException.
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
