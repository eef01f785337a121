/*
 * Lets the user pick two zodiac signs, one per person tab, from a three-column grid fed by the
 * shared ViewModel's sign list. Picks are written into a CompatibilityInfoCard: person one's sign
 * id and name go into score and title, person two's into rank and tip, and 0 means unset. The
 * selected tab decides which slot a grid tap fills. Filling person one while person two is still
 * empty moves the selection to person two. Confirm is enabled only when both ids are nonzero and
 * publishes the card via setCard, which the activity observes to switch to loading.
 */
package com.zenritec.horoscope.activity.lovecompatibility;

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
import com.zenritec.horoscope.engine.viewmodel.LoveCompatibilityViewModel;
import com.zenritec.horoscope.entity.model.horoscope.CompatibilityInfoCard;
import com.zenritec.horoscope.entity.model.horoscope.ZodiacSign;
import com.zenritec.horoscope.utils.DateFormatUtils;
import com.zenritec.horoscope.utils.ScreenUtils;
import com.zenritec.horoscope.utils.StatusBarUtils;
import com.zenritec.horoscope.utils.ViewUtils;
import com.zenritec.horoscope.widget.TitleLayout;

import java.util.List;

public class ZodiacSelectFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Rebuilt in setupData each time the view is created. Its score and rank fields hold sign ids,
     * not scores, and 0 marks an empty slot.
     */
    private CompatibilityInfoCard compatibilityCard;
    private TitleLayout titleLayout;

    private View personOneTab;
    private View personTwoTab;
    private ImageView personOneImage;
    private ImageView personTwoImage;
    private TextView personOneName;
    private TextView personTwoName;
    private View slotIndicator;
    private TextView confirmButton;

    private ZodiacGridAdapter zodiacAdapter;

    private LoveCompatibilityViewModel viewModel;

    public static ZodiacSelectFragment newInstance() {
        return new ZodiacSelectFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The activity hides and shows this fragment instead of recreating it, so the status bar
        // fit is reapplied whenever it becomes visible again.
        if (!hidden && titleLayout != null) {
            assert getActivity() != null;
            StatusBarUtils.fitStatusBar(getActivity(), titleLayout);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.d1, container, false);

        titleLayout = view.findViewById(R.id.f_);
        assert getActivity() != null;
        StatusBarUtils.fitStatusBar(getActivity(), titleLayout);
        // 使用Activity中的OnTitleClickListener
        titleLayout.setOnTitleClickListener(((LoveCompatibilityActivity) getActivity()).titleClickListener);
        titleLayout.setTitle(R.string.l7);
        titleLayout.setBackground(null);
        titleLayout.setTitleColor(DateFormatUtils.getColor(R.color.bh));

        initViews(view);
        setupData();
        return view;
    }

    private void initViews(View root) {
        RecyclerView gridView = root.findViewById(R.id.pg);

        // Three columns; the sign list comes from the ViewModel in setupData.
        gridView.setLayoutManager(new GridLayoutManager(context, 3));
        zodiacAdapter = new ZodiacGridAdapter();
        gridView.setAdapter(zodiacAdapter);
        new ItemClickDispatcher(gridView, zodiacAdapter).setClickListener(itemClickListener);

        personOneTab = root.findViewById(R.id.yb);
        personOneTab.setOnClickListener(this);
        personTwoTab = root.findViewById(R.id.ye);
        personTwoTab.setOnClickListener(this);
        personOneImage = root.findViewById(R.id.yd);
        personTwoImage = root.findViewById(R.id.yg);
        personOneName = root.findViewById(R.id.yc);
        personTwoName = root.findViewById(R.id.yf);
        root.findViewById(R.id.yh).setVisibility(View.VISIBLE);

        slotIndicator = root.findViewById(R.id.pf);
        confirmButton = root.findViewById(R.id.ph);
        confirmButton.setOnClickListener(this);
    }

    private void setupData() {
        compatibilityCard = new CompatibilityInfoCard();
        compatibilityCard.setLevel(1);
        compatibilityCard.setSortOrder(0);

        assert getActivity() != null;
        viewModel = ViewModelProviders.of(getActivity()).get(LoveCompatibilityViewModel.class);
        viewModel.getCompatibilityList().observe(this, new Observer<List<ZodiacSign>>() {
            @Override
            public void onChanged(List<ZodiacSign> zodiacSigns) {
                zodiacAdapter.setItems(zodiacSigns);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this page always reselects person one and
        // highlights that person's sign. The confirm state is then recomputed from the card.
        selectPerson(true);
        updateConfirmButton();
    }

    @Override
    protected String getPageName() {
        return "f000_lovecompatibility_select";
    }

    private ItemClickDispatcher.ItemClickListener itemClickListener = new ItemClickDispatcher.ItemClickListener() {
        @Override
        public void onItemClick(RecyclerView recyclerView, View view, int position, long itemId) {
            // The position from the click dispatcher indexes directly into the adapter's item
            // list.
            ZodiacSign zodiacSign = zodiacAdapter.getItems().get(position);

            // 设置选中的元素
            zodiacAdapter.setSelectedSign(zodiacSign.getSignId());

            // 根据选中的tab设置提交变量，并加载图标
            if (personOneTab.isSelected()) {
                // Person one's sign id goes into score and its name into title.
                compatibilityCard.setScore(zodiacSign.getSignId());
                compatibilityCard.setTitle(zodiacSign.getSignName());
                personOneImage.setImageResource(DateFormatUtils.getSignIcon(zodiacSign.getSignId()));
                personOneName.setText(zodiacSign.getSignName());

                animateToSlot(personOneImage, view);
            } else if (personTwoTab.isSelected()) {
                // Person two's sign id goes into rank and its name into tip.
                compatibilityCard.setRank(zodiacSign.getSignId());
                compatibilityCard.setTip(zodiacSign.getSignName());
                personTwoImage.setImageResource(DateFormatUtils.getSignIcon(zodiacSign.getSignId()));
                personTwoName.setText(zodiacSign.getSignName());

                animateToSlot(personTwoImage, view);
            }

            // 更新按钮状态
            updateConfirmButton();
        }
    };

    /**
     * Offsets the image so it starts over the tapped cell's y1 view, then animates it back to its
     * own place over 400 ms. For example, with y1 at screen (300, 900), the image at x 50 and y
     * 100, and 80dp = 240 px, the translation starts at (250, 560).
     */
    private void animateToSlot(View image, View selectedView) {
        View personSlot = selectedView.findViewById(R.id.y1);
        int[] location = new int[2];
        personSlot.getLocationOnScreen(location);
        image.setTranslationX(location[0] - image.getX());
        image.setTranslationY(location[1] - ScreenUtils.dp2px(80.0F) - image.getY());
        ViewCompat.animate(image).translationX(0.0F).translationY(0.0F).setDuration(400L).start();

        // Advances to person two only when person one is set and person two is still empty.
        // Re-picking person one after both are set keeps the person one tab selected.
        if (compatibilityCard.getScore() != 0 && compatibilityCard.getRank() == 0) {
            // player1已设置
            selectPerson(false);
        }
    }

    private void selectPerson(boolean select) {
        // After the swap below, person one's indicator sits at 25% of the screen width in
        // left-to-right layouts and at 75% in right-to-left layouts. For example, on a 1080 px LTR
        // screen, person one targets 270 px and person two targets 810 px.
        float leftPoint = 0.25f;
        float rightPoint = 0.75f;
        if (!ViewUtils.isRtlLayout()) {
            float temp = leftPoint;
            leftPoint = rightPoint;
            rightPoint = temp;
        }
        float targetX;
        if (select) {
            targetX = rightPoint * ScreenUtils.screenWidth;
            personOneTab.setSelected(true);
            personTwoTab.setSelected(false);
            // Highlights the slot's stored sign; an empty slot passes 0.
            zodiacAdapter.setSelectedSign(compatibilityCard.getScore());
        } else {
            targetX = leftPoint * ScreenUtils.screenWidth;
            personOneTab.setSelected(false);
            personTwoTab.setSelected(true);
            zodiacAdapter.setSelectedSign(compatibilityCard.getRank());
        }
        // The 12dp offset is subtracted from the target x before the 400 ms move.
        slotIndicator.animate().x(targetX - ScreenUtils.dp2px(12.0F)).setDuration(400L).start();
    }

    private void updateConfirmButton() {
        // Enabled only when both slots hold a nonzero sign id.
        confirmButton.setEnabled(compatibilityCard.getScore() != 0 && compatibilityCard.getRank() != 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ph:
                // 提交选择，Activity的监听器会切换页面
                viewModel.setCard(compatibilityCard);
                break;
            case R.id.yb:
                selectPerson(true);
                break;
            case R.id.ye:
                selectPerson(false);
                break;
            default:
                break;
        }
    }
}
