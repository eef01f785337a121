/*
 * Lets the user pick two zodiac signs from a three-column grid, one per slot, and submits them to
 * the activity-scoped CompatibilityViewModel. Tapping a slot selects it and slides an indicator
 * under it. Tapping a grid cell stores the sign in infoCard for the selected slot, updates that
 * slot's icon and name, and animates the icon flying from the cell into the slot. Once the first
 * sign is set and the second is still 0, selection moves to the second slot on its own. Confirm is
 * enabled only when both ids are non-zero; it posts a copied card, which the activity observes to
 * switch to the result.
 */
package com.zenritec.horoscope.activity.compatibility;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.BaseFragment;
import com.zenritec.horoscope.adapter.ItemClickDispatcher;
import com.zenritec.horoscope.engine.viewmodel.CompatibilityViewModel;
import com.zenritec.horoscope.entity.model.horoscope.CompatibilityInfoCard;
import com.zenritec.horoscope.entity.model.horoscope.ZodiacSign;
import com.zenritec.horoscope.utils.DateFormatUtils;
import com.zenritec.horoscope.utils.ScreenUtils;
import com.zenritec.horoscope.utils.StatusBarUtils;
import com.zenritec.horoscope.utils.ViewUtils;
import com.zenritec.horoscope.widget.TitleLayout;

import java.util.List;

public class CompatibilityPickerFragment extends BaseFragment
        implements View.OnClickListener {

    private View firstSignView;
    private View secondSignView;
    private TextView firstSignName;
    private TextView secondSignName;
    private ImageView firstSignImage;
    private ImageView secondSignImage;
    private View indicator;
    private TextView confirmButton;


    private CompatibilityHoroscopeAdapter signAdapter;

    // 用这个来传递数据来保持页面状态
    private CompatibilityInfoCard infoCard;

    /**
     * Obtained from the activity, so the activity and the result fragment see the same instance.
     */
    private CompatibilityViewModel viewModel;

    private ItemClickDispatcher.ItemClickListener itemClickListener = new ItemClickDispatcher.ItemClickListener() {

        @Override
        public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
            // The sign is taken from the adapter's items at the tapped position, and the grid
            // highlight follows it whichever slot is active.
            ZodiacSign sign = signAdapter.getItems().get(position);
            signAdapter.setSelectedId(sign.getSignId());
            // The selected slot decides where the sign goes. First-slot data goes in score, title
            // and summary; second-slot data in rank, tip and adviceText. With neither slot
            // selected nothing is stored.
            if (firstSignView.isSelected()) {
                infoCard.setScore(sign.getSignId());
                infoCard.setTitle(sign.getSignName());
                infoCard.setSummary(sign.getName());
                firstSignImage.setImageResource(DateFormatUtils.getSignIcon(sign.getSignId()));
                firstSignName.setText(sign.getSignName());
                flyToSign(firstSignImage, view);
            } else if (secondSignView.isSelected()) {
                infoCard.setRank(sign.getSignId());
                infoCard.setTip(sign.getSignName());
                infoCard.setAdviceText(sign.getName());
                secondSignImage.setImageResource(DateFormatUtils.getSignIcon(sign.getSignId()));
                secondSignName.setText(sign.getSignName());
                flyToSign(secondSignImage, view);
            }
            updateConfirmButton();
        }
    };

    public static CompatibilityPickerFragment newInstance() {
        return new CompatibilityPickerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cn, container, false);
        TitleLayout titleLayout = (TitleLayout) view.findViewById(R.id.f_);
        assert getActivity() != null;
        StatusBarUtils.fitStatusBar(getActivity(), titleLayout);
        // The cast requires the host to be CompatibilityActivity, whose title listener is reused
        // here.
        titleLayout.setOnTitleClickListener(((CompatibilityActivity) getActivity()).titleClickListener);
        titleLayout.setTitle(R.string.e8);
        titleLayout.setBackground(null);
        titleLayout.setTitleColor(DateFormatUtils.getColor(R.color.bh));

        initViews(view);

        observeSigns();
        return view;
    }

    private void initViews(View view) {
        RecyclerView horoscopeList = (RecyclerView) view.findViewById(R.id.pg);
        horoscopeList.setLayoutManager(new GridLayoutManager(context, 3));
        signAdapter = new CompatibilityHoroscopeAdapter();
        horoscopeList.setAdapter(signAdapter);
        // The dispatcher delivers grid taps to itemClickListener with the tapped position.
        ItemClickDispatcher dispatcher = new ItemClickDispatcher(horoscopeList, signAdapter);
        dispatcher.setClickListener(itemClickListener);

        firstSignView = view.findViewById(R.id.yb);
        firstSignView.setOnClickListener(this);
        secondSignView = view.findViewById(R.id.ye);
        secondSignView.setOnClickListener(this);

        firstSignImage = (ImageView) view.findViewById(R.id.yd);
        secondSignImage = (ImageView) view.findViewById(R.id.yg);
        firstSignName = (TextView) view.findViewById(R.id.yc);
        secondSignName = (TextView) view.findViewById(R.id.yf);

        View firstPlus = view.findViewById(R.id.yh);
        firstPlus.setVisibility(View.VISIBLE);

        indicator = view.findViewById(R.id.pf);

        confirmButton = (TextView) view.findViewById(R.id.ph);
        confirmButton.setOnClickListener(this);
    }

    private void observeSigns() {
        // A fresh card is built each time the view is created, so an earlier selection does not
        // carry over to a recreated view.
        infoCard = new CompatibilityInfoCard();
        infoCard.setLevel(1);
        infoCard.setSortOrder(0);
        assert getActivity() != null;
        // Activity scope is what lets the activity receive the card set in onClick.
        viewModel = ViewModelProviders.of(getActivity()).get(CompatibilityViewModel.class);
        viewModel.getCompatibleCards().observe(this, new Observer<List<ZodiacSign>>() {
            @Override
            public void onChanged(List<ZodiacSign> list) {
                signAdapter.setItems(list);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume selects the first slot again and highlights whatever sign it already holds.
        selectSign(true);
        updateConfirmButton();
    }

    @Override
    protected String getPageName() {
        return "f000_compatibility";
    }

    /**
     * Offsets the slot icon by the cell icon's screen position minus the slot's own position, then
     * animates the translation back to zero. Example: a cell icon at (300, 900), a slot at x=50,
     * y=100 and 80dp = 240px give translation (250, 560), so the icon starts over the cell and
     * slides home in 400 ms.
     */
    private void flyToSign(View signHoroscopeView, View itemView) {
        View imageView = itemView.findViewById(R.id.y1);
        int[] location = new int[2];
        imageView.getLocationOnScreen(location);
        signHoroscopeView.setTranslationX(location[0] - signHoroscopeView.getX());
        signHoroscopeView.setTranslationY(location[1] - ScreenUtils.dp2px(80.0F) - signHoroscopeView.getY());

        ViewCompat.animate(signHoroscopeView).translationX(0f).translationY(0f).setDuration(400).start();

        // Auto-advance happens only after the first sign is set while the second is still empty;
        // later changes leave the selection alone.
        if (infoCard.getScore() != 0 && infoCard.getRank() == 0) {
            selectSign(false);
        }
    }

    /**
     * In left-to-right layouts the first slot's indicator goes to 0.25 of the screen width and the
     * second's to 0.75; right-to-left mirrors this. Example: width 1080 with the first slot gives
     * 270 minus dp2px(12).
     */
    private void selectSign(boolean firstSign) {
        float startX = ScreenUtils.screenWidth * 0.25f;
        float endX = ScreenUtils.screenWidth * 0.75f;
        if (!ViewUtils.isRtlLayout()) {
            startX = ScreenUtils.screenWidth * 0.75f;
            endX = ScreenUtils.screenWidth * 0.25f;
        }
        if (firstSign) {
            startX = endX;
            firstSignView.setSelected(true);
            secondSignView.setSelected(false);
            // Highlights the sign already stored for this slot.
            signAdapter.setSelectedId(infoCard.getScore());
        } else {
            firstSignView.setSelected(false);
            secondSignView.setSelected(true);
            signAdapter.setSelectedId(infoCard.getRank());
        }
        indicator.animate().x(startX - ScreenUtils.dp2px(12)).setDuration(400).start();
    }

    private void updateConfirmButton() {
        // Both the score and the rank fields must hold a non-zero sign id.
        confirmButton.setEnabled(infoCard.getScore() != 0 && infoCard.getRank() != 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yb:
                selectSign(true);
                break;
            case R.id.ye:
                selectSign(false);
                break;
            case R.id.ph:
                // A new card gets the ids and names, plus the lower-case forms of summary and
                // adviceText. Posting it makes the activity hide this picker and show loading.
                CompatibilityInfoCard fullInfoCard = new CompatibilityInfoCard();
                fullInfoCard.setScore(infoCard.getScore());
                fullInfoCard.setRank(infoCard.getRank());
                fullInfoCard.setTitle(infoCard.getTitle());
                fullInfoCard.setTip(infoCard.getTip());
                fullInfoCard.setSummary(infoCard.getSummaryLowerCase());
                fullInfoCard.setAdviceText(infoCard.getAdviceTextLowerCase());
                viewModel.setInfoCard(fullInfoCard);
                break;
        }
    }

    /**
     * Pairs a number with a lower-case sign name.
     */
    private static class SignInfo {
        int number;
        String signName;

        private static SignInfo create(int number, String name) {
            SignInfo info = new SignInfo();
            info.number = number;
            info.signName = name;
            return info;
        }
    }

    /**
     * Twelve entries, each number from 1 to 12 used once.
     */
    private static final SignInfo[] SIGNS = {
            SignInfo.create(1, "aries"),
            SignInfo.create(11, "tauro"),
            SignInfo.create(6, "geminis"),
            SignInfo.create(3, "cancer"),
            SignInfo.create(8, "leo"),
            SignInfo.create(12, "virgo"),
            SignInfo.create(7, "libra"),
            SignInfo.create(5, "escorpio"),
            SignInfo.create(10, "sagitario"),
            SignInfo.create(4, "capricornio"),
            SignInfo.create(2, "acuario"),
            SignInfo.create(9, "piscis")};
}
