/*
 * Lets the user ask the server to delete their data and read the privacy policy. The delete button
 * opens a confirmation alert. Confirming sends a deletion request through SdkManager while a
 * non-cancelable progress dialog is shown. The result callback then shows either a success dialog,
 * whose only button clears local app data through AppDataCleaner, or a failure dialog. The
 * underlined privacy text opens the policy page in WebActivity.
 */
package com.zenritec.horoscope.activity.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.bd.sdk.api.UserDataRequest;
import com.cs.bd.sdk.core.SdkManager;
import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.BaseActivity;
import com.zenritec.horoscope.activity.WebActivity;
import com.zenritec.horoscope.engine.AppDataCleaner;
import com.zenritec.horoscope.utils.ActivityUtils;
import com.zenritec.horoscope.utils.Logger;
import com.zenritec.horoscope.utils.StatusBarUtils;
import com.zenritec.horoscope.utils.StringUtils;
import com.zenritec.horoscope.widget.TitleLayout;

public class PrivacySettingActivity extends BaseActivity implements View.OnClickListener {

    public static void start(Context context) {
        Intent intent = new Intent(context, PrivacySettingActivity.class);
        context.startActivity(intent);
    }

    private TitleLayout.OnTitleClickListener titleClickListener = new TitleLayout.TitleClickAdapter() {
        @Override
        public void onLeftClick(View view) {
            onBackPressed();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setupStatusBar(this);
        setContentView(R.layout.ar);
        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.f_);
        titleLayout.setOnTitleClickListener(titleClickListener);
        ImageView deleteButton = (ImageView) findViewById(R.id.jf);
        deleteButton.setSelected(true);
        deleteButton.setOnClickListener(this);
        TextView privacy = (TextView) findViewById(R.id.jg);
        // Paint.setFlags replaces the paint's whole flag set with the underline flag rather than
        // adding it.
        privacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jf:
                new AlertDialog.Builder(this)
                        .setTitle(R.string.iu)
                        .setMessage(R.string.iv)
                        .setNegativeButton(R.string.dk, null)
                        .setPositiveButton(R.string.eb, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteServerData();
                            }
                        })
                        .create()
                        .show();
                break;
            case R.id.jg:
                WebActivity.open(this,
                        "http://docs.example/app/privacy.html",
                        StringUtils.getStringById(R.string.j9));
                break;
        }
    }

    private void deleteServerData() {
        Logger.debug("开始请求删除后台数据");
        // The progress dialog is created before the request so the callback can dismiss it through
        // this captured reference.
        final ProgressDialog progressDialog = showProgressDialog();
        // The result callback may arrive on a background thread, so the dialogs are shown through
        // runOnUiThread. A screen closed meanwhile has lost its dialog windows and shows nothing.
        SdkManager.getInstance().requestDeleteUserData(new UserDataRequest.DeleteCallback() {
            @Override
            public void onResult(final int status, final boolean success) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ActivityUtils.isActivityInvalid(PrivacySettingActivity.this)) {
                            return;
                        }
                        progressDialog.dismiss();
                        // Success needs both a status of 0 and the success flag. A status of 0
                        // with the flag false, or any other status, shows the failure dialog.
                        if (status==0 && success) {
                            Logger.debug("删除后台数据成功");
                            showDeleteSuccessDialog();
                        } else {
                            Logger.debug("删除后台数据失败");
                            showDeleteFailDialog();
                        }
                    }
                });
            }
        });
    }

    private ProgressDialog showProgressDialog() {
        ProgressDialog deleteStartDialog = new ProgressDialog(this);
        deleteStartDialog.setMessage(StringUtils.getStringById(R.string.jj));
        deleteStartDialog.setIndeterminate(true);
        // Not cancelable, so back or an outside tap cannot hide it while the request runs; only
        // the result callback dismisses it.
        deleteStartDialog.setCancelable(false);
        deleteStartDialog.show();
        return deleteStartDialog;
    }

    private void showDeleteSuccessDialog() {
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(R.string.iw)
                .setMessage(R.string.ix)
                .setPositiveButton(R.string.jf, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The application context is passed to the cleaner instead of this
                        // activity.
                        AppDataCleaner.clearAppData(getApplicationContext());
                    }
                })
                .show();
    }

    private void showDeleteFailDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.jb)
                .setMessage(R.string.jd)
                .setPositiveButton(R.string.jc, null)
                .show();
    }
}
