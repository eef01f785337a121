/*
 * Shows either a quiz result or a saved article, chosen by the FROM_COLLECT argument. Fragments
 * from newInstance use result mode. It loads the result image from a URL, observes the topic's
 * answer label from the activity-scoped QuizQuestionViewModel, registers for EventBus ad events
 * and preloads a bottom ad. Fragments from newCollectedInstance parse a JSON ArticleItem and show
 * its image and text, with no ad. In result mode each showing of the page submits the topic's
 * answers and shows the ad if one is loaded, padding the scroll view so the text clears it.
 */
package com.zenritec.horoscope.activity.quiz;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.google.gson.Gson;
import com.zenritec.horoscope.activity.BaseFragment;
import com.zenritec.horoscope.engine.ad.AdManager;
import com.zenritec.horoscope.engine.viewmodel.QuizQuestionViewModel;
import com.zenritec.horoscope.entity.data.ad.AdDataHolder;
import com.zenritec.horoscope.entity.data.ad.AdModuleHolder;
import com.zenritec.horoscope.entity.data.ad.ValueHolder;
import com.zenritec.horoscope.entity.model.horoscope.ArticleItem;
import com.zenritec.horoscope.utils.Logger;
import com.zenritec.horoscope.utils.ScreenUtils;
import com.zenritec.horoscope.widget.adlayout.AdCustomView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuizResultFragment extends BaseFragment{

    private View rootView;
    private AdCustomView adView;
    private NestedScrollView scrollView;
    private ImageView imageView;
    private TextView contentTextView;

    private int topicId;
    private QuizQuestionViewModel viewModel;

    /**
     * False for fragments built by newInstance, since getBoolean returns false for a missing key.
     */
    private boolean fromCollect;

    public static QuizResultFragment newInstance(int topicId, String url) {
        Bundle args = new Bundle();
        args.putInt("topic_id", topicId);
        args.putString("key_url", url);
        QuizResultFragment fragment = new QuizResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static QuizResultFragment newCollectedInstance(String text, boolean fromCollect) {
        Bundle args = new Bundle();
        args.putString("CONTENT", text);
        args.putBoolean("FROM_COLLECT", fromCollect);
        QuizResultFragment fragment = new QuizResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dy, container, false);
        scrollView = (NestedScrollView) rootView.findViewById(R.id.t_);
        imageView = (ImageView) rootView.findViewById(R.id.fx);
        contentTextView = (TextView) rootView.findViewById(R.id.q7);
        adView = (AdCustomView) rootView.findViewById(R.id.ad_quiz_result_bottom);
        loadContent();
        return rootView;
    }

    private void loadContent() {
        Bundle bundle = getArguments();
        assert getArguments() != null;
        fromCollect = bundle.getBoolean("FROM_COLLECT");
        if (fromCollect) {
            ArticleItem articleItem = new Gson().fromJson(
                    bundle.getString("CONTENT"), ArticleItem.class);
            // A null parse result leaves the image and text empty.
            if (articleItem != null) {
                Glide.with(getActivity()).load(articleItem.getImageUrl()).into(imageView);
                contentTextView.setText(articleItem.getFullText());
                rootView.setPadding(0, 0, 0, 0);
            }
        } else {
            String resultUrl = bundle.getString("key_url");
            Glide.with(getActivity()).load(resultUrl).into(imageView);
            // Falls back to topic 0 when the argument is absent.
            topicId = bundle.getInt("topic_id", 0);
            assert getActivity() != null;
            viewModel = ViewModelProviders.of(getActivity()).get(QuizQuestionViewModel.class);
            // Observed with this fragment as lifecycle owner, so label updates stop once it is
            // destroyed.
            viewModel.getAnswerLabel(topicId).observe(this, new Observer<String>() {
                @Override
                public void onChanged(String content) {
                    contentTextView.setText(content);
                }
            });
            // Only result mode registers, so only that mode receives the ad events below.
            EventBus.getDefault().register(this);
            AdManager.getInstance().preloadAd(4126);
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected void onFragmentShow() {
        // Runs each time the page becomes visible, so answers are submitted again on every
        // showing.
        if (!fromCollect) {
            if (viewModel != null) {
                viewModel.submitAnswers(topicId);
            }
            if (adView != null && adView.hasAd()) {
                adView.showAd();
                // 24 dp on top and 72 dp at the bottom keep the last lines of text above the shown
                // ad.
                scrollView.setPadding(0, ScreenUtils.dp2px(24.0F), 0, ScreenUtils.dp2px(72.0F));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdLoadFinish(AdModuleHolder holder) {
        // Ad events carrying other ids, such as the host activity's 4127, are ignored.
        if (holder.getModuleType() == 4126) {
            Logger.log("Quiz结果页底部广告：加载成功了！！！");
            adView.bindAd(holder.getModuleInfo(), 4126);
            // An ad that loads while the page is hidden is only bound; onFragmentShow shows it
            // later.
            if (isUserVisible()) {
                adView.showAd();
                scrollView.setPadding(0, ScreenUtils.dp2px(24.0F), 0, ScreenUtils.dp2px(72.0F));
            }
        }
    }

    @Subscribe
    public void onAdClick(AdDataHolder holder) {
        if (holder.getAdType() == 4126) {
            Logger.log("Quiz结果页底部广告：被点击了！！！");
            if (adView != null) {
                adView.setVisibility(View.GONE);
                // With the ad hidden the bottom padding returns to 0 while the 24 dp top stays.
                scrollView.setPadding(0, ScreenUtils.dp2px(24.0F), 0, 0);
                adView.reportAdClicked();
            }
        }
    }

    @Subscribe
    public void onAdClose(ValueHolder holder) {
        // Handled like a click on this ad, without the click report.
        if (holder.getValue() == 4126) {
            Logger.log("Quiz结果页底部广告：被关闭了！！！");
            if (adView != null) {
                adView.setVisibility(View.GONE);
                scrollView.setPadding(0, ScreenUtils.dp2px(24.0F), 0, 0);
            }
        }
    }
}
