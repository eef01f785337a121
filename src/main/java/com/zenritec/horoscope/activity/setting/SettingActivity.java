/*
 * Shows the settings list and routes each row tap by the row's drawable id. SettingViewModel
 * supplies the SignBean rows through LiveData, and they are fed into MainAdapter.
 * ItemClickDispatcher turns row taps into onItemClick calls with the adapter position. Some rows
 * are handed back to the view model, others open a screen and upload a statistics event, and
 * logout first asks for confirmation in a TitledDialogFragment. Pressing back posts a LabelCounter
 * for "HomeFragment" on EventBus.
 */
package com.zenritec.horoscope.activity.setting;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.BaseActivity;
import com.zenritec.horoscope.activity.TitledDialogFragment;
import com.zenritec.horoscope.activity.main.MainAdapter;
import com.zenritec.horoscope.adapter.ItemClickDispatcher;
import com.zenritec.horoscope.activity.rating.RateHomeDialog;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.viewmodel.SettingViewModel;
import com.zenritec.horoscope.entity.data.LabelCounter;
import com.zenritec.horoscope.entity.model.SignBean;
import com.zenritec.horoscope.utils.StatusBarUtils;
import com.zenritec.horoscope.widget.TitleLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class SettingActivity extends BaseActivity implements ItemClickDispatcher.ItemClickListener {

    private MainAdapter adapter;
    private SettingViewModel viewModel;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aw);
        StatusBarUtils.setTransparent(this);

        TitleLayout titleLayout = findViewById(R.id.f_);
        titleLayout.setOnTitleClickListener(titleClickListener);

        RecyclerView settingList = findViewById(R.id.jq);
        adapter = new MainAdapter();
        settingList.setAdapter(adapter);
        settingList.setLayoutManager(new LinearLayoutManager(this));

        // The dispatcher listens on the RecyclerView and calls onItemClick with the tapped
        // position, which is then resolved through the same adapter.
        ItemClickDispatcher clickDispatcher = new ItemClickDispatcher(settingList, adapter);
        clickDispatcher.setClickListener(this);

        // Scoping the view model to this activity keeps it, and its list, across configuration
        // changes.
        viewModel = ViewModelProviders.of(this).get(SettingViewModel.class);
        viewModel.getItems().observe(this, new Observer<List<SignBean>>() {
            @Override
            public void onChanged(List<SignBean> signBeans) {
                // A null emission is ignored, so the adapter keeps whatever list it last had.
                if (signBeans != null) {
                    adapter.setItems(signBeans);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The event is posted only on a back press; the title's left button calls finish()
        // directly and posts nothing.
        super.onBackPressed();
        EventBus.getDefault().post(new LabelCounter("HomeFragment"));
    }

    private TitleLayout.OnTitleClickListener titleClickListener = new TitleLayout.TitleClickAdapter() {
        @Override
        public void onLeftClick(View view) {
            finish();
        }
    };

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        final SignBean item = adapter.getItem(position);
        // Each item's index is a drawable resource id used as its key. An index not listed below
        // does nothing.
        switch (item.getIndex()) {
            case R.drawable.u0: {
                // These two rows go straight to the view model without any confirmation or
                // statistics event.
                viewModel.onItemClicked(item);
            }
            break;

            case R.drawable.u1: {
                viewModel.onItemClicked(item);
            }
            break;
            case R.drawable.tw: {
                AboutActivity.start(this);
                StatisticsUploader.getInstance().newBuilder("c000_settings_about").upload();
            }
            break;

            case R.drawable.ty: {
                PrivacySettingActivity.start(this);
            }
            break;
            case R.drawable.tz: {
                RateHomeDialog.showHomeDialog(getSupportFragmentManager());
                StatisticsUploader.getInstance().newBuilder("c000_settings_rate").upload();
            }
            break;
            case R.drawable.tx: {
                FeedbackActivity.start(this);
                StatisticsUploader.getInstance().newBuilder("c000_settings_feedback").upload();
            }
            break;

            case R.drawable.r3: {
                // The item is captured as final so the confirm callback can pass the same row to
                // the view model later. Logout runs only if the user confirms.
                final TitledDialogFragment dialog = new TitledDialogFragment();
                dialog.setTitle("Logout");
                dialog.setMessage("Are you sure you want to logout?");
                dialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewModel.onItemClicked(item);
                    }
                });
                // The tag "Logout" identifies the dialog in the fragment manager.
                dialog.show(getSupportFragmentManager(), "Logout");
            }
            break;

            case R.drawable.qu: {
                LanguageActivity.start(this);
                StatisticsUploader.getInstance().newBuilder("c000_settings_language").upload();
            }
            break;
        }
    }

}
