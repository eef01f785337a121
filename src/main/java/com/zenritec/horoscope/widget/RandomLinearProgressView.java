/*
 * Draws progress as a horizontal bar with a two-color vertical gradient and the inherited label
 * text centred on it. It does so by overriding the drawContent hook of CircularProgressView,
 * reusing that class's progress and label values.
 */
package com.zenritec.horoscope.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.zenritec.horoscope.utils.ScreenUtils;

public class RandomLinearProgressView extends CircularProgressView {
  private Paint linePaint;
  private Paint textPaint;
  private int startColor = 0xFF5E2DFE;
  private int endColor = 0xFF702CEB;
  private int width, height;

  private int textY;

  public RandomLinearProgressView(Context context) {
    this(context, null);
  }

  public RandomLinearProgressView(Context context, AttributeSet attrs) {
    super(context, attrs);
    linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    textPaint.setTextSize(ScreenUtils.sp2px(20));
    textPaint.setColor(Color.WHITE);
    textPaint.setTextAlign(Paint.Align.CENTER);
  }

  @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    width = w;
    height = h;
    // The gradient runs from top to bottom and is rebuilt on every size change to match the new
    // height.
    LinearGradient linearGradient =
        new LinearGradient(0, 0, 0, h, startColor, endColor, Shader.TileMode.CLAMP);
    linePaint.setShader(linearGradient);
    // A stroke as thick as the view, drawn along the middle line, fills the full height.
    linePaint.setStrokeWidth(h);
    // Puts the text baseline at 70% of the height, so a 50 px tall view draws text at y = 35.
    textY = (int) (0.7f * h);
  }

  @Override protected void drawContent(Canvas canvas) {
    // progress is read as a percentage: a width of 300 and progress of 40 end the bar at 120 px.
    canvas.drawLine(0, height / 2, width * progress / 100f, height / 2, linePaint);
    canvas.drawText(label, width / 2, textY, textPaint);
  }
}
