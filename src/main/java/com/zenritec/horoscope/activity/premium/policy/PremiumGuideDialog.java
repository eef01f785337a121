/*
 * DialogFragment that hosts one BaseDialogPolicy, chosen by the two arguments written in show. The
 * entrance selects the premium page through PremiumPageFactory, and the policy type selects the
 * policy through PremiumPolicyFactory. onCreate reads the arguments and registers on EventBus.
 * onCreateView attaches the policy, inflates its layout and lets it bind views, and onStart
 * applies its window settings and animation, while other lifecycle calls are forwarded. On
 * dismissal it reports dismissReason to the policy, may post a RangeRecord and may open a reward
 * ad dialog; a NameHolder event closes it with reason 3. Two preference flags mark the first pay
 * dialog and the first home view for analytics.
 */
package com.zenritec.horoscope.activity.premium.policy;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.premium.PremiumDialogController;
import com.zenritec.horoscope.activity.premium.offer.PremiumPageFactory;
import com.zenritec.horoscope.activity.premium.offer.PremiumProductBase;
import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.buychannel.BuyChannelSdk;
import com.zenritec.horoscope.entity.data.NameHolder;
import com.zenritec.horoscope.entity.data.RangeRecord;
import com.zenritec.horoscope.utils.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PremiumGuideDialog extends DialogFragment implements
        DialogInterface.OnKeyListener, PremiumPolicyFactory.PolicyHost<DialogFragment> {

    private int entrance;
    private int policyType;
    private BaseDialogPolicy policy;
    private PremiumProductBase premiumPage;

    private ViewGroup contentView;
    private int layoutId;
    /**
     * Passed to the policy and into RangeRecord on dismissal: 2 unless a NameHolder event sets 3.
     */
    private int dismissReason = 2;
    /**
     * Makes the policy's animation style apply only on the first onStart; later starts set 0.
     */
    private boolean animationShown;

    // for policy
    @Override
    public DialogFragment getFragment() {
        return asDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the dialog dismisses itself before reading them or registering with
        // EventBus, so policy and premiumPage stay null.
        if (getArguments() == null) {
            Logger.warn("BasePremiumGuideDialog", "Argument is Null.");
            dismissAllowingStateLoss();
            return;
        }

        readArguments();
        EventBus.getDefault().register(this);

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.i1);
        Logger.debug("BasePremiumGuideDialog", "onCreate Dialog - entrance:" + entrance + ", policy:" + policyType);

        // isFirstPayShow clears its stored flag on the first call, so this event is uploaded only
        // while that flag is still set.
        if (isFirstPayShow()) {
            StatisticsUploader.getInstance().newBuilder("t000_premium_start_user")
                    .setValue(String.valueOf(BuyChannelSdk.getChannelType()))
                    .upload();
        }
    }

    private void readArguments() {
        // The assert only runs when assertions are enabled; onCreate has already checked for null
        // arguments.
        assert getArguments() != null;

        entrance = getArguments().getInt("PremiumEntrance", 0);
        policyType = getArguments().getInt("PremiumPagePolicyManager", 0);
        // getInt returns 0 for a missing key, so absent or zero values dismiss the dialog and
        // leave policy and premiumPage null. onCreateView and onStart check for this.
        if (entrance == 0 || policyType == 0) {
            Logger.warn("BasePremiumGuideDialog", "Error params - entrance:" + entrance + ", policy:" + policyType);
            dismissAllowingStateLoss();
            return;
        }

        premiumPage = PremiumPageFactory.create(entrance, getHostActivity());
        // An unknown type yields null. A type whose class is not a BaseDialogPolicy fails this
        // cast.
        policy = (BaseDialogPolicy) PremiumPolicyFactory.createPolicy(policyType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns no view when setup failed.
        if (policy == null || premiumPage == null) {
            return null;
        }

        // The delegate must be set before getLayoutId and initViews. contentView must be assigned
        // before initViews, since the policy's findViewById calls read it.
        attachPolicy();
        layoutId = policy.getLayoutId();
        contentView = (ViewGroup) inflater.inflate(layoutId, container, false);
        // Back key events on the dialog go to onKey.
        getDialog().setOnKeyListener(this);

        policy.initViews();
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (policy != null) {
            policy.applyWindowSettings(asDialogFragment());
            int styleRes = policy.getStyleRes();
            // For example, on the first start a non-zero style such as kq is applied and the flag
            // is set; the next start passes 0.
            if (styleRes != 0 && !animationShown) {
                setWindowAnimation(styleRes);
                animationShown = true;
            } else {
                setWindowAnimation(0);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (policy != null) {
            policy.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (policy != null) {
            policy.onStop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (policy != null) {
            policy.onResume();
        }
    }

    @Override
    public void onDestroy() {
        // The policy is torn down before the fragment's own onDestroy.
        if (policy != null) {
            policy.onDestroy();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void attachPolicy() {
        policy.setDelegate(this);
    }

    // public api
    public static void show(FragmentManager fm, int type, int policy) {
        if (fm == null) {
            return;
        }
        DialogFragment fragment = new PremiumGuideDialog();
        Bundle args = new Bundle();
        args.putInt("PremiumEntrance", type);
        args.putInt("PremiumPagePolicyManager", policy);
        fragment.setArguments(args);
        // commitAllowingStateLoss lets the dialog be added even after the activity state has been
        // saved. The dialog is added under the tag "BasePremiumGuideDialog".
        fm.beginTransaction().add(fragment, "BasePremiumGuideDialog").commitAllowingStateLoss();
    }


    // -- PolicyHost Interface --
    @Override
    public ViewGroup getContentView() {
        return contentView;
    }

    @Override
    public View findViewById(@IdRes int id) {
        // Valid only once onCreateView has set contentView.
        return contentView.findViewById(id);
    }

    @Override
    public AppCompatActivity getHostActivity() {
        return (AppCompatActivity) getActivity();
    }

    public DialogFragment asDialogFragment() {
        return this;
    }

    @Override
    public PremiumProductBase getPremiumPage() {
        return premiumPage;
    }

    @Override
    public int getEntrance() {
        return entrance;
    }

    @Override
    public void dismissSafely() {
        // Removes the fragment through a transaction only while it still has a FragmentManager.
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
    // -- PolicyHost Interface --


    //** Common methods, Listener
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (policy != null) {
            policy.onPageSelected(dismissReason);
        }
        // record home enter
        if (isFirstHomeShow()) {
            StatisticsUploader.getInstance().newBuilder("t000_home_user")
                    .setValue(String.valueOf(BuyChannelSdk.getChannelType()))
                    .upload();
        }

        // A RangeRecord carrying the reason, entrance, policy type and product code is posted only
        // when the policy allows going back.
        if (policy != null && policy.canGoBack()) {
            RangeRecord record = new RangeRecord(dismissReason, entrance, policyType, premiumPage.getProductCode());
            EventBus.getDefault().post(record);
        }
        // A page with a trial follows the dismissal with a reward ad dialog for the same entrance.
        if (premiumPage.hasTrial()) {
            PremiumDialogController.showRewardAdDialog(entrance);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(NameHolder notify) {
        // 收到支付成功即关闭支付视图
        dismissReason = 3;
        dismissAllowingStateLoss();
    }

    @Override
    public boolean onKey(@NonNull DialogInterface dialog, int keyCode, @NonNull KeyEvent event) {
        // Consumes the back press only on its first key-down event while the policy reports
        // loading. Otherwise it returns false and the dialog handles back as usual.
        return keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0
                && policy.isLoading();
    }

    private void setWindowAnimation(int resourceStyle) {
        if (asDialogFragment().getDialog() == null || asDialogFragment().getDialog().getWindow() == null) {
            return;
        }
        asDialogFragment().getDialog().getWindow().setWindowAnimations(resourceStyle);
    }

    /**
     * Returns true once, then stores false so every later call returns false.
     */
    private boolean isFirstPayShow() {
        SharedPrefs prefs = SharedPrefs.getInstance("sp_pay_dialog");
        boolean firstShowPayDialog = prefs.getBooleanOrDefault("key_is_first_show_pay_dialog", true);
        if (firstShowPayDialog) {
            prefs.setBooleanSync("key_is_first_show_pay_dialog", false);
        }
        return firstShowPayDialog;
    }

    /**
     * The home flag is read and cleared only after the pay flag has been cleared, so this can be
     * true only after the first pay dialog. For example, the first dismissal after that dialog
     * reads home true, stores false and returns true; later calls return false.
     */
    private boolean isFirstHomeShow() {
        boolean firstShowHomePage = false;
        SharedPrefs payPrefs = SharedPrefs.getInstance("sp_pay_dialog");
        boolean isFirstPayShow = payPrefs.getBooleanOrDefault("key_is_first_show_pay_dialog", true);
        if (!isFirstPayShow) {
            SharedPrefs homePrefs = SharedPrefs.getInstance("sp_home");
            firstShowHomePage = homePrefs.getBooleanOrDefault("key_is_first_show_home", true);
            if (firstShowHomePage) {
                homePrefs.setBooleanSync("key_is_first_show_home", false);
            }
        }
        return firstShowHomePage;
    }
}
