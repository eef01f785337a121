/*
 * Draws a six-axis radar chart of scores. The chart has a hexagonal background, spokes, four
 * concentric hexagon rings with coloured dots at the outer vertices, a label and score next to
 * each axis, the filled score polygon, and the average score at the centre. onMeasure derives the
 * radius and centre from the width alone and builds the outer and score paths in absolute
 * coordinates, which onDraw then paints. setData fills the six ScoreItems and requests layout so
 * that the paths are rebuilt with the new scores. Most setters only store a flag or colour and
 * take effect on the next measure or draw.
 */
package com.zenritec.horoscope.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.entity.model.StarInfo;
import com.zenritec.horoscope.entity.model.horoscope.FortuneScores;
import com.zenritec.horoscope.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 六边形 运势评分
 */
public class PolygonRatingView extends View {
    /**
     * Indexed by axis number 0 to 5, giving the colour of that axis's outer dot and, unless score
     * colouring is enabled, of its score text.
     */
    private static final int ringColors[] = new int[]{0xFFFE8327, 0xFFFD635D,
            0xFFFF543D, 0xFFFFC73A,
            0xFFFF543D, 0xFFFE3068};
    /**
     * These sizes are converted to pixels once, when the class is loaded.
     */
    private static final int labelTextSize = ScreenUtils.dp2px(16);
    private static final int smallTextSize = ScreenUtils.dp2px(14);
    private static final int averageTextSize = ScreenUtils.dp2px(40);
    private float radius;
    private float centerX;
    private float centerY;
    private Paint linePaint;
    private Paint dashPaint;
    private Paint solidAreaPaint;
    private Paint textPaint;
    private Paint dotPaint;
    private Paint bgPaint;
    private boolean boldTitle;
    private Path polygonPath;
    private Path outerPath;
    private Matrix polyMatrix;
    private float averageScore;
    private Paint averagePaint;
    private int linesColor, titleColor;
    /**
     * Dashes of 5 px followed by 5 px gaps for the spokes.
     */
    private static final float[] intervals = new float[]{5.0f, 5.0f};
    private boolean offsetPolygon;
    /**
     * Holds exactly six items after the first setData; before that, onMeasure skips the score path
     * and onDraw stops after the background.
     */
    private List<ScoreItem> items = new ArrayList<>();
    private boolean averageVisible = true;
    private int dotsRadius = 6;
    private boolean customDotsColor;
    private int dotsColor;
    private boolean gradientEnabled = true;
    private int solidAreaLinesColor = 0x33FBA05E;
    /**
     * Each score is scaled by score / maxScore into a fraction of the radius.
     */
    private float maxScore = 5;
    private boolean percentMode;
    private boolean scoreColorEnabled;
    private int scoreColor;
    private int scoreTextSizePx = labelTextSize;
    private Matrix outerMatrix;
    private boolean useFullHeight;

    public PolygonRatingView(Context context) {
        this(context, null);
    }

    public PolygonRatingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        linesColor = ContextCompat.getColor(context, R.color.fw);
        titleColor = ContextCompat.getColor(context, R.color.fx);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(linesColor);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3f);

        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(3f);
        dashPaint.setColor(linesColor);
        dashPaint.setPathEffect(new DashPathEffect(intervals, 0));

        solidAreaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        solidAreaPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        solidAreaPaint.setColor(0xCCFF3267);
        solidAreaPaint.setStrokeWidth(3f);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(titleColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(labelTextSize);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);

        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(0x33FBA05E);

        averagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        averagePaint.setColor(0xFFFFFFFF);
        averagePaint.setTextAlign(Paint.Align.CENTER);
        averagePaint.setTextSize(averageTextSize);

        polyMatrix = new Matrix();
        polygonPath = new Path();
        outerMatrix = new Matrix();
        outerPath = new Path();
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Each vertex is found by placing a point straight above the centre at the score's distance
     * and then rotating it about the centre. With a radius of 100, score 3 and maxScore 5, the
     * point lies 60 above the centre. In offset mode it lies at 40 + 60 × 3 / 5 = 76, so even a
     * score of 0 stays on the 0.4-radius ring.
     */
    private void buildScorePath() {
        polygonPath.reset();
        if (gradientEnabled) {
            // The gradient runs vertically across the full diameter. A shader, while set, takes
            // the place of the paint's plain colour when the polygon is filled.
            solidAreaPaint.setShader(new LinearGradient(centerX, centerY - radius, centerX, centerY + radius,
                    0xCCF4C07B, 0xCCFF3267, Shader.TileMode.CLAMP));
        }
        float rev[] = new float[2];
        rev[0] = centerX;
        float temp[] = new float[2];
        polyMatrix.reset();
        for (int i = 0; i < 6; i++) {
            if (i > 0) {
                // postRotate accumulates, so vertex i is turned by i × 60 degrees. Android's
                // positive rotation is clockwise on screen, so the vertices run clockwise from the
                // top.
                polyMatrix.postRotate(60, centerX, centerY);
            }
            if (offsetPolygon) {
                rev[1] = centerY - radius * 0.4f - radius * 0.6f * items.get(i).score / maxScore;
            } else {
                rev[1] = centerY - radius * items.get(i).score / maxScore;
            }
            polyMatrix.mapPoints(temp, rev);
            if (i == 0)
                polygonPath.moveTo(temp[0], temp[1]);
            else
                polygonPath.lineTo(temp[0], temp[1]);
        }
        polygonPath.close();
    }

    /**
     * Builds the background hexagon the same way as the score polygon, but with every vertex at
     * the full radius.
     */
    private void buildOuterPath() {
        outerPath.reset();
        float rev[] = new float[2];
        rev[0] = centerX;
        float temp[] = new float[2];
        outerMatrix.reset();
        for (int i = 0; i < 6; i++) {
            if (i > 0) {
                outerMatrix.postRotate(60, centerX, centerY);
            }
            rev[1] = centerY - radius;
            outerMatrix.mapPoints(temp, rev);
            if (i == 0)
                outerPath.moveTo(temp[0], temp[1]);
            else
                outerPath.lineTo(temp[0], temp[1]);
        }
        outerPath.close();
    }

    public void setLinePathEffect(PathEffect effect) {
        dashPaint.setPathEffect(effect);
    }

    public void setDotsRadius(int radius) {
        this.dotsRadius = radius;
    }

    public void setDotsColor(@ColorRes int colorRes) {
        customDotsColor = true;
        dotsColor = ContextCompat.getColor(getContext(), colorRes);
    }

    public void setBgColor(@ColorRes int colorRes) {
        bgPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setAverageNumberVisible(boolean visible) {
        averageVisible = visible;
    }

    public void enableFullHeight() {
        useFullHeight = true;
    }

    public void setLinesColor(@ColorRes int colorRes) {
        dashPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        linePaint.setColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setTitleColor(@ColorRes int colorRes) {
        titleColor = ContextCompat.getColor(getContext(), colorRes);
    }

    public void setSolidAreaColor(@ColorRes int colorRes, boolean gradientEnable) {
        solidAreaPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        gradientEnabled = gradientEnable;
    }

    public void setSolidAreaLinesColor(@ColorRes int colorRes) {
        solidAreaLinesColor = ContextCompat.getColor(getContext(), colorRes);
    }

    public void enableOffsetPolygon() {
        offsetPolygon = true;
    }

    public void setScoreColor(@ColorRes int colorRes) {
        scoreColorEnabled = true;
        scoreColor = ContextCompat.getColor(getContext(), colorRes);
    }

    public void enableBoldTitle() {
        boldTitle = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // Only the width is used. For w = 400 the radius is 100, the centre is at (200, 160) and
        // the measured height is 350, which leaves room above the top vertex for its label.
        // centerX uses integer division, so w = 401 still gives 200.
        radius = w * 0.25f;
        centerX = w / 2;
        centerY = radius * 1.6f;
        // Reads items.get(0..5), so the score path is built only once setData has filled six items.
        if (items.size() == 6) {
            buildScorePath();
        }
        buildOuterPath();
        setMeasuredDimension(w, (int) (radius * 3.5));
    }

    public void setMaxScore(int maxScore) {
        this.maxScore = maxScore;
    }

    public void enablePercentMode() {
        percentMode = true;
    }

    public void setScoreTextSize(int dp) {
        scoreTextSizePx = ScreenUtils.dp2px(dp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background is painted first so that everything else lies on top of it, and it is the
        // only thing drawn until six items exist.
        canvas.drawPath(outerPath, bgPaint);
        if (items.size() < 6) {
            return;
        }
        // The canvas turns 60 degrees per axis, six times in all, and this save is restored after
        // the loop so the score polygon is drawn in unrotated coordinates.
        canvas.save();
        for (int i = 0; i < 6; i++) {
            float startY;
            // In full-height mode the spoke starts at the centre; otherwise it starts on the
            // 0.4-radius ring, the innermost one drawn.
            if (useFullHeight) {
                startY = centerY;
            } else {
                startY = centerY - radius * 0.4f;
            }
            // The spoke is drawn before this axis's rotation, so spoke i points at i × 60 degrees.
            canvas.drawLine(centerX, startY, centerX, centerY - radius, dashPaint);

            canvas.rotate(60, centerX, centerY);
            // After rotating, each level draws one hexagon edge, from the vertex 60 degrees to the
            // left of the top back to the top vertex. Levels 2 to 5 give rings at 0.4, 0.6, 0.8
            // and 1.0 of the radius, and the six turns complete each ring.
            for (int level = 2; level <= 5; level++) {
                float levelRadius = radius * level / 5;
                float startX = (float) (centerX - levelRadius * Math.sin(60 * Math.PI / 180f));
                startY = (float) (centerY - levelRadius * Math.cos(60 * Math.PI / 180f));
                float endX = centerX;
                float endY = centerY - levelRadius;
                canvas.drawLine(startX, startY, endX, endY, linePaint);
                // Dots are drawn only on the outer ring, at each edge's start point, which across
                // the six turns covers every vertex. At i == 5 the canvas has turned a full 360
                // degrees, so the extra end-point dot falls on the top vertex.
                if (level == 5) {
                    if (customDotsColor) {
                        dotPaint.setColor(dotsColor);
                    } else {
                        dotPaint.setColor(ringColors[i]);
                    }
                    canvas.drawCircle(startX, startY, ScreenUtils.dp2px(dotsRadius), dotPaint);
                    if (i == 5) {
                        canvas.drawCircle(endX, endY, ScreenUtils.dp2px(dotsRadius), dotPaint);
                    }
                }
            }
            canvas.save();
            float titleStartX;
            float titleStartY;
            // Labels sit just outside the outer ring, 1.35 radii out for the top and bottom axes
            // (i 0 and 3) and 1.45 radii for the four slanted ones.
            if (i == 0 || i == 3) {
                titleStartX = (float) (centerX - radius * 1.35f * Math.sin(60 * Math.PI / 180f));
                titleStartY = (float) (centerY - radius * 1.35f * Math.cos(60 * Math.PI / 180f));
            } else {
                titleStartX = (float) (centerX - radius * 1.45f * Math.sin(60 * Math.PI / 180f));
                titleStartY = (float) (centerY - radius * 1.45f * Math.cos(60 * Math.PI / 180f));
            }

            // The canvas has turned 60 × (i + 1) degrees by this point, so rotating back by that
            // amount around the label point keeps the text upright; the inner save and restore
            // then bring back the axis rotation for the next loop pass.
            canvas.rotate(-60 * (i + 1), titleStartX, titleStartY);
            // Size and colour are reset on every axis because the score text drawn below changes
            // both.
            textPaint.setTextSize(smallTextSize);
            textPaint.setColor(titleColor);
            if (boldTitle) {
                Typeface typeFace = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
                textPaint.setTypeface(typeFace);
            }
            // The label baseline is 4 dp above the anchor point, and the score is drawn
            // labelTextSize below the anchor.
            canvas.drawText(items.get(i).label, titleStartX, titleStartY - ScreenUtils.dp2px(4f), textPaint);
            textPaint.setTextSize(scoreTextSizePx);
            // With score colouring enabled, selected items use scoreColor and the others use a
            // fixed resource colour; otherwise the axis colour from ringColors is used.
            if (scoreColorEnabled) {
                if (items.get(i).isSelected()) {
                    textPaint.setColor(scoreColor);
                } else {
                    textPaint.setColor(ContextCompat.getColor(getContext(), R.color.fd));
                }
            } else {
                textPaint.setColor(ringColors[i]);
            }

            // score is a float, so a score of 3 shows as "3.0", and "3.0%" in percent mode.
            String scoreText = "" + items.get(i).score;
            if (percentMode) {
                scoreText = items.get(i).score + "%";
            }
            if (boldTitle) {
                textPaint.setTypeface(null);
            }
            canvas.drawText(scoreText, titleStartX, titleStartY + labelTextSize, textPaint);
            canvas.restore();
        }
        canvas.restore();
        // The paths were built in absolute coordinates, so they are drawn after the rotations have
        // been undone.
        canvas.drawPath(polygonPath, solidAreaPaint);
        linePaint.setColor(solidAreaLinesColor);
        canvas.drawPath(polygonPath, linePaint);
        if (averageVisible) {
            // Places the baseline so the text's vertical middle lands on centerY. For example, an
            // ascent of -37 and a descent of 10 give a baseline at centerY + 13.5.
            int numY = (int) (centerY - (averagePaint.descent() + averagePaint.ascent()) / 2);
            canvas.drawText("" + averageScore, centerX, numY, averagePaint);
        }
    }

    /**
     * The first call creates six items with labels in this axis order; later calls only overwrite
     * the scores, so the labels stay as they are. requestLayout leads to onMeasure, which rebuilds
     * the score path from the new values.
     */
    public void setData(FortuneScores scores) {
        averageScore = scores.getAverage();
        Resources res = getResources();
        if (items.size() == 6) {
            items.get(0).score = scores.getLove();
            items.get(1).score = scores.getHealth();
            items.get(2).score = scores.getWealth();
            items.get(3).score = scores.getFamily();
            items.get(4).score = scores.getCareer();
            items.get(5).score = scores.getMarriage();
        } else {
            items.add(new ScoreItem(res.getString(R.string.l6), scores.getLove()));
            items.add(new ScoreItem(res.getString(R.string.k6), scores.getHealth()));
            items.add(new ScoreItem(res.getString(R.string.xi), scores.getWealth()));
            items.add(new ScoreItem(res.getString(R.string.hf), scores.getFamily()));
            items.add(new ScoreItem(res.getString(R.string.career), scores.getCareer()));
            items.add(new ScoreItem(res.getString(R.string.lg), scores.getMarriage()));
        }

        requestLayout();
    }

    /**
     * scores must hold at least six entries, and each getYear value is used as a string resource
     * id for that axis's label. The array is then sorted in place, highest score first, so the
     * caller sees its array reordered. The items at the two top entries' getSign indices are
     * marked selected, which requires those indices to be 0 to 5.
     */
    public void setData(StarInfo[] scores) {
        Resources res = getResources();
        if (items.size() == 6) {
            for (int i = 0; i < 6; i++) {
                items.get(i).score = scores[i].getScore();
                items.get(i).setSelected(scores[i].getEnabled());
            }
        } else {
            for (int i = 0; i < 6; i++) {
                ScoreItem item = new ScoreItem(res.getString(scores[i].getYear()), scores[i].getScore());
                item.setSelected(scores[i].getEnabled());
                items.add(item);
            }
        }
        Arrays.sort(scores, new Comparator<StarInfo>() {
            @Override
            public int compare(StarInfo o1, StarInfo o2) {
                // Orders descending by score and treats equal scores as ties; Arrays.sort on
                // objects is stable, so tied entries keep their original order.
                return o1.getScore() > o2.getScore() ? -1 : o1.getScore() < o2.getScore() ? 1 : 0;
            }
        });
        for (int i = 0; i < 2; i++) {
            items.get(scores[i].getSign()).setSelected(true);
        }
        requestLayout();
        invalidate();
    }

    /**
     * One axis of the chart: its label, its score and whether it is drawn in the highlight score
     * colour.
     */
    private class ScoreItem {
        String label;
        float score;
        boolean selected;

        ScoreItem(String label, float score) {
            this.label = label;
            this.score = score;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
