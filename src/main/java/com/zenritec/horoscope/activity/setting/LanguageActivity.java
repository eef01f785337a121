/*
 * Shows a list of eight languages with one indicator view marking the current one; the indicator's
 * vertical offset is the language index times a 40dp row height. A tap moves the indicator to the
 * tapped row and, if it actually moved, opens LogoutDialogFragment. Confirming applies the
 * language through LanguageManager, while dismissal animates the indicator back to where it was
 * before the tap.
 */
package com.zenritec.horoscope.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.BaseActivity;
import com.zenritec.horoscope.engine.LanguageManager;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.utils.ScreenUtils;
import com.zenritec.horoscope.utils.StatusBarUtils;
import com.zenritec.horoscope.widget.TitleLayout;

public class LanguageActivity extends BaseActivity implements View.OnClickListener, LogoutDialogFragment.LogoutDialogListener {
    /**
     * Converted to pixels once, when the class loads. The layout rows must be this tall and in the
     * same order as LanguageManager's indices for the indicator to line up.
     */
    private static final int itemHeight = ScreenUtils.dp2px(40.0F);
    private View indicatorView;
    /**
     * Set by the latest row tap and read in onConfirm; it stays null until the first tap.
     */
    private String selectedLanguage;
    /**
     * The indicator position before the latest tap, used by onDismissed to move it back.
     */
    private float savedTranslationY;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LanguageActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ah);
        StatusBarUtils.setupStatusBar(this);
        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.f_);
        titleLayout.setOnTitleClickListener(titleClickListener);
        indicatorView = findViewById(R.id.hl);
        findViewById(R.id.hm).setOnClickListener(this);
        findViewById(R.id.hn).setOnClickListener(this);
        findViewById(R.id.ho).setOnClickListener(this);
        findViewById(R.id.hp).setOnClickListener(this);
        findViewById(R.id.hq).setOnClickListener(this);
        findViewById(R.id.hr).setOnClickListener(this);
        findViewById(R.id.hs).setOnClickListener(this);
        findViewById(R.id.ht).setOnClickListener(this);

        // Places the indicator on the current language's row; index 2, for example, sits 80dp
        // below the top.
        indicatorView.setTranslationY(LanguageManager.getCurrentLanguageIndex() * itemHeight);
    }

    @Override
    public void onClick(View v) {
        // Saved before the move so a dismissed dialog can restore the previous position.
        savedTranslationY = indicatorView.getTranslationY();
        switch (v.getId()) {
            case R.id.hm:
                selectedLanguage = "en";
                break;
            case R.id.hn:
                selectedLanguage = "es";
                break;
            case R.id.ho:
                selectedLanguage = "hi";
                break;
            case R.id.hp:
                selectedLanguage = "pt";
                break;
            case R.id.hq:
                selectedLanguage = "in";
                break;
            case R.id.hr:
                selectedLanguage = "de";
                break;
            case R.id.hs:
                selectedLanguage = "fr";
                break;
            case R.id.ht:
                selectedLanguage = "ko";
                break;
        }
        int index = LanguageManager.indexOfLanguage(selectedLanguage);
        indicatorView.setTranslationY(index * itemHeight);
        // Tapping the row that is already selected leaves the position unchanged, so no dialog or
        // event follows.
        if (savedTranslationY != indicatorView.getTranslationY()) {
            LogoutDialogFragment fragment = new LogoutDialogFragment();
            fragment.setListener(this);
            fragment.show(getSupportFragmentManager(), "ChangeLanguageDialog");
            // 参数：语言Index
            StatisticsUploader.getInstance().newBuilder("c000_settings_langlist").setLabel(String.valueOf(index)).upload();
        }
    }

    private TitleLayout.OnTitleClickListener titleClickListener = new TitleLayout.TitleClickAdapter() {
        @Override
        public void onLeftClick(View view) {
            onBackPressed();
        }
    };

    @Override
    public void onConfirm() {
        // Guards the case where onConfirm runs before any language was picked.
        if (!TextUtils.isEmpty(selectedLanguage)) {
            LanguageManager.changeLanguage(selectedLanguage);
        }
    }

    @Override
    public void onDismissed() {
        // Animates rather than jumps back, undoing the move made in onClick.
        indicatorView.animate().translationY(savedTranslationY).start();
    }
}
