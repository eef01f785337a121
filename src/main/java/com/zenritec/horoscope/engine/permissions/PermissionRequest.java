/*
 * Fluent builder for a permission request that reports only the request code to a granted or
 * denied listener. Callers set the permissions, code and message, then call execute, which wraps
 * the two listeners in a PermissionHelper.PermissionCallback. It then passes that callback to the
 * PermissionHelper singleton built on the app context. Every outcome other than a grant, including
 * any rationale callback, is sent to the denied listener.
 */
package com.zenritec.horoscope.engine.permissions;

import com.zenritec.horoscope.HoroscopeApp;

import java.util.List;

public class PermissionRequest {

    private String[] permissions;
    /**
     * String resource id; PermissionsActivity resolves it with getString, so it must be a valid id
     * whenever any permission is still missing.
     */
    private int dialogMessage;
    private int requestCode;

    private ResultListener grantedListener;
    private ResultListener deniedListener;

    /**
     * Built on the first execute and reused afterwards; because it reads the listener fields at
     * call time, listeners set after the first execute still take effect.
     */
    private PermissionHelper.PermissionCallback callback;

    private PermissionRequest() {
    }

    public static PermissionRequest create(String... permissions) {
        PermissionRequest result = new PermissionRequest();
        result.permissions = permissions;
        return result;
    }

    public PermissionRequest setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionRequest setDialogMessage(int dialogMessage) {
        this.dialogMessage = dialogMessage;
        return this;
    }

    public PermissionRequest setGrantedListener(ResultListener grantedListener) {
        this.grantedListener = grantedListener;
        return this;
    }

    public PermissionRequest setDeniedListener(ResultListener deniedListener) {
        this.deniedListener = deniedListener;
        return this;
    }

    public void execute() {
        if (callback == null) {
            // Null listeners are skipped, so a request with no listeners runs without reporting
            // anything.
            callback = new PermissionHelper.PermissionCallback() {

                @Override
                public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                       int[] grantResults) {

                }

                @Override
                public void onRationaleAccepted(int requestCode) {
                    if (deniedListener != null) {
                        deniedListener.onResult(requestCode);
                    }
                }

                @Override
                public void onRationaleDenied(int requestCode) {
                    if (deniedListener != null) {
                        deniedListener.onResult(requestCode);
                    }
                }

                @Override
                public void onPermissionsGranted(int requestCode, List<String> perms) {
                    if (grantedListener != null) {
                        grantedListener.onResult(requestCode);
                    }
                }

                @Override
                public void onPermissionsDenied(int requestCode, List<String> perms) {
                    if (deniedListener != null) {
                        deniedListener.onResult(requestCode);
                    }
                }
            };
        }
        PermissionHelper.getInstance(HoroscopeApp.getAppContext()).requestPermissions(callback, dialogMessage, requestCode, permissions);
    }

    /**
     * Receives only the request code, so one listener can tell several requests apart only by
     * code.
     */
    public interface ResultListener {
        void onResult(int requestCode);
    }

}
