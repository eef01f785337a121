/*
 * Shows a scrolling face report built around a pager of result pages, driven by a report-type
 * presenter and a FaceMergeViewModel shared across the hosting activity. setupEntrance must be
 * called before anything else: it picks the layout from the presenter's report type, subscribes to
 * the view model's merge, error and bitmap streams, builds the pager controller and binds the
 * presenter's views. Selecting a page asks the view model to merge a face for that index. For
 * pages past the first, swiping and clicks stay locked until the merge result or error observer
 * unlocks them. Each page visit is stamped with the time, and when the view is detached these
 * stamps are summed into per-page display times and passed to the presenter.
 */
package com.zenritec.horoscope.widget.face.report;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.main.MainActivity;
import com.zenritec.horoscope.engine.RatingManager;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.rule.RuleSet;
import com.zenritec.horoscope.engine.viewmodel.FaceMergeViewModel;
import com.zenritec.horoscope.entity.data.NameHolder;
import com.zenritec.horoscope.entity.data.NumberHolder;
import com.zenritec.horoscope.entity.model.horoscope.face.IFaceResult;
import com.zenritec.horoscope.utils.BitmapUtils;
import com.zenritec.horoscope.utils.Logger;
import com.zenritec.horoscope.utils.ViewUtils;
import com.zenritec.horoscope.utils.helper.PageSwitchHelper;
import com.zenritec.horoscope.utils.helper.PageSwitchListener;
import com.zenritec.horoscope.widget.NormalDialog;
import com.zenritec.horoscope.widget.SavedBitmapDialog;
import com.zenritec.horoscope.widget.face.dialog.DialogBuilder;
import com.zenritec.horoscope.widget.face.report.newAging.FacePagerController;
import com.zenritec.horoscope.widget.face.report.newAging.InterceptViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 人脸分析报告View
public class FaceReportView extends ScrollView implements View.OnClickListener, FacePagerController.FacePagerCallback {

    // 页面数量
    private int pageCount;

    private InterceptViewPager viewPager;

    // 页面滑动停留监听
    private PageSwitchHelper dwellTracker;

    /**
     * Report type taken from the presenter; it selects the layout in layoutForType and is the
     * argument to every RuleSet.checkFallback call here.
     */
    private int layoutType;

    private com.zenritec.horoscope.widget.face.report.variant.ReportPage presenter;

    // 管理滚动
    private FacePagerController pagerController;

    private IFaceResult faceResult;

    private ImageButton backButton;

    private FaceMergeViewModel viewModel;

    /**
     * True while a merge for a page past the first is running; onClick ignores every click while
     * it is set.
     */
    private boolean scrollLocked;

    // 图片是否已保存
    private boolean saved;

    /**
     * View ids returned by presenter.getToggleIds; each of them gets this view as its click
     * listener.
     */
    private int[] pageColors;

    // 页面显示的index
    private List<Integer> pageIndexes = new ArrayList<>();

    // 页面显示的时间
    private List<Long> pageTimes = new ArrayList<>();

    /**
     * Receives selection changes from dwellTracker: the newly selected page loads its image and
     * the deselected page reverts to its fallback image, both through the presenter using
     * viewModel.
     */
    private PageSwitchListener touchListener = new PageSwitchListener() {
        @Override
        public boolean onSelect(int page, List<View> views) {
            super.onSelect(page, views);
            presenter.loadImage(page, views, viewModel);
            return true;
        }

        @Override
        public boolean onDeselect(int page, List<View> views) {
            super.onDeselect(page, views);
            presenter.loadFallbackImage(page, views, viewModel);
            return true;
        }
    };

    public FaceReportView(Context context) {
        this(context, null);
    }

    public FaceReportView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceReportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only types 11, 12 and 14 have a layout; any other type throws, so setupEntrance fails for a
     * presenter with an unsupported report type.
     */
    private int layoutForType() {
        switch (layoutType) {
            case 11:
                return R.layout.ch;
            case 12:
                return R.layout.e5;
            case 14:
                return R.layout.cu;
            default:
                throw new RuntimeException("Layout not defined");
        }
    }

    // 入口
    public void setupEntrance(com.zenritec.horoscope.widget.face.report.variant.ReportPage presenter) {
        this.presenter = presenter;
        layoutType = this.presenter.getReportType();

        inflate(getContext(), layoutForType(), this);

        // viewModel is assigned here, and the callbacks of the later steps read it; initPager must
        // also run before initPresenter, which hands dwellTracker to the presenter.
        observeViewModel();

        initPager();

        initPresenter();
    }

    /**
     * 初始化页面控制组件
     */
    private void initPager() {
        dwellTracker = new PageSwitchHelper(touchListener);
        viewPager = findViewById(R.id.ou);
        pageCount = presenter.getColumnCount();
        pagerController = FacePagerController.create(pageCount, viewPager, this);

        // Page 0 is logged as shown at setup time, so the first display-time entry starts here.
        recordPageShow(0);
    }

    /**
     * 初始化Presenter相关组件，从Presenter中获取点击控件
     */
    private void initPresenter() {
        boolean vipLocked = RuleSet.checkFallback(layoutType);
        presenter.bindViews(vipLocked, this, dwellTracker);

        // Marks page 0 as the only selected page, which fires the onSelect image load for it.
        dwellTracker.selectExclusive(0);

        pageColors = presenter.getToggleIds();

        ViewUtils.setClickListeners(this, this, pageColors);
    }


    // 观察ViewModel数据
    private void observeViewModel() {

        AppCompatActivity activity = getActivity();
        // Scoped to the activity, so every view in the same activity shares this instance; the
        // cast in getActivity throws if the context is not an AppCompatActivity.
        viewModel = ViewModelProviders.of(getActivity()).get(FaceMergeViewModel.class);

        viewModel.getFaceResultLiveData().observe(activity, new Observer<FaceMergeViewModel.FaceMergeResult>() {
            @Override
            public void onChanged(FaceMergeViewModel.FaceMergeResult mergeResult) {
                FaceReportView.this.onPageSelected(mergeResult.bitmap, mergeResult.index, mergeResult.saved);
            }
        });

        viewModel.getErrorLiveData().observe(activity, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // After an error, unlock and move the pager back to the page the controller
                // reports as current.
                handlePageRestriction(integer);
                setScrollLocked(false);
                scrollToPage(pagerController.getCurrentPage());
            }
        });

        viewModel.getMergedBitmapLiveData().observe(activity, new Observer<Bitmap>() {
            @Override
            public void onChanged(Bitmap mergedBitmap) {
                saveShareImage(mergedBitmap);
            }
        });

        presenter.getClickEvents().observe(activity, new Observer<Integer>() {
            @Override
            public void onChanged(Integer index) {
                scrollToPage(index);
            }
        });
    }

    // 合成结果返回时
    private void onPageSelected(Bitmap mergedImage, int index, boolean isNew) {
        // Only a new result replaces the overlay, tags the tracker and unlocks; an existing result
        // just updates the presenter, title colour and page stats.
        if (isNew) {
            pagerController.showImageAndFadeOverlay(mergedImage, index);
            dwellTracker.notifyTag(index);
            setScrollLocked(false);
        }

        presenter.onSwitchDone(pagerController.getCurrentPage(), pagerController.getSelectedIndex(), isNew);

        // Samples the pixel at (50, 50); getPixel throws if the bitmap is 50 pixels or smaller in
        // either dimension.
        setTitleBackColor(mergedImage.getPixel(50, 50));
        recordPageShow(index);
    }

    // 滚动锁定
    private void setScrollLocked(boolean locked) {
        scrollLocked = locked;

        presenter.setLocked(locked);

        viewPager.setScrollable(!locked);
    }

    // 分享图片保存
    private void saveShareImage(Bitmap bitmap) {
        String name = presenter.getShutterTag(pagerController.getSelectedIndex()) + System.currentTimeMillis();
        boolean success;

        // Type 11 saves through a dialog that shows the saved image; other types write straight to
        // the gallery. saved reflects only the latest attempt.
        if (presenter.getReportType() == 11) {
            success = SavedBitmapDialog.saveAndShow(getActivity(), name, bitmap);
        } else {
            success = BitmapUtils.saveToGallery(bitmap, name);
        }

        presenter.onSaveResult(success);

        saved = success;
    }


    @Override
    public void onItemBound(int index) {
        // Page 0 shows the source bitmap directly; other pages show a blurred overlay until a
        // merge result is faded in by onPageSelected.
        if (index == 0) {
            Bitmap bitmap = viewModel.getSourceBitmap(index);
            pagerController.showImage(bitmap, index);
            return;
        }

        Bitmap bitmap = viewModel.getBlurredBitmap(index);
        pagerController.showOverlayImage(bitmap, index);
    }


    @Override
    public void onPageSelected(int index) {

        dwellTracker.select(index);

        // The merge result comes back asynchronously through getFaceResultLiveData; result is the
        // immediate return of mergeFace.
        boolean result = viewModel.mergeFace(index, presenter.fetchResult(index, viewModel));

        // Page 0 never locks; a higher page locks only when mergeFace returned true.
        if (index > 0 && result) {
            setScrollLocked(true);
        }

        presenter.onSwitch(pagerController.getCurrentPage(), index, result);
    }

    @Override
    public void onClick(View v) {
        if (scrollLocked) {
            return;
        }

        switch (v.getId()) {
            case R.id.ov:
                // Requests the share bitmap only when the check passes; the bitmap arrives later
                // on getMergedBitmapLiveData and is written in saveShareImage.
                if (RuleSet.checkFallback(layoutType)) {
                    presenter.onSave();
                    viewModel.requestShareBitmap(pagerController.getSelectedIndex());
                }
                break;
            case R.id.ow:
                // Posts 4369 to the step stream that observeRefreshSignal subscribers receive;
                // only the statistics event name depends on the report type.
                viewModel.getStepLiveData().setValue(4369);

                if (presenter.getReportType() == 11) {
                    StatisticsUploader.getInstance().newBuilder("c000_age_refresh").upload();
                } else {
                    StatisticsUploader.getInstance().newBuilder("c000_foreigner_rescan").upload();
                }
                break;
        }
    }

    public void trySaveResult() {
        // Repeats the share request only while the view model reports a pending permission.
        if (viewModel.isPermissionPending()) {
            viewModel.requestShareBitmap(pagerController.getSelectedIndex());
        }
    }

    // 页面滚动到指定位置
    private void scrollToPage(int index) {
        viewPager.setCurrentItem(index, true);
    }

    // 处理页面限制
    private void handlePageRestriction(int restrictIndex) {
        // The presenter gets the first chance; if it does not handle the code, 3 opens the exit
        // dialog and any other code opens the rescan dialog.
        if (!presenter.handleError(restrictIndex)) {
            if (restrictIndex == 3) {
                showExitDialog();
            } else {
                showRescanDialog();
            }
        }
    }

    public void setData(IFaceResult result) {
        this.faceResult = result;

        presenter.setResult(result);
    }

    // 显示重新扫描对话框
    private void showRescanDialog() {
        DialogBuilder.create(256)
                .setConfirmListener(new NormalDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        scrollToPage(pagerController.getCurrentPage());
                    }
                }).showInActivity(getActivity());
    }

    // 显示离开对话框
    public void showExitDialog() {
        // Cancel starts MainActivity with argument 3; confirm finishes the current activity.
        DialogBuilder.create(257)
                .setCancelListener(new NormalDialog.OnCancelListener() {
                    @Override
                    public void onCancel(int style) {
                        MainActivity.start(getActivity(), 3);
                    }
                })
                .setConfirmListener(new NormalDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        getActivity().finish();
                    }
                })
                .showInActivity(getActivity());
    }

    // 按背景亮度设置返回按钮颜色
    public void setTitleBackColor(int color) {
        // Averages the RGB channels: (200, 200, 200) averages 200 and gets a black icon, while
        // (30, 60, 90) averages 60 and gets a white one.
        int grey = Color.red(color) + Color.green(color) + Color.blue(color);
        grey /= 3;

        if (grey > 127) {
            backButton.setColorFilter(Color.BLACK);
        } else {
            backButton.setColorFilter(Color.WHITE);
        }
    }

    public void setBackButton(ImageButton backButton) {
        this.backButton = backButton;
        this.backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back presses post 4370 to the same step stream as the refresh button.
                viewModel.getStepLiveData().setValue(4370);
            }
        });
    }

    public boolean isSaved() {
        return saved;
    }

    public boolean isVipUnlocked() {
        return viewModel.hasSwitchedFace();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The rating check reads hasSwitchedFace before recycleBitmaps runs; the stats then use
        // the current time as the end of the last visit.
        showRatingGuide();
        viewModel.recycleBitmaps();

        int[] showTime = getAllShowTime();
        presenter.reportResults(showTime);
    }

    public AppCompatActivity getActivity() {
        return (AppCompatActivity) getContext();
    }

    // 注册步骤信号监听
    public void observeRefreshSignal(Observer<Integer> observer) {
        // The observer is tied to the activity's lifecycle, not to this view's.
        viewModel.getStepLiveData().observe(getActivity(), observer);
    }


    // /////////////////////////////////////////////////////////////////////////
    // 页面显示时长统计
    // /////////////////////////////////////////////////////////////////////////
    private void recordPageShow(int index) {
        // pageIndexes and pageTimes are parallel lists: entry i is the page shown and the time it
        // started.
        pageIndexes.add(index);
        pageTimes.add(System.currentTimeMillis());
    }

    private int[] getAllShowTime() {
        // Each entry lasts until the next entry's start, and the last one until now. For example,
        // entries (0 at 1000) and (2 at 4000) with now at 5500 give page 0 3000 ms and page 2 1500
        // ms. An index at or above pageCount would throw.
        int[] showTime = new int[pageCount];

        int size = pageIndexes.size();

        for (int i = 0; i < size; i++) {
            int index = pageIndexes.get(i);
            long startTime = pageTimes.get(i);

            long endTime;
            if (i < size - 1) {
                endTime = pageTimes.get(i + 1);
            } else {
                endTime = System.currentTimeMillis();
            }

            showTime[index] += (int) (endTime - startTime);
        }

        return showTime;
    }

    private void showRatingGuide() {
        // The rating prompt is offered only after a face switch has happened.
        if (!viewModel.hasSwitchedFace()) {
            Logger.log("RatingManager", "没有切换过年龄/性别，不弹引导");
            return;
        }

        RatingManager.tryShowRating(presenter.getReportType());
    }

    /**
     * Delivered on the main thread; a NameHolder event calls presenter.onShown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(NameHolder holder) {
        presenter.onShown();
    }

    /**
     * Delivered on the main thread; a NumberHolder event calls presenter.onHidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRewardGranted(NumberHolder event) {
        presenter.onHidden();
    }
}
