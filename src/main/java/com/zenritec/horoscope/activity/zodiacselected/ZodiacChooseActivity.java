/*
 * Lets the user pick a zodiac sign, either by tapping one of the signs in a three-column grid or
 * by entering a date in DatePickerFragment, which reports a sign id. Both paths go through
 * selectZodiac. It highlights the sign and saves it via CurrentSign, then 100 ms later opens the
 * forecast list when the caller's "FROM" value is positive and closes the screen. Opening the
 * screen, the date button, grid taps and back presses are each reported to StatisticsUploader.
 */
package com.zenritec.horoscope.activity.zodiacselected;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.BaseActivity;
import com.zenritec.horoscope.activity.home.forecast.ForecastListActivity;
import com.zenritec.horoscope.adapter.BaseRecyclerAdapter;
import com.zenritec.horoscope.adapter.ItemClickDispatcher;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.horoscope.CurrentSign;
import com.zenritec.horoscope.engine.horoscope.HoroscopeDataManager;
import com.zenritec.horoscope.entity.model.horoscope.ZodiacSign;
import com.zenritec.horoscope.utils.StatusBarUtils;
import com.zenritec.horoscope.widget.TitleLayout;
import com.zenritec.horoscope.widget.card.ColorIconHolder;

public class ZodiacChooseActivity extends BaseActivity implements View.OnClickListener, ItemClickDispatcher.ItemClickListener, DatePickerFragment.OnDateSelectedListener {
    /**
     * The caller's "FROM" extra, or -1 when absent. Only positive values open the forecast list,
     * and 0 selects a custom exit animation.
     */
    private int from;

    private ZodiacAdapter adapter;

    public static void start(Context context, int from) {
        final Intent intent = new Intent(context, ZodiacChooseActivity.class);
        intent.putExtra("FROM", from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b5);

        StatusBarUtils.setTranslucentStatus(this);

        from = getIntent().getIntExtra("FROM", -1);

        TitleLayout title = (TitleLayout) findViewById(R.id.f_);
        title.setLeftVisible(true);
        title.setOnTitleClickListener(titleClickListener);

        // This is the only view wired to onClick, so onClick needs no id check and always opens
        // the date picker.
        findViewById(R.id.k5).setOnClickListener(this);
        RecyclerView viewList = (RecyclerView) findViewById(R.id.k4);
        viewList.setLayoutManager(new GridLayoutManager(this, 3));

        adapter = new ZodiacAdapter();
        viewList.setAdapter(adapter);
        adapter.setItems(HoroscopeDataManager.getInstance().getZodiacSigns());
        new ItemClickDispatcher(viewList, adapter).setClickListener(this);

        StatisticsUploader.getInstance().newBuilder("f000_zodiac_select").upload();
    }

    private TitleLayout.OnTitleClickListener titleClickListener = new TitleLayout.TitleClickAdapter() {
        @Override
        public void onLeftClick(View linearLayout) {
            onBackPressed();
        }
    };

    @Override
    public void onClick(View view) {
        final DatePickerFragment fragment = new DatePickerFragment();
        // The fragment reports the chosen date back through onDateSelected on this activity.
        fragment.setOnDateSelectedListener(this);
        fragment.show(getSupportFragmentManager(), "DataPickerFragment");

        StatisticsUploader.getInstance().newBuilder("c000_zodiac_select").upload();
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        selectZodiac(adapter.getItem(position));

        StatisticsUploader.getInstance().newBuilder("c000_zodiac_sign").setValue(adapter.getItem(position).getName()).upload();
    }

    @Override
    public void onDateSelected(String value, int signId) {
        // sign ids start at 1, adapter positions at 0
        selectZodiac(adapter.getItem(signId - 1));
    }

    private void selectZodiac(ZodiacSign sign) {
        // Only the first selection counts: once selectedSign is positive, further taps or date
        // picks during the 100 ms delay are ignored, so the sign is saved and the forecast opened
        // at most once.
        if (!adapter.hasSelection()) {
            adapter.selectSign(sign.getSignId());
            CurrentSign.getInstance().saveSign(sign);
            // Posting after 100 ms gives the grid's notifyDataSetChanged a chance to show the
            // highlight before the screen leaves.
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (from > 0) {
                        ForecastListActivity.start(ZodiacChooseActivity.this, from);
                    }
                    // Closing goes through onBackPressed, so the back statistic and the from == 0
                    // exit animation also apply after a selection.
                    onBackPressed();
                }
            }, 100L);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (from == 0) {
            overridePendingTransition(0, R.anim.x);
        }

        StatisticsUploader.getInstance().newBuilder("c000_zodiac_back").upload();
    }

    private static class ZodiacAdapter extends BaseRecyclerAdapter<ZodiacSign> {
        /**
         * Sign id of the highlighted item; it is 0 until selectSign runs, and hasSelection treats
         * 0 as no selection.
         */
        private int selectedSign;

        @Override
        protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
            return new ColorIconHolder(viewGroup);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
            ZodiacSign item = getItem(pos);
            // Binds only ColorIconHolder rows that have an item, and the highlight flag compares
            // sign ids, not positions.
            if (viewHolder instanceof ColorIconHolder && item != null) {
                ((ColorIconHolder) viewHolder).bindSelected(item, item.getSignId() == selectedSign);
            }
        }

        void selectSign(int signId) {
            selectedSign = signId;
            // The whole list rebinds so that the new highlight and the cleared old one both show.
            notifyDataSetChanged();
        }

        boolean hasSelection() {
            return selectedSign > 0;
        }
    }
}
