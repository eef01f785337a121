/*
 * Shows the compatibility result in a RecyclerView. It observes the activity-scoped view model's
 * card list and adds it, plus a palm-scan section when allowed. An ad card for module 4114 is
 * appended when its load event arrives over EventBus. Registration happens in observeResults
 * during onCreateView and is undone in onDestroyView, so subscriptions follow the view's
 * lifecycle. The fragment also prepares the full-screen ad the activity may show on back. It
 * tracks whether the list reached near its end to gate the rating prompt, and routes its two
 * buttons to the main screen or back to the picker.
 */
package com.zenritec.horoscope.activity.compatibility;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.BaseFragment;
import com.zenritec.horoscope.activity.ad.FullScreenAdHolder;
import com.zenritec.horoscope.activity.lovecompatibility.LoveCompatibilityActivity;
import com.zenritec.horoscope.activity.main.MainActivity;
import com.zenritec.horoscope.adapter.ItemClickDispatcher;
import com.zenritec.horoscope.adapter.ItemType;
import com.zenritec.horoscope.engine.AppStatsHelper;
import com.zenritec.horoscope.engine.RatingManager;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.ad.AdManager;
import com.zenritec.horoscope.engine.rule.RuleSet;
import com.zenritec.horoscope.engine.viewmodel.CompatibilityViewModel;
import com.zenritec.horoscope.entity.AdSourceMapper;
import com.zenritec.horoscope.entity.data.ad.AdDataHolder;
import com.zenritec.horoscope.entity.data.ad.AdModuleHolder;
import com.zenritec.horoscope.entity.model.horoscope.AdCard;
import com.zenritec.horoscope.entity.model.horoscope.Card;
import com.zenritec.horoscope.entity.model.horoscope.IconProvider;
import com.zenritec.horoscope.entity.model.horoscope.SectionHeaderCard;
import com.zenritec.horoscope.utils.Logger;
import com.zenritec.horoscope.utils.StatusBarUtils;
import com.zenritec.horoscope.widget.EndlessScrollListener;
import com.zenritec.horoscope.widget.TitleLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CompatibilityResultFragment extends BaseFragment
        implements View.OnClickListener, ItemClickDispatcher.ItemClickListener {

    private CompatibilityResultAdapter resultAdapter;

    private TitleLayout titleLayout;
    private RecyclerView resultList;

    /**
     * Set once the list scrolls near its end and not cleared for the life of this instance; it
     * gates the rating prompt.
     */
    private boolean scrolledToEnd;
    /**
     * Saved from the load event so a later click event can report the same module.
     */
    private AdModuleInfoBean adModuleInfo;

    public static CompatibilityResultFragment newInstance() {
        CompatibilityResultFragment fragment = new CompatibilityResultFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.co, container, false);
        view.findViewById(R.id.pj).setOnClickListener(this);
        view.findViewById(R.id.pk).setOnClickListener(this);

        titleLayout = (TitleLayout) view.findViewById(R.id.f_);
        assert getActivity() != null;
        StatusBarUtils.fitStatusBar(getActivity(), titleLayout);
        titleLayout.setOnTitleClickListener(((CompatibilityActivity) getActivity()).titleClickListener);
        titleLayout.setTitle(R.string.e8);

        resultList = (RecyclerView) view.findViewById(R.id.pd);
        resultAdapter = new CompatibilityResultAdapter();
        resultList.setAdapter(resultAdapter);
        ItemClickDispatcher dispatcher = new ItemClickDispatcher(resultList, resultAdapter);
        dispatcher.setClickListener(this);

        observeResults();
        FullScreenAdHolder fullScreenAdHolder = FullScreenAdHolder.getInstance(4131);
        // The request event is uploaded only when prepareAd returns true.
        if (fullScreenAdHolder.prepareAd()) {
            StatisticsUploader.getInstance().newBuilder("a000_freeback_ad_req")
                    .setValue(AdSourceMapper.toLegacyCode(13))
                    .upload();
        }
        return view;
    }

    private void observeResults() {
        assert getActivity() != null;
        CompatibilityViewModel viewModel = ViewModelProviders.of(getActivity()).get(CompatibilityViewModel.class);
        viewModel.getCompatibility().observe(this, new Observer<List<Card>>() {
            @Override
            public void onChanged(List<Card> infoCards) {
                // Null or empty lists are ignored here; the activity shows the toast and the
                // picker for that case.
                if (infoCards != null && !infoCards.isEmpty()) {
                    addExtraItems(infoCards);
                }
            }
        });
        // Paired with the unregister in onDestroyView; the adapter already exists by now, so ad
        // events have a target.
        EventBus.getDefault().register(this);
        AdManager.getInstance().preloadAd(4114);
        registerScrollListener();
    }

    private void addExtraItems(List<Card> cards) {
        // A copy is used so appending extras leaves the view model's list untouched.
        List<Card> items = new ArrayList<>(cards);
        if (AppStatsHelper.canUsePalmScan()) {
            // A header plus three cards typed 31, 59 and 60, which the adapter renders with
            // FreeReportHolder and onItemClick opens.
            items.add(new SectionHeaderCard(R.string.mk, 1));
            items.add(new IconProvider(31, 4));
            items.add(new IconProvider(59, 4));
            items.add(new IconProvider(60, 4));
        }
        resultAdapter.addItems(items);
    }

    private void registerScrollListener() {
        resultList.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onNearEnd() {
                scrolledToEnd = true;
            }
        });
    }

    @Override
    protected String getPageName() {
        return "f000_compatibility_result";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdLoadFinish(AdModuleHolder adModuleHolder) {
        // Load events for other ad modules are ignored.
        if (adModuleHolder.getModuleType() != 4114) {
            return;
        }
        adModuleInfo = adModuleHolder.getModuleInfo();
        // Nothing is added when the module info is missing.
        if (adModuleInfo == null || resultAdapter == null) {
            return;
        }
        AdCard adCard = new AdCard(adModuleInfo, 4114);
        // The ad card is appended after whatever cards are already in the list.
        resultAdapter.addItem(adCard);
    }

    @Subscribe
    public void onAdClick(AdDataHolder adHolder) {
        if (adHolder.getAdType() != 4114) {
            return;
        }
        StatisticsUploader.uploadAdClick(adModuleInfo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pj:
                // Finishes the activity and opens the main screen with 7. A rating prompt follows
                // only if the list was scrolled near its end.
                getActivity().finish();
                MainActivity.start(getActivity(), 7);
                StatisticsUploader.getInstance().newBuilder("c000_compatibility_astro_done").upload();
                if (!scrolledToEnd) {
                    Logger.log("RatingManager", "没滑动到底部，不弹");
                    break;
                }
                RatingManager.tryShowRating(13);
                break;
            case R.id.pk:
                ((CompatibilityActivity) getActivity()).handleBackPressed(true);
                StatisticsUploader.getInstance().newBuilder("c000_compatibility_astro_retest").upload();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        ItemType item = resultAdapter.getItem(position);
        assert item != null;
        assert getActivity() != null;
        // For types other than 31, 59 and 60 the name stays empty, and the upload below still
        // runs.
        String eventName = "";
        switch (item.getItemType()) {
            case 31:
                LoveCompatibilityActivity.start(getActivity());
                eventName = "c000_free_lovecpt";
                break;
            case 59:
                RuleSet.dispatchDefault(9);
                eventName = "c000_free_lovereport";
                break;
            case 60:
                RuleSet.dispatchDefault(10);
                eventName = "c000_free_wealthreport";
                break;
            default:
                break;
        }
        StatisticsUploader.getInstance()
                .newBuilder(eventName)
                .setValue(String.valueOf(4))
                .upload();
    }
}
