/*
 * Minimal activity that only sets its layout; it does not extend BaseActivity, so it skips
 * language and usage tracking.
 */
package com.zenritec.horoscope.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.daily.zodiac.signs.horoscope.palmistry.R;

public class TestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b0);
    }
}
