/*
 * Screen that hosts a MartWebView under a title bar. The page title feeds the bar, and both the
 * left button and the back key step back through web history before leaving. The right button
 * closes the screen at once. Besides the using time kept by BaseActivity, it keeps its own resume
 * stamp and uploads the whole seconds spent here on each pause.
 */
package com.zenritec.horoscope.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.horoscope.CurrentSign;
import com.zenritec.horoscope.widget.MartWebView;
import com.zenritec.horoscope.widget.TitleLayout;

public class MartActivity extends BaseActivity {

    private TitleLayout titleLayout;
    private MartWebView webContainer;

    private long startTime;

    private MartWebView.TitleChangedListener titleCallback = new MartWebView.TitleChangedListener() {
        @Override
        public void onTitleChanged(String title) {
            titleLayout.setTitle(title);
        }
    };

    private TitleLayout.OnTitleClickListener titleClickListener = new TitleLayout.TitleClickAdapter() {
        @Override
        public void onLeftClick(View sender) {
            onBackPressed();
        }

        @Override
        public void onRightClick(View sender) {
            finish();
        }
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, MartActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ak);
        titleLayout = (TitleLayout) findViewById(R.id.h2);
        titleLayout.setOnTitleClickListener(titleClickListener);
        titleLayout.setRightRes(R.drawable.on);

        // The current sign id is set on MartWebView before a view is obtained from it.
        MartWebView.setHoroscopeId(CurrentSign.getInstance().getSignId());
        webContainer = MartWebView.obtain(getApplicationContext(), 0);
        webContainer.setOnTitleChangedCallback(titleCallback);

        FrameLayout container = (FrameLayout) findViewById(R.id.ig);
        container.addView(webContainer);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        long stopTime = System.currentTimeMillis();
        // Whole seconds: 2 500 ms gives 2, which is uploaded, while anything under 1 000 ms gives
        // 0 and nothing is sent.
        int time = (int) ((stopTime - startTime) / 1000);
        if (time > 0) {
            StatisticsUploader.getInstance().newBuilder("t000_mart")
                    .setExtra(String.valueOf(time))
                    .upload();
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before the superclass tears the activity down.
        webContainer.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the page history first; only when there is no history left does it
        // fall through to the default back handling.
        if (webContainer.canGoBack()) {
            webContainer.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
