/*
 * Hosts the daily tarot flow, switching between an intro fragment and a result fragment in
 * container R.id.k1. Both fragments share this activity's TarotViewModel. At startup a stored
 * birthday triggers an immediate search and the result view; with no stored birthday the intro is
 * shown. A non-null query shows a loading dialog, and a results emission hides it, then shows a
 * toast for null or switches to the result and broadcasts it as JSON. The title's right button
 * opens BirthdayDialogFragment to change the stored birthday. A NameHolder event on EventBus
 * reveals that button and a one-time hint.
 */
package com.zenritec.horoscope.activity.tarot;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.google.gson.Gson;
import com.zenritec.horoscope.activity.BackControlDialogFragment;
import com.zenritec.horoscope.activity.BaseActivity;
import com.zenritec.horoscope.activity.StartActivity;
import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.engine.AppStatsHelper;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.viewmodel.TarotViewModel;
import com.zenritec.horoscope.entity.AdSourceMapper;
import com.zenritec.horoscope.entity.data.NameHolder;
import com.zenritec.horoscope.entity.data.TextHolder;
import com.zenritec.horoscope.entity.model.horoscope.AttributedContent;
import com.zenritec.horoscope.utils.ScreenUtils;
import com.zenritec.horoscope.utils.StatusBarUtils;
import com.zenritec.horoscope.widget.IndicatorView;
import com.zenritec.horoscope.widget.TitleLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TarotActivity extends BaseActivity {

    private IndicatorView indicator;
    private BackControlDialogFragment loadingDialog;
    private TarotResultFragment resultFragment;
    private TarotIntroFragment introFragment;
    private TarotViewModel viewModel;
    private TitleLayout titleLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b2);
        StatusBarUtils.setTransparent(this);

        titleLayout = findViewById(R.id.f_);
        titleLayout.setTitle(R.string.w5);
        titleLayout.setOnTitleClickListener(titleListener);

        indicator = (IndicatorView) findViewById(R.id.k3);
        // Registration here is paired with unregister in onDestroy, and onSubSuccess then receives
        // NameHolder events on the main thread.
        EventBus.getDefault().register(this);
        observeData();
    }

    private void observeData() {
        // Scoping the view model to the activity lets the fragments get the same instance through
        // getActivity(), so their searches reach the observers below.
        viewModel = ViewModelProviders.of(this).get(TarotViewModel.class);

        // hasBirthday may start a search before the observers below are attached. LiveData hands
        // its latest value to an observer once it becomes active, so anything already set is still
        // seen.
        if (hasBirthday()) {
            showIntro();
        } else {
            showResult();
        }

        viewModel.getResults().observe(this, new Observer<AttributedContent>() {
            @Override
            public void onChanged(AttributedContent result) {
                // The loading dialog is hidden for both null and non-null results.
                hideLoading();

                if (result == null) {
                    Toast.makeText(getApplicationContext(), R.string.l1, Toast.LENGTH_SHORT).show();
                } else {
                    showResult();
                    // The result is serialized with Gson and posted as a TextHolder for other
                    // EventBus subscribers.
                    EventBus.getDefault().post(new TextHolder(new Gson().toJson(result)));
                }
            }
        });

        viewModel.getQuery().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String query) {
                // A non-null query marks a search in progress.
                if (query != null) {
                    showLoading();
                }
            }
        });
    }

    // Returns true when no birthday is stored yet; otherwise starts the lookup for the stored one.
    private boolean hasBirthday() {
        String birthday = AppStatsHelper.getTarotBirthDay();
        if (birthday == null || TextUtils.isEmpty(birthday)) {
            return true;
        }
        viewModel.search(birthday);
        return false;
    }

    private void showIntro() {
        if (introFragment == null) {
            introFragment = TarotIntroFragment.newInstance();
        }
        // commitAllowingStateLoss lets these transactions run even after state has been saved, at
        // the cost of the change possibly not surviving a restore.
        if (introFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().show(introFragment).commitAllowingStateLoss();
        } else {
            // On first display the intro replaces the container's contents and is added to the
            // back stack.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.k1, introFragment)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
    }

    private void hideIntro() {
        if (introFragment != null && introFragment.isAdded()) {
            // The intro is removed rather than hidden, so a later showIntro goes through the
            // replace branch again.
            getSupportFragmentManager().beginTransaction().remove(introFragment).commitAllowingStateLoss();
        }
    }

    private void showResult() {
        hideIntro();
        if (resultFragment == null) {
            resultFragment = TarotResultFragment.newInstance();
        }
        // When AdSourceMapper is disabled, the change-birthday icon and hint appear right away.
        // Otherwise the same two steps run from onSubSuccess when a NameHolder arrives.
        if (!AdSourceMapper.isEnabled()) {
            showBirthdayToast();
            titleLayout.setRightRes(R.drawable.up);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (resultFragment.isAdded()) {
            transaction.show(resultFragment);
        } else {
            // add is used rather than replace, so the result sits in the container next to
            // anything else there.
            transaction.add(R.id.k1, resultFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    private void showLoading() {
        if (loadingDialog == null) {
            // The loading dialog is created once and reused under the tag "LoadView".
            loadingDialog = new BackControlDialogFragment();
        }
        loadingDialog.show(getSupportFragmentManager(), "LoadView");
    }

    private void hideLoading() {
        // Dismissing only when isDialogShowing reports true keeps hideLoading callable at any
        // time, including from onDestroy.
        if (loadingDialog != null && loadingDialog.isDialogShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void showBirthdayToast() {
        final SharedPrefs sharedPrefs = SharedPrefs.getInstance("sp_go_user");
        // The flag defaults to true and is cleared at once in the "sp_go_user" prefs, so the hint
        // appears once per stored preference set.
        if (sharedPrefs.getBooleanOrDefault("key_should_show_change_birthday_toast", true)) {
            sharedPrefs.setBoolean("key_should_show_change_birthday_toast", false);
            indicator.setText(R.string.dt);
            // Timeline: the hint scales in 500 ms after this call and is faded and hidden 2500 ms
            // after that.
            indicator.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateToast(indicator);
                    indicator.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            indicator.animate().alpha(0).start();
                            indicator.setVisibility(View.INVISIBLE);
                        }
                    }, 2500);
                }
            }, 500);
        }
    }

    private void animateToast(TextView indicator) {
        indicator.setVisibility(View.VISIBLE);
        indicator.setScaleX(0);
        indicator.setScaleY(0);
        // The hint grows from its top edge at a point 24 dp in from its right edge.
        indicator.setPivotX(indicator.getWidth() - ScreenUtils.dp2px(24.0F));
        indicator.setPivotY(0);
        indicator.animate().scaleX(1).scaleY(1).alpha(1).start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Instead of updating in place, a handled configuration change restarts the app flow
        // through StartActivity and closes this screen.
        StartActivity.start(this);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubSuccess(NameHolder nameHolder) {
        showBirthdayToast();
        titleLayout.setRightRes(R.drawable.up);
    }

    @Override
    public void onBackPressed() {
        // Back finishes the activity directly, so the intro's back-stack entry is never popped.
        finish();
    }

    private BirthdayDialogFragment.BirthdaySelectListener birthdayListener = new BirthdayDialogFragment.BirthdaySelectListener() {
        @Override
        public void onBirthdaySelected(String birthday) {
            // The chosen birthday is searched and saved, so the next launch and the result
            // fragment's reload use it.
            viewModel.search(birthday);
            AppStatsHelper.saveTarotBirthDay(birthday);
        }
    };

    private TitleLayout.OnTitleClickListener titleListener = new TitleLayout.TitleClickAdapter() {
        @Override
        public void onLeftClick(View v) {
            onBackPressed();
        }

        @Override
        public void onRightClick(View v) {
            // Opening the birthday dialog hides the hint if it is still visible.
            indicator.setVisibility(View.INVISIBLE);
            final BirthdayDialogFragment dialog = new BirthdayDialogFragment();
            dialog.setListener(birthdayListener);
            dialog.show(getSupportFragmentManager(), "SelectBirthday");
            StatisticsUploader.getInstance().newBuilder("c000_dailytarot_dobchange").upload();
        }
    };

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed before the activity is torn down, and the EventBus
        // subscription ends afterwards.
        hideLoading();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
