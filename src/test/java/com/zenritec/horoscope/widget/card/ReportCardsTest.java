package com.zenritec.horoscope.widget.card;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.google.gson.Gson;
import com.zenritec.horoscope.entity.model.horoscope.ChartCard;
import com.zenritec.horoscope.entity.model.horoscope.InfoItem;
import com.zenritec.horoscope.utils.ScreenUtils;
import com.zenritec.horoscope.widget.CircleRateView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** Report cards as the result lists bind them: the expandable text row and the radar chart. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportCardsTest {

    /** A row bound to an item stored as expanded shows it expanded: the arrow turns from 90 to 270 degrees. */
    @Test
    public void expandedItemIsShownExpandedWhenBound() {
        ExpandableViewHolder holder = new ExpandableViewHolder(parent());
        InfoItem item = new InfoItem(R.string.uc, R.drawable.qr, "Open heart. Steady mind.", 1);
        item.setSpan(3);
        holder.bind(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(270f, holder.itemView.findViewById(R.id.xv).getRotation(), 0.5f);
    }

    /** A card without scores draws without failing; scores set on the chart after its layout fill their polygon. */
    @Test
    public void chartDrawsScoresSetAfterLayout() {
        CircleRateView chart = new CircleRateView(parent().getContext());
        chart.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        chart.layout(0, 0, 320, 240);
        chart.setData(new Gson().fromJson("{entries:[]}", ChartCard.class));
        draw(chart);

        chart.setData(new Gson().fromJson("{entries:[{label:Love,value:4},{label:Luck,value:4},{label:Work,value:4}]}", ChartCard.class));
        Bitmap drawn = draw(chart);
        // inside the polygon, half a unit (320/16) beside the top axis, between the rings
        int centerY = (ScreenUtils.dp2px(14) + 240 + ScreenUtils.dp2px(17)) / 2;
        assertNotEquals(0, Color.alpha(drawn.getPixel(160 + 10, centerY - 44)));
    }

    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static FrameLayout parent() {
        return new FrameLayout(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
    }
}
