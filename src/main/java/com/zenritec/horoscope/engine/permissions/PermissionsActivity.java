/*
 * A bridge activity, started by PermissionHelper in a new task, that asks the user for permissions
 * and reports the outcome to the PermissionHelper singleton. onResume reads the permissions, code
 * and rationale message from the intent and asks through PermissionUtils. PermissionUtils then
 * calls back here with grant or denial. Grants are forwarded and finish the activity. A denial
 * with some permission permanently refused opens the app-settings dialog, and the round trip
 * through that dialog and system settings is handled in onActivityResult. requestCode is -1 while
 * no system request is in flight. savedRequestCode keeps the last code so later callbacks and
 * onDestroy can still name the request.
 */
package com.zenritec.horoscope.engine.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.zenritec.horoscope.activity.BaseActivity;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.permissions.easypermissions.PermissionUtils;
import com.zenritec.horoscope.utils.Logger;

import java.util.List;

public class PermissionsActivity extends BaseActivity
        implements PermissionUtils.PermissionCallbacks, PermissionUtils.RationaleCallbacks {

    private int requestCode = -1;
    private int savedRequestCode;
    private int dialogMessage;

    /**
     * NEW_TASK is needed because the activity is started from the application context, not from an
     * Activity; EXCLUDE_FROM_RECENTS keeps it out of the recent-apps list.
     */
    static void start(Context context, int dialogMessage, int requestCode, String... permissions) {
        Intent intent = new Intent(context.getApplicationContext(), PermissionsActivity.class);
        intent.putExtra("requested_permissions", permissions);
        intent.putExtra("request_code", requestCode);
        intent.putExtra("dialog_message", dialogMessage);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the saved code is restored, so onResume does not fire the request a
        // second time. A fresh start gives -1, so the request is made.
        requestCode = savedInstanceState != null ? savedInstanceState.getInt("request_code", -1) : -1;
        savedRequestCode = requestCode;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("request_code", requestCode);
    }

    @Override
    protected void onResume() {
        // onResume also runs after the system dialog, the settings dialog and system settings
        // close; the -1 guard in requestPermissions decides whether to ask again.
        super.onResume();
        requestPermissions();
    }

    private void requestPermissions() {
        if (requestCode == -1) {
            Bundle args = getIntent().getExtras();
            String[] permissions = args.getStringArray("requested_permissions");
            if (permissions == null || permissions.length == 0) {
                finish();
            }
            requestCode = args.getInt("request_code");
            dialogMessage = args.getInt("dialog_message");
            savedRequestCode = requestCode;
            PermissionHelper.requestPermissionsWithMessage(this, getString(dialogMessage),
                    requestCode, permissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, PermissionsActivity.this);
        // Clearing the code after dispatch lets the next requestPermissions call, from onResume,
        // ask again.
        this.requestCode = -1;
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Settings are offered only when the permissions are still missing and at least one is
        // permanently denied; otherwise the activity either finishes because everything is now
        // granted or asks again.
        if (!PermissionHelper.hasPermissions(this, perms.toArray(new String[0])) && PermissionHelper.hasPermanentlyDenied(this, perms)) {
            PermissionHelper.getInstance(this).onPermissionsDenied(requestCode, perms);
            Logger.log("PermissionsTag 存在一些权限被永久的拒绝");
            // Stops the settings dialog from reopening on each later denial until the dialog or
            // settings round trip resets the flag.
            if (!dialogShown) {
                trackPermissionEvent("f000_permission_deny");
                PermissionHelper.showSettingsDialog(PermissionsActivity.this);
                dialogShown = true;
            }
        } else {
            if (PermissionHelper.hasPermissions(this, perms.toArray(new String[0]))) {
                finish();
            } else {
                requestPermissions();
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        PermissionHelper.getInstance(this).onPermissionsGranted(requestCode, perms);
        finish();
    }

    private boolean dialogShown = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 设置引导对话框返回
        if (requestCode == 16069) {
            if (resultCode == Activity.RESULT_CANCELED) {
                trackPermissionEvent("c000_permission_deny_n");
                // A declined settings dialog is reported through the helper's onRationaleAccepted,
                // which PermissionRequest turns into its denied listener.
                PermissionHelper.getInstance(this).onRationaleAccepted(savedRequestCode);
                finish();
            }

            // 用户选择跳转到设置页面
            if (resultCode == 7554) {
                trackPermissionEvent("c000_permission_deny_y");
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                // Using 7534 here routes the return from system settings to the branch below.
                startActivityForResult(intent, 7534);
                PermissionHelper.getInstance(this).onSettingsReturned(savedRequestCode);
            }

            if (resultCode == 7544) {
                dialogShown = false;
            }
        }

        // 从系统设置页面返回
        if (requestCode == 7534) {
            // After the return from settings, onResume asks again if requestCode is -1, and the
            // dialog may be shown once more.
            dialogShown = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses savedRequestCode because requestCode has usually been reset to -1 by now; this
        // releases the callback the singleton was holding.
        PermissionHelper.getInstance(this).removePendingRequest(savedRequestCode);
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
        trackPermissionEvent("c000_permission_prompt_y");
        PermissionHelper.getInstance(this).onRationaleShown(savedRequestCode);
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        trackPermissionEvent("c000_permission_prompt_n");
        // Forwarded through PermissionHelper to PermissionCallback.onRationaleDenied before the
        // activity closes.
        PermissionHelper.getInstance(this).onRationaleDenied(savedRequestCode);
        finish();
    }

    /**
     * Uploads one event per permission in the original intent, not just the denied ones; two
     * requested permissions give two uploads with the same code.
     */
    private void trackPermissionEvent(String code) {
        Bundle args = getIntent().getExtras();
        String[] requestedPermissions = args.getStringArray("requested_permissions");
        if (requestedPermissions != null) {
            for (String requestedPermission : requestedPermissions) {
                StatisticsUploader.getInstance().newBuilder(code).setValue(requestedPermission).upload();
            }
        }
    }

}
