/*
 * Fragment that hosts a premium purchase page built from two ids that show() stores in its
 * arguments. onCreate turns the entrance id into a PremiumProductBase through PremiumPageFactory
 * and the policy id into a BasePremiumPage controller through PremiumPolicyFactory. onCreateView
 * then lets the controller supply the layout and set up its views. The fragment acts as the
 * controller's host, giving it views, the activity, the entrance and a way to close, and it
 * forwards pause, resume, stop and destroy to it. A pay-success event closes the host activity and
 * changes the close type that is reported to the controller on destroy.
 */
package com.zenritec.horoscope.activity.premium.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenritec.horoscope.activity.main.MainActivity;
import com.zenritec.horoscope.activity.premium.BasePremiumPage;
import com.zenritec.horoscope.activity.premium.offer.PremiumPageFactory;
import com.zenritec.horoscope.activity.premium.offer.PremiumProductBase;
import com.zenritec.horoscope.activity.premium.policy.PremiumPolicyFactory;
import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.buychannel.BuyChannelSdk;
import com.zenritec.horoscope.entity.data.NameHolder;
import com.zenritec.horoscope.utils.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 购买引导页。
 */
public class PremiumGuideFragment extends Fragment implements PremiumPolicyFactory.PolicyHost<Fragment> {

    /**
     * Stays null when the arguments are missing or invalid. The pause, stop, resume and destroy
     * forwards check for this, and onCreateView then returns no view.
     */
    private BasePremiumPage<Fragment> pageController;
    private int layoutRes;

    private PremiumProductBase entrance;
    private int entranceId;
    private int policyId;

    private ViewGroup rootView;

    // 关闭状态 默认点击关闭
    private int closeType = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the fragment closes its activity and returns before registering on
        // EventBus.
        if (getArguments() == null) {
            Logger.w("BasePremiumGuideFragment", "Argument is Null.");
            dismissSafely();
            return;
        }
        // initPresenter may also dismiss, but the registration and statistics below still run in
        // that case.
        initPresenter();
        EventBus.getDefault().register(this);

        // True only for the first guide shown since the flag was stored, so
        // t000_premium_start_user is uploaded once, with the buy channel type as its value.
        if (consumeFirstPayPrompt()) {
            StatisticsUploader.getInstance().newBuilder("t000_premium_start_user")
                            .setValue(String.valueOf(BuyChannelSdk.getChannelType()))
                            .upload();
        }
    }

    private void initPresenter() {
        assert getArguments() != null;
        entranceId = getArguments().getInt("PremiumEntrance", 0);
        policyId = getArguments().getInt("PremiumPagePolicyManager", 0);

        // getInt defaults to 0, so a missing key and an explicit 0 both fail here. The factories
        // are then never called and both fields stay null.
        if (entranceId == 0 || policyId == 0) {
            Logger.w("BasePremiumGuideFragment",
                    "Error params - entrance:" + entranceId + ", policy:" + policyId);
            dismissSafely();
            return;
        }

        entrance = PremiumPageFactory.create(entranceId, getHostActivity());
        pageController = PremiumPolicyFactory.createPolicy(policyId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                    @Nullable Bundle savedInstanceState) {
        if (null == pageController || null == entrance) {
            return null;
        }

        pageController.setDelegate(this);

        layoutRes = pageController.getLayoutId();
        rootView = (ViewGroup) inflater.inflate(layoutRes, container, false);
        // Runs after inflation and after the delegate is set, so the controller can reach views
        // through this fragment's findViewById on rootView.
        pageController.initViews();

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (pageController != null) {
            pageController.onPause();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (pageController != null) {
            pageController.onStop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (pageController != null) {
            pageController.onResume();
        }
    }

    /**
     * Returns whatever the controller's isLoading returns, so it needs a non-null controller.
     */
    public boolean isBackAllowed() {
        return pageController.isLoading();
    }

    @Override
    public ViewGroup getContentView() {
        return rootView;
    }

    @Override
    public <T extends View> T findViewById(@IdRes int id) {
        // Depends on rootView, which is set only in onCreateView.
        return rootView.findViewById(id);
    }

    @Override
    public AppCompatActivity getHostActivity() {
        return (AppCompatActivity) getActivity();
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public PremiumProductBase getPremiumPage() {
        return entrance;
    }

    @Override
    public int getEntrance() {
        return entranceId;
    }

    @Override
    public void dismissSafely() {
        // Does nothing when detached. Otherwise it starts MainActivity with 1 and finishes the
        // host activity, which also tears down this fragment.
        Activity activity = getActivity();
        if (activity != null) {
            MainActivity.start(activity, 1);
            activity.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageController != null) {
            // The controller is destroyed first and then given the close type: 2 by default, or 3
            // after a pay success.
            pageController.onDestroy();
            pageController.onPageSelected(closeType);
        }
        // Fires only once the pay flag has already been consumed. For example, the first guide
        // ever consumes the pay flag in onCreate, so its own onDestroy consumes the home flag and
        // uploads t000_home_user; later guides upload neither event.
        if (consumeFirstHomePrompt()) {
            StatisticsUploader.getInstance().newBuilder("t000_home_user")
                          .setValue(String.valueOf(BuyChannelSdk.getChannelType()))
                          .upload();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because dismissSafely starts one activity and finishes another.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(NameHolder event) {
        closeType = 3;
        dismissSafely();
    }

    /**
     * Returns true once per stored flag. The first read sees the default true and writes false
     * synchronously, so every later read returns false.
     */
    private boolean consumeFirstPayPrompt() {
        SharedPrefs sharedPrefs = SharedPrefs.getInstance("sp_pay_dialog");
        boolean isFirstPayPrompt = sharedPrefs.getBooleanOrDefault(
                "key_is_first_show_pay_dialog", true);
        if (isFirstPayPrompt) {
            sharedPrefs.setBooleanSync("key_is_first_show_pay_dialog", false);
        }
        return isFirstPayPrompt;
    }

    /**
     * The two flags live in separate preference files. The home flag is read and cleared only when
     * the pay flag is already false; otherwise false is returned without touching it.
     */
    private boolean consumeFirstHomePrompt() {
        SharedPrefs sharedPrefs = SharedPrefs.getInstance("sp_pay_dialog");
        boolean isFirstPayPrompt = sharedPrefs.getBooleanOrDefault(
                "key_is_first_show_pay_dialog", true);
        if (!isFirstPayPrompt) {
            sharedPrefs = SharedPrefs.getInstance("sp_home");
            boolean isFirstHomePrompt = sharedPrefs.getBooleanOrDefault(
                            "key_is_first_show_home", true);
            if (isFirstHomePrompt) {
                sharedPrefs.setBooleanSync("key_is_first_show_home", false);
            }
            return isFirstHomePrompt;
        }
        return false;
    }

    /**
     * 唤起购买引导页。
     */
    public static void show(FragmentManager manager, @IdRes int hostId, int entrance,
                    int pagePolicy) {
        // A null manager is ignored with no log.
        if (manager == null) {
            return;
        }
        PremiumGuideFragment guideFragment = new PremiumGuideFragment();
        Bundle extras = new Bundle();
        extras.putInt("PremiumEntrance", entrance);
        extras.putInt("PremiumPagePolicyManager", pagePolicy);
        guideFragment.setArguments(extras);

        // commitAllowingStateLoss lets the add run after the activity has saved its state, at the
        // cost of the addition being lost if that state is restored.
        manager.beginTransaction().add(hostId, guideFragment, "BasePremiumGuideFragment")
                        .commitAllowingStateLoss();
    }

}
