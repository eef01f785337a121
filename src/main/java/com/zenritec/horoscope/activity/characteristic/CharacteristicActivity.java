/*
 * Shows a horoscope's character traits as swipeable pages. onCreate wires the title bar's left
 * button to close the screen and sets up the pager with a depth transformer and a dot indicator.
 * It then asks the activity's CharacteristicsViewModel for the sign passed as "HOROSCOPE_ID". When
 * the traits arrive, a new adapter is installed with one CharacteristicFragment for each section
 * plus one more, and each fragment loads its own content by index. Time on screen between onResume
 * and onPause is reported in whole seconds.
 */
package com.zenritec.horoscope.activity.characteristic;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.BaseActivity;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.viewmodel.CharacteristicsViewModel;
import com.zenritec.horoscope.entity.model.horoscope.CharacterTraits;
import com.zenritec.horoscope.utils.StatusBarUtils;
import com.zenritec.horoscope.widget.CircleIndicator;
import com.zenritec.horoscope.widget.DepthPageTransformer;
import com.zenritec.horoscope.widget.TitleLayout;

import java.util.ArrayList;
import java.util.List;

public class CharacteristicActivity extends BaseActivity {

    private TitleLayout titleLayout;

    private ViewPager viewPager;
    private CircleIndicator indicator;

    private TitleLayout.OnTitleClickListener titleClickListener = new TitleLayout.TitleClickAdapter() {

        @Override
        public void onLeftClick(View from) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a4);
        StatusBarUtils.setStatusBar(this);

        titleLayout = (TitleLayout) findViewById(R.id.f_);
        titleLayout.setOnTitleClickListener(titleClickListener);

        viewPager = (ViewPager) findViewById(R.id.gd);
        // Keeps two pages on each side of the current one alive, so neighbouring fragments keep
        // their loaded text while swiping.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setPageTransformer(false, new DepthPageTransformer());
        indicator = (CircleIndicator) findViewById(R.id.ge);

        loadCharacteristics();
    }

    private void loadCharacteristics() {
        ViewModelProvider viewModelProvider = ViewModelProviders.of(this);

        CharacteristicsViewModel viewModel = viewModelProvider.get(CharacteristicsViewModel.class);
        // The observer is registered before selectCharacteristic and tied to this activity's
        // lifecycle, so it receives the traits that the selection produces. A null value leaves
        // the pager empty.
        viewModel.getCharacteristicLiveData().observe(this, new Observer<CharacterTraits>() {

            @Override
            public void onChanged(CharacterTraits characterTraits) {
                if (characterTraits != null) {
                    // one extra page after the sections
                    CharacteristicPagerAdapter adapter = new CharacteristicPagerAdapter(getSupportFragmentManager(), characterTraits.characters.size() + 1);
                    viewPager.setAdapter(adapter);
                    // The indicator is bound after setAdapter so that it reads the new page count.
                    // Each new traits value replaces both the adapter and the indicator binding.
                    indicator.setViewPager(viewPager);
                }
            }
        });

        // With no extra in the intent, -1 is passed to the view model.
        viewModel.selectCharacteristic(getIntent().getIntExtra("HOROSCOPE_ID", -1));
    }

    private long startTime;

    @Override
    public void onResume() {
        super.onResume();
        // Marks the start of this visible stretch. It is reset on every resume, so each pause
        // measures only the latest stretch.
        startTime = System.currentTimeMillis();

        titleLayout.enableRightButton();
    }

    @Override
    public void onPause() {
        super.onPause();

        // 统计时间
        int secs = (int) ((System.currentTimeMillis() - startTime) / 1000);
        if (secs > 0) {
            StatisticsUploader.getInstance().newBuilder("f000_characteristic").setValue(String.valueOf(secs)).upload();
        }
    }

    /**
     * Builds every page's fragment up front, with index i at position i, so getItem only looks it
     * up. count must stay equal to the list size, or getItem would read past the end of the list.
     */
    private static class CharacteristicPagerAdapter extends FragmentPagerAdapter {

        private List<CharacteristicFragment> fragments = new ArrayList<>();
        private int count;

        CharacteristicPagerAdapter(FragmentManager fm, int count) {
            super(fm);

            this.count = count;

            for (int i = 0; i < count; i++) {
                fragments.add(CharacteristicFragment.newInstance(i));
            }
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return count;
        }

    }

}
