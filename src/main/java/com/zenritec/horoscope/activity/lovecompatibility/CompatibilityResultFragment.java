/*
 * Shows the love-compatibility result list, built from the results LiveData of the activity-scoped
 * LoveCompatibilityViewModel, with a "done" button and a "retest" button. When
 * RuleSet.checkFallback(8) is false, the page is covered by a blurred image and a premium hint
 * appears after a delay. A NameHolder event on EventBus removes both. EventBus registration
 * happens in observeData, called from onCreateView, and is undone in onDestroyView, so each
 * created view registers once. An ad of module 4114 is preloaded and appended to the list when its
 * AdModuleHolder event arrives. Scrolling near the end sets a flag that gates the rating prompt on
 * "done".
 */
package com.zenritec.horoscope.activity.lovecompatibility;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.BaseFragment;
import com.zenritec.horoscope.activity.ad.FullScreenAdHolder;
import com.zenritec.horoscope.activity.compatibility.CompatibilityActivity;
import com.zenritec.horoscope.activity.main.MainActivity;
import com.zenritec.horoscope.activity.premium.PremiumDialogController;
import com.zenritec.horoscope.adapter.ItemClickDispatcher;
import com.zenritec.horoscope.adapter.ItemType;
import com.zenritec.horoscope.engine.AppStatsHelper;
import com.zenritec.horoscope.engine.rule.RuleSet;
import com.zenritec.horoscope.engine.RatingManager;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.ad.AdManager;
import com.zenritec.horoscope.engine.viewmodel.LoveCompatibilityViewModel;
import com.zenritec.horoscope.entity.AdSourceMapper;
import com.zenritec.horoscope.entity.data.NameHolder;
import com.zenritec.horoscope.entity.data.ad.AdDataHolder;
import com.zenritec.horoscope.entity.data.ad.AdModuleHolder;
import com.zenritec.horoscope.entity.model.horoscope.AdCard;
import com.zenritec.horoscope.entity.model.horoscope.ArticleContent;
import com.zenritec.horoscope.entity.model.horoscope.Card;
import com.zenritec.horoscope.entity.model.horoscope.IconProvider;
import com.zenritec.horoscope.entity.model.horoscope.SectionHeaderCard;
import com.zenritec.horoscope.utils.Logger;
import com.zenritec.horoscope.utils.StatusBarUtils;
import com.zenritec.horoscope.utils.ThreadUtils;
import com.zenritec.horoscope.utils.ViewBlurHelper;
import com.zenritec.horoscope.utils.ViewUtils;
import com.zenritec.horoscope.widget.EndlessScrollListener;
import com.zenritec.horoscope.widget.TitleLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CompatibilityResultFragment extends BaseFragment implements View.OnClickListener,
        ItemClickDispatcher.ItemClickListener {

    private TitleLayout titleLayout;
    private ResultListAdapter resultAdapter;
    private RecyclerView resultList;
    private TextView hintView;
    /**
     * Set once the scroll listener reports the list is near its end and never cleared here. The
     * done button only tries the rating prompt when it is true.
     */
    private boolean scrolled;
    /**
     * Module info from the last 4114 AdModuleHolder event, reused for click statistics. It is
     * still null if a click event arrives before the ad has loaded.
     */
    private AdModuleInfoBean adInfo;

    public static CompatibilityResultFragment newInstance() {
        return new CompatibilityResultFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.co, container, false);

        view.findViewById(R.id.pj).setOnClickListener(this);
        view.findViewById(R.id.pk).setOnClickListener(this);
        titleLayout = view.findViewById(R.id.f_);
        hintView = view.findViewById(R.id.pm);
        // Tapping the hint opens the premium entrance dialog for source 15.
        hintView.setOnClickListener(premiumClickListener);
        assert getActivity() != null;
        StatusBarUtils.fitStatusBar(getActivity(), titleLayout);
        // 使用Activity中的OnTitleClickListener
        titleLayout.setOnTitleClickListener(((LoveCompatibilityActivity) getActivity()).titleClickListener);
        titleLayout.setTitle(R.string.l7);

        resultList = view.findViewById(R.id.pd);

        resultAdapter = new ResultListAdapter();
        resultList.setAdapter(resultAdapter);
        new ItemClickDispatcher(resultList, resultAdapter).setClickListener(this);

        observeData();

        // The blur, the delayed hint and the delayed premium dialog are only set up when this
        // check returns false.
        if (!RuleSet.checkFallback(8)) {
            playIntroAnimation(view);
        }

        //预加载全屏广告
        if (FullScreenAdHolder.getInstance(4131).prepareAd()) {
            StatisticsUploader.getInstance()
                    .newBuilder("a000_freeback_ad_req")
                    .setAction(AdSourceMapper.toLegacyCode(8))
                    .upload();
        }

        return view;
    }

    private void observeData() {
        assert getActivity() != null;
        // Activity scope gives this fragment the same ViewModel instance that the activity and
        // ZodiacSelectFragment use, so it sees the results those two produced.
        ViewModelProviders.of(getActivity())
                .get(LoveCompatibilityViewModel.class)
                .getResults()
                .observe(this, new Observer<List<Card>>() {
                    @Override
                    public void onChanged(List<Card> cards) {
                        // Null or empty lists are ignored here, because the activity handles that
                        // case. If the first card is an ArticleContent, its type is set to 1
                        // before display.
                        if (cards != null && !cards.isEmpty()) {
                            Card card = cards.get(0);
                            if (card instanceof ArticleContent) {
                                ((ArticleContent) card).setType(1);
                            }
                            populateResults(cards);
                        }
                    }
                });
        EventBus.getDefault().register(this);
        AdManager.getInstance().preloadAd(4114);
        addScrollListener();
    }

    /**
     * Appends to the list passed in, which is the list delivered by the LiveData. When palm scan
     * is usable it adds a section header and three entry cards of types 54, 59 and 60; onItemClick
     * and ResultListAdapter both handle those types.
     */
    private void populateResults(List<Card> cards) {
        if (AppStatsHelper.canUsePalmScan()) {
            cards.add(new SectionHeaderCard(R.string.mk, 1));
            cards.add(new IconProvider(54, 3));
            cards.add(new IconProvider(59, 3));
            cards.add(new IconProvider(60, 3));
        }
        resultAdapter.setItems(cards);
    }

    private void addScrollListener() {
        // Only marks the flag; no paging or loading happens here.
        resultList.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onNearEnd() {
                scrolled = true;
            }
        });
    }

    /**
     * Hides the title until blurring of the whole view into the pl image completes, then shows it
     * again. It also schedules the hint to appear and a premium dialog to open later.
     */
    private void playIntroAnimation(View view) {
        final View titleView = view.findViewById(R.id.f_);
        titleView.setVisibility(View.INVISIBLE);
        view.findViewById(R.id.pl).setVisibility(View.VISIBLE);
        ViewBlurHelper.blurViewIntoImage(view, (ImageView) view.findViewById(R.id.pl), 16, 4, new ViewBlurHelper.DoneCallback() {
            @Override
            public void onDone() {
                titleView.setVisibility(View.VISIBLE);
            }
        });
        // hideHintTask makes the hint visible after 1400 ms. onDestroyView removes it so it cannot
        // run against a torn-down view.
        ThreadUtils.postToMainDelayed(hideHintTask, 1400L);
        PremiumDialogController.showDelayedDialog(this, 15, 2);
    }

    @Override
    protected String getPageName() {
        return "f000_lovecompatibitity_result";
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        ThreadUtils.removeFromMain(hideHintTask);
    }

    /**
     * Runs on the main thread and hides both the blur image (pl) and the hint (pm) at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubSuccess(NameHolder holder) {
        // 隐藏模糊
        ViewUtils.setVisibilityForIds(getView(), View.GONE, new int[]{R.id.pl, R.id.pm});
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdLoadFinish(AdModuleHolder adModuleHolder) {
        // Events for other module types are ignored. The null check on resultAdapter covers events
        // that arrive before onCreateView has built the adapter.
        if (adModuleHolder.getModuleType() == 4114) {
            adInfo = adModuleHolder.getModuleInfo();
            if (adInfo != null && resultAdapter != null) {
                resultAdapter.addItem(new AdCard(adInfo, 4114));
            }
        }
    }

    /**
     * Without a threadMode, EventBus delivers this on the posting thread. Only clicks on module
     * 4114 are counted.
     */
    @Subscribe
    public void onAdClick(AdDataHolder holder) {
        if (holder.getAdType() == 4114) {
            StatisticsUploader.uploadAdClick(adInfo);
        }
    }

    @Override
    public void onClick(View v) {
        assert getActivity() != null;
        switch (v.getId()) {
            // Done: finishes this activity and opens MainActivity with 7. The rating prompt is
            // attempted only when the user scrolled near the end.
            case R.id.pj:
                getActivity().finish();
                MainActivity.start(getActivity(), 7);
                StatisticsUploader.getInstance().newBuilder("c000_compatibility_love_done").upload();
                if (scrolled) {
                    RatingManager.tryShowRating(8);
                } else {
                    Logger.log("RatingManager", "没滑动到底部，不弹");
                }
                break;
            // Retest: exitPage(true) skips the full-screen ad check and returns to the sign
            // selection.
            case R.id.pk:
                ((LoveCompatibilityActivity) getActivity()).exitPage(true);
                StatisticsUploader.getInstance().newBuilder("c000_compatibility_love_retest").upload();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position, long itemId) {
        ItemType itemType = resultAdapter.getItem(position);
        assert itemType != null;
        assert getActivity() != null;
        // Types 54, 59 and 60 each open a destination and pick a statistics id. Any other type
        // leaves the id empty and still reaches the upload below.
        String id = "";
        switch (itemType.getItemType()) {
            case 54:
                CompatibilityActivity.start(getActivity());
                id = "c000_free_zodiaccpt";
                break;
            case 59:
                RuleSet.dispatchDefault(9);
                id = "c000_free_lovereport";
                break;
            case 60:
                RuleSet.dispatchDefault(10);
                id = "c000_free_wealthreport";
                break;
            default:
                break;
        }
        StatisticsUploader.getInstance()
                .newBuilder(id)
                .setAction(String.valueOf(3))
                .upload();
    }

    private Runnable hideHintTask = new Runnable() {
        @Override
        public void run() {
            hintView.setVisibility(View.VISIBLE);
        }
    };

    private View.OnClickListener premiumClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PremiumDialogController.showEntranceDialog(15);
        }
    };
}
