/*
 * Shows a sample photo for one feature and uploads a statistics event for it on creation. start
 * puts the feature id and a close mode in the intent, and the title's back arrow, the close view
 * and the back key all reach closeScreen. With the mode true the screen just finishes with an exit
 * animation; with false it records in shared preferences that this feature's sample was shown,
 * then dispatches the feature's default rule.
 */
package com.zenritec.horoscope.activity.face.scan.take_photo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.BaseActivity;
import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.rule.RuleSet;
import com.zenritec.horoscope.utils.StatusBarUtils;
import com.zenritec.horoscope.utils.ViewUtils;
import com.zenritec.horoscope.widget.TitleLayout;

public class FaceTakeSamplePhotoActivity extends BaseActivity {

    private int featureType;
    private boolean actionAfterClose;

    /**
     * The short form passes false, so closing marks the sample as seen and dispatches the
     * feature's rule.
     */
    public static void start(Context context, int feature) {
        start(context, feature, false);
    }

    public static void start(Context context, int feature, boolean action) {
        Intent intent = new Intent(context, FaceTakeSamplePhotoActivity.class);
        intent.putExtra("feature_type", feature);
        intent.putExtra("action_after_close", action);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 marks a missing feature id; the close-mode default of true applies only when the
        // extra is absent, since both start methods always set it.
        featureType = getIntent().getIntExtra("feature_type", -1);
        actionAfterClose = getIntent().getBooleanExtra("action_after_close", true);
        setContentView(getLayoutResId());
        StatusBarUtils.setup(this);
        TitleLayout titleLayout = findViewById(R.id.f_);
        titleLayout.setOnTitleClickListener(titleListener);
        findViewById(R.id.u2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeScreen();
            }
        });
        reportFeatureSample();
    }

    private int getLayoutResId() {
        return R.layout.e6;
    }

    private TitleLayout.TitleClickAdapter titleListener = new TitleLayout.TitleClickAdapter() {
        @Override
        public void onLeftClick(View v) {
            closeScreen();
        }
    };

    private void closeScreen() {
        if (actionAfterClose) {
            finish();
            // The exit animation follows layout direction: R.anim.w for right-to-left layouts,
            // R.anim.v otherwise.
            overridePendingTransition(0, ViewUtils.isRtlLayout() ? R.anim.w : R.anim.v);
        } else {
            if (featureType == -1) {
                finish();
            }
            // Key is the fixed prefix plus the feature id, e.g. feature 7 gives
            // key_already_show_photo_sample7; it is written synchronously before the feature's
            // rule is dispatched.
            SharedPrefs.getInstance("sp_go_user")
                    .setBooleanSync("key_already_show_photo_sample" + String.valueOf(featureType), true);
            RuleSet.dispatchDefault(featureType);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeScreen();
    }

    /**
     * Same mapping as the capture screen's but under its own event name, e.g. 14 sends "6";
     * unlisted ids, -1 included, send nothing.
     */
    public void reportFeatureSample() {
        String type = null;
        switch (featureType) {
            case 5:
                type = "5";
                break;
            case 6:
                type = "3";
                break;
            case 7:
                type = "4";
                break;
            case 11:
                type = "1";
                break;
            case 12:
                type = "2";
                break;
            case 14:
                type = "6";
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(type)) {
            StatisticsUploader.getInstance().newBuilder("f000_face_sample").setValue(type).upload();
        }
    }
}
