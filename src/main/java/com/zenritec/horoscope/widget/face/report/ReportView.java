/*
 * Baby report screen. Construction inflates the layout, wires the Done and Again buttons, shows an
 * entrance overlay and uploads whether it appeared. After the first layout pass it loads the two
 * scanned photos at their image views' sizes. `setData` picks one of two drawable and color sets
 * from a gender string and may show a cached bitmap. Button clicks upload statistics and call
 * `ReportLifecycle` `onShow` or `onHide`; detaching tries a rating prompt unless Again was
 * clicked.
 */
package com.zenritec.horoscope.widget.face.report;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.face.scan.ScanFilePaths;
import com.zenritec.horoscope.activity.face.scan.report.ReportLifecycle;
import com.zenritec.horoscope.engine.BitmapCache;
import com.zenritec.horoscope.engine.RatingManager;
import com.zenritec.horoscope.engine.ReportEntranceOverlay;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.rule.RuleSet;
import com.zenritec.horoscope.utils.BitmapUtils;
import com.zenritec.horoscope.widget.face.BabyPredictDialogFragment;

/**
 * Container for the baby report.
 */
public class ReportView extends NestedScrollView implements View.OnClickListener {
    private ImageView headerImage;
    private ImageView cacheImage;
    private ImageView leftImage;
    private ImageView rightImage;
    private ImageView leftBadge;
    private ImageView rightBadge;
    private ImageView iconImage;
    private TextView titleText;
    private View panel;
    private View lowerPanel;
    private View upperPanel;
    /**
     * Set after the first global layout, so the photos are loaded only once.
     */
    private boolean imageLoaded;
    /**
     * Gender string from setData, later passed to the save dialog; null if setData was never
     * called.
     */
    private String style;
    private ReportLifecycle doneListener;
    /**
     * Set by the Again button and read on detach to skip the rating prompt.
     */
    private boolean againClicked;
    private ReportEntranceOverlay exposureHelper;

    public ReportView(Context context) {
        this(context, null);
    }

    public ReportView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so views and the layout listener exist before any
     * setData call.
     */
    public ReportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
        observeLayout();
    }

    private void initViews() {
        inflate(getContext(), R.layout.ce, this);
        headerImage = (ImageView) findViewById(R.id.lv);
        cacheImage = (ImageView) findViewById(R.id.lt);
        leftImage = (ImageView) findViewById(R.id.lo);
        rightImage = (ImageView) findViewById(R.id.lq);
        leftBadge = (ImageView) findViewById(R.id.g4);
        rightBadge = (ImageView) findViewById(R.id.ls);
        iconImage = (ImageView) findViewById(R.id.g3);
        titleText = (TextView) findViewById(R.id.lw);
        panel = findViewById(R.id.o3);
        lowerPanel = findViewById(R.id.lp);
        upperPanel = findViewById(R.id.lr);

        findViewById(R.id.o4).setOnClickListener(this);
        findViewById(R.id.o5).setOnClickListener(this);

        exposureHelper = new ReportEntranceOverlay();
        // Returns whether the overlay was shown, which is uploaded as "1" for shown and "2"
        // otherwise.
        boolean overlayShown = exposureHelper.showInView((View) this, getContext(), 19, 6);
        StatisticsUploader.getInstance().newBuilder("f000_baby_report")
                .setValue(overlayShown ? "1" : "2").upload();
    }

    private void observeLayout() {
        // The listener is never removed, but the imageLoaded flag keeps later layouts from
        // reloading the photos.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!imageLoaded) {
                    // Run inside a layout callback so the image views already have real sizes to
                    // load against.
                    Bitmap bitmap1 = BitmapUtils.loadThumbnail(ScanFilePaths.getLocalPhoto1Path(), leftImage.getWidth(), leftImage.getHeight());
                    Bitmap bitmap2 = BitmapUtils.loadThumbnail(ScanFilePaths.getLocalPhoto2Path(), rightImage.getWidth(), rightImage.getHeight());
                    leftImage.setImageBitmap(bitmap1);
                    rightImage.setImageBitmap(bitmap2);
                    imageLoaded = true;
                }
            }
        });
    }

    public void setData(String gender) {
        style = gender;

        // Only "2" selects the first style set. Any other value, including null, gets the second,
        // and equals on the literal avoids a null dereference.
        if ("2".equals(gender)) {
            headerImage.setImageResource(R.drawable.ka);
            lowerPanel.setBackground(getResources().getDrawable(R.drawable.b2));
            upperPanel.setBackground(getResources().getDrawable(R.drawable.b2));
            iconImage.setBackground(getResources().getDrawable(R.drawable.ra));
            titleText.setTextColor(getResources().getColor(R.color.r));
            panel.setBackground(getResources().getDrawable(R.drawable.b5));
            leftBadge.setImageResource(R.drawable.ng);
            rightBadge.setImageResource(R.drawable.nh);
        } else {
            headerImage.setImageResource(R.drawable.k_);
            lowerPanel.setBackground(getResources().getDrawable(R.drawable.b0));
            upperPanel.setBackground(getResources().getDrawable(R.drawable.b0));
            iconImage.setBackground(getResources().getDrawable(R.drawable.r5));
            titleText.setTextColor(getResources().getColor(R.color.q));
            panel.setBackground(getResources().getDrawable(R.drawable.b4));
            leftBadge.setImageResource(R.drawable.ne);
            rightBadge.setImageResource(R.drawable.nf);
        }

        // The cached bitmap is shown here only when this rule passes; reloadCacheBitmap shows it
        // without the check.
        if (RuleSet.checkFallback(6)) {
            Bitmap bitmap = BitmapCache.getInstance().getBitmap("bitmap_cache");
            cacheImage.setImageBitmap(bitmap);
        }
    }

    public void setOnDoneListener(ReportLifecycle doneListener) {
        this.doneListener = doneListener;
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view id are ignored.
        switch (v.getId()) {
            case R.id.o4:
                StatisticsUploader.getInstance().newBuilder("c000_baby_done").upload();
                if (doneListener != null) {
                    // Done maps to onShow, and Again below maps to onHide.
                    doneListener.onShow();
                }
                break;
            case R.id.o5:
                StatisticsUploader.getInstance().newBuilder("c000_baby_again").upload();
                // Set before the callback, so onDetachedFromWindow sees it even if the callback
                // removes this view.
                againClicked = true;
                if (doneListener != null) {
                    doneListener.onHide();
                }
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        /** Don't show prompt if user has chosen to launch another baby report */
        if (!againClicked) {
            RatingManager.tryShowRating(6);
        }
    }

    public void showSaveDialog() {
        StatisticsUploader.getInstance().newBuilder("c000_baby_save").upload();

        BabyPredictDialogFragment.showBabyPredict(
                ((AppCompatActivity)getContext()).getSupportFragmentManager(),
                style);
    }

    public void reloadCacheBitmap() {
        // Reads the same cache key as setData but skips the rule check.
        Bitmap bitmap = BitmapCache.getInstance().getBitmap("bitmap_cache");
        cacheImage.setImageBitmap(bitmap);
    }
}
