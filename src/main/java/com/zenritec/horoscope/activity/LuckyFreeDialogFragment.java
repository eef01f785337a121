/*
 * Shows up to four free feature shortcuts, chosen from seven fixed options using the stored
 * "key_has_enter_premium_page" set. show() passes the entry source as an argument and onCreate
 * reads it. onCreateView binds the four option views and fills them from pickOptionsToShow;
 * onStart sizes the window and logs a show event. A click passes the option's number to
 * RuleSet.dispatchDefault, logs an open event and dismisses. hasChosenOption tells onDismiss
 * whether to log a close event instead.
 */
package com.zenritec.horoscope.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.engine.rule.RuleSet;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.utils.CollectionUtils2;
import com.zenritec.horoscope.utils.Logger;
import com.zenritec.horoscope.utils.ScreenUtils;
import com.zenritec.horoscope.utils.ViewUtils;

import java.util.LinkedHashMap;
import java.util.Set;

/**
 * 免费的功能列表
 */
public class LuckyFreeDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private static final String TAG = "LuckyFreeFragment";

    private static final String KEY_COME_FROM = "key_come_from";

    /**
     * Entry source sent as the value of the show event; stays 0 when arguments are missing.
     */
    private int comeFromSource;

    /**
     * Set in onClick before dismissing, so onDismiss, which runs afterwards, skips the close
     * event.
     */
    private boolean hasChosenOption;

    private TextView firstOption;
    private TextView secondOption;
    private TextView thirdOption;
    private TextView fourthOption;
    private View contentView;

    /**
     * Built during field initialisation; createOptions assigns this field itself before filling
     * it, so addOption has a map to write into.
     */
    private LinkedHashMap<String, LuckyOption> optionMap = createOptions();

    public static void show(FragmentManager fragmentManager, int comeFromSource) {
        final LuckyFreeDialogFragment dialog = new LuckyFreeDialogFragment();
        final Bundle args = new Bundle();
        args.putInt(KEY_COME_FROM, comeFromSource);
        dialog.setArguments(args);

        // commitAllowingStateLoss lets the add go through even after the activity's state was
        // saved, though the dialog may then not be restored.
        fragmentManager.beginTransaction()
                .add(dialog, "LuckyFreeFragment")
                .commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() == null) {
            Logger.warn("Argument is Null.");
            // Without arguments the dialog closes at once and comeFromSource keeps 0.
            dismissAllowingStateLoss();
            return;
        }

        comeFromSource = getArguments().getInt(KEY_COME_FROM, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        contentView = inflater.inflate(R.layout.ai, container, false);

        bindViews(contentView);
        setupOptions();

        return contentView;
    }

    private void bindViews(View rootView) {
        firstOption = (TextView) rootView.findViewById(R.id.hy);
        secondOption = (TextView) rootView.findViewById(R.id.i0);
        thirdOption = (TextView) rootView.findViewById(R.id.i3);
        fourthOption = (TextView) rootView.findViewById(R.id.i5);

        firstOption.setOnClickListener(this);
        secondOption.setOnClickListener(this);
        thirdOption.setOnClickListener(this);
        fourthOption.setOnClickListener(this);
        rootView.findViewById(R.id.hv).setOnClickListener(this);
    }

    private void setupOptions() {
        final LuckyOption[] optionsToShow = pickOptionsToShow();
        for (int i = 0; i < optionsToShow.length; i++) {
            LuckyOption luckyOption = optionsToShow[i];
            TextView textView = getOptionView(i);

            textView.setText(luckyOption.labelRes);
            // The label resource doubles as the view's tag; onClick reads the tag to tell which
            // option was picked.
            textView.setTag(luckyOption.labelRes);
            ViewUtils.setTopDrawable(textView, luckyOption.iconRes);
        }

        final int length = optionsToShow.length;
        // Slots with no option are hidden together with their paired views: two options hide
        // indices 2 and 3. A length of 4 hides nothing.
        if (length == 1) {
            hideOptions(1, 2, 3);
        } else if (length == 2) {
            hideOptions(2, 3);
        } else if (length == 3) {
            hideOptions(3);
        }
    }

    private LinkedHashMap<String, LuckyOption> createOptions() {
        // Insertion order decides display order. Each key is the number onClick later passes to
        // RuleSet.dispatchDefault for that option's label.
        optionMap = new LinkedHashMap<>();

        addOption(1, R.string.n7, R.drawable.rk);
        addOption(6, R.string.gu, R.drawable.rf);
        addOption(11, R.string.cl, R.drawable.re);
        addOption(12, R.string.wz, R.drawable.rl);
        addOption(14, R.string.ig, R.drawable.jm);
        addOption(5, R.string.fp, R.drawable.rh);
        addOption(7, R.string.ip, R.drawable.rj);

        return optionMap;
    }

    /**
     * 根据已进入过的付费页入口筛选要显示的选项，最多4个。
     */
    private LuckyOption[] pickOptionsToShow() {
        Set<String> enterPremiumPageHistory = SharedPrefs
                .getInstance("sp_go_user").getStringSet("key_has_enter_premium_page");

        Logger.debug(TAG, "当前已进入的付费页入口:" + enterPremiumPageHistory);

        // The history is applied to a copy, so the full optionMap stays available as the fallback
        // below.
        LinkedHashMap<String, LuckyOption> shallowCopy = CollectionUtils2.copy(optionMap);
        if (enterPremiumPageHistory != null) {
            CollectionUtils2.applyKeys(enterPremiumPageHistory, shallowCopy);
        }

        // If the copy is empty after applying the history, four slots are filled from the full
        // map. Otherwise the size is capped at 4: a copy of 2 entries gives 2 slots, and 6 entries
        // give 4.
        final LuckyOption[] optionsToShow = new LuckyOption[shallowCopy.isEmpty() ? 4 : Math.min(4, shallowCopy.size())];
        if (shallowCopy.isEmpty()) {
            CollectionUtils2.fillOptions(optionMap, optionsToShow);
        } else {
            CollectionUtils2.fillOptions(shallowCopy, optionsToShow);
        }

        return optionsToShow;
    }

    @Override
    public void onStart() {
        super.onStart();

        final Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout((int) (ScreenUtils.screenWidth * 0.94),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Runs on every onStart, so the show event can be logged again if the fragment restarts
        // while open.
        trackEvent("f000_lucky_features_show", String.valueOf(comeFromSource));
    }

    @Override
    public void onClick(View v) {

        // Only option views carry a tag. The close view R.id.hv has none, which gives 0; that
        // matches no case, skips the open event and leaves onDismiss to log a close.
        final int id = v.getTag() == null ? 0 : (Integer) v.getTag();
        int optionID = -1;

        // optionID is a separate tracking number from the dispatched one: R.string.cl dispatches
        // 11 but records 3.
        switch (id) {

            case R.string.cl:
                RuleSet.dispatchDefault(11);
                optionID = 3;
                break;

            case R.string.fp:
                RuleSet.dispatchDefault(5);
                optionID = 5;
                break;

            case R.string.gu:
                RuleSet.dispatchDefault(6);
                optionID = 2;
                break;

            case R.string.ig:
                RuleSet.dispatchDefault(14);
                optionID = 7;
                break;

            case R.string.ip:
                RuleSet.dispatchDefault(7);
                optionID = 6;
                break;

            case R.string.n7:
                RuleSet.dispatchDefault(1);
                optionID = 1;
                break;

            case R.string.wz:
                RuleSet.dispatchDefault(12);
                optionID = 4;
                break;
        }

        if (id != 0) {
            trackEvent("c000_lucky_features_open", String.valueOf(optionID));
            hasChosenOption = true;
        }

        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Logged with value "-1" whenever the dialog closes without a pick, through the close view
        // or any other dismissal.
        if (!hasChosenOption) {
            trackEvent("c000_lucky_features_close", "-1");
        }
    }

    private void trackEvent(String event, String value) {
        StatisticsUploader.getInstance()
                .newBuilder(event)
                .setValue(value)
                .upload();
    }

    private void hideOptions(int... ids) {
        // Each index hides its option view plus a paired view. Any index above 2 is treated as the
        // fourth slot, matching getOptionView.
        for (int index : ids) {
            getOptionView(index).setVisibility(View.GONE);

            if (index == 0) {
                ViewUtils.setVisibilityForIds(contentView, View.GONE, R.id.hz);
            } else if (index == 1) {
                ViewUtils.setVisibilityForIds(contentView, View.GONE, R.id.i1);
            } else if (index == 2) {
                ViewUtils.setVisibilityForIds(contentView, View.GONE, R.id.i4);
            } else {
                ViewUtils.setVisibilityForIds(contentView, View.GONE, R.id.i6);
            }
        }
    }

    private TextView getOptionView(int index) {
        if (index == 0) {
            return firstOption;
        } else if (index == 1) {
            return secondOption;
        } else if (index == 2) {
            return thirdOption;
        } else {
            return fourthOption;
        }
    }

    private static class LuckyOption {
        int labelRes, iconRes;

        private static LuckyOption of(int labelRes, int iconRes) {
            final LuckyOption option = new LuckyOption();
            option.labelRes = labelRes;
            option.iconRes = iconRes;
            return option;
        }
    }

    /**
     * Keys are the id as a string, the same type as the stored history set. A repeated id would
     * replace the earlier option but keep its original position.
     */
    private void addOption(int id, int labelRes, int iconRes) {
        optionMap.put(String.valueOf(id), LuckyOption.of(labelRes, iconRes));
    }
}
