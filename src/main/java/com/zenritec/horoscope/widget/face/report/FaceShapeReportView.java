/*
 * Shows the scanned face image and four prediction cards filled from a FaceShapeResult.
 * Construction registers the view on EventBus, inflates the layout and starts a
 * ReportEntranceOverlay, and release undoes both. setData fills the cards only when
 * RuleSet.checkFallback(7) passes. The cards are filled again whenever a NameHolder or
 * NumberHolder event arrives. When detached, the view asks RatingManager for a prompt only if the
 * user scrolled to the bottom and never tapped the hide button.
 */
package com.zenritec.horoscope.widget.face.report;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.face.scan.ScanFilePaths;
import com.zenritec.horoscope.activity.face.scan.report.ReportLifecycle;
import com.zenritec.horoscope.activity.premium.helper.PrivacyLinks;
import com.zenritec.horoscope.engine.RatingManager;
import com.zenritec.horoscope.engine.ReportEntranceOverlay;
import com.zenritec.horoscope.engine.rule.RuleSet;
import com.zenritec.horoscope.entity.data.NameHolder;
import com.zenritec.horoscope.entity.data.NumberHolder;
import com.zenritec.horoscope.entity.model.horoscope.face.FaceShapeResult;
import com.zenritec.horoscope.utils.BitmapUtils;
import com.zenritec.horoscope.utils.Logger;
import com.zenritec.horoscope.widget.DecoderPredictionCardView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FaceShapeReportView extends NestedScrollView implements View.OnClickListener {

    private DecoderPredictionCardView faceWidthCard;

    private DecoderPredictionCardView foreheadCard;

    private DecoderPredictionCardView cheekCard;

    private DecoderPredictionCardView jawCard;

    private FaceShapeResult shapeResult;

    private ReportLifecycle doneListener;

    private ReportEntranceOverlay exposureTracker;

    // 滑动到底部
    private boolean scrolledToBottom;

    // 点击后不再弹评分引导
    private boolean dismissed;

    public FaceShapeReportView(Context context) {
        this(context, null);
    }

    /**
     * Only this constructor runs initViews; the one-argument form reaches it by delegation.
     */
    public FaceShapeReportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Registration starts here, so release must be called for this view to stop receiving
        // events.
        EventBus.getDefault().register(this);
        inflate(getContext(), R.layout.cf, this);

        final ImageView reportImage = findViewById(R.id.o7);

        // Waits for layout so the thumbnail is decoded at the view's real size; the listener
        // removes itself, so decoding happens once.
        reportImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Bitmap bitmap = BitmapUtils.loadThumbnail(ScanFilePaths.getFaceImagePath(),
                        reportImage.getWidth(),
                        reportImage.getHeight());

                reportImage.setImageBitmap(bitmap);
                reportImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        faceWidthCard = findViewById(R.id.oa);
        foreheadCard = findViewById(R.id.oc);
        cheekCard = findViewById(R.id.oe);
        jawCard = findViewById(R.id.og);

        findViewById(R.id.oh).setOnClickListener(this);
        findViewById(R.id.oi).setOnClickListener(this);

        // shapeResult is still null during construction, so this call leaves the cards unchanged.
        refreshCards();

        exposureTracker = new ReportEntranceOverlay();
        exposureTracker.showInView(this, getContext(), 21, 7);
    }

    public void release() {
        if (exposureTracker != null) {
            exposureTracker.unregister();
        }

        // The registration check lets release be called more than once without error.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySucceed(NameHolder holder) {
        refreshCards();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFunctionReward(NumberHolder holder) {
        refreshCards();
    }

    public void setData(FaceShapeResult result) {
        shapeResult = result;
        // If the check fails, the result is stored but the cards stay empty until a pay or reward
        // event calls refreshCards.
        if (RuleSet.checkFallback(7)) {
            refreshCards();
        }
    }

    private void refreshCards() {
        // Each card is null-checked in case the layout lacks it; a null result changes nothing.
        if (shapeResult != null) {
            if (faceWidthCard != null) {
                faceWidthCard.setPrectionText(formatHeader(shapeResult.getMarry()));
            }

            if (foreheadCard != null) {
                foreheadCard.setPrectionText(shapeResult.getChildren());
            }

            if (cheekCard != null) {
                cheekCard.setPrectionText(shapeResult.getProfession());
            }

            if (jawCard != null) {
                jawCard.setPrectionText(formatBodyType(shapeResult.getHappiness()));
            }
        }
    }

    private String formatHeader(String shape) {
        return String.format(getContext().getResources().getString(R.string.fa), shape);
    }

    private String formatBodyType(String scoreText) {
        String content = getContext().getResources().getString(R.string.f_);
        // Unparsable text falls back to 60. Scores up to 55 get f9, 56 to 77 get f8 and higher
        // scores get f7; for example, "80" gives f7. The raw text, not the parsed number, goes
        // into the output.
        int score = 60;

        try {
            score = Integer.parseInt(scoreText);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        String result;
        if (score <= 55) {
            result = getContext().getResources().getString(R.string.f9);
        } else if (score <= 77) {
            result = getContext().getResources().getString(R.string.f8);
        } else {
            result = getContext().getResources().getString(R.string.f7);
        }

        return String.format(content, scoreText, result);
    }

    public void setOnDoneListener(ReportLifecycle listener) {
        this.doneListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.oh:
                if (doneListener != null) {
                    doneListener.onShow();
                }
                break;
            case R.id.oi:
                // Set before the callback so that a later detach skips the rating prompt.
                dismissed = true;
                if (doneListener != null) {
                    doneListener.onHide();
                }
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!dismissed) {
            showRatingGuide();
        }
    }

    private void showRatingGuide() {
        if (!scrolledToBottom) {
            Logger.log("RatingManager", "没有滑动到底部，不弹评分引导");
            return;
        }

        RatingManager.tryShowRating(7);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Once the bottom is reached the flag stays true, and the check stops running.
        if (!scrolledToBottom) {
            scrolledToBottom = PrivacyLinks.isScrolledToBottom(this);
        }
    }
}
