/*
 * Runs the "about" settings screen. It shows the installed version name and turns one button into
 * an update checker: the first tap asks VersionApi for the latest version. When a newer version
 * exists, its code and URL are stored through AppStatsHelper and the button switches to the x9
 * label, so later taps, including in later sessions, open the stored download URL instead. When
 * AdTestIdStore reports debug mode, extra controls are revealed, all routed through the same
 * onClick switch. They flip flags in the "sp_go_user" preferences, switch the A/B test user,
 * switch the server type, and step three static ratio fields on FaceVisionRequest.
 */
package com.zenritec.horoscope.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.base.config.ConfigCallback;
import com.base.config.error.ConfigException;
import com.base.config.error.IllegalParamException;
import com.base.config.error.NetworkException;
import com.base.config.error.NullParamException;
import com.base.services.version.Version;
import com.base.services.version.VersionApi;
import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.HoroscopeApp;
import com.zenritec.horoscope.activity.BaseActivity;
import com.zenritec.horoscope.activity.WebActivity;
import com.zenritec.horoscope.engine.AppStatsHelper;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.abtest.ABTest;
import com.zenritec.horoscope.engine.ad.debug.AdTestIdStore;
import com.zenritec.horoscope.engine.buychannel.BuyChannelSdk;
import com.zenritec.horoscope.engine.http.reports.FaceVisionRequest;
import com.zenritec.horoscope.engine.pricing.EmptyInitializer;
import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.entity.ServerConfig;
import com.zenritec.horoscope.utils.AppUtils2;
import com.zenritec.horoscope.utils.AppUtils3;
import com.zenritec.horoscope.utils.StatusBarUtils;
import com.zenritec.horoscope.utils.StringUtils;
import com.zenritec.horoscope.widget.TitleLayout;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Made visible only while a version query is running; showVersionResult or the
     * NetworkException branch hides it again.
     */
    private ProgressBar progressBar;
    /**
     * Its text doubles as state: checkForUpdate compares it with the x9 string to choose between
     * opening a download and querying again.
     */
    private TextView updateButton;
    /**
     * Set only by showVersionResult when the server reports a newer version; openDownloadUrl uses
     * it as a fallback when no newer version code is stored.
     */
    private Version latestVersion;

    private TitleLayout.OnTitleClickListener titleClickListener = new TitleLayout.TitleClickAdapter() {
        @Override
        public void onLeftClick(View view) {
            // The left title action simply closes this screen, with no extra cleanup.
            finish();
        }
    };

    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1);
        StatusBarUtils.setupStatusBar(this);

        ((TitleLayout) findViewById(R.id.f_)).setOnTitleClickListener(titleClickListener);
        findViewById(R.id.ff).setOnClickListener(this);
        TextView tvVersion = (TextView) findViewById(R.id.fc);
        tvVersion.setOnClickListener(this);
        tvVersion.setText(String.format("Version %s", AppUtils2.getVersionName()));
        progressBar = (ProgressBar) findViewById(R.id.fe);
        updateButton = (TextView) findViewById(R.id.fd);
        updateButton.setOnClickListener(this);
        // A higher version code saved by an earlier check shows the x9 label at once, so the first
        // tap opens the download without a network query. For example, stored 21 against installed
        // 20 shows x9; stored 20 leaves the layout's label.
        if (AppStatsHelper.getNewVersionCode() > AppUtils2.getVersionCode()) {
            updateButton.setText(R.string.x9);
        }
        // Runs after the main views are bound; in non-debug builds it changes nothing.
        setupDebugOptions();
    }

    @Override
    public void onClick(View v) {
        // One dispatcher serves every clickable view, so a new control needs both a listener in
        // onCreate or setupDebugOptions and a case here.
        int id = v.getId();
        switch (id) {
            case R.id.fd:
                //检查更新
                checkForUpdate();
                break;
            case R.id.ff:
                //条款与隐私
                WebActivity.open(AboutActivity.this,
                        "http://docs.example/app/privacy.html",
                        StringUtils.getStringById(R.string.sq));
                break;
            // The debug-mode check happens inside toggleServerEnv, so outside debug mode this tap
            // does nothing.
            case R.id.fc:
                //Debug模式下切换测试正式后台
                toggleServerEnv();
                break;
            // The ids from fg to fr are clickable only when isDebugMode() was true in
            // setupDebugOptions.
            case R.id.fg:
                AdTestIdStore.getInstance().showCloseDialog((Context) this);
                break;
            case R.id.fh:
                AdTestIdStore.getInstance().showIdDialog(this);
                break;
            case R.id.fi:
                AdTestIdStore.getInstance().showSupportDialog(this);
                break;
            case R.id.fj:
                switchAbTestUser();
                break;
            case R.id.fk:
                toggleAllFuncDebug();
                break;
            case R.id.fl:
                toggleLocalScanApi();
                break;
            case R.id.fm:
                EmptyInitializer.initialize();
                break;
            case R.id.fn:
                BuyChannelSdk.showTestChannelDialog(this);
                break;
            case R.id.fo:
                toggleLuckyUser();
                break;
            case R.id.fp:
                //Debug下修改父母合成比例
                toggleMixRatio(0);
                break;
            case R.id.fq:
                //Debug下修改模板合成比例
                toggleMixRatio(1);
                break;
            case R.id.fr:
                //Debug下修改宝宝合成比例
                toggleMixRatio(2);
                break;
        }
    }

    /**
     * 检查更新
     */
    private void checkForUpdate() {
        // Exact text equality is the switch. If the label set in onCreate or showVersionResult
        // stops matching R.string.x9, a tap will query again instead of opening the download.
        if (updateButton.getText().equals(StringUtils.getStringById(R.string.x9))) {
            openDownloadUrl();
            StatisticsUploader.getInstance().newBuilder("c000_checkupdate").setLabel("1").upload();
        } else {
            // The label is blanked while the spinner shows; every completed query path restores a
            // label.
            progressBar.setVisibility(View.VISIBLE);
            updateButton.setText("");

            // The event label separates a query ("0") from a download tap ("1").
            StatisticsUploader.getInstance().newBuilder("c000_checkupdate").setLabel("0").upload();


            try {
                // Success and failure both end in showVersionResult. Failure passes null, which
                // falls into the "no new version" branch.
                VersionApi.getVersion(HoroscopeApp.getAppContext(), AppUtils3.getChannel(), new ConfigCallback<Version>() {
                    @Override
                    public void onSuccess(Version version) {
                        showVersionResult(version);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        showVersionResult(null);
                    }
                });
            } catch (NullParamException e) {
                e.printStackTrace();
            } catch (IllegalParamException e) {
                e.printStackTrace();
            } catch (ConfigException e) {
                e.printStackTrace();
            } catch (NetworkException e) {
                // A network exception thrown synchronously restores the e3 label and shows the ly
                // toast without waiting for a callback.
                progressBar.setVisibility(View.GONE);
                updateButton.setText(R.string.e3);
                Toast.makeText(HoroscopeApp.getAppContext(),
                        StringUtils.getStringById(R.string.ly), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showVersionResult(final Version version) {
        // The callback thread is not fixed by this code, and views may only be touched on the UI
        // thread. runOnUiThread posts the work, or runs it at once when already on the UI thread.
        AboutActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                //判断是否有新版本
                if (version != null && version.isHaveNewVersion() && version.getVersionNumber() > AppUtils2.getVersionCode()) {
                    latestVersion = version;
                    // Persisting the code and the URL, keyed by that code, lets onCreate and
                    // openDownloadUrl find them after this screen is recreated.
                    AppStatsHelper.saveNewVersionCode(version.getVersionNumber());
                    //设置新版下载地址
                    AppStatsHelper.saveStringForId(version.getVersionNumber(), version.getUrl());
                    updateButton.setText(R.string.x9);
                    Toast.makeText(HoroscopeApp.getAppContext(),
                            StringUtils.getStringById(R.string.m0), Toast.LENGTH_SHORT).show();
                } else {
                    updateButton.setText(R.string.e3);
                    Toast.makeText(HoroscopeApp.getAppContext(),
                            StringUtils.getStringById(R.string.me), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 打开下载新版的URL
     */
    private void openDownloadUrl() {
        // The stored URL for the stored newer code wins. latestVersion is consulted only when no
        // stored code is above the installed one. An empty stored URL opens nothing and does not
        // fall back.
        if (AppStatsHelper.getNewVersionCode() > AppUtils2.getVersionCode()) {
            //打开已保存的下载Url
            String url = AppStatsHelper.getStringForId(AppStatsHelper.getNewVersionCode());
            if (url != null && !TextUtils.isEmpty(url)) {
                AppUtils2.openUrl(AboutActivity.this, url);
            }
        } else if (latestVersion != null && !TextUtils.isEmpty(latestVersion.getUrl())) {
            //打开检测更新接口返回的下载Url
            AppUtils2.openUrl(AboutActivity.this, latestVersion.getUrl());
        }
    }

    /**
     * Debug模式下切换正式后台和测试后台
     */
    private void toggleServerEnv() {
        // Switching the server is only possible in debug mode.
        boolean isDebug = AppUtils3.isDebugMode(this);
        if (isDebug) {
            // The return value is the new state: true means the formal server is now in use, which
            // picks the toast text.
            boolean isFormal = ServerConfig.toggleServerType();
            if (isFormal) {
                Toast.makeText(this, "星座数据后台切换到正式服", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "星座数据后台切换到测试服", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * 显示Debug选项
     */
    private void setupDebugOptions() {
        // Without debug mode, these views keep the visibility the layout gives them and get no
        // click listener, so the onClick cases from fg to fr cannot fire.
        boolean canSwitchAdId = AdTestIdStore.getInstance().isDebugMode();
        if (canSwitchAdId) {
            TextView adIdFormal = (TextView) findViewById(R.id.fg);
            adIdFormal.setVisibility(View.VISIBLE);
            adIdFormal.setOnClickListener(this);

            TextView adIdGoTest = (TextView) findViewById(R.id.fh);
            adIdGoTest.setVisibility(View.VISIBLE);
            adIdGoTest.setOnClickListener(this);

            TextView appFuncAdSwitch = (TextView) findViewById(R.id.fi);
            appFuncAdSwitch.setVisibility(View.VISIBLE);
            appFuncAdSwitch.setOnClickListener(this);

            TextView appFuncDialogUser = (TextView) findViewById(R.id.fj);
            appFuncDialogUser.setVisibility(View.VISIBLE);
            appFuncDialogUser.setOnClickListener(this);

            TextView allFuncDebugSwitch = (TextView) findViewById(R.id.fk);
            allFuncDebugSwitch.setVisibility(View.VISIBLE);
            allFuncDebugSwitch.setOnClickListener(this);

            TextView localScanApiSwitch = (TextView) findViewById(R.id.fl);
            localScanApiSwitch.setVisibility(View.VISIBLE);
            localScanApiSwitch.setOnClickListener(this);

            findViewById(R.id.fm)
                    .setOnClickListener(this);
            findViewById(R.id.fm)
                    .setVisibility(View.VISIBLE);

            findViewById(R.id.fn)
                    .setOnClickListener(this);
            findViewById(R.id.fn)
                    .setVisibility(View.VISIBLE);

            findViewById(R.id.fo)
                    .setOnClickListener(this);
            findViewById(R.id.fo)
                    .setVisibility(View.VISIBLE);

            // 调试融合比例
            findViewById(R.id.fp)
                    .setVisibility(View.VISIBLE);
            findViewById(R.id.fq)
                    .setVisibility(View.VISIBLE);
            findViewById(R.id.fr)
                    .setVisibility(View.VISIBLE);
            findViewById(R.id.fp)
                    .setOnClickListener(this);
            findViewById(R.id.fq)
                    .setOnClickListener(this);
            findViewById(R.id.fr)
                    .setOnClickListener(this);

        }
    }

    /**
     * 切换AB测试用户类型
     */
    public void switchAbTestUser() {
        // The toast reads the user type after the change, so it shows the new type.
        ABTest.getInstance().changeUserType();
        Toast.makeText(this, "已切换至" + ABTest.getInstance().getUser(), Toast.LENGTH_SHORT).show();
    }

    /**
     * 开关所有Debug功能
     */
    private void toggleAllFuncDebug() {
        //P1 取一个SharedPrefs
        SharedPrefs prefs = SharedPrefs.getInstance("sp_go_user");

        //P2 判断开关当前状态
        boolean isDebug = prefs.getBooleanOrDefault("key_debug_all_func_switch", false);

        //P3 根据当前状态，设定下一次状态（切换）
        if (isDebug) {
            // A missing key reads as false, so the first tap on a fresh install writes true and
            // shows "已开启".
            prefs.setBoolean("key_debug_all_func_switch", false);
            Toast.makeText(this, "已关闭", Toast.LENGTH_SHORT).show();
        } else {
            prefs.setBoolean("key_debug_all_func_switch", true);
            Toast.makeText(this, "已开启", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 开关使用本地的Scan API
     */
    private void toggleLocalScanApi() {
        // Follows the same read-then-invert pattern as toggleAllFuncDebug on the same preferences
        // file, but with its own key.
        SharedPrefs prefs = SharedPrefs.getInstance("sp_go_user");

        boolean isUseLocal = prefs.getBooleanOrDefault("key_use_local_scan_api", false);

        if (isUseLocal) {
            prefs.setBoolean("key_use_local_scan_api", false);
            Toast.makeText(this, "已关闭", Toast.LENGTH_SHORT).show();
        } else {
            prefs.setBoolean("key_use_local_scan_api", true);
            Toast.makeText(this, "已开启", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 切换幸运用户与非幸运用户
     */
    private void toggleLuckyUser() {
        SharedPrefs prefs = SharedPrefs.getInstance("sp_go_user");
        // Any positive stored value counts as lucky; only 0 or 1 is ever written back. A stored 3
        // becomes 0, and a missing key (0) becomes 1.
        int setting = prefs.getIntOrDefault("key_already_get_lucky_config", 0);

        if (setting > 0) {
            prefs.setInt("key_already_get_lucky_config", 0);
            Toast.makeText(this, "切换为非幸运用户", Toast.LENGTH_SHORT).show();
        } else {
            prefs.setInt("key_already_get_lucky_config", 1);
            Toast.makeText(this, "切换为幸运用户", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 调整融合比例
     */
    private void toggleMixRatio(int mode) {
        // Each mode steps one static FaceVisionRequest field by 10 and wraps when it reaches 90.
        // From 80, mode 0 goes to 0 and modes 1 and 2 go to 10. The change lives only in memory;
        // nothing here saves it.
        if (mode == 0) {
            FaceVisionRequest.defaultSize += 10;
            if (FaceVisionRequest.defaultSize == 90) {
                FaceVisionRequest.defaultSize = 0;
            }
            Toast.makeText(this, "M1-父母融合比例改为" + FaceVisionRequest.defaultSize, Toast.LENGTH_SHORT).show();
        } else if (mode == 1) {
            FaceVisionRequest.defaultLimit += 10;
            if (FaceVisionRequest.defaultLimit == 90) {
                FaceVisionRequest.defaultLimit = 10;
            }
            Toast.makeText(this, "M2-模板融合比例改为" + FaceVisionRequest.defaultLimit, Toast.LENGTH_SHORT).show();
        } else if (mode == 2) {
            FaceVisionRequest.fusionThreshold += 10;
            if (FaceVisionRequest.fusionThreshold == 90) {
                FaceVisionRequest.fusionThreshold = 10;
            }
            Toast.makeText(this, "宝宝融合比例改为" + FaceVisionRequest.fusionThreshold, Toast.LENGTH_SHORT).show();
        }
    }
}
