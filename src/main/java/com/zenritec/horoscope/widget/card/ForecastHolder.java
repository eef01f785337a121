/*
 * Drives the home forecast card, picking one of three states on each bind. A refresh panel shows
 * when the device is offline or when the chosen horoscope has no content. A prompt shows when no
 * horoscope has been chosen, and otherwise a trimmed summary appears with its date and star
 * rating. setPanelsVisible switches between the refresh panels and the content, and the summary
 * trim waits for layout before it measures. Tapping the refresh icon spins it and notifies the
 * RefreshListener; tapping the today link opens a screen only while the refresh panels are hidden.
 */
package com.zenritec.horoscope.widget.card;

import android.graphics.Paint;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.home.forecast.ForecastListActivity;
import com.zenritec.horoscope.activity.zodiacselected.ZodiacChooseActivity;
import com.zenritec.horoscope.engine.AppStatsHelper;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.entity.model.horoscope.ListItem;
import com.zenritec.horoscope.utils.AppUtils2;
import com.zenritec.horoscope.utils.DateTimeUtils;
import com.zenritec.horoscope.utils.StringUtils;

public class ForecastHolder extends BaseHolder<ListItem> implements View.OnClickListener {

    private TextView date, summary, readMore, horoscopeText;

    private ImageView image;

    private LinearLayout ratingBar;

    private View panelOne, panelTwo, panelThree, panelFour;

    private ImageView star1, star2, star3, star4, star5;

    private ImageView refreshButton;

    private View todayLink;

    /**
     * Supplied by the owner of the card; when it is null, a refresh tap only spins the icon.
     */
    private RefreshListener refreshListener;

    public ForecastHolder(ViewGroup parent, RefreshListener refreshListener) {
        super(parent, R.layout.fv);
        this.refreshListener = refreshListener;
    }

    @Override
    public void bindViews(View rootView) {
        date = (TextView) rootView.findViewById(R.id.hu);
        image = (ImageView) rootView.findViewById(R.id.z7);
        summary = (TextView) rootView.findViewById(R.id.n9);
        readMore = (TextView) rootView.findViewById(R.id.ze);
        horoscopeText = (TextView) rootView.findViewById(R.id.ka);
        readMore.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        ratingBar = (LinearLayout) rootView.findViewById(R.id.z8);
        star1 = (ImageView) rootView.findViewById(R.id.z9);
        star2 = (ImageView) rootView.findViewById(R.id.z_);
        star3 = (ImageView) rootView.findViewById(R.id.za);
        star4 = (ImageView) rootView.findViewById(R.id.zb);
        star5 = (ImageView) rootView.findViewById(R.id.zc);

        panelOne = rootView.findViewById(R.id.zd);
        panelTwo = rootView.findViewById(R.id.zf);
        panelThree = rootView.findViewById(R.id.zg);
        panelFour = rootView.findViewById(R.id.zh);

        refreshButton = (ImageView) rootView.findViewById(R.id.hd);
        todayLink = rootView.findViewById(R.id.z6);
    }

    @Override
    public void bind(ListItem data, int position) {
        refreshButton.setOnClickListener(this);
        todayLink.setOnClickListener(this);

        // The offline check comes first, so with no network the refresh panel shows even when
        // content is present.
        if (!AppUtils2.isNetworkConnected() && AppStatsHelper.hasChosenHoroscope()) {
            setPanelsVisible(true);
            summary.setText(null);
        } else if (AppStatsHelper.hasChosenHoroscope() && (data.getDetail() == null || (data.getDetail().getContent() == null)
                || TextUtils.isEmpty(data.getDetail().getContent()))) {
            // Reached when a horoscope is chosen but the detail, or its content, is null or empty.
            refreshButton.setVisibility(data.enabled ? View.VISIBLE : View.GONE);
            setPanelsVisible(true);
        } else {
            // The rating row is set only in this branch; an offline or empty-content bind leaves
            // it as it was.
            if (AppStatsHelper.hasChosenHoroscope() && data.getExtra() != null) {
                ratingBar.setVisibility(View.VISIBLE);
                showRating(data.getExtra().getAverage());
            } else {
                ratingBar.setVisibility(View.GONE);
            }

            if (!AppStatsHelper.hasChosenHoroscope()) {
                summary.setText(Html.fromHtml(StringUtils.getStringById(R.string.kj)));
                horoscopeText.setText("");
                setPanelsVisible(false);
            } else {
                String dateStr = formatDate(data);
                horoscopeText.setText(dateStr);
                // The summary text is set later, at pre-draw time, because the trim needs the
                // view's measured width.
                ellipsizeSummary(data.getDetail().getContent());
                setPanelsVisible(false);
            }
        }
    }

    /**
     * true shows the refresh icon and the four panels, hides read-more and clears the summary.
     * false hides only the icon and the panels, so the summary and read-more stay as the caller
     * set them.
     */
    private void setPanelsVisible(boolean visible) {
        if (visible) {
            refreshButton.setVisibility(View.VISIBLE);
            panelOne.setVisibility(View.VISIBLE);
            panelTwo.setVisibility(View.VISIBLE);
            panelThree.setVisibility(View.VISIBLE);
            panelFour.setVisibility(View.VISIBLE);
            readMore.setVisibility(View.GONE);
            summary.setText("");
        } else {
            refreshButton.setVisibility(View.GONE);
            panelOne.setVisibility(View.GONE);
            panelTwo.setVisibility(View.GONE);
            panelThree.setVisibility(View.GONE);
            panelFour.setVisibility(View.GONE);
        }
    }

    /**
     * Truncates the average and fills that many of the five stars. For example, 3.7 becomes 3, so
     * stars 1 to 3 get the first drawable and stars 4 and 5 get the second. Values of 5 or more
     * fill all stars, and values below 1 fill none.
     */
    private void showRating(float rating) {
        int convert = (int) rating;
        ImageView[] view = new ImageView[]{star1, star2, star3, star4, star5};
        for (int i = 0; i < 5; i++) {
            view[i].setImageResource(convert >= i + 1 ? R.drawable.uf : R.drawable.ub);
        }
    }

    /**
     * Trims the summary so it fits before the read-more label. The listener removes itself on its
     * first call, so the measuring runs once per bind, at a point where summary.getWidth()
     * reflects the laid-out width.
     */
    private void ellipsizeSummary(final String summaryStr) {
        summary.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                summary.getViewTreeObserver().removeOnPreDrawListener(this);
                // This string is only measured, to reserve room for the read-more label and the
                // dots on the cut line; it is never added to the summary.
                String text = StringUtils.getStringById(R.string.le) + "...";
                StaticLayout layout = new StaticLayout(summaryStr, summary.getPaint(),
                        summary.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.2f, 0.0f, true);
                // Serves both as the threshold, so trimming happens when the layout has more than
                // two lines, and as the zero-based line index 2, so the cut point is found on the
                // third line.
                int maxEms = 2;
                String newSummary = summaryStr;
                if (layout.getLineCount() > maxEms) {
                    int displayLength = layout.getOffsetForHorizontal(maxEms,
                            summary.getWidth() - summary.getPaint().measureText(text));
                    // Only the text before displayLength - 1 is kept before "..." is added; text
                    // that fits within maxEms lines is shown whole.
                    newSummary = summaryStr.substring(0, displayLength - 1) + "...";
                }
                summary.setText(newSummary);
                readMore.setVisibility(View.VISIBLE);
                setPanelsVisible(false);
                return true;
            }
        });
    }

    private String formatDate(ListItem data) {
        return DateTimeUtils.formatDateString(data.getDetail().getText());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hd:
                startRefreshAnimation();
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
                break;
            case R.id.z6:
                // The link is ignored while the refresh state is showing, which is judged by the
                // refresh icon or the second panel being visible.
                if (refreshButton.getVisibility() == View.VISIBLE || panelTwo.getVisibility() == View.VISIBLE) {
                    // refresh panel is showing, nothing to open
                } else {
                    trackEvent("c000_home_today");
                    if (AppStatsHelper.hasChosenHoroscope()) {
                        ForecastListActivity.start(v.getContext(), 1);
                    } else {
                        ZodiacChooseActivity.start(v.getContext(), 1);
                    }
                }
                break;
        }
    }

    private void trackEvent(String event) {
        StatisticsUploader.getInstance().newBuilder(event).upload();
    }

    private void startRefreshAnimation() {
        // Rotates the icon about its own centre from 0 to 359 degrees. With a 500 ms duration and
        // repeatCount 1 it plays twice, about one second in all, and fillAfter holds the final
        // angle.
        RotateAnimation rotation = new RotateAnimation(0.0f, 359.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotation.setInterpolator(lin);
        rotation.setDuration(500);
        rotation.setRepeatCount(1);
        rotation.setFillAfter(true);
        refreshButton.startAnimation(rotation);
    }

    public interface RefreshListener {
        void onRefresh();
    }

}
