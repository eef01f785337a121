/*
 * Image banner carousel that seems endless and scrolls itself. setData builds one page and one
 * radio indicator per BannerInfo. The adapter reports Integer.MAX_VALUE items and maps each
 * position back onto those pages with a modulo, so paging forward wraps around. Each page change
 * checks the matching indicator and bumps a per-page impression count, stored under a key chosen
 * by campaign channel and returned by getCountsMap. After startAutoScroll, a Handler advances one
 * page every 3000 ms, and touches pause and resume that loop.
 */
package com.zenritec.horoscope.activity.premium.policy;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.engine.LanguageManager;
import com.zenritec.horoscope.engine.buychannel.CampaignChannel;
import com.zenritec.horoscope.entity.model.horoscope.BannerInfo;
import com.zenritec.horoscope.utils.Logger;
import com.zenritec.horoscope.utils.ScreenUtils;
import com.zenritec.horoscope.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BannerViewPager extends RelativeLayout {

    private ViewPager viewPager;
    private List<View> pageViews;
    private RadioGroup indicatorGroup;
    private BannerPagerAdapter adapter;
    private RadioButton currentIndicator;

    private long scrollIntervalMs = 3000;
    private Handler autoScrollHandler;


    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        View root = LayoutInflater.from(context).inflate(R.layout.ba, this, true);
        viewPager = root.findViewById(R.id.m1);
        indicatorGroup = root.findViewById(R.id.m2);

        pageViews = new ArrayList<View>();
        adapter = new BannerPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);

        // Counts the first page shown at construction under key "1". This stores 1 and leaves
        // impressions0 at 2; field initializers have already run by this point.
        impressionCounts.put("1", impressions0++);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Folds the virtual position back onto a real page: with 3 pages, virtual position
                // 7 is page 1.
                position %= pageViews.size();
                for (int i = 0; i < indicatorGroup.getChildCount(); ++i) {
                    RadioButton indicator = (RadioButton) indicatorGroup.getChildAt(i);
                    indicator.setChecked(i == position);
                }
                Logger.log("onPageSelected", ":" + position);

                // The post-increment stores a count that includes this selection, so the first
                // selection of page 1 stores 1 and the second stores 2. Page 3 always stores 1
                // under "4" because its counter never increments, and pages after index 3 are not
                // counted.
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


    /**
     * Gives the impression keys for page indexes 0 to 2 by channel code. Channel "1" yields "2",
     * "1", "3", so its first page counts under "2"; unknown codes use the same order as "2".
     */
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


    class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Pages are never removed here. instantiateItem detaches a reused page from its current
         * parent before adding it again, since one View serves every virtual position that maps to
         * it.
         */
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

    /**
     * Appends pages and indicators instead of replacing them, so a second call adds to the
     * existing set. Each indicator's id is its index, and only the first one starts checked.
     */
    public void setData(List<BannerInfo> data) {
        int[] ids = new int[data.size()];
        for (int i = 0; i < ids.length; ++i) {
            ids[i] = i;
        }
        for (int i = 0; i < data.size(); ++i) {
            // BannerInfo.getPosition() serves as a drawable resource id, both to pick the page
            // layout and as the image.
            View page = createPage(data.get(i).getPosition());
            ((ImageView) page.findViewById(R.id.lx))
                    .setImageResource(data.get(i).getPosition());
            TextView guideTv = page.findViewById(R.id.ly);
            TextPaint paint = guideTv.getPaint();
            // The gradient runs from (0,130) to (700,-130) in text pixels. Its stops are 0, 0.4
            // and 0.8, and CLAMP holds the last color past 0.8.
            Shader mShader = new LinearGradient(0, 130, 700, -130,
                    new int[]{0xFFF6B65A, 0xFFFF9733, 0xFFFF635A},
                    new float[]{0, 0.4f, 0.8f}, Shader.TileMode.CLAMP);
            paint.setShader(mShader);
            guideTv.setText(data.get(i).getUrl());


            pageViews.add(page);

            View indicator = LayoutInflater.from(getContext()).inflate(R.layout.ea, viewPager, false);
            currentIndicator = indicator.findViewById(R.id.uh);
            currentIndicator.setId(ids[i]);
            if (i == 0) {
                currentIndicator.setChecked(true);
            }
            RadioGroup.LayoutParams indicatorLp = new RadioGroup.LayoutParams(ScreenUtils.dp2px(8), ScreenUtils.dp2px(8));
            indicatorLp.leftMargin = ScreenUtils.dp2px(10);
            indicatorGroup.addView(currentIndicator, indicatorLp);

        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Uses layout b8 unless the resource equals R.drawable.x6, which gets b9; for "de" or "in",
     * that page's text is scaled to 90% and given a 56 dp start margin.
     */
    private View createPage(int bannerPosition) {
        View view;
        if (bannerPosition != R.drawable.x6) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.b8, viewPager, false);
        } else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.b9, viewPager, false);
            String currentLanguage = LanguageManager.getCurrentLanguage();
            if (currentLanguage.equalsIgnoreCase("de") || currentLanguage.equalsIgnoreCase("in")) {
                TextView textView = view.findViewById(R.id.lz);
                textView.setScaleX(0.9f);
                textView.setScaleY(0.9f);
                ViewUtils.setStartMargin(textView, ScreenUtils.dp2px(56));
            }
        }
        return view;
    }

    public HashMap<String, Integer> getCountsMap() {
        return impressionCounts;
    }


    /**
     * Each run moves one virtual page forward and reposts itself, so the loop continues until
     * removeCallbacks clears it.
     */
    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            autoScrollHandler.postDelayed(this, scrollIntervalMs);
        }
    };

    /**
     * The Handler is created lazily on the calling thread's looper. Removing any pending task
     * first stops repeated calls from starting several loops.
     */
    public void startAutoScroll() {
        if (autoScrollHandler == null) {
            autoScrollHandler = new Handler();
        }
        autoScrollHandler.removeCallbacks(autoScrollTask);
        autoScrollHandler.postDelayed(autoScrollTask, scrollIntervalMs);
    }

    public void stopAutoScroll() {
        autoScrollHandler.removeCallbacks(autoScrollTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // super runs first, so child views still receive the event; the action only decides
        // whether the loop pauses (down, move, scroll) or restarts (up, cancel).
        boolean res = super.dispatchTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_SCROLL:
                stopAutoScroll();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startAutoScroll();
                break;
        }
        return res;
    }
}
