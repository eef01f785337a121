/*
 * Drives the aging report page, which shows the original photo and two aged versions in three
 * columns, and sends analytics events for each step. bindViews in the base class calls
 * startReport. That call sets up the clock view, the toggle button and the column labels. While a
 * column switch runs, onSwitch shows the clock animation, and setLocked(false) fades it out again.
 * startClockAnimation slides the toggle button into view and posts hideTask, which slides it back
 * out 4.5 seconds later unless reportResults removes the task first. fetchResult turns a column
 * index into an age value for the merge request built from the stored shutter result.
 */
package com.zenritec.horoscope.widget.face.report.variant;

import android.animation.Animator;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.base.network.response.HttpResponse;
import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.engine.viewmodel.FaceMergeViewModel;
import com.zenritec.horoscope.entity.model.horoscope.face.FaceShutterResult;
import com.zenritec.horoscope.entity.model.horoscope.face.IFaceResult;
import com.zenritec.horoscope.utils.Logger;
import com.zenritec.horoscope.utils.PaintStyleSpan;
import com.zenritec.horoscope.utils.ScreenUtils;
import com.zenritec.horoscope.utils.StringUtils;
import com.zenritec.horoscope.utils.ThreadUtils;
import com.zenritec.horoscope.widget.easing.EaseInOutCubic;
import com.zenritec.horoscope.widget.face.ClockAnimView;

import java.util.Map;

import rx.Observable;

public class AgingReportPage
		extends ReportPage implements View.OnClickListener
{
	/**
	 * Column labels by index. Entries 1 and 2 begin with the two digits "50" or "70" and a line
	 * break, because buildLabel styles exactly the first two characters. getShutterTag also reuses
	 * these labels.
	 */
	private String[] labels = {
			StringUtils.getStringById(R.string.mi),
			"50\n" + StringUtils.getStringById(R.string.y1),
			"70\n" + StringUtils.getStringById(R.string.y1)
	};

	private View toggleButton;

	private ClockAnimView clockView;

	private FaceShutterResult shutterResult;

	/**
	 * Posted to the main thread by startClockAnimation and removed again by reportResults on the
	 * supported path. When it runs, it retracts the toggle button.
	 */
	private Runnable hideTask = new Runnable()
	{
		@Override
		public void run()
		{
			retractClock();
		}
	};

	@Override
	public int getReportType()
	{
		return 11;
	}

	@Override
	public void setResult(IFaceResult result)
	{
		shutterResult = (FaceShutterResult) result;
	}

	@Override
	public boolean handleError(int exceptionCode)
	{
		// Every event defaults to status "-1" under the "f000_age_after_net" view name. Codes
		// 10010 and 3 change only the view name, while -1, 5, 6 and 10086 change only the status.
		// Any other code gets status "5", for example 42 reports ("f000_age_after_net", "5").
		String status = "-1";
		String viewName = "f000_age_after_net";
		switch (exceptionCode)
		{
		case 10010:
			viewName = "f000_age_after_neterror";
			break;
		case -1:
			status = "2";
			break;
		case 3:
			viewName = "f000_age_after_n";
			break;
		case 5:
			status = "1";
			break;
		case 6:
			status = "3";
			break;
		case 10086:
			Logger.log("变老图片解析失败");
			status = "4";
			break;
		default:
			status = "5";
			break;
		}
		reportEvent("f000_age_switch_fail");
		reportEvent(viewName, status);
		// The merge-fail event is skipped for codes 10010 and 10086 only. Every other code,
		// including unknown ones, sends it.
		if (exceptionCode != 10010 && exceptionCode != 10086)
		{
			reportEvent("t000_age_merge_fail");
		}
		return false;
	}

	@Override
	public String getShutterTag(int index)
	{
		// For column 1 the tag is "aging_shutter_50", then a line break, the y1 string and a
		// trailing underscore.
		return "aging_shutter_" + labels[index] + "_";
	}

	@Override
	public void onSave()
	{
		reportEvent("c000_age_save");
	}

	@Override
	public void onSaveResult(boolean success)
	{
		if (success)
		{
			reportEvent("f000_age_save_success");
		}
	}

	@Override
	public void reportResults(int[] variants)
	{
		// When the rule check fails, only column 0 is reported, with action "0". The supported
		// path reports all three columns with actions "1" to "3" and cancels the pending retract.
		if (!isSupported())
		{
			reportEvent("t000_age_report", "0", String.valueOf(variants[0]));
		}
		else
		{
			reportEvent("t000_age_report", getSwitchCode(0), String.valueOf(variants[0]));
			reportEvent("t000_age_report", getSwitchCode(1), String.valueOf(variants[1]));
			reportEvent("t000_age_report", getSwitchCode(2), String.valueOf(variants[2]));
			ThreadUtils.removeFromMain(hideTask);
		}
	}

	@Override
	public void onShown()
	{
		startClockAnimation();
		reportEvent("f000_age_report", "1");
	}

	@Override
	public void onHidden()
	{
		startClockAnimation();
	}

	@Override
	protected void collectViewIds(Map<Integer, int[]> map)
	{
		// Each column maps to three view ids. The base class binds clicks to the first id of each
		// column and stores it in viewIds.
		map.put(0, new int[] {R.id.p1, R.id.p5, R.id.oz});
		map.put(1, new int[] {R.id.p3, R.id.p6, R.id.p0});
		map.put(2, new int[] {R.id.p4, R.id.p7, R.id.p2});
	}

	@Override
	protected void startReport(boolean fromWizard)
	{
		// onSwitch, setLocked and the animation helpers use these fields directly, so startReport
		// must run before any of them.
		clockView = findView(R.id.nv);

		toggleButton = findView(R.id.ox);
		toggleButton.setOnClickListener(this);

		TextView indexView1 = findView(R.id.p5);
		TextView indexView2 = findView(R.id.p6);
		TextView indexView3 = findView(R.id.p7);

		indexView1.setText(labels[0]);
		indexView2.setText(buildLabel(labels[1]));
		indexView3.setText(buildLabel(labels[2]));

		reportEvent("f000_age_report", fromWizard ? "1" : "0");
		if (fromWizard)
		{
			startClockAnimation();
		}
	}

	@Override
	public void onSwitch(int column, int nextColumn, boolean fromUser)
	{
		reportEvent("c000_age_switch", getSwitchCode(nextColumn));
		if (fromUser)
		{
			// A move to a higher column spins the clock, and a move to a lower or equal column
			// pulses it. Switches that don't come from the user get an event but no animation.
			if (nextColumn > column)
			{
				clockView.startSpin();
			}
			else
			{
				clockView.startPulse();
			}
			clockView.setVisibility(View.VISIBLE);
			clockView.animate().alpha(1).setDuration(300).start();
		}
	}

	@Override
	public void onSwitchDone(int column, int nextColumn, boolean fromUser)
	{
		reportEvent("t000_age_switch_success", getSwitchCode(nextColumn));
		reportEvent("f000_age_report", getSwitchCode(nextColumn));
		if (fromUser)
		{
			reportEvent("t000_age_merge_success");
		}
	}

	@Override
	public void setLocked(boolean locked)
	{
		super.setLocked(locked);
		if (!locked)
		{
			// Only unlocking hides the clock, with a 300 ms fade to alpha 0.
			clockView.animate().alpha(0).setDuration(300).start();
		}
	}

	@Override
	public Observable<HttpResponse> fetchResult(int index, FaceMergeViewModel mergeViewModel)
	{
		// Index 0 gives age 0, 1 gives 50 and 2 gives 70. Any other index also gives 0.
		int ageValue = getAgeValue(index);
		return mergeViewModel.buildShutterMergeRequest(ageValue, shutterResult);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.ox:
			retractClock();
			break;
		}
	}

	private void startClockAnimation()
	{
		// Moves the toggle button from 90 dp below its place up to 0 over 1800 ms, after a 300 ms
		// delay, so it settles at about 2100 ms. hideTask is posted for 4500 ms, which leaves the
		// button in place for roughly 2.4 seconds.
		int dp90 = ScreenUtils.dp2px(90.0f);
		Animator animator = helper.animateTranslationY(
				toggleButton, new float[] {dp90, 0}
		);
		animator.setInterpolator(new EaseInOutCubic());
		animator.setDuration(1800);
		animator.setStartDelay(300);
		animator.start();
		ThreadUtils.postToMainDelayed(hideTask, 4500);
	}

	private void retractClock()
	{
		// Does nothing while the button is still animating, so an early click can't cut the
		// slide-in short. Passing a single value animates from the current position to 90 dp over
		// 700 ms.
		if (!helper.isAnimating(toggleButton))
		{
			int dp90_2 = ScreenUtils.dp2px(90.0f);
			Animator retractAnimator = helper.animateTranslationY(toggleButton, new float[] {dp90_2});
			retractAnimator.setInterpolator(new EaseInOutCubic());
			retractAnimator.setDuration(700);
			retractAnimator.start();
		}
	}

	private Spannable buildLabel(String baseLabel)
	{
		// Needs a label of at least two characters. For "50", a line break and "years", the text
		// "50" is drawn bold at 20 dp and everything from index 2 to the end at 12 dp.
		Spannable label = new SpannableString(baseLabel);
		label.setSpan(new PaintStyleSpan()
		{
			@Override
			public void applyToPaint(TextPaint textPaint)
			{
				textPaint.setTextSize(ScreenUtils.dp2px(20));
				textPaint.setTypeface(Typeface.DEFAULT_BOLD);
			}
		}, 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		label.setSpan(new AbsoluteSizeSpan(12, true),
				2, baseLabel.length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE
		);
		return label;
	}

	private int getAgeValue(int index)
	{
		// Index values outside 0 to 2 fall through and keep age 0.
		int age = 0;
		switch (index)
		{
		case 0:
			age = 0;
			break;
		case 1:
			age = 50;
			break;
		case 2:
			age = 70;
			break;
		}
		return age;
	}

	/**
	 * Turns columns 0 to 2 into the event codes "1" to "3". Any other index gives "-1".
	 */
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
		default:
			eventCode = "-1";
			break;
		}
		return eventCode;
	}
}
