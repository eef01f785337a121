/*
 * Holds a ConstraintLayout at a fixed height that animates between a collapsed value and the
 * bottom of its last child plus bottom padding. The collapsed height comes from an attribute, or,
 * when a top or bottom anchor id is given, from that anchor's edge plus an offset. In that case it
 * is recalculated in onLayout whenever the anchor moves. Once the height is fixed, onMeasure
 * reports currentHeight, which an ObjectAnimator drives through setCurrentHeight. The shared
 * listener notifies the ExpandListener at start and flips state at the end.
 */
package com.zenritec.horoscope.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.zenritec.horoscope.HoroscopeAppSupport;

public class HiddenConstraintLayout extends ConstraintLayout {

	private boolean lastViewPending;
	private ObjectAnimator animator;
	private int maxHeight;
	private int collapsedHeight;
	private int extraOffset;
	private Interpolator animInterpolator;
	private boolean animating;
	/**
	 * 0 is collapsed and 1 is expanded; only onAnimationEnd and setLastView change it.
	 */
	private int state;
	private int currentHeight;
	private View lastView;
	private int topViewId;
	private int bottomViewId;
	private int mode; // 0: fixed collapsed height, 1: anchored to a view
	private View anchorView;
	/**
	 * Last seen anchor edge. It starts at 0, so an anchor whose edge is 0 never counts as moved
	 * and never fixes the height.
	 */
	private int anchorEdge;
	private boolean anchorAtTop;
	private boolean heightFixed;
	private Handler handler;
	private int animatorDuration = 200;
	/**
	 * Posted through the handler so the relayout happens after the current layout pass has
	 * finished.
	 */
	private Runnable requestLayoutTask = new Runnable() {
		@Override
		public void run() {
			requestLayout();
		}
	};
	private Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
		@Override
		public void onAnimationStart(Animator animation) {
			super.onAnimationStart(animation);
			animating = true;
			notifyExpandListener();
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			// Animator.cancel also ends the animation, so cancelling through cancelAnimator flips
			// state as well.
			if (state == 0) {
				state = 1;
			} else if (state == 1) {
				state = 0;
			}
			animating = false;
		}
	};
	private HiddenConstraintLayout.ExpandListener expandListener;

	public HiddenConstraintLayout(Context context) {
		this(context, null);
	}

	public HiddenConstraintLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HiddenConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray a = context.obtainStyledAttributes(attrs, HoroscopeAppSupport.Styleable.HiddenConstraintLayout);
		collapsedHeight = a.getDimensionPixelSize(0, 0);
		extraOffset = a.getDimensionPixelSize(3, 0);
		topViewId = a.getResourceId(1, -1);
		bottomViewId = a.getResourceId(2, -1);
		animatorDuration = a.getInteger(4, animatorDuration);
		handler = new Handler();

		a.recycle();

		if (topViewId == -1 && bottomViewId == -1) {
			mode = 0;
		} else {
			mode = 1;
			// When both ids are set, the top id wins.
			anchorAtTop = topViewId != -1;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The children are always measured. Once heightFixed, the height spec is ignored and
		// currentHeight is reported instead; only the width spec is honoured.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (heightFixed) {
			setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), currentHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (lastViewPending) {
			updateLastViewBottom();
		}
		// In mode 0 this runs once: the first layout freezes the height at collapsedHeight and
		// posts a relayout so onMeasure applies it.
		if (mode == 0 && !heightFixed) {
			heightFixed = true;
			currentHeight = collapsedHeight;
			postRequestLayout();
		} else if (mode == 1 && hasAnchorMoved()) {
			heightFixed = true;
			anchorEdge = anchorAtTop ? anchorView.getTop() : anchorView.getBottom();
			// Example: anchor bottom 120 and extraOffset 16 give 136; with maxHeight 100 it is
			// clamped to 100, and a negative sum becomes 0. maxHeight must already be set by
			// updateLastViewBottom above.
			collapsedHeight = anchorEdge + extraOffset;
			collapsedHeight = collapsedHeight < 0 ? 0 : (collapsedHeight > maxHeight ? maxHeight : collapsedHeight);
			currentHeight = collapsedHeight;
			postRequestLayout();
		}
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		lastView = child;
		lastViewPending = true;
		if(mode == 1 && anchorView == null) {
			// The lookup runs before the child is attached, so it succeeds only once the anchor
			// was added by an earlier call.
			anchorView = findViewById(anchorAtTop ? topViewId : bottomViewId);
		}
		super.addView(child, index, params);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		cancelAnimator();
	}

	private boolean hasAnchorMoved() {
		return anchorView != null && (anchorAtTop ? anchorEdge != anchorView.getTop() : anchorEdge != anchorView.getBottom());
	}

	public void startExpandAnimation() {
		// Calls are ignored while an animation runs. When expanded (1) it animates to
		// collapsedHeight, otherwise to maxHeight.
		if (!animating) {
			animator = ObjectAnimator.ofPropertyValuesHolder(this, getValuesHolder());
			animator.setInterpolator(getInterpolator());
			animator.setDuration(animatorDuration);
			animator.addListener(animatorListener);
			animator.start();
		}
	}

	private void notifyExpandListener() {
		if (expandListener != null) {
			// Called at animation start, before state flips, so state != 1 is the state being
			// entered.
			expandListener.onExpandChanged(state != 1);
		}
	}

	private PropertyValuesHolder getValuesHolder() {
		return PropertyValuesHolder.ofInt("CurrentHeight", state == 1 ? collapsedHeight : maxHeight);
	}

	private Interpolator getInterpolator() {
		if (animInterpolator == null) {
			animInterpolator = new AccelerateDecelerateInterpolator();
		}
		return animInterpolator;
	}

	private void updateLastViewBottom() {
		if (lastView != null) {
			maxHeight = lastView.getBottom() + getPaddingBottom();
			lastViewPending = false;
		}
	}

	public void setLastView(View view) {
		if (view == null) {
			return;
		}
		if (view != lastView) {
			// An expanded layout reports the collapse first. State is reset after cancelAnimator
			// because the cancel flips it too.
			if(state == 1) {
				notifyExpandListener();
			}
			cancelAnimator();
			lastView = view;
			state = 0;
			currentHeight = collapsedHeight;
			lastViewPending = true;
			requestLayout();
		}
	}

	private void cancelAnimator() {
		if (animator != null) {
			animator.cancel();
			animator.setTarget(null);
			animator = null;
		}
	}

	public void postRequestLayout() {
		handler.post(requestLayoutTask);
	}

	/**
	 * Setter the animator finds for the "CurrentHeight" property; the value takes effect only once
	 * heightFixed is true.
	 */
	public void setCurrentHeight(int currentHeight) {
		this.currentHeight = currentHeight;
		requestLayout();
	}

	public int getCurrentHeight() {
		return currentHeight;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		// The argument is not stored; any differing value starts the toggle, and state changes
		// when it ends.
		if (this.state != state) {
			startExpandAnimation();
		}
	}

	public int getAnimatorDuration() {
		return animatorDuration;
	}

	public void setExpandListener(HiddenConstraintLayout.ExpandListener listener) {
		expandListener = listener;
	}

	public static interface ExpandListener {
		void onExpandChanged(boolean expanded);
	}
}
