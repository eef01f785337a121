/*
 * Dialog that offers a rewarded ad for module 4128 and, when it closes without a reward, shows a
 * fallback full-screen ad from holder 4129. If an ad was preloaded, the button shows it straight
 * away. Otherwise the dialog reports a request to AdManager, shows a spinner and starts a 10
 * second main-thread timeout. It then waits for EventBus events filtered by the same module number
 * for load, show, reward, close and failure. The rewarded flag, set by the reward event, decides
 * on dismiss whether the entrance's reward is unlocked and a NumberHolder is posted, or the
 * fallback ad is shown instead. Statistics carrying the entrance's type code are uploaded at each
 * step.
 */
package com.zenritec.horoscope.activity.premium.reward;

import android.arch.lifecycle.Lifecycle;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.cs.bd.utils.ToastUtils;
import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.ad.FullScreenAdHolder;
import com.zenritec.horoscope.activity.premium.offer.PremiumPageFactory;
import com.zenritec.horoscope.engine.AppStatsHelper;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.ad.AdManager;
import com.zenritec.horoscope.engine.rule.RewardUnlocks;
import com.zenritec.horoscope.entity.AdSourceMapper;
import com.zenritec.horoscope.entity.data.NumberHolder;
import com.zenritec.horoscope.entity.data.ad.AdModuleHolder;
import com.zenritec.horoscope.entity.data.ad.IndexHolder;
import com.zenritec.horoscope.entity.data.ad.PayloadKindHolder;
import com.zenritec.horoscope.entity.data.ad.PayloadTypeHolder;
import com.zenritec.horoscope.entity.data.ad.PriorityHolder;
import com.zenritec.horoscope.entity.data.ad.ValueHolder;
import com.zenritec.horoscope.utils.ViewUtils;
import com.zenritec.horoscope.widget.adlayout.AdCustomView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 激励广告对话框。
 */
public class RewardAdDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Milliseconds to wait before a pending ad request is treated as a failure with index 100.
     */
    private static final int LOAD_TIMEOUT = 10000;//ms
    /**
     * The preloaded ad taken in onCreate. It is cleared on ad close so the next button press
     * requests a fresh one.
     */
    private AdModuleInfoBean adInfo;
    private AdCustomView adView;
    private ProgressBar loadingBar;
    private TextView adButton;
    private TextView messageView;
    /**
     * Set only by the reward event. onAdClose reads it to decide whether to dismiss, and onDismiss
     * reads it to choose between unlocking the reward and showing the fallback ad.
     */
    private boolean rewarded;
    private TimeoutHandler timeoutHandler;

    private int entranceId;

    public RewardAdDialog() {
        // Required empty public constructor
    }

    /**
     * 开启对话框
     */
    public static void show(FragmentManager manager, int entrance) {
        if (manager == null) {
            return;
        }

        RewardAdDialog rewardDialog = new RewardAdDialog();
        Bundle args = new Bundle();

        args.putInt("premium_entrance", entrance);
        rewardDialog.setArguments(args);

        // Added without a container, as a plain dialog fragment.
        manager.beginTransaction().add(rewardDialog, "reward_dialog").commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, before the views exist, which is why onAdLoaded checks adView.
        EventBus.getDefault().register(this);
        adInfo = AdManager.getInstance().getPreloadAd(4128);
        // Assumes the arguments are present, which show() always ensures.
        entranceId = getArguments().getInt("premium_entrance");
        timeoutHandler = new TimeoutHandler();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
            // A zero color is fully transparent, so only the inflated layout is visible.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
            // Sizes the window to the dimensions measured from the same layout; when none are
            // returned, the window keeps its current attributes.
            int[] xml = ViewUtils.getLayoutSize(R.layout.ct);
            if (xml != null) {
                int width = xml[0];
                int height = xml[1];
                lp.width = width;
                lp.height = height;
            }
            getDialog().getWindow().setAttributes(lp);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ct, container, false);

        view.findViewById(R.id.fu).setOnClickListener(this);
        view.findViewById(R.id.ps).setOnClickListener(this);
        adView = (AdCustomView) view.findViewById(R.id.ad_view);
        adButton = (TextView) view.findViewById(R.id.fu);
        messageView = (TextView) view.findViewById(R.id.n9);
        loadingBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        messageView.setText(Html.fromHtml(getString(R.string.tt)));
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fu:
                // With a preloaded ad, it is displayed at once and no timeout starts; otherwise
                // the request path below runs.
                if (adInfo != null) {
                    if (adView != null) {
                        adView.bindAd(adInfo, 4128);
                        adView.displayAd(getActivity());
                    }
                } else {
                    // startTimeout replaces any pending timeout, so repeated presses keep a single
                    // 10 second deadline counted from the latest press.
                    timeoutHandler.startTimeout();
                    // Needed because a timeout unregisters this dialog; a retry after a timeout
                    // must re-register so the load result can arrive.
                    if (!EventBus.getDefault().isRegistered(this)) {
                        EventBus.getDefault().register(this);
                    }

                    AdManager.getInstance().reportIncentiveRequest(entranceId);
                    loadingBar.setVisibility(View.VISIBLE);
                    // The button text is cleared while the spinner shows; onAdClose or
                    // onAdLoadFailed restores it.
                    adButton.setText("");
                }
                break;
            case R.id.ps:
                dismissAllowingStateLoss();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdLoaded(AdModuleHolder event) {
        // Only events for module 4128 count, and only once the view exists. A matching load
        // cancels the timeout before the ad is displayed.
        if (event.getModuleType() == 4128 && adView != null) {
            timeoutHandler.cancelTimeout();
            adView.bindAd(event.getModuleInfo(), event.getModuleType());
            adView.displayAd(getActivity());
        }
    }

    /**
     * Runs on the posting thread and only uploads statistics, touching no views.
     */
    @Subscribe
    public void onAdShowed(PriorityHolder event) {
        if (event.getPriority() == 4128) {
            StatisticsUploader.getInstance().newBuilder("f000_incentive_ad_show")
                            .setValue(PremiumPageFactory.getTypeCode(entranceId))
                            .upload();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdRewarded(PayloadTypeHolder event) {
        // The uploaded extra is "1" when AppStatsHelper reports palm scan quota, and "-1"
        // otherwise.
        if (event.getType() == 4128) {
            rewarded = true;
            StatisticsUploader.getInstance().newBuilder("c000_incentive_ad_cli")
                            .setValue(PremiumPageFactory.getTypeCode(entranceId))
                            .setExtra(AppStatsHelper.hasPalmScanQuota() ? "1" : "-1")
                            .upload();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdClose(ValueHolder event) {
        if (event.getValue() == 4128) {
            // The shown ad is dropped both from AdManager and locally, so the next press takes the
            // request path.
            AdManager.getInstance().clearAd(4128);
            adInfo = null;

            // A rewarded viewer leaves the dialog. Otherwise the dialog stays open with its button
            // restored for another try.
            if (rewarded) {
                dismissAllowingStateLoss();
            } else {
                loadingBar.setVisibility(View.GONE);
                adButton.setText(R.string.tv);
            }

            StatisticsUploader.getInstance().newBuilder("c000_incentive_ad_close")
                            .setValue(PremiumPageFactory.getTypeCode(entranceId))
                            .upload();
        }
    }

    @Subscribe
    public void onAdError(PayloadKindHolder event) {
        if (event.getKind() == 4128) {
            // Uploads the failure event with only the entrance type; load failures go through
            // reportFailure, which adds a reason code.
            StatisticsUploader.getInstance().newBuilder("u000_incentive_fail")
                            .setValue(PremiumPageFactory.getTypeCode(entranceId))
                            .upload();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdLoadFailed(IndexHolder ev) {
        if (ev.getCode() == 4128) {
            // Runs both for real load failures and for the synthetic timeout event built in
            // onAdLoadTimeout.
            ToastUtils.makeEventToast(getContext(), getString(R.string.za), false);
            loadingBar.setVisibility(View.GONE);
            adButton.setText(R.string.tv);
            reportFailure(ev.index, PremiumPageFactory.getTypeCode(entranceId));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes any pending timeout so the main-thread handler cannot call back into this dialog
        // after destroy.
        timeoutHandler.cancelTimeout();

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, including the close button and the dismiss after a reward. For
        // example, pressing the close button without watching leaves rewarded false and shows the
        // fallback ad.
        if (rewarded) {
            RewardUnlocks.unlockReward(AdSourceMapper.toAdTypeId(entranceId));
            EventBus.getDefault().post(new NumberHolder(entranceId));
        } else {
            showFallbackAd();
        }
    }

    private void showFallbackAd() {
        // 兜底广告
        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        // The fallback ad is skipped when there is no activity or the activity is already
        // destroyed.
        if (activity != null
                        && activity.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
            // The legacy code for this entrance's ad type, used as the value of both fallback
            // statistics.
            final String adName = AdSourceMapper.toLegacyCode(AdSourceMapper.toAdTypeId(entranceId));

            FullScreenAdHolder.getInstance(4129)
                            .bindLifecycle(new FullScreenAdHolder.Callback() {
                                @Override
                                public void onShow() {
                                    StatisticsUploader.getInstance()
                                                    .newBuilder("f000_close_incentive_ad_show")
                                                    .setValue(adName)
                                                    .upload();
                                }

                                @Override
                                public void onClick() {
                                    StatisticsUploader.getInstance()
                                                    .newBuilder("c000_close_incentive_ad_cli")
                                                    .setValue(adName)
                                                    .upload();
                                }

                                @Override
                                public void onClose() {
                                    // ignore
                                }
                            }, activity).showAd(activity);
        }
    }

    private void onAdLoadTimeout() {
        IndexHolder event = new IndexHolder(4128);
        event.index = 100;
        // Unregistering first means a load result that arrives after the deadline is ignored
        // unless the user presses again. The synthetic event carries index 100, which
        // reportFailure reports as code "7".
        EventBus.getDefault().unregister(this);
        onAdLoadFailed(event);
    }

    /**
     * Maps failure indexes 17 to 22 onto codes "1" to "6" and index 100 onto "7"; any other index
     * gives "0". For example, index 19 gives "3". A null entrance type is reported as "-1".
     */
    public static void reportFailure(int index, String entranceType) {
        String code = "0";

        switch (index) {
            case 17:
                code = "1";
                break;
            case 18:
                code = "2";
                break;
            case 19:
                code = "3";
                break;
            case 20:
                code = "4";
                break;
            case 21:
                code = "5";
                break;
            case 22:
                code = "6";
                break;
            case 100:
                code = "7";
                break;
        }

        if (entranceType == null) {
            entranceType = "-1";
        }

        StatisticsUploader.getInstance().newBuilder("u000_incentive_fail")
                        .setValue(entranceType).setExtra(code).upload();
    }

    /**
     * Wraps a main-looper Handler that uses a single message code, so the timeout callback runs on
     * the main thread, where onAdLoadFailed updates views.
     */
    public class TimeoutHandler implements Handler.Callback {

        private Handler handler;

        private TimeoutHandler() {
            handler = new Handler(Looper.getMainLooper(), this);
        }

        private void startTimeout() {
            cancelTimeout();
            handler.sendEmptyMessageDelayed(10086, LOAD_TIMEOUT);
        }

        private void cancelTimeout() {
            handler.removeMessages(10086);
        }

        private void onTimeout() {
            RewardAdDialog.this.onAdLoadTimeout();
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Returns false for any other code so the Handler falls back to its own handling.
            if (msg.what == 10086) {
                onTimeout();
                return true;
            }
            return false;
        }
    }

}
