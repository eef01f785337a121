/*
 * Shows two stored photos, a scanning beam sweeping down over each, a status line that steps
 * through a string array, and an optional progress indicator. The animations start from the top
 * photo's first layout, once its height is known. pause cancels them and hides the beams, resume
 * replays them from the beginning, and detaching cancels them along with the progress view.
 * setData ignores its argument and only reports completion to the listener, so the caller decides
 * when the scan ends.
 */
package com.zenritec.horoscope.widget.face;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.face.scan.ScanFilePaths;
import com.zenritec.horoscope.entity.model.horoscope.face.FacePointInfo;
import com.zenritec.horoscope.utils.BitmapUtils;
import com.zenritec.horoscope.utils.ScreenUtils;
import com.zenritec.horoscope.widget.DrawableProgressView;

public class FaceScanLayout extends FrameLayout implements FaceScanView {

    private TextView analyzingText;

    private DrawableProgressView progressView;
    private View topBeam, bottomBeam;

    private TextView titleText;
    private TextView subtitleText;

    private String[] analyzingTexts;

    /**
     * Extra distance added to the photo height for each beam's travel.
     */
    private int beamTravel = ScreenUtils.dp2px(62);
    private int photoHeight;

    private ObjectAnimator topBeamAnimator;
    private ObjectAnimator bottomBeamAnimator;
    private ValueAnimator textAnimator;

    private OnScanListener scanListener;

    public FaceScanLayout(Context context) {
        this(context, null);
    }

    public FaceScanLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.cg, this);
        ImageView topImage = (ImageView) findViewById(R.id.ok);
        ImageView bottomImage = (ImageView) findViewById(R.id.oq);
        topBeam = findViewById(R.id.om);
        bottomBeam = findViewById(R.id.os);
        titleText = (TextView) findViewById(R.id.oj);
        subtitleText = (TextView) findViewById(R.id.ot);
        // Both photos are decoded after the first layout because loadThumbnail is sized from the
        // ImageViews' width and height; a null result keeps the layout's own image. The top
        // listener also records the height the beams travel over, and it is the only place the
        // animations are created.
        topImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                photoHeight = topImage.getMeasuredHeight();
                Bitmap myBitmap =
                        BitmapUtils.loadThumbnail(ScanFilePaths.getLocalPhoto1Path(), topImage.getWidth(), topImage.getHeight());
                if (myBitmap != null) topImage.setImageBitmap(myBitmap);
                startAnimations();
                topImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        bottomImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Bitmap myBitmap = BitmapUtils.loadThumbnail(ScanFilePaths.getLocalPhoto2Path(),
                        bottomImage.getWidth(),
                        bottomImage.getHeight());
                if (myBitmap != null) bottomImage.setImageBitmap(myBitmap);
                bottomImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        analyzingText = (TextView) findViewById(R.id.oo);
        progressView = (DrawableProgressView) findViewById(R.id.op);

        // Default status lines. setAnalyzingText replaces this array; updates read from the
        // current array, but the animator fixes its index range and duration from the length at
        // start.
        analyzingTexts = getContext().getResources().getStringArray(R.array.j);
    }

    public void setTitles(int titleRes, int subtitleRes) {
        titleText.setText(titleRes);
        subtitleText.setText(subtitleRes);
    }

    public void setProgressView(boolean show) {
        if (show) {
            progressView.setVisibility(VISIBLE);
            progressView.startAnimation();
        } else {
            progressView.setVisibility(GONE);
        }
    }

    public void setProgressViewToEnd(DrawableProgressView.OnSmoothEndListener smoothEndListener) {
        if (progressView != null) {
            progressView.smoothMoveToEnd(smoothEndListener);
        }

    }

    public void setAnalyzingText(int resId) {
        setAnalyzingText(new String[] { getResources().getString(resId) });
    }

    public void setAnalyzingText(String text) {
        setAnalyzingText(new String[] { text });
    }

    public void setAnalyzingText(String[] items) {
        this.analyzingTexts = items;
    }

    private void startAnimations() {

        // Both beams repeat the same 1200 ms slide from 0 to photoHeight + beamTravel, jumping
        // back to the top each cycle under the default restart repeat mode.
        topBeamAnimator = ObjectAnimator.ofFloat(topBeam, "translationY", 0, photoHeight + beamTravel);
        topBeamAnimator.setRepeatCount(ValueAnimator.INFINITE);
        topBeamAnimator.setDuration(1200);
        topBeamAnimator.start();

        bottomBeamAnimator = ObjectAnimator.ofFloat(bottomBeam, "translationY", 0, photoHeight + beamTravel);
        bottomBeamAnimator.setRepeatCount(ValueAnimator.INFINITE);
        bottomBeamAnimator.setDuration(1200);
        bottomBeamAnimator.start();

        // An index range of 0 to length - 1 over (length - 1) * 2000 ms gives each line about two
        // seconds. For example, four lines run 0 to 3 over 6000 ms and the last stays shown. A
        // single line gives a zero-length animation that just shows it.
        textAnimator = ValueAnimator.ofInt(0, analyzingTexts.length - 1);
        textAnimator.setDuration((analyzingTexts.length - 1) * 2000);
        textAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            private int lastIndex = -1;

            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                int index = (int) animation.getAnimatedValue();
                // The listener runs every frame, so the text is set only when the integer index
                // changes.
                if (lastIndex != index) {
                    lastIndex = index;
                    analyzingText.setText(analyzingTexts[index]);
                }
            }
        });
        textAnimator.start();
    }

    @Override
    public void setData(FacePointInfo data) {
        // The landmark data is ignored; any call counts as the end of the scan.
        if (scanListener != null) {
            scanListener.onComplete();
        }
    }

    public void setBitmap(Bitmap bitmap) {

    }

    @Override
    public void pause() {
        if (topBeamAnimator != null) {
            topBeamAnimator.cancel();
        }
        if (bottomBeamAnimator != null) {
            bottomBeamAnimator.cancel();
        }
        if (textAnimator != null) {
            textAnimator.cancel();
        }
        topBeam.setVisibility(GONE);
        bottomBeam.setVisibility(GONE);
    }

    @Override
    public void resume() {
        // start() replays each animator from its beginning, so the beams and text restart rather
        // than continue. Before the first layout the animators are null, and only the beams are
        // made visible.
        if (topBeamAnimator != null) {
            topBeamAnimator.start();
        }
        if (bottomBeamAnimator != null) {
            bottomBeamAnimator.start();
        }
        if (textAnimator != null) {
            textAnimator.start();
        }
        topBeam.setVisibility(VISIBLE);
        bottomBeam.setVisibility(VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Cancels the infinitely repeating beam animators and the text animator once the view
        // leaves the window, then stops the progress view.
        if (topBeamAnimator != null) {
            topBeamAnimator.cancel();
        }
        if (bottomBeamAnimator != null) {
            bottomBeamAnimator.cancel();
        }
        if (textAnimator != null) {
            textAnimator.cancel();
        }
        progressView.stopAll();
    }

    @Override
    public void setOnScanListener(OnScanListener listener) {
        scanListener = listener;
    }

    @Override
    public View getView() {
        return this;
    }
}
