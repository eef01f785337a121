/*
 * Lists saved collection entries and lets the user select and remove them. HoroscopeDataManager's
 * collections LiveData feeds the adapter, or switches to the empty view when there are none. The
 * title's right button toggles the adapter's edit mode and slides an edit bar in or out, feeding
 * each animation frame's progress into the adapter's offset. In edit mode, taps toggle a bean's
 * selected flag and keep selectedCount in step, while outside it they open CollectDetailActivity.
 * The select-all and delete buttons act on the beans' selected flags.
 */
package com.zenritec.horoscope.activity.collection;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorUpdateListener;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.adapter.ItemClickDispatcher;
import com.zenritec.horoscope.engine.CollectionBatchSaver;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.horoscope.HoroscopeDataManager;
import com.zenritec.horoscope.entity.model.horoscope.dbconverter.CollectionBean;
import com.zenritec.horoscope.utils.ScreenUtils;
import com.zenritec.horoscope.utils.StatusBarUtils;
import com.zenritec.horoscope.widget.TitleLayout;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends AppCompatActivity implements View.OnClickListener, ItemClickDispatcher.ItemClickListener {

    private TitleLayout titleLayout;

    private RecyclerView recyclerView;

    private LinearLayout editBar;

    private TextView deleteButton;

    private LinearLayout emptyView;

    private CollectionAdapter adapter = new CollectionAdapter();

    private TitleLayout.OnTitleClickListener titleClickListener = new TitleLayout.TitleClickAdapter() {

        @Override
        public void onLeftClick(View from) {
            onBackPressed();
        }

        @Override
        public void onRightClick(View from) {
            titleLayout.enableRightButton();
            // Edit mode and its icon flip together. The adapter reads editMode on each bind, and
            // the bar animation redraws the list frame by frame.
            if (adapter.editMode) {
                adapter.editMode = false;
                titleLayout.setRightRes(R.drawable.p2);
                hideEditBar();

                StatisticsUploader.getInstance().newBuilder("c000_mysaves_done").upload();
            } else {
                adapter.editMode = true;
                titleLayout.setRightRes(R.drawable.ox);
                showEditBar();

                StatisticsUploader.getInstance().newBuilder("c000_mysaves_edit").upload();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a7);
        StatusBarUtils.setStatusBar(this);

        titleLayout = (TitleLayout) findViewById(R.id.f_);
        titleLayout.setOnTitleClickListener(titleClickListener);
        titleLayout.setRightRes(R.drawable.p2);

        editBar = (LinearLayout) findViewById(R.id.go);
        deleteButton = (TextView) findViewById(R.id.gq);
        emptyView = (LinearLayout) findViewById(R.id.gr);
        deleteButton.setOnClickListener(this);

        View selectAll = findViewById(R.id.gp);
        selectAll.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.gn);
        recyclerView.setAdapter(adapter);

        new ItemClickDispatcher(recyclerView, adapter).setClickListener(this);

        observeCollections();
    }

    private void observeCollections() {
        HoroscopeDataManager.getInstance().getCollections().observe(this, new Observer<List<CollectionBean>>() {

            @Override
            public void onChanged(List<CollectionBean> beanList) {
                // Runs first on every change, so the delete button matches selectedCount even when
                // the list has become empty.
                updateDeleteButton();

                // A null or empty list hides the right button, edit bar and list, and shows the
                // empty view.
                if (beanList == null || beanList.isEmpty()) {
                    titleLayout.setRightVisible(false);
                    editBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    adapter.setItems(beanList);
                }
            }
        });
    }

    private void showEditBar() {
        // Both distances are converted from dp on each call. The rows shift up to 40 dp while the
        // bar travels 56 dp.
        final int max = ScreenUtils.dp2px(40.0F);
        final int slideDistance = ScreenUtils.dp2px(56.0F);
        editBar.setVisibility(View.VISIBLE);
        // The bar is made visible but pushed fully below first, so it slides in from the bottom
        // rather than appearing in place.
        editBar.setTranslationY(slideDistance);

        // The item offset follows the bar: at 56 dp down the offset is 0, at half way 20 dp,
        // fully up 40 dp.
        ViewCompat.animate(editBar).translationY(0).setUpdateListener(new ViewPropertyAnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(View view) {
                float per = view.getTranslationY() / slideDistance;
                adapter.offset = (1 - per) * max;
                // Every frame rebinds all rows so each holder receives the new offset.
                adapter.notifyDataSetChanged();
            }
        }).start();
    }

    private void hideEditBar() {
        final int max = ScreenUtils.dp2px(40.0F);
        final int slideDistance = ScreenUtils.dp2px(56.0F);

        // Slides the bar back down by the same 56 dp it came up.
        ViewCompat.animate(editBar).translationY(ScreenUtils.dp2px(56.0F)).setUpdateListener(new ViewPropertyAnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(View view) {

                if (view.getTranslationY() == slideDistance) {
                    // Once the bar is fully down it is removed from layout, and the rows go back
                    // to no offset.
                    editBar.setVisibility(View.GONE);
                    adapter.offset = 0;
                } else {
                    // The offset falls from 40 dp back to 0 as the bar slides down, e.g. half way
                    // gives 20 dp.
                    float per = 1 - view.getTranslationY() / slideDistance;
                    adapter.offset = per * max;
                }

                adapter.notifyDataSetChanged();
            }
        }).start();

    }

    /**
     * allSelected only tracks the select-all toggle. selectedCount is the number of beans marked
     * selected and drives the delete button label.
     */
    private boolean allSelected;
    private int selectedCount;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.gp:
                // The select-all button alternates between clearing every bean and marking every
                // bean. When marking, the count becomes the adapter's item count, so 5 items give
                // "Delete(5)".
                if (allSelected) {
                    for (CollectionBean bean : adapter.getItems()) {
                        bean.setSelected(false);
                    }
                    selectedCount = 0;
                    allSelected = false;
                } else {
                    for (CollectionBean bean : adapter.getItems()) {
                        bean.setSelected(true);
                    }
                    selectedCount = adapter.getItemCount();
                    allSelected = true;
                }

                updateDeleteButton();
                adapter.notifyDataSetChanged();

                StatisticsUploader.getInstance().newBuilder("c000_mysaves_all").upload();
                break;
            case R.id.gq:
                // Only beans whose selected flag is set are collected, in list order.
                List<CollectionBean> selected = new ArrayList<>();
                for (CollectionBean bean : adapter.getItems()) {
                    if (bean.isSelected()) {
                        selected.add(bean);
                    }
                }

                CollectionBatchSaver.saveCollections(selected);

                // Only the counter is cleared here. The button label follows when
                // updateDeleteButton next runs, for example in the collections observer.
                selectedCount = 0;
                StatisticsUploader.getInstance().newBuilder("c000_mysaves_delete").upload();
                break;
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        // A null bean at this position is ignored.
        CollectionBean bean = adapter.getItem(position);
        if (bean != null) {
            if (adapter.editMode) {
                // Each toggle changes selectedCount by one in the same step. The counter stays
                // equal to the number of selected beans as long as every change goes through here
                // or through select-all.
                if (bean.isSelected()) {
                    selectedCount--;
                    bean.setSelected(false);
                } else {
                    selectedCount++;
                    bean.setSelected(true);
                }

                updateDeleteButton();
                // Only the tapped row is rebound, unlike select-all, which rebinds all rows.
                adapter.notifyItemChanged(position);
            } else {
                CollectDetailActivity.start(this, bean);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateDeleteButton() {
        // A positive count shows the number and enables the button, so 2 gives "Delete(2)". Zero
        // or below shows the string resource and disables the button.
        if (selectedCount > 0) {
            deleteButton.setText("Delete(" + selectedCount + ")");
            deleteButton.setEnabled(true);
        } else {
            deleteButton.setText(R.string.fb);
            deleteButton.setEnabled(false);
        }
    }
}
