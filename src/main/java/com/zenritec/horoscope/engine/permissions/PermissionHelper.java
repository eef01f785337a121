/*
 * Runs runtime permission requests app-wide through a singleton that holds the application
 * context. requestPermissions checks which permissions are still missing; if none are, it calls
 * back at once, otherwise it stores the callback under its request code and starts
 * PermissionsActivity to ask the user. PermissionsActivity reports outcomes back through the
 * package-private on* methods, which look up the stored callback by code and forward to it. A
 * stored callback stays until removePendingRequest is called, which PermissionsActivity does when
 * it is destroyed. The static methods wrap PermissionUtils and AppSettingsDialog for callers that
 * hold their own Activity.
 */
package com.zenritec.horoscope.engine.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import com.zenritec.horoscope.engine.permissions.easypermissions.AppSettingsDialog;
import com.zenritec.horoscope.engine.permissions.easypermissions.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    /**
     * Created lazily by getInstance; after that, the context passed to later getInstance calls is
     * ignored.
     */
    private static PermissionHelper instance;

    private final Context context;
    /**
     * Callbacks waiting for a result, keyed by request code; a second request with the same code
     * replaces the earlier callback.
     */
    private final SparseArray<PermissionCallback> pendingRequests = new SparseArray<>();

    private PermissionHelper(Context context) {
        // Keeps only the application context, so the singleton holds no reference to whatever
        // Activity was passed in.
        this.context = context.getApplicationContext();
    }

    public static synchronized PermissionHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PermissionHelper(context);
        }
        return instance;
    }

    /**
     * Example: asking for two permissions with one already granted starts PermissionsActivity with
     * just the missing one. If none are missing, onPermissionsGranted runs right away on the
     * calling thread, and it receives the empty denied list, not the granted permissions.
     */
    public synchronized void requestPermissions(PermissionCallback callback, int dialogMessage,
                                                int requestCode, String... permissions) {
        List<String> neededPermissions = findDeniedPermissions(context, permissions);
        if (neededPermissions.isEmpty()) {
            callback.onPermissionsGranted(requestCode, neededPermissions);
        } else {
            String[] requestPermissions = neededPermissions.toArray(new String[neededPermissions.size()]);
            pendingRequests.put(requestCode, callback);
            // Only the missing permissions are passed on, so the activity never asks again for one
            // already held.
            PermissionsActivity.start(context, dialogMessage, requestCode, requestPermissions);
        }
    }

    public static void requestPermissionsWithMessage(Activity host, String rationale, int requestCode, String... perms) {
        PermissionUtils.requestPermissions(host, rationale, requestCode, perms);
    }

    /**
     * Forwarding does not remove the entry, so the same callback can receive several outcomes for
     * one code until removePendingRequest runs.
     */
    synchronized void onRationaleAccepted(int requestCode) {
        PermissionCallback callback = pendingRequests.get(requestCode);
        if (callback != null) {
            callback.onRationaleAccepted(requestCode);
        }
    }

    synchronized void onRationaleDenied(int requestCode) {
        PermissionCallback callback = pendingRequests.get(requestCode);
        if (callback != null) {
            callback.onRationaleDenied(requestCode);
        }
    }

    synchronized void onRationaleShown(int requestCode) {

    }

    synchronized void onSettingsReturned(int requestCode) {

    }

    synchronized void onPermissionsGranted(int requestCode, List<String> perms) {
        PermissionCallback callback = pendingRequests.get(requestCode);
        if (callback != null) {
            callback.onPermissionsGranted(requestCode, perms);
        }
    }

    synchronized void onPermissionsDenied(int requestCode, List<String> perms) {
        PermissionCallback callback = pendingRequests.get(requestCode);
        if (callback != null) {
            callback.onPermissionsDenied(requestCode, perms);
        }
    }

    synchronized void removePendingRequest(int requestCode) {
        pendingRequests.remove(requestCode);
    }

    /**
     * Adds rationale outcomes to the PermissionUtils callbacks so that one object receives every
     * result for a request.
     */
    public interface PermissionCallback extends PermissionUtils.PermissionCallbacks {

        void onRationaleAccepted(int requestCode);

        void onRationaleDenied(int requestCode);

    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                  int[] grantResults, Object... receivers) {
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, receivers);
    }

    public static boolean hasPermanentlyDenied(Activity activity, List<String> deniedPerms) {
        return PermissionUtils.somePermissionPermanentlyDenied(activity, deniedPerms);
    }

    public static void showSettingsDialog(Activity activity) {
        // The request code set here is the one PermissionsActivity matches in onActivityResult to
        // learn how the settings dialog was closed.
        new AppSettingsDialog.Builder(activity)
                .setRequestCode(16069)
                .build()
                .show();
    }

    public static boolean hasPermissions(Context context, String... perms) {
        return PermissionUtils.hasPermissions(context, perms);
    }

    /**
     * Checks each permission in turn with ContextCompat and keeps the order of the input; an empty
     * input gives an empty list.
     */
    public static List<String> findDeniedPermissions(Context context, String... perms) {
        List<String> denyPermissions = new ArrayList<>();
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                denyPermissions.add(perm);
            }
        }
        return denyPermissions;
    }
}
