/*
 * Shows the palm test types as a two-column grid of nine icon-and-title tiles. A tap maps the
 * tile's icon to a test type and title, uploads the title text as a statistic, and starts
 * PalmQuestionActivity with that type. The adapter is created with the activity, and its items are
 * filled in onCreate after the RecyclerView is wired up.
 */
package com.zenritec.horoscope.activity.palm.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.BaseActivity;
import com.zenritec.horoscope.adapter.BaseRecyclerAdapter;
import com.zenritec.horoscope.adapter.ItemClickDispatcher;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.entity.model.horoscope.PalmTypeItem;
import com.zenritec.horoscope.utils.StatusBarUtils;
import com.zenritec.horoscope.widget.TitleLayout;
import com.zenritec.horoscope.widget.card.TagViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PalmTypeListActivity extends BaseActivity implements ItemClickDispatcher.ItemClickListener {

    /**
     * Every grid item uses TagViewHolder; the data comes from initTypes.
     */
    private BaseRecyclerAdapter<PalmTypeItem> typeAdapter = new BaseRecyclerAdapter<PalmTypeItem>() {
        @Override
        protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return new TagViewHolder(parent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ap);
        StatusBarUtils.setup(this);

        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.f_);
        titleLayout.setOnTitleClickListener(titleClickListener);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.jd);
        // With two columns, the nine tiles fill five rows, and the last row holds one tile.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(typeAdapter);
        // Grid item clicks reach onItemClick through this dispatcher, which is given both the view
        // and the adapter.
        new ItemClickDispatcher(recyclerView, typeAdapter).setClickListener(this);
        initTypes();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, PalmTypeListActivity.class));
    }

    private void initTypes() {
        // The full test comes first, then types 0–7. Each title here matches
        // questionTitleIds[type] in PalmQuestionActivity; for example, R.drawable.w0 goes with
        // type 0 and R.string.ku.
        List<PalmTypeItem> items = new ArrayList<>();
        items.add(new PalmTypeItem(R.drawable.vu, R.string.in));
        items.add(new PalmTypeItem(R.drawable.w0, R.string.ku));
        items.add(new PalmTypeItem(R.drawable.vy, R.string.k3));
        items.add(new PalmTypeItem(R.drawable.vz, R.string.k_));
        items.add(new PalmTypeItem(R.drawable.vv, R.string.hi));
        items.add(new PalmTypeItem(R.drawable.w1, R.string.lo));
        items.add(new PalmTypeItem(R.drawable.vx, R.string.k1));
        items.add(new PalmTypeItem(R.drawable.vw, R.string.i7));
        items.add(new PalmTypeItem(R.drawable.w2, R.string.wa));
        typeAdapter.setItems(items);
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        PalmTypeItem item = typeAdapter.getItem(position);
        // Positions without an item are ignored.
        if (item != null) {
            int type, textResId;
            // The type is chosen by icon, not by position, so reordering the list does not change
            // which test a tile opens. An unmatched icon starts the full test, type 8.
            switch (item.iconResId) {
                case R.drawable.vu:
                default:
                    type = 8;
                    textResId = R.string.in;
                    break;
                case R.drawable.vv:
                    type = 3;
                    textResId = R.string.hi;
                    break;
                case R.drawable.vw:
                    type = 6;
                    textResId = R.string.i7;
                    break;
                case R.drawable.vx:
                    type = 5;
                    textResId = R.string.k1;
                    break;
                case R.drawable.vy:
                    type = 1;
                    textResId = R.string.k3;
                    break;
                case R.drawable.vz:
                    type = 2;
                    textResId = R.string.k_;
                    break;
                case R.drawable.w0:
                    type = 0;
                    textResId = R.string.ku;
                    break;
                case R.drawable.w1:
                    type = 4;
                    textResId = R.string.lo;
                    break;
                case R.drawable.w2:
                    type = 7;
                    textResId = R.string.wa;
                    break;
            }
            // The label is the text as shown on screen, not the type number.
            String text = getString(textResId);
            StatisticsUploader.getInstance().newBuilder("c000_palm_test")
                    .setLabel(text).upload();

            // The title is used only for the statistic; PalmQuestionActivity receives only the
            // type.
            PalmQuestionActivity.start(this, type);
        }
    }


    private TitleLayout.OnTitleClickListener titleClickListener = new TitleLayout.TitleClickAdapter() {
        @Override
        public void onLeftClick(View v) {
            // The left title button behaves like the system back key.
            onBackPressed();
        }
    };
}
