/*
 * Drives the five-column foreign-appearance report page: the original photo plus four looks, with
 * analytics for each step. startReport creates a ScrollHelper and sets the column labels. onSwitch
 * logs the event, keeps the horizontal label strip scrolled toward the chosen end and, for user
 * switches, shows the clock animation that setLocked(false) fades out. fetchResult maps a column
 * to a code for the foreigner merge request. loadFallbackImage fills an empty image view with the
 * source bitmap or a fixed drawable. loadImage is overridden to do nothing.
 */
package com.zenritec.horoscope.widget.face.report.variant;

import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.network.response.HttpResponse;
import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.engine.viewmodel.FaceMergeViewModel;
import com.zenritec.horoscope.entity.model.horoscope.face.ForeignerMakerResult;
import com.zenritec.horoscope.entity.model.horoscope.face.IFaceResult;
import com.zenritec.horoscope.utils.Logger;
import com.zenritec.horoscope.utils.StringUtils;
import com.zenritec.horoscope.utils.ViewUtils;
import com.zenritec.horoscope.widget.face.ClockAnimView;

import java.util.List;
import java.util.Map;

import rx.Observable;

public class ForeignerReportPage
		extends ReportPage
{
	/**
	 * Label text for columns 0 to 4. Columns 1 to 4 get the 13 dp styling from buildLabel, and
	 * getShutterTag reuses the labels.
	 */
	private String[] labels = {
			StringUtils.getStringById(R.string.mi),
			StringUtils.getStringById(R.string.lv),
			StringUtils.getStringById(R.string.cv),
			StringUtils.getStringById(R.string.kl),
			StringUtils.getStringById(R.string.ko)
	};

	private ForeignerMakerResult result;

	private ClockAnimView clockView;

	private ScrollHelper scrollHelper;

	@Override
	public int getReportType()
	{
		return 14;
	}

	@Override
	public void setResult(IFaceResult result)
	{
		this.result = (ForeignerMakerResult) result;
	}

	@Override
	public boolean handleError(int exceptionCode)
	{
		String status = "-1";
		String viewName = "f000_foreigner_after_net";
		// The default view name is "f000_foreigner_after_net" with status "-1". Codes 10010 and 3
		// change only the view name, and -1, 5, 6 and 10086 change only the status. Unknown codes
		// report status "5". Unlike the aging page, no extra fail events are sent.
		switch (exceptionCode)
		{
		case 10010:
			viewName = "f000_foreigner_after_neterror";
			Logger.logWithTag("异国长相", "客户端网络错误");
			break;
		case -1:
			Logger.logWithTag("异国长相", "服务器内部错误");
			status = "2";
			break;
		case 3:
			viewName = "f000_foreigner_after_n";
			Logger.logWithTag("异国长相", "人脸不完整");
			break;
		case 5:
			status = "1";
			Logger.logWithTag("异国长相", "请求量过大");
			break;
		case 6:
			status = "3";
			Logger.logWithTag("异国长相", "融合失败");
			break;
		case 10086:
			Logger.logWithTag("异国长相", "图片解析错误");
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
		// The tag is just the label text followed by an underscore, with no page prefix.
		return labels[index] + "_";
	}

	@Override
	public void onSave()
	{
		reportEvent("c000_foreigner_save");
	}

	@Override
	public void onSaveResult(boolean success)
	{
		if (success)
		{
			reportEvent("f000_foreigner_save_success");
		}
		else
		{
			reportEvent("f000_foreigner_save_failed");
		}
	}

	@Override
	protected void collectViewIds(Map<Integer, int[]> map)
	{
		map.put(0, new int[] {R.id.p1, R.id.p5, R.id.oz});
		map.put(1, new int[] {R.id.p3, R.id.p6, R.id.p0});
		map.put(2, new int[] {R.id.p4, R.id.p7, R.id.p2});
		// Columns 3 and 4 use their own set of ids because this page has five columns against the
		// base default of three.
		map.put(3, new int[] {R.id.pv, R.id.py, R.id.pu});
		map.put(4, new int[] {R.id.px, R.id.pz, R.id.pw});
	}

	@Override
	protected void startReport(boolean fromWizard)
	{
		// The ScrollHelper initializer calls findView and getColumnCount, so it can only be built
		// here, after bindViews has set rootView.
		scrollHelper = new ScrollHelper();

		clockView = findView(R.id.nv);

		TextView indexView1 = findView(R.id.p5);
		TextView indexView2 = findView(R.id.p6);
		TextView indexView3 = findView(R.id.p7);
		TextView indexView4 = findView(R.id.py);
		TextView indexView5 = findView(R.id.pz);

		indexView1.setText(labels[0]);
		indexView2.setText(buildLabel(labels[1]));
		indexView3.setText(buildLabel(labels[2]));
		indexView4.setText(buildLabel(labels[3]));
		indexView5.setText(buildLabel(labels[4]));

		reportEvent("f000_foreigner_report", fromWizard ? "1" : "0");
	}

	@Override
	public void onSwitch(int column, int nextColumn, boolean fromUser)
	{
		reportEvent("c000_foreigner_switch", getSwitchCode(nextColumn));
		// The scroll is updated for every switch, not only for user-driven ones. The clock
		// animation below is limited to user switches.
		scrollHelper.updateScroll(column, nextColumn);
		if (fromUser)
		{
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
		reportEvent("f000_foreigner_report", getSwitchCode(nextColumn));
		reportEvent("t000_foreigner_switch_success", getSwitchCode(nextColumn));
	}

	@Override
	public void setLocked(boolean locked)
	{
		super.setLocked(locked);
		if (!locked)
		{
			clockView.animate().alpha(0).setDuration(300).start();
		}
	}

	@Override
	public Observable<HttpResponse> fetchResult(int index, FaceMergeViewModel mergeViewModel)
	{
		// Column 2 gives code 1, column 3 gives 2, column 4 gives 3 and column 1 gives 4. Column 0
		// and any other index keep the initial value 1, the same as column 2.
		int foreignerCode = 1;
		switch (index)
		{
		case 2:
			foreignerCode = 1;
			break;
		case 3:
			foreignerCode = 2;
			break;
		case 4:
			foreignerCode = 3;
			break;
		case 1:
			foreignerCode = 4;
			break;
		}
		return mergeViewModel.buildForeignerMergeRequest(foreignerCode, result);
	}

	@Override
	public void reportResults(int[] variants)
	{
		// If the rule check fails, only column 0 is reported, with action "0". Otherwise each of
		// the five columns is reported with actions "1" to "5".
		if (!isSupported())
		{
			reportEvent("t000_foreigner_report", "0", String.valueOf(variants[0]));
		}
		else
		{
			reportEvent("t000_foreigner_report", getSwitchCode(0), String.valueOf(variants[0]));
			reportEvent("t000_foreigner_report", getSwitchCode(1), String.valueOf(variants[1]));
			reportEvent("t000_foreigner_report", getSwitchCode(2), String.valueOf(variants[2]));
			reportEvent("t000_foreigner_report", getSwitchCode(3), String.valueOf(variants[3]));
			reportEvent("t000_foreigner_report", getSwitchCode(4), String.valueOf(variants[4]));
		}
	}

	@Override
	public void onShown()
	{
		reportEvent("f000_foreigner_report", "1");
	}

	@Override
	public void loadFallbackImage(int index, List<View> toolViews, FaceMergeViewModel mergeViewModel)
	{
		// Assumes the first tool view is an ImageView. An image that is already set is left alone.
		// Index 1 to 4 gets a fixed drawable. Index 0, or any other value, takes source bitmap 0
		// and returns before setImageResource.
		ImageView imageView = (ImageView) toolViews.get(0);
		if (imageView.getDrawable() == null)
		{
			int resId;
			switch (index)
			{
			default:
				Bitmap sourceBitmap = mergeViewModel.getSourceBitmap(0);
				imageView.setImageBitmap(sourceBitmap);
				return;
			case 1:
				resId = R.drawable.s6;
				break;
			case 2:
				resId = R.drawable.n9;
				break;
			case 3:
				resId = R.drawable.qq;
				break;
			case 4:
				resId = R.drawable.qs;
				break;
			}
			imageView.setImageResource(resId);
		}
	}

	@Override
	public void loadImage(int index, List<View> toolViews, FaceMergeViewModel mergeViewModel)
	{
	}

	private Spannable buildLabel(String baseLabel)
	{
		Spannable label = new SpannableString(baseLabel);
		// The whole label is drawn at 13 dp. Unlike the aging labels, no part is bold.
		label.setSpan(new AbsoluteSizeSpan(13, true), 0, baseLabel.length(),
				SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
		);
		return label;
	}

	/**
	 * Turns columns 0 to 4 into codes "1" to "5". Any other index gives "-1".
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
		case 3:
			eventCode = "4";
			break;
		case 4:
			eventCode = "5";
			break;
		default:
			eventCode = "-1";
			break;
		}
		return eventCode;
	}

	/**
	 * Keeps track of which end of the horizontal label strip is showing, so fullScroll is called
	 * only when the direction of travel changes. The scroll directions swap in right-to-left
	 * layouts.
	 */
	private class ScrollHelper
	{
		private int columnCount;

		private boolean isRtl;

		/**
		 * 0 until the first forward move scrolls the strip, after which it holds 1 until the next
		 * backward move sets it to 0 again.
		 */
		private int currentSide;

		private HorizontalScrollView scrollView;

		{
			columnCount = getColumnCount();
			scrollView = findView(R.id.pt);
			isRtl = ViewUtils.isRtlLayout();
		}

		// scrolls the label strip to its far end when moving forward and back when moving backward
		private void updateScroll(int currentIndex, int nextIndex)
		{
			// Indexes outside 0 to columnCount - 1 are ignored. For example, moving from column 1
			// to 3 while currentSide is 0 scrolls once and sets currentSide to 1. A later move
			// from 3 to 4 doesn't scroll again.
			if (nextIndex >= 0 && nextIndex < columnCount)
			{
				int forward = View.FOCUS_LEFT;
				int backward = View.FOCUS_RIGHT;
				if (isRtl)
				{
					forward = View.FOCUS_RIGHT;
					backward = View.FOCUS_LEFT;
				}
				if (nextIndex > currentIndex)
				{
					if (currentSide <= 0)
					{
						scrollView.fullScroll(backward);
						currentSide = 1;
					}
				}
				else if (currentSide > 0)
				{
					scrollView.fullScroll(forward);
					currentSide = 0;
				}
			}
		}
	}
}
