/*
 * Endless carousel of video pages that advances when a video finishes rather than on a timer.
 * setData inflates one player page and one small indicator per VideoVersion, and the adapter
 * reports Integer.MAX_VALUE items, mapping positions onto pages with a modulo. handlePageScroll
 * follows which real page is more than half on screen during a drag; when that changes, it replays
 * the incoming player and pauses the outgoing one. The shared playerListener moves to the next
 * page when a video ends, or replays the current one while dispatchTouchEvent reports a finger
 * down.
 */
package com.zenritec.horoscope.activity.premium.policy;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.engine.buychannel.CampaignChannel;
import com.zenritec.horoscope.engine.video_cache.VideoVersion;
import com.zenritec.horoscope.utils.CollectionUtils;
import com.zenritec.horoscope.utils.Logger;
import com.zenritec.horoscope.utils.ScreenUtils;
import com.zenritec.horoscope.widget.PremiumVideoPlayer;
import com.zenritec.horoscope.widget.ViewPagerScroller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoBannerViewPager extends RelativeLayout {

    private ViewPager viewPager;
    private List<View> pageViews;
    private RadioGroup indicatorGroup;
    private VideoBannerPagerAdapter adapter;
    private RadioButton currentIndicator;

    /**
     * Real, not virtual, index of the page handlePageScroll last treated as current, plus the one
     * before it; both start at 0.
     */
    private int currentPage;
    private int previousPage;
    /**
     * Set by dispatchTouchEvent during a gesture and read when a video ends.
     */
    private boolean userTouching = false;


    public VideoBannerViewPager(Context context) {
        this(context, null);
    }

    public VideoBannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        View root = LayoutInflater.from(context).inflate(R.layout.ba, this, true);
        viewPager = root.findViewById(R.id.m1);
        indicatorGroup = root.findViewById(R.id.m2);
        // Assumes the inflated layout places the indicator group inside a ConstraintLayout, since
        // the cast fails otherwise; only a 4 dp bottom margin is set.
        ConstraintLayout.LayoutParams indicatorGroupLp = (ConstraintLayout.LayoutParams) indicatorGroup.getLayoutParams();
        indicatorGroupLp.setMargins(0, 0, 0, ScreenUtils.dp2px(4));

        pageViews = new ArrayList<View>();
        adapter = new VideoBannerPagerAdapter();
        ViewPagerScroller.install(viewPager);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);

        // Counts the first page at construction under "1", storing 1 and leaving impressions0 at
        // 2.
        impressionCounts.put("1", impressions0++);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Playback switching is driven by scroll callbacks, not by page selection, so the
                // swap happens as soon as a drag crosses halfway.
                handlePageScroll(position, positionOffset);

            }

            @Override
            public void onPageSelected(int position) {
                position %= pageViews.size();
                for (int i = 0; i < indicatorGroup.getChildCount(); ++i) {
                    RadioButton indicator = (RadioButton) indicatorGroup.getChildAt(i);
                    indicator.setChecked(i == position);
                }
                Logger.log("onPageSelected", ":" + position);

                // Each selection stores a count that includes itself. Index 3 always stores 1
                // under "4", and later indexes are not counted.
                switch (position) {
                    case 0:
                        impressionCounts.put(getCampaginEntry()[0], impressions0++);
                        break;
                    case 1:
                        impressionCounts.put(getCampaginEntry()[1], impressions1++);
                        break;
                    case 2:
                        impressionCounts.put(getCampaginEntry()[2], impressions2++);
                        break;
                    case 3:
                        impressionCounts.put("4", impressions3);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private String[] getCampaginEntry() {
        switch (CampaignChannel.getChannelCode()) {
            case "1":
                return new String[]{"2", "1", "3"};
            case "3":
                return new String[]{"3", "1", "2"};
            case "2":
            default:
                return new String[]{"1", "2", "3"};
        }
    }


    private int impressions0 = 1;
    private int impressions1 = 1;
    private int impressions2 = 1;
    private int impressions3 = 1;
    private HashMap<String, Integer> impressionCounts = new HashMap<>();


    class VideoBannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pageViews.get(position % pageViews.size());
            ViewGroup parent = (ViewGroup) page.getParent();
            if (parent != null) {
                parent.removeView(page);
            }
            container.addView(page);
            return page;
        }
    }


    public void setData(List<VideoVersion> data) {
        int[] ids = new int[data.size()];
        for (int i = 0; i < ids.length; ++i) {
            ids[i] = i;
        }
        for (int i = 0; i < data.size(); ++i) {
            // Appends to any pages already present. Only the first page's player gets true as the
            // second loadVideoRes argument, and every player shares playerListener.
            View page = LayoutInflater.from(getContext()).inflate(R.layout.b_, viewPager, false);

            PremiumVideoPlayer premiumVideoPlayer = page.findViewById(R.id.m0);
            premiumVideoPlayer.loadVideoRes(data.get(i).getVersion(), i == 0, false);
            premiumVideoPlayer.setInterceptStop(true);
            premiumVideoPlayer.setVideoListener(playerListener);

            pageViews.add(page);

            View indicator = LayoutInflater.from(getContext()).inflate(R.layout.ea, viewPager, false);
            currentIndicator = indicator.findViewById(R.id.uh);
            // Indicators are 5 dp with a 7 dp left margin and this background. Each indicator's id
            // is its index, and the first starts checked.
            currentIndicator.setBackground(getContext().getResources().getDrawable(R.drawable.av));
            currentIndicator.setId(ids[i]);
            if (i == 0) {
                currentIndicator.setChecked(true);
            }
            RadioGroup.LayoutParams indicatorLp = new RadioGroup.LayoutParams(ScreenUtils.dp2px(5), ScreenUtils.dp2px(5));
            indicatorLp.leftMargin = ScreenUtils.dp2px(7);
            indicatorGroup.addView(currentIndicator, indicatorLp);

        }

        adapter.notifyDataSetChanged();
    }


    private PremiumVideoPlayer.VideoStateListener playerListener = new PremiumVideoPlayer.VideoStateAdapter() {
        @Override
        public void onPlaybackEvent(int state) {
            // 3 is the player's end state
            if (state == 3) {
                Logger.log("Video", "End State");
                if (userTouching) {
                    PremiumVideoPlayer currentPlayer = getPlayerAt(currentPage);
                    if (currentPlayer != null) {
                        currentPlayer.replay();
                    }
                } else {
                    // Moving one virtual page forward wraps around, because the adapter never runs
                    // out of positions. The resulting scroll callbacks then replay the next video
                    // through handlePageScroll.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            }
        }
    };


    /**
     * Maps the fractional scroll position to the page that is mostly on screen and returns early
     * if it has not changed. With 3 pages, position 2 at offset 0.6 is wrapping from the last
     * page, so page 0 becomes current; position 0 at offset 0.3 keeps page 0. Dragging back under
     * halfway swaps the two again.
     */
    private void handlePageScroll(int position, float positionOffset) {
        if (pageViews.size() == 0) {
            return;
        }
        int scrollPage = position % pageViews.size();
        if (positionOffset > 0.5f) {
            if (scrollPage == pageViews.size() - 1) {
                if (currentPage == 0) {
                    return;
                }
                previousPage = currentPage;
                currentPage = 0;
            } else {
                if (currentPage == scrollPage + 1) {
                    return;
                }
                previousPage = currentPage;
                currentPage = scrollPage + 1;
            }
        } else {
            if (currentPage == scrollPage) {
                return;
            }
            previousPage = currentPage;
            currentPage = scrollPage;
        }

        if (currentPage != previousPage) {
            // Checks that both indexes fall inside pageViews before any player lookup.
            if (!CollectionUtils.isValidIndex(pageViews, currentPage) || !CollectionUtils.isValidIndex(pageViews, previousPage)) {
                return;
            }

            PremiumVideoPlayer nextPlayer = pageViews.get(currentPage).findViewById(R.id.m0);
            PremiumVideoPlayer previousPlayer = pageViews.get(previousPage).findViewById(R.id.m0);
            // The incoming video restarts from the beginning; the outgoing one is paused only if
            // it has not already ended.
            nextPlayer.replay();
            if (previousPlayer.isNotEnded()) {
                previousPlayer.pauseAndRemember();
            }
        }
    }

    public HashMap<String, Integer> getCountsMap() {
        return impressionCounts;
    }



    /**
     * Only records touch state here; this class has no timer to pause.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean res = super.dispatchTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_SCROLL:
                userTouching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                userTouching = false;
                break;
        }
        return res;
    }

    /**
     * Folds any index into the page range and returns that page's player, or null when there are
     * no pages.
     */
    private PremiumVideoPlayer getPlayerAt(int index) {
        if (pageViews.size() == 0) {
            return null;
        }
        int scrollPage = index % pageViews.size();
        if (CollectionUtils.isValidIndex(pageViews, scrollPage)) {
            return pageViews.get(scrollPage).findViewById(R.id.m0);
        }
        return null;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops every player on detach; pages are not rebuilt, so reattaching reuses stopped
        // players.
        for(View page : pageViews) {
            final PremiumVideoPlayer premiumVideoPlayer = page.findViewById(R.id.m0);
            premiumVideoPlayer.stopPlayback();
        }

    }
}
