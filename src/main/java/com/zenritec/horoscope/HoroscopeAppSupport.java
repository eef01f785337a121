/*
 * Exposes the app's generated styleable attribute arrays under one holder class. Each field of the
 * nested class points at the same int array that the resource compiler generated in R, so widget
 * code can read custom attributes through it.
 */
package com.zenritec.horoscope;

import com.daily.zodiac.signs.horoscope.palmistry.R;

/**
 * The custom widgets' attribute sets, as declared in res/values/attrs.xml.
 */
public final class HoroscopeAppSupport {

    /**
     * Holds only array references, not copies; the per-attribute index constants stay in
     * R.styleable.
     */
    public static final class Styleable {
        public static final int[] RoundCorner = R.styleable.RoundCorner;
        public static final int[] FacePhotoScanAttr = R.styleable.FacePhotoScanAttr;
        public static final int[] DecoderPredictionCardView = R.styleable.DecoderPredictionCardView;
        public static final int[] SpecialShapeView = R.styleable.SpecialShapeView;
        public static final int[] RoundRelativeLayout = R.styleable.RoundRelativeLayout;
        public static final int[] DrawableProgressView = R.styleable.DrawableProgressView;
        public static final int[] IndicatorView = R.styleable.IndicatorView;
        public static final int[] HiddenConstraintLayout = R.styleable.HiddenConstraintLayout;
        public static final int[] TitleLayout = R.styleable.TitleLayout;
        public static final int[] TabLayout = R.styleable.TabLayout;
        public static final int[] RippleEffect = R.styleable.RippleEffect;
    }
}
