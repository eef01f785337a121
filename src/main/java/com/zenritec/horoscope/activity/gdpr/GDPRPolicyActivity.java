/*
 * Shows the privacy-policy consent screen and carries out the user's choice. Accepting records
 * agreement with the privacy manager, posts GdprAgreeEvent if the app is not yet initialized, then
 * opens StartActivity and finishes. Declining opens a GdprDialogFragment with from 1, and
 * declining that opens a second one with from 2. Declining the second asks the privacy manager to
 * delete user data, then either waits for a callback whose result is shown in a dialog, or stops
 * services and closes at once.
 */
package com.zenritec.horoscope.activity.gdpr;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.HoroscopeApp;
import com.zenritec.horoscope.activity.BaseActivity;
import com.zenritec.horoscope.activity.StartActivity;
import com.zenritec.horoscope.activity.WebActivity;
import com.zenritec.horoscope.engine.AppDataCleaner;
import com.zenritec.horoscope.entity.data.GdprAgreeEvent;
import com.zenritec.horoscope.utils.Logger;
import com.zenritec.horoscope.utils.StatusBarUtils;
import com.zenritec.horoscope.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class GDPRPolicyActivity extends BaseActivity implements View.OnClickListener {


    public static void start(Context context) {
        context.startActivity(new Intent(context, GDPRPolicyActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ag);
        StatusBarUtils.setup(this);

        TextView tv_policy = findViewById(R.id.hh);
        tv_policy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_policy.setOnClickListener(this);

        findViewById(R.id.hi).setOnClickListener(this);
        findViewById(R.id.hj).setOnClickListener(this);

        // Runs on every creation, so the privacy manager hears of the policy being shown again if
        // the activity is recreated.
        com.cs.bd.privacy.manager.PrivacyManager.getInstance().onPolicyShow();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.hh:
                openPrivacyPolicy();
                break;
            case R.id.hi:
                // Disabled first so a second tap cannot start StartActivity twice; the activity
                // finishes right after, so the button is never re-enabled.
                v.setClickable(false);
                acceptAndContinue();
                break;
            case R.id.hj:
                showFirstConsentDialog();
                break;
        }
    }

    //region 统一处理
    private void openPrivacyPolicy() {
        WebActivity.open(this,
                "http://policy.example/privacy.html",
                StringUtils.getStringById(R.string.j9));
    }

    private void acceptAndContinue() {
        // The event is posted only while HoroscopeApp.initialized is false, so an app that is
        // already initialized gets no event.
        if (!HoroscopeApp.initialized) {
            EventBus.getDefault().post(new GdprAgreeEvent());
        }
        com.cs.bd.privacy.manager.PrivacyManager.getInstance().onPolicyAgree();
        startActivity(new Intent(GDPRPolicyActivity.this, StartActivity.class));
        finish();
    }
    //endregion

    private void showFirstConsentDialog() {

        GdprDialogFragment.show(getSupportFragmentManager(), 1, new GdprDialogFragment.GdprListener() {
            @Override
            public void onAccept(View v) {
                acceptAndContinue();
            }

            @Override
            public void onPolicyClick(View v) {
                openPrivacyPolicy();
            }

            @Override
            public void onDecline(View v) {
                showRevokeConsentDialog();
            }
        });
    }

    public void showRevokeConsentDialog() {

        // NoOpGdprListener leaves the policy callback empty, which fits because the from 2 dialog
        // hides its policy link.
        GdprDialogFragment.show(getSupportFragmentManager(), 2, new GdprDialogFragment.NoOpGdprListener() {

            @Override
            public void onAccept(View v) {
                acceptAndContinue();
            }

            @Override
            public void onDecline(View v) {
                // When isBelowMinVersion is true, deletion goes through a callback and the screen
                // stays open for the result dialog. Otherwise deletion is requested with no
                // callback, services stop, and the screen finishes without waiting.
                if (AppDataCleaner.isBelowMinVersion()) { // 走删除后台数据流程
                    com.cs.bd.privacy.manager.PrivacyManager.getInstance().deleteUserData(createDeleteDataCallback());
                } else { // 走内部数据删除流程
                    com.cs.bd.privacy.manager.PrivacyManager.getInstance().deleteUserData((com.cs.bd.privacy.api.PrivacyApi.DeleteDataCallback) null);
                    AppDataCleaner.stopServices(GDPRPolicyActivity.this.getApplicationContext());
                    finish();
                }

            }

        });

    }

    //region 删除CallBack
    public com.cs.bd.privacy.api.PrivacyApi.DeleteDataCallback createDeleteDataCallback() {
        // The result dialogs are posted through runOnUiThread, so they are built on the main
        // thread whichever thread calls onResult.
        return new com.cs.bd.privacy.api.PrivacyApi.DeleteDataCallback() {
            @Override
            public void onResult(int code, boolean deleteDataSuccessful) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Success needs both a zero code and a true flag; for example, code 0 with
                        // false, or code 3 with true, shows the failure dialog.
                        if (code == 0 && deleteDataSuccessful) {
                            Logger.debug("删除后台数据成功");
                            showDeleteSuccessDialog();
                        } else {
                            Logger.debug("删除后台数据失败");
                            showDeleteFailedDialog();
                        }
                    }
                });

            }
        };
    }
    //endregion

    //region 删除结果展示
    private void showDeleteSuccessDialog() {

        // Not cancelable, so the button is the only way out, and it clears the app's data through
        // AppDataCleaner.
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(R.string.iw)
                .setMessage(R.string.ix)
                .setPositiveButton(R.string.jf, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppDataCleaner.clearAppData(GDPRPolicyActivity.this.getApplicationContext());
                    }
                })
                .show();
    }

    private void showDeleteFailedDialog() {
        // Can be cancelled, and its button only dismisses it, so the user stays on this screen and
        // can decline again.
        new AlertDialog.Builder(this)
                .setTitle(R.string.jb)
                .setMessage(R.string.jd)
                .setPositiveButton(R.string.jc, null)
                .show();
    }
    //endregion
}
