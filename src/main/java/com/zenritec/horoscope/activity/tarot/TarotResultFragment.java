/*
 * Shows the tarot card for the latest search result and, when ads are enabled, locks it behind a
 * blur. The view observes results from the activity-scoped TarotViewModel. A null result shows the
 * error view, and its reload button repeats the search for the stored birthday. A non-null result
 * fills in the card image, name, text, today's date and two attribution links. On the first
 * successful result with ads enabled, the content is blurred, a lock view appears 1400 ms later
 * and a premium dialog is scheduled. A NameHolder event on EventBus hides the blur and the lock.
 */
package com.zenritec.horoscope.activity.tarot;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.BaseFragment;
import com.zenritec.horoscope.activity.WebActivity;
import com.zenritec.horoscope.activity.premium.PremiumDialogController;
import com.zenritec.horoscope.engine.AppStatsHelper;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.viewmodel.TarotViewModel;
import com.zenritec.horoscope.entity.AdSourceMapper;
import com.zenritec.horoscope.entity.data.NameHolder;
import com.zenritec.horoscope.entity.model.horoscope.AttributedContent;
import com.zenritec.horoscope.utils.ThreadUtils;
import com.zenritec.horoscope.utils.ViewBlurHelper;
import com.zenritec.horoscope.utils.ViewUtils;
import com.zenritec.horoscope.widget.ErrorView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TarotResultFragment extends BaseFragment implements View.OnClickListener {

    private TextView nameText;
    private TextView dateText;
    private TextView descText;
    private TextView link1View;
    private TextView link2View;
    private ImageView imageView;
    private ConstraintLayout contentLayout;

    private TextView titleText;
    private ErrorView errorView;

    private TarotViewModel viewModel;
    private String link1Url;
    private String link2Url;

    /**
     * This ensures showAd runs only for the first successful result per fragment instance.
     */
    private boolean adShown;
    private View lockView;

    public static TarotResultFragment newInstance() {
        return new TarotResultFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.e9, container, false);
        bindViews(rootView);
        bindViewModel();
        return rootView;
    }

    @Override
    protected void onFragmentResume() {
        logEvent("f000_dailytarot_result");
    }

    private void bindViews(View view) {
        imageView = view.findViewById(R.id.u3);
        titleText = view.findViewById(R.id.u6);
        nameText = view.findViewById(R.id.u7);
        dateText = view.findViewById(R.id.u8);
        descText = view.findViewById(R.id.n9);

        link1View = view.findViewById(R.id.u_);
        link2View = view.findViewById(R.id.u9);
        link2View.setOnClickListener(this);
        link1View.setOnClickListener(this);

        contentLayout = view.findViewById(R.id.u5);
        errorView = view.findViewById(R.id.hd);

        lockView = view.findViewById(R.id.pm);
        lockView.setOnClickListener(premiumClickListener);

        errorView.setOnReloadListener(reloadListener);
    }

    private void bindViewModel() {
        assert getActivity() != null;
        viewModel = ViewModelProviders.of(getActivity()).get(TarotViewModel.class);
        viewModel.getResults().observe(this, new Observer<AttributedContent>() {
            @Override
            public void onChanged(AttributedContent result) {
                if (result == null) {
                    // updateState(0) selects the error layout; any other argument shows the
                    // content.
                    updateState(0);
                } else {
                    bindData(result);
                }
            }
        });
    }

    private ErrorView.OnReloadListener reloadListener = new ErrorView.OnReloadListener() {
        @Override
        public void onReload() {
            // Reload searches the stored birthday, not whatever query was last sent.
            viewModel.search(AppStatsHelper.getTarotBirthDay());
        }
    };

    private void showAd(View view) {
        view.findViewById(R.id.pl).setVisibility(View.VISIBLE);
        final ImageView backgroundView = view.findViewById(R.id.pl);
        // The root view and the R.id.pl image are passed to ViewBlurHelper to fill the overlay.
        ViewBlurHelper.blurViewIntoImage(view, backgroundView, 20, 4, null);
        // showLockRunnable is removed in onDestroy, so the lock cannot be made visible after the
        // fragment is destroyed.
        ThreadUtils.postToMainDelayed(showLockRunnable, 1400);
        PremiumDialogController.showDelayedDialog(this, 16, 2);
    }

    private Runnable showLockRunnable = new Runnable() {
        @Override
        public void run() {
            lockView.setVisibility(View.VISIBLE);
        }
    };

    private void updateState(int errorState) {
        if (errorState == 0) {
            contentLayout.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            errorView.updateContent();
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
        }
    }

    private void bindData(AttributedContent content) {
        // View.GONE is nonzero, so this selects the content layout.
        updateState(View.GONE);
        // The placeholder drawable shows until the full-size card image loads.
        Glide.with(getContext()).load(content.content.card.images.full).placeholder(R.drawable.un).into(imageView);
        titleText.setText(R.string.w4);
        nameText.setText(content.content.card.name.toUpperCase());
        descText.setText(content.content.getText());
        // The date shown is the device's current date, not one from the content, with an English
        // month abbreviation and a space before the comma.
        dateText.setText(new SimpleDateFormat("MMM dd , yyyy", Locale.ENGLISH).format(new Date()));

        link1View.setText(content.attributions.copyright);
        link2View.setText(content.attributions.links.upsell.text);
        link1Url = content.attributions.links.upsell.href;
        link2Url = content.attributions.links.monthly.href;

        if (AdSourceMapper.isEnabled() && !adShown) {
            adShown = true;
            showAd(getView());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.u_:
                logEvent("c000_dailytarot_ad2");
                // The click is logged even when the URL is empty; in that case nothing opens.
                if (!TextUtils.isEmpty(link2Url)) {
                    WebActivity.open(view.getContext(), link2Url);
                }
                break;
            case R.id.u9:
                logEvent("c000_dailytarot_ad1");
                if (!TextUtils.isEmpty(link1Url)) {
                    WebActivity.open(view.getContext(), link1Url);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ThreadUtils.removeFromMain(showLockRunnable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubSuccess(NameHolder nameHolder) {
        // Subscription success hides both the blur image (pl) and the lock view (pm).
        ViewUtils.setVisibilityForIds(getView(), View.GONE, new int[]{R.id.pl, R.id.pm});
    }

    private void logEvent(String event) {
        StatisticsUploader.getInstance().newBuilder(event).upload();
    }

    private View.OnClickListener premiumClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the lock opens the premium entrance dialog.
            PremiumDialogController.showEntranceDialog(16);
        }
    };

}
