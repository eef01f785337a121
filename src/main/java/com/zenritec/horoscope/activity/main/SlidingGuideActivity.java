/*
 * Shows a one-time full-screen sliding guide that closes on a tap. On creation it records in
 * settings that it has been shown, and MainActivity checks that flag before launching it.
 */
package com.zenritec.horoscope.activity.main;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.BaseActivity;
import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.entity.data.BuyChannelEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SlidingGuideActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ax);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Registration succeeds because of the empty subscriber at the end; EventBus rejects a
        // class with no @Subscribe method.
        EventBus.getDefault().register(this);

        findViewById(R.id.gv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SlidingGuideActivity.this.finish();
                // Uses the same animation pair that MainActivity uses when it opens the guide.
                overridePendingTransition(R.anim.k, R.anim.l);
            }
        });

        SharedPrefs sp = SharedPrefs.getInstance("sp_app_setting");
        // Written synchronously at creation, so the guide counts as shown even if it is left
        // without the tap.
        sp.setBooleanSync("sp_key_has_shown_sliding_guide", true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives the event and ignores it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyChannelUpdate(BuyChannelEvent event) {
    }
}
