/*
 * Bottom tab bar. A click maps a tab's view id to a fragment name and a stats key, which go to the
 * IndicatorClickListener. setCurrentIndicator marks the icon and label of a fragment name as
 * selected. The red dot, the premium tab and its badge, and the article tab are set after
 * inflation. EventBus events update the red dot and premium views while the bar is attached.
 */
package com.zenritec.horoscope.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.engine.AppStatsHelper;
import com.zenritec.horoscope.engine.user.RedDotManager;
import com.zenritec.horoscope.engine.user.UserInstallTracker;
import com.zenritec.horoscope.entity.data.FlagCounter;
import com.zenritec.horoscope.entity.data.LevelFlag;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainIndicatorLayout extends LinearLayout {

	private View redDot;
	private View premiumBadge;
	private ViewGroup vgPalm;
	private ViewGroup vgPremium;
	private ViewGroup vgArticle;
	private ImageView ivHome;
	private TextView tvHome;
	private ImageView ivPalm;
	private TextView tvPalm;
	private ImageView ivArticle;
	private TextView tvArticle;
	private ImageView ivDiscovery;
	private TextView tvDiscovery;
	private ImageView ivPremium;
	private TextView tvPremium;
	private IndicatorClickListener listener;
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			// With no listener set, clicks do nothing, including hiding the premium badge.
			if (listener != null) {
				switch (view.getId()) {
					case R.id.uj:
						listener.onIndicatorClick("HomeFragment", "c000_home_tab");
						break;
					case R.id.um:
						listener.onIndicatorClick("PalmHomeFragment", "c000_palm");
						break;
					case R.id.uq:
						listener.onIndicatorClick("ArticleFragment", "c000_articles_tab");
						break;
					case R.id.ut:
						listener.onIndicatorClick("DiscoveryFragment", "c000_discovery");
						break;
					case R.id.ux:
						// Records the flag so updateVisibility keeps the badge hidden on later
						// inflations.
						premiumBadge.setVisibility(GONE);
						AppStatsHelper.markFlagOnce("key_already_show_premium_tab_tag");
						listener.onIndicatorClick("PremiumFragment", "c000_feature_tab");
						break;
				}
			}
		}
	};

	public MainIndicatorLayout(Context context) {
		super(context);
	}

	public MainIndicatorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MainIndicatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		vgPalm = (ViewGroup) findViewById(R.id.um);
		vgArticle = (ViewGroup) findViewById(R.id.uq);
		vgPremium = (ViewGroup) findViewById(R.id.ux);
		ivHome = (ImageView) findViewById(R.id.uk);
		tvHome = (TextView) findViewById(R.id.ul);
		ivPalm = (ImageView) findViewById(R.id.un);
		tvPalm = (TextView) findViewById(R.id.uo);
		ivArticle = (ImageView) findViewById(R.id.ur);
		tvArticle = (TextView) findViewById(R.id.us);
		ivDiscovery = (ImageView) findViewById(R.id.uu);
		tvDiscovery = (TextView) findViewById(R.id.uv);
		ivPremium = (ImageView) findViewById(R.id.uy);
		tvPremium = (TextView) findViewById(R.id.uz);
		// Ids uj, um, uq, ut and ux are the clickable tab containers; um, uq and ux are also held
		// for visibility changes.
		findViewById(R.id.uj).setOnClickListener(clickListener);
		findViewById(R.id.um).setOnClickListener(clickListener);
		findViewById(R.id.uq).setOnClickListener(clickListener);
		findViewById(R.id.ut).setOnClickListener(clickListener);
		findViewById(R.id.ux).setOnClickListener(clickListener);
		redDot = findViewById(R.id.uw);
		premiumBadge = findViewById(R.id.v0);
		updateVisibility();
	}

	private void updateVisibility() {
		// Only turns the dot on here; live changes arrive through onRedDotStateChange.
		if (RedDotManager.getInstance().isRedDotVisible(8193)) {
			redDot.setVisibility(VISIBLE);
		}
		// With palm scan quota, the whole premium tab and its badge are hidden. Otherwise the
		// badge shows until the premium tab is first opened.
		if (AppStatsHelper.hasPalmScanQuota()) {
			vgPremium.setVisibility(GONE);
			premiumBadge.setVisibility(GONE);
		} else {
			premiumBadge.setVisibility(AppStatsHelper.isFlagSet("key_already_show_premium_tab_tag") ? GONE : VISIBLE);
		}
		// The article tab is shown only for sensitive users.
		vgArticle.setVisibility(UserInstallTracker.getInstance().isFeatureEnabled() ? VISIBLE : GONE);
	}

	public void setCurrentIndicator(String name) {
		// Everything is cleared first so at most one tab is selected; an unknown name leaves none
		// selected.
		clearSelection();
		switch (name) {
			case "HomeFragment":
				ivHome.setSelected(true);
				tvHome.setSelected(true);
				break;
			case "PalmHomeFragment":
				ivPalm.setSelected(true);
				tvPalm.setSelected(true);
				break;
			case "ArticleFragment":
				ivArticle.setSelected(true);
				tvArticle.setSelected(true);
				break;
			case "DiscoveryFragment":
				ivDiscovery.setSelected(true);
				tvDiscovery.setSelected(true);
				break;
			case "PremiumFragment":
				ivPremium.setSelected(true);
				tvPremium.setSelected(true);
				break;
		}
	}

	public void setPalmBg(boolean b){
        // true swaps in another palm icon and a single text colour; false restores the other icon
        // and a colour state list.
        if (b) {
            ivPalm.setImageResource(R.drawable.sb);
            tvPalm.setTextColor(getResources().getColor(R.color.e0));
        } else {
            tvPalm.setTextColor(getResources().getColorStateList(R.color.id));
            ivPalm.setImageResource(R.drawable.f5);
        }
	}

	private void clearSelection() {
		ivHome.setSelected(false);
		tvHome.setSelected(false);
		ivPalm.setSelected(false);
		tvPalm.setSelected(false);
		ivArticle.setSelected(false);
		tvArticle.setSelected(false);
		ivDiscovery.setSelected(false);
		tvDiscovery.setSelected(false);
		ivPremium.setSelected(false);
		tvPremium.setSelected(false);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registered only while attached, so events sent while detached are missed;
		// updateVisibility is not rerun on reattach.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRedDotStateChange(LevelFlag levelFlag) {
		// Reacts only to flags linked to red dot 8193 and then rereads its visibility; INVISIBLE
		// keeps the dot's space.
		if (RedDotManager.getInstance().isLinkedRedDot(8193, levelFlag.getLevel())) {
			boolean visible = RedDotManager.getInstance().isRedDotVisible(8193);
			redDot.setVisibility(visible ? VISIBLE : INVISIBLE);
		}
	}

	/**
	 * Priority 10 puts this ahead of lower-priority FlagCounter subscribers. A selected flag hides
	 * the premium tab and badge; an unselected one does not bring them back.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, priority = 10) public void onBecomeLuckyUser(FlagCounter flag) {
		if (flag.selected) {
			vgPremium.setVisibility(GONE);
			premiumBadge.setVisibility(GONE);
		}
	}

	public void setOnIndicatorClickListener(IndicatorClickListener listener) {
		this.listener = listener;
	}

	public ViewGroup getVgPalm() {
		return vgPalm;
	}

	public interface IndicatorClickListener {
		/**
		 * bi is the stats key sent for the clicked tab.
		 */
		void onIndicatorClick(String fragmentName, String bi);
	}
}
