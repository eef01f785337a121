/*
 * Intro screen where the user picks a birthday and submits it for a tarot reading. Tapping the
 * date text opens BirthdayDialogFragment with this fragment as its listener, and the picked date
 * is kept in a field and shown. Submit sends the date through the activity-scoped TarotViewModel,
 * whose observers in TarotActivity then swap in the result screen. An empty date produces a toast,
 * and a rapid repeat tap is ignored.
 */
package com.zenritec.horoscope.activity.tarot;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.BaseFragment;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.viewmodel.TarotViewModel;
import com.zenritec.horoscope.utils.AppUtils2;

public class TarotIntroFragment extends BaseFragment implements View.OnClickListener, BirthdayDialogFragment.BirthdaySelectListener {

    private TextView dateText;
    private String birthday;

    private TarotViewModel viewModel;

    public static TarotIntroFragment newInstance() {
        return new TarotIntroFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.e8, container, false);
        dateText = root.findViewById(R.id.to);
        dateText.setOnClickListener(this);
        root.findViewById(R.id.tg).setOnClickListener(this);
        bindViewModel();
        return root;
    }

    private void bindViewModel() {
        assert getActivity() != null;
        // The activity scope gives the same view model instance that TarotActivity observes.
        viewModel = ViewModelProviders.of(getActivity()).get(TarotViewModel.class);
    }

    @Override
    protected void onFragmentResume() {
        StatisticsUploader.getInstance().newBuilder("f000_dailytarot_intro").upload();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.to:
                final BirthdayDialogFragment dialog = new BirthdayDialogFragment();
                dialog.setListener(this);
                // The child fragment manager ties the dialog to this fragment.
                dialog.show(getChildFragmentManager(), "SelectBirthday");
                break;
            case R.id.tg:
                // birthday is null until a date is picked, and TextUtils.isEmpty treats null as
                // empty.
                if (TextUtils.isEmpty(birthday)) {
                    Toast.makeText(getActivity(), getString(R.string.ea), Toast.LENGTH_SHORT).show();
                } else if (!AppUtils2.isDoubleClick()) {
                    viewModel.search(birthday);
                    StatisticsUploader.getInstance().newBuilder("c000_dailytarot_submit").upload();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBirthdaySelected(String birthday) {
        // The date is kept only in memory; this fragment does not write it to storage.
        this.birthday = birthday;
        dateText.setText(this.birthday);
    }
}
