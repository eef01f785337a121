/*
 * Drives the four-column gender-swap report page: the original photo plus three variants, with
 * analytics at each step. startReport finds the shutter overlay and sets the column labels.
 * setLocked shows an animated GIF overlay while a result is pending and fades it out and clears it
 * when unlocked. fetchResult maps a column to a code for the merge request built from the stored
 * shutter result. The other overrides only report events, using getSwitchCode to turn columns into
 * codes "1" to "4".
 */
package com.zenritec.horoscope.widget.face.report.variant;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.network.response.HttpResponse;
import com.bumptech.glide.Glide;
import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.HoroscopeApp;
import com.zenritec.horoscope.engine.viewmodel.FaceMergeViewModel;
import com.zenritec.horoscope.entity.model.horoscope.face.FaceShutterResult;
import com.zenritec.horoscope.entity.model.horoscope.face.IFaceResult;
import com.zenritec.horoscope.utils.Logger;
import com.zenritec.horoscope.utils.StringUtils;

import java.util.Map;

import rx.Observable;

public class TransgenderReportPage
		extends ReportPage
{
	/**
	 * Label text for columns 0 to 3. Columns 1 to 3 are styled by buildLabel, and getShutterTag
	 * reuses all four.
	 */
	private String[] labels = {
			StringUtils.getStringById(R.string.mi),
			StringUtils.getStringById(R.string.uv),
			StringUtils.getStringById(R.string.uu),
			StringUtils.getStringById(R.string.ut)
	};

	private ImageView shutterView;

	private FaceShutterResult shutterResult;

	@Override
	public int getReportType()
	{
		return 12;
	}

	@Override
	public void setResult(IFaceResult result)
	{
		shutterResult = (FaceShutterResult) result;
	}

	@Override
	public boolean handleError(int exceptionCode)
	{
		String status = "-1";
		// The default is view "f000_sex_after_net" with status "-1". Codes 10010 and 3 change only
		// the view name, and -1, 5, 6 and 10086 change only the status. Unknown codes report
		// status "5".
		String viewName = "f000_sex_after_net";
		switch (exceptionCode)
		{
		case 10010:
			Logger.log("变性:客户端网络错误");
			viewName = "f000_sex_after_neterror";
			break;
		case -1:
			Logger.log("变性:服务器内部错误");
			status = "2";
			break;
		case 3:
			Logger.log("变性:不是人脸");
			viewName = "f000_sex_after_n";
			break;
		case 5:
			status = "1";
			break;
		case 6:
			Logger.log("变性:图片融合失败");
			status = "3";
			break;
		case 10086:
			Logger.log("变性:图片解析失败");
			status = "4";
			break;
		default:
			status = "5";
			break;
		}
		reportEvent(viewName, status);
		return false;
	}

	@Override
	public String getShutterTag(int index)
	{
		return "transgender_shutter_" + labels[index] + "_";
	}

	@Override
	public void onSave()
	{
		reportEvent("c000_sex_save");
	}

	@Override
	public void onSaveResult(boolean success)
	{
		if (success)
		{
			reportEvent("f000_sex_save_success");
		}
		else
		{
			reportEvent("f000_sex_save_failed");
		}
	}

	@Override
	public void reportResults(int[] variants)
	{
		// When the rule check fails, only column 0 is reported, with action "0". Otherwise all
		// four columns are reported with actions "1" to "4".
		if (!isSupported())
		{
			reportEvent("t000_sex_report", "0", String.valueOf(variants[0]));
		}
		else
		{
			reportEvent("t000_sex_report", getSwitchCode(0), String.valueOf(variants[0]));
			reportEvent("t000_sex_report", getSwitchCode(1), String.valueOf(variants[1]));
			reportEvent("t000_sex_report", getSwitchCode(2), String.valueOf(variants[2]));
			reportEvent("t000_sex_report", getSwitchCode(3), String.valueOf(variants[3]));
		}
	}

	@Override
	public void onShown()
	{
		reportEvent("f000_sex_report", "1");
	}

	@Override
	protected void collectViewIds(Map<Integer, int[]> map)
	{
		// The four keys match the column count of 4 that the base class gives type 12.
		map.put(0, new int[] {R.id.p1, R.id.p5, R.id.oz});
		map.put(1, new int[] {R.id.p3, R.id.p6, R.id.p0});
		map.put(2, new int[] {R.id.p4, R.id.p7, R.id.p2});
		map.put(3, new int[] {R.id.pv, R.id.py, R.id.pu});
	}

	@Override
	protected void startReport(boolean fromWizard)
	{
		// setLocked uses shutterView, so the page must not be locked or unlocked before
		// startReport runs.
		shutterView = (ImageView) findView(R.id.nw);

		TextView indexView2 = (TextView) findView(R.id.p5);
		TextView indexView3 = (TextView) findView(R.id.p6);
		TextView indexView4 = (TextView) findView(R.id.p7);
		TextView indexView5 = (TextView) findView(R.id.py);

		indexView2.setText(labels[0]);
		indexView3.setText(buildLabel(labels[1]));
		indexView4.setText(buildLabel(labels[2]));
		indexView5.setText(buildLabel(labels[3]));

		reportEvent("f000_sex_report", fromWizard ? "1" : "0");
	}

	@Override
	public void onSwitch(int column, int nextColumn, boolean fromUser)
	{
		// Unlike the other pages, no animation runs on a switch. The locked overlay in setLocked
		// shows progress instead.
		reportEvent("c000_sex_switch", getSwitchCode(nextColumn));
	}

	@Override
	public void onSwitchDone(int column, int nextColumn, boolean fromUser)
	{
		reportEvent("t000_sex_switch_success", getSwitchCode(nextColumn));
		reportEvent("f000_sex_report", getSwitchCode(nextColumn));
	}

	@Override
	public void setLocked(boolean locked)
	{
		super.setLocked(locked);
		// Locking makes the overlay visible, fades it in over 300 ms and loads the GIF drawable
		// into it through Glide.
		if (locked)
		{
			shutterView.setVisibility(View.VISIBLE);
			helper.fadeIn(shutterView).setDuration(300).start();
			Glide.with(HoroscopeApp.getAppContext()).load(Integer.valueOf(R.drawable.w6))
					.asGif()
					.into(shutterView);
		}
		else
		{
			// The drawable is cleared and the view hidden only when the 200 ms fade ends, so the
			// GIF stays visible while it fades out.
			Animator retractAnimator = helper.fadeOut(shutterView);
			retractAnimator.setDuration(200);
			retractAnimator.addListener(new AnimatorListenerAdapter()
			{
				@Override
				public void onAnimationEnd(Animator animation)
				{
					shutterView.setImageDrawable(null);
					shutterView.setVisibility(View.GONE);
				}
			});
			retractAnimator.start();
		}
	}

	@Override
	public Observable<HttpResponse> fetchResult(int index, FaceMergeViewModel mergeViewModel)
	{
		// Column 3 gives code 1, column 2 gives 2 and column 1 gives 3. Column 0 and any other
		// index keep the initial value 1.
		int shutterCode = 1;
		switch (index)
		{
		case 3:
			shutterCode = 1;
			break;
		case 2:
			shutterCode = 2;
			break;
		case 1:
			shutterCode = 3;
			break;
		}
		return mergeViewModel.buildMergeRequest(shutterCode, shutterResult);
	}

	/**
	 * The whole label is drawn at 13 dp.
	 */
	private Spannable buildLabel(String baseLabel)
	{
		Spannable label = new SpannableString(baseLabel);
		label.setSpan(new AbsoluteSizeSpan(13, true), 0, baseLabel.length(),
				SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
		);
		return label;
	}

	private String getSwitchCode(int index)
	{
		String eventCode;
		switch (index)
		{
		case 0:
			eventCode = "1";
			break;
		case 1:
			eventCode = "2";
			break;
		case 2:
			eventCode = "3";
			break;
		case 3:
			eventCode = "4";
			break;
		default:
			eventCode = "-1";
			break;
		}
		return eventCode;
	}
}
