/*
 * Scrolling report that shows the scanned face photo and a six-axis polygon chart of ethnicity
 * scores from a `FaceShapeResult`. `setData` styles the chart, then either fills the scores at
 * once when `RuleSet.checkFallback(5)` passes, or draws all-zero axes, shows an `AutoDismissHint`
 * over the report and blocks touch scrolling. A `NameHolder` or `NumberHolder` event on `EventBus`
 * later fills the scores, adds the two action buttons to the parent container and dismisses the
 * hint; `registerEventBus` must have been called for these events to arrive. Attaching and
 * detaching upload view and time-spent statistics.
 */
package com.zenritec.horoscope.widget.face.report;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.face.scan.ScanFilePaths;
import com.zenritec.horoscope.activity.premium.PremiumDialogController;
import com.zenritec.horoscope.activity.premium.helper.AutoDismissHint;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.rule.RuleSet;
import com.zenritec.horoscope.engine.pricing.SubscriptionManager;
import com.zenritec.horoscope.entity.data.NameHolder;
import com.zenritec.horoscope.entity.data.NumberHolder;
import com.zenritec.horoscope.entity.model.StarInfo;
import com.zenritec.horoscope.entity.model.horoscope.face.FaceInfo;
import com.zenritec.horoscope.entity.model.horoscope.face.FaceShapeResult;
import com.zenritec.horoscope.utils.BitmapUtils;
import com.zenritec.horoscope.utils.ScreenUtils;
import com.zenritec.horoscope.widget.PolygonRatingView;
import com.zenritec.horoscope.widget.WidgetFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Report view for ethnicity result.
 */
public class EthnicityReportView extends NestedScrollView {
    private ImageView faceImage;
    private PolygonRatingView ratingView;

    /**
     * Kept so populateScores can run again later from an event handler, long after setData.
     */
    private FaceShapeResult shapeResult;
    /**
     * Set only on the locked path of setData; it stays null when scores are shown directly, hence
     * the null checks.
     */
    private AutoDismissHint premiumHelper;
    /**
     * Parent passed to the constructor; addTabs puts the action buttons into it rather than into
     * this view.
     */
    private ViewGroup container;

    /**
     * May be null; clicks still upload their statistics.
     */
    private ReportActionListener finishListener;
    /**
     * Set only when scores are shown directly; it stays 0 otherwise, so no time-spent event is
     * uploaded on detach.
     */
    private long enterTime;
    /**
     * Dispatches on the clicked view's tag, which must be an Integer or the cast throws. Tags 1
     * and 2 are the ones addTabs gives its buttons.
     */
    private View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int tag = (int) v.getTag();
            switch (tag) {
                case 1:
                    StatisticsUploader.getInstance().newBuilder("c000_ethnicity_done").upload();
                    if (finishListener != null) {
                        finishListener.onDoneClicked();
                    }
                    break;
                case 2:
                    StatisticsUploader.getInstance().newBuilder("c000_ethnicity_retest").upload();
                    if (finishListener != null) {
                        finishListener.onAgainClicked();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Returning true consumes every touch, so the scroll view cannot be dragged while this
     * listener is installed.
     */
    private View.OnTouchListener blockTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };
    private AutoDismissHint.Listener premiumCallback = new AutoDismissHint.Listener() {
        @Override
        public void onBlurReady(Bitmap bitmap) {
            // getBlurMask first resizes the mask to the full screen, then the blurred bitmap is
            // placed in it.
            getBlurMask().setImageBitmap(bitmap);
        }

        @Override
        public void onDismiss() {
            // "2" is sent for expired subscribers and "1" for everyone else.
            String action = SubscriptionManager.getInstance().isExpiredUser() ? "2" : "1";
            StatisticsUploader.getInstance().newBuilder("c000_premium_ethnicity_report_get")
                    .setValue(action).upload();

            dismissPremiumActivity();
        }

        @Override
        public void onHidden() {
            // Detaches the mask view from its parent so it no longer covers the report.
            View mask = findViewById(R.id.nh);
            ViewGroup parent = (ViewGroup) mask.getParent();
            if (parent != null) {
                parent.removeView(mask);
            }
        }
    };

    public EthnicityReportView(ViewGroup parent) {
        // Only the context is taken from the parent here; this view is not added to it.
        super(parent.getContext());
        container = parent;
        initView();
    }

    public void registerEventBus() {
        // Guarded because EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Guarded the same way, so calling it when not registered does nothing.
     */
    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initView() {
        View contentView = inflate(getContext(), R.layout.c4, this);
        faceImage = (ImageView) contentView.findViewById(R.id.ne);
        ratingView = (PolygonRatingView) contentView.findViewById(R.id.ng);

        // Loads the scanned face image from file at the image view's current size.
        Bitmap bitmap = BitmapUtils.loadThumbnail(ScanFilePaths.getFaceImagePath(),
                faceImage.getWidth(),
                faceImage.getHeight());
        faceImage.setImageBitmap(bitmap);
    }

    public void setData(FaceShapeResult shapeResult) {
        this.shapeResult = shapeResult;
        // The chart is styled before any data is set on it, on both paths.
        configureChart();

        // The same check in onAttachedToWindow decides whether the buttons are added on attach.
        if (RuleSet.checkFallback(5)) {
            /** Ethnicity information is shown directly */
            enterTime = System.currentTimeMillis();
            populateScores();
        } else {
            /** Show chart without valid information */
            StarInfo[] info = new StarInfo[] {
                    new StarInfo(0, R.string.fu, 0.0F),
                    new StarInfo(1, R.string.ft, 0.0F),
                    new StarInfo(2, R.string.fy, 0.0F),
                    new StarInfo(3, R.string.fx, 0.0F),
                    new StarInfo(4, R.string.fs, 0.0F),
                    new StarInfo(5, R.string.fw, 0.0F) };

            // All scores are 0, so the axes and titles are drawn with an empty area under the
            // premium hint.
            ratingView.setData(info);
            setupPremium();
        }
    }

    private void populateScores() {
        // Only the first face is used. An empty face list is skipped, like a null one.
        if (shapeResult != null &&
                shapeResult.getFaceShape() != null &&
                shapeResult.getFaceShape().getFaces() != null &&
                !shapeResult.getFaceShape().getFaces().isEmpty() &&
                shapeResult.getFaceShape().getFaces().get(0) != null) {
            FaceInfo faceInfo = shapeResult.getFaceShape().getFaces().get(0);

            // Axis order and title resources match the zero-score chart in setData, so unlocking
            // only changes the values.
            StarInfo[] info = new StarInfo[] {
                    new StarInfo(0, R.string.fu, faceInfo.getCaucasian()),
                    new StarInfo(1, R.string.ft, faceInfo.getBlackOrAfricanAmerican()),
                    new StarInfo(2, R.string.fy, faceInfo.getOther()),
                    new StarInfo(3, R.string.fx, faceInfo.getMiddleEasternOrNorthAfrican()),
                    new StarInfo(4, R.string.fs, faceInfo.getAsian()),
                    new StarInfo(5, R.string.fw, faceInfo.getHispanicOrLatino()) };

            ratingView.setData(info);
        }

        // Runs even when there is no face data, so an unlock always removes the touch block.
        setScrollEnable(true);
    }

    private void configureChart() {
        ratingView.enableOffsetPolygon();
        // Sets the axis scale to 100, matching the percent mode enabled next.
        ratingView.setMaxScore(100);
        ratingView.enablePercentMode();
        ratingView.setScoreTextSize(13);
        ratingView.setLinePathEffect(null);
        ratingView.setBgColor(R.color.f8);
        ratingView.setDotsColor(R.color.f9);
        ratingView.setDotsRadius(3);
        ratingView.enableFullHeight();
        ratingView.setLinesColor(R.color.f_);
        ratingView.setTitleColor(R.color.fa);
        ratingView.setAverageNumberVisible(false);
        ratingView.setSolidAreaColor(R.color.fb, false);
        ratingView.setSolidAreaLinesColor(R.color.fc);
        ratingView.setScoreColor(R.color.fc);
        ratingView.enableBoldTitle();
    }

    private void setupPremium() {
        ViewGroup premiumContainer = (ViewGroup) findViewById(R.id.cl_report);
        // Nested scrolling is turned off and touches are blocked together, so the covered report
        // cannot move under the hint.
        setNestedScrollingEnabled(false);

        premiumHelper = new AutoDismissHint();
        // The callbacks arrive on premiumCallback, which supplies the blur image and handles
        // dismissal and hiding.
        premiumHelper.show(this, premiumContainer, premiumCallback);
        setScrollEnable(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySucceed(NameHolder nameHolder) {
        populateScores();
        addTabs();
        if (premiumHelper != null) {
            premiumHelper.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFunctionReward(NumberHolder numberHolder) {
        populateScores();
        addTabs();
        if (premiumHelper != null) {
            premiumHelper.dismiss();
        }
    }

    private void setScrollEnable(boolean enable) {
        // Passing null removes the blocking listener and restores normal scrolling.
        setOnTouchListener(enable ? null : blockTouchListener);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (RuleSet.checkFallback(5)) {
            // On the locked path the buttons appear only after an unlock event; addTabs skips any
            // button already present.
            addTabs();
        }

        StatisticsUploader.getInstance().newBuilder("f000_ethnicity_report").upload();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (enterTime > 0) {
            // Time in whole seconds between setData and detach; for example, 65,400 ms gives 65.
            long usedSec = (System.currentTimeMillis() - enterTime) / 1000;
            StatisticsUploader.getInstance().newBuilder("t000_ethnicity_report")
                    .setValue(String.valueOf(usedSec)).upload();
        }
    }

    public void setFinishListener(ReportActionListener listener) {
        finishListener = listener;
    }

    private ImageView getBlurMask() {
        ImageView imageView = (ImageView) findViewById(R.id.nh);
        // The mask is resized to the full screen on every call before it is returned.
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ScreenUtils.screenWidth,
                ScreenUtils.screenHeight);
        imageView.setLayoutParams(lp);

        return imageView;
    }

    /**
     * Add 'OK' and 'Retest' buttons to the container.
     * <p>
     * A button that is already present is not added again.
     */
    public void addTabs() {
        // Tag 1 gets the action button and tag 2 the full-width button, matching the cases in
        // tagClickListener.
        if (container.findViewWithTag(1) == null) {
            container.addView(WidgetFactory.createActionButton(1,
                    tagClickListener));
        }

        if (container.findViewWithTag(2) == null) {
            container.addView(WidgetFactory.createFullWidthButton(2,
                    tagClickListener));
        }
    }

    private void dismissPremiumActivity() {
        Activity activity = PremiumDialogController.getCurrentActivity();
        // The policy dialog is shown only when the current premium activity has the same class as
        // this view's context.
        if (activity != null && activity.getClass() == getContext().getClass()) {
            PremiumDialogController.showPolicy12Dialog();
        }
    }

    public interface ReportActionListener {
        void onDoneClicked();

        void onAgainClicked();
    }
}
