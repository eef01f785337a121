/*
 * Palm-line card with an image, a title and text split across two text views. setContent fits as
 * many lines as the content view's height allows and moves the rest to an overflow view. toggle
 * animates the layout height between the heights with the overflow hidden and shown, writing
 * layout params on every frame. It also rotates the clicked view by 180 degrees each time.
 */
package com.zenritec.horoscope.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;

public class MixImageTextView extends ConstraintLayout {

	private ImageView ivPalmLine;
	private TextView titleView;
	private TextView contentView;
	/**
	 * Measured at the start of each expand and reused by the next collapse; 0 until the first
	 * expand.
	 */
	private int collapsedHeight;
	private TextView overflowView;
	/**
	 * Both interpolators are created only in the one-argument constructor; when they are null,
	 * ValueAnimator runs linearly.
	 */
	private TimeInterpolator expandInterpolator;
	private TimeInterpolator collapseInterpolator;
	private long animDuration = 300;
	private int maxLines = 3;

	public MixImageTextView(Context context) {
		super(context);
		expandInterpolator = new AccelerateDecelerateInterpolator();
		collapseInterpolator = new AccelerateDecelerateInterpolator();
	}

	public MixImageTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children come from a separate layout inflated into this one, so the ids looked up next
		// belong to it.
		inflate(getContext(), R.layout.h8, this);
		ivPalmLine = (ImageView) findViewById(R.id.a25);
		titleView = (TextView) findViewById(R.id.hu);
		contentView = (TextView) findViewById(R.id.a1c);
		overflowView = (TextView) findViewById(R.id.a1d);
	}

	public void setIvPalmLine(int res) {
		ivPalmLine.setImageResource(res);
	}

	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public void setContent(final String content) {
		if (content == null || TextUtils.isEmpty(content)) {
			return;
		}
		// The split needs the content view's real width and height, so it waits for a layout pass
		// and removes itself after one run.
		contentView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {

				// Lays the text out at the view's width with 1.2 line spacing to read line heights
				// and line starts.
				StaticLayout staticLayout = new StaticLayout(content, contentView.getPaint(), contentView.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.2f, 0, true);
				int lineHeight = staticLayout.getLineBottom(0) - staticLayout.getLineTop(0);
				// Example: a height of 180 px and a line height of 48 give maxLines 3.
				maxLines = contentView.getHeight() / lineHeight;
				int index = 0;
				try {
					// Starts at the last line that fits, or at the final line when all fit; an
					// out-of-range line is caught and index stays 0.
					index = staticLayout.getLineStart(staticLayout.getLineCount() > maxLines ? maxLines - 1 : staticLayout.getLineCount() - 1);
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				}
				// Number of characters from that line start that fit in one view width.
				int number = contentView.getPaint().breakText(content, index, content.length(), true, contentView.getWidth(), null);
				//最多显示maxlines行
				int end = number;
				// When text remains past the fit, walks back to the last space or , . ? ! so the
				// cut falls on a break. With none found, the cut stays at the width limit. Example:
				// start 84, 30 chars fit, space at char 26 gives top = first 110 chars.
				for (int n = number; n > 0 && index + number < content.length(); n--) {
					if (isBreakChar(content.toCharArray()[n + index - 1])) {
						end = n;
						break;
					}
				}
				// top ends exactly where bottom begins, so no character is lost or repeated.
				String top = content.substring(0, index + end);
				String bottom = content.substring(end + index);
				contentView.setText(top);
				overflowView.setText(bottom);
				contentView.removeOnLayoutChangeListener(this);
			}
		});
		// Triggers the layout pass the listener waits for.
		contentView.requestLayout();
	}

	public void toggle(int state, View clickedView) {
		// State 0 expands and any other value collapses; the caller keeps track of the state.
		if (state == 0) {
			expand(clickedView);
		} else {
			collapse(clickedView);
		}
	}

	private void collapse(final View view) {
		// Starts from the current measured height, so a collapse shrinks from wherever the height
		// stands.
		ValueAnimator va = ValueAnimator.ofInt(getMeasuredHeight(), collapsedHeight);
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				ViewGroup.LayoutParams layoutParams = getLayoutParams();
				layoutParams.height = (Integer) valueAnimator.getAnimatedValue();
				setLayoutParams(layoutParams);
			}
		});
		va.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				overflowView.setVisibility(GONE);
				// The clicked view is re-enabled only once the height animation ends.
				view.setEnabled(true);
			}
		});
		va.setInterpolator(expandInterpolator);
		va.setDuration(animDuration).start();
		view.animate().rotationBy(180f).setDuration(animDuration).start();
	}

	private void expand(final View view) {
		// Measures at a fixed width with no height limit, first without the overflow view to get
		// collapsedHeight, then with it shown to get the target.
		measure(MeasureSpec.makeMeasureSpec(this.getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		collapsedHeight = getMeasuredHeight();
		overflowView.setVisibility(VISIBLE);
		measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int expandHeight = getMeasuredHeight();
		ValueAnimator va = ValueAnimator.ofInt(collapsedHeight, expandHeight);
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				ViewGroup.LayoutParams layoutParams = getLayoutParams();
				layoutParams.height = (Integer) valueAnimator.getAnimatedValue();
				setLayoutParams(layoutParams);
			}
		});
		va.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				overflowView.setVisibility(VISIBLE);
				view.setEnabled(true);
			}
		});
		va.setInterpolator(collapseInterpolator);
		va.setDuration(animDuration).start();
		view.animate().rotationBy(180f).setDuration(animDuration).start();
	}

	private boolean isBreakChar(char s) {
		String value = "" + s;
		return TextUtils.equals(value, " ") || TextUtils.equals(value, ",") || TextUtils.equals(value, ".") || TextUtils.equals(value, "?") || TextUtils.equals(value, "!");
	}
}
