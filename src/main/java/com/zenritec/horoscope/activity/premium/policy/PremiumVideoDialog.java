package com.zenritec.horoscope.activity.premium.policy;

import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.premium.helper.PrivacyLinks;
import com.zenritec.horoscope.activity.premium.offer.ProductScreen;
import com.zenritec.horoscope.engine.pricing.SubscriptionManager;
import com.zenritec.horoscope.utils.StringUtils;
import com.zenritec.horoscope.utils.ViewUtils;
import com.zenritec.horoscope.widget.ItemListBuilder;
import com.zenritec.horoscope.widget.PremiumVideoPlayer;

/**
 * Promo dialog with a looping video player; the video choice comes from getColumnCount() on the
 * page.
 */
public class PremiumVideoDialog extends BaseDialogPolicy implements View.OnClickListener {

    private String title;
    private PremiumVideoPlayer videoView;
    private ProductScreen pageData;

    /**
     * Adapter for rendering each list item in the premium features section.
     * Inflates a layout and sets text for feature items.
     */
    private ItemListBuilder.SimpleItemBinder<String> itemAdapter = new ItemListBuilder.SimpleItemBinder<String>() {
        /*
         * Returns layout ID for feature item.
         *
         * @param position Item position
         * @return Resource ID for item layout
         */
        @Override
        public int layoutFor(int position) {
            return R.layout.gd;
        }
        /*
         * Binds feature text to TextView.
         *
         * @param view Inflated item view
         * @param data String value of the item
         */
        @Override
        public void bindItem(View view, String data) {
            ViewUtils.setTextById(view, R.id.yt, data);
        }
    };

    /**
     * Callback interface for video state changes
     */
    private PremiumVideoPlayer.VideoStateListener videoListener = new PremiumVideoPlayer.VideoStateListener() {
        @Override
        public void onPlaying() {
            pageData.onStart();
        }

        /**
         * Forwards the prepare result; any result other than 1 reports the device info.
         *
         * @param what Result code
         */
        @Override
        public void onPlaybackEvent(int what) {
            // A result of 1 calls onStop. Any other result stores device brand, model and OS
            // release as the page description.
            if (what == 1) {
                pageData.onStop();
            } else {
                String description = "BRAND:" + Build.BRAND + " - MODEL:" + Build.MODEL + " - SDK:" + Build.VERSION.RELEASE;
                pageData.setDescription(description);
            }
        }
        @Override
        public void onPaused() {
        }
        @Override
        public void onLoopCompleted() {
        }
        /**
         * Forwards the playback result.
         *
         * @param what Result code
         */
        @Override
        public void onControlClick(int what) {
            // Result 1 maps to onPause and all other results to onResume.
            if (what == 1) {
                pageData.onPause();
            } else {
                pageData.onResume();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.dc;
    }

    @Override
    public void initViews() {
        // Runs before pageData is set, so it must use getPremiumPage().
        recordPremiumEntry();
        pageData = (ProductScreen) getPremiumPage();
        videoView = (PremiumVideoPlayer) findViewById(R.id.rm);
        videoView.setVideoListener(videoListener);
        videoView.setVideoRes(pageData.getColumnCount());
        ItemListBuilder.create((LinearLayout) findViewById(R.id.rh), itemAdapter)
                .setItems(pageData.getFeatures());
        ViewUtils.setTextById(getContentView(), R.id.hu, pageData.getTitle());
        ViewUtils.setTextById(getContentView(), R.id.ri, pageData.getButtonText());
        findViewById(R.id.ps).setOnClickListener(this);
        findViewById(R.id.ri).setOnClickListener(this);
        getPremiumPage().onIntroShown();
    }

    /**
     * Caches the page argument and applies the styled title text.
     */
    private void recordPremiumEntry() {
        title = getPremiumPage().getUser();
        String formattedTitle = buildTitle(false);
        // The offset is 12 here, against 26 in PremiumPromoDialog and 6 in PremiumChoiceDialog.
        PrivacyLinks.applyPolicyTextDefaultColor(getContentView(), formattedTitle, 12);
    }

    private String buildTitle(boolean isFallback){
        return SubscriptionManager.getInstance().isExpiredUser()
                ? (isFallback
                ? String.format(StringUtils.getStringById(R.string.r3), getPremiumPage().getEncodedPrimaryKey())
                : String.format(StringUtils.getStringById(R.string.r6), getPremiumPage().getSecondaryKeyValue()))
                : (isFallback
                ? String.format(StringUtils.getStringById(R.string.r2), getPremiumPage().getEncodedPrimaryKey())
                : String.format(StringUtils.getStringById(R.string.r5), getPremiumPage().getSecondaryKeyValue()));
    }

    /**
     * Handles click interactions for the close button and call-to-action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ps:
                pageData.onCloseClick();
                getFragment().dismissAllowingStateLoss();
                break;
            case R.id.ri:
                getPremiumPage().onBuyMonthly();
                break;
        }
    }

    @Override
    public boolean isLoading() {
        return pageData.onCloseClick();
    }

    @Override
    public void onResume() {
        // Playback resumes and pauses with the host dialog.
        videoView.resume(true);
    }

    @Override
    public void onPause() {
        videoView.pauseAndRemember();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player stops and is released when the host dialog is destroyed, after the base
        // onDestroy.
        videoView.stopPlayback();
        videoView.release();
    }


    @Override
    protected boolean customizeLayout(WindowManager.LayoutParams params) {
        params.dimAmount = 0.0f;
        return false;
    }

}
