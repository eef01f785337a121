/*
 * Shows a palm-sample premium dialog that logs an impression when its views are set up, then sends
 * every click through one listener. One view only logs a tap, two underlined text links each open
 * an in-app web page with its own title, and one view logs a close and dismisses the dialog.
 */
package com.zenritec.horoscope.activity.premium.policy;

import android.view.View;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.WebActivity;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.utils.StringUtils;
import com.zenritec.horoscope.utils.ViewUtils;

public class PalmSampleDialog extends BaseDialogPolicy implements View.OnClickListener {

	@Override
	public int getLayoutId() {

		return R.layout.da;
	}

	@Override
	public void initViews() {
		// Logged from initViews, so it fires each time the dialog's views are built, not on each
		// click.
		trackEvent("f000_premium_instruct_palmsample");
		findViewById(R.id.po).setOnClickListener(this);
		findViewById(R.id.rk).setOnClickListener(this);
		TextView track = (TextView) findViewById(R.id.r8);
		TextView policy = (TextView) findViewById(R.id.ff);
		ViewUtils.underlineViews(track, policy);
		track.setOnClickListener(this);
		policy.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.rk:
				trackEvent("c000_premium_instruct_palmsample_get");
				break;
			case R.id.ff:
				WebActivity.open(getHostActivity(),
						"http://policies.example/app_privacy.html",
						StringUtils.getStringById(R.string.sq));
				break;
			case R.id.r8:
				WebActivity.open(getHostActivity(),
						"http://policies.example/app_service.html",
						StringUtils.getStringById(R.string.w8));
				break;
			case R.id.po:
				trackEvent("c000_premium_instruct_palmsample_close");
				// dismissAllowingStateLoss lets the dismissal go through even after the host has
				// saved its state, and the return ends the handler.
				getFragment().dismissAllowingStateLoss();
				return;
		}
	}


	@Override
	public void trackEvent(String event) {
		// Each call builds and uploads a new record carrying only the event name, with no value
		// set.
		StatisticsUploader.getInstance().newBuilder(event).upload();
	}

}
