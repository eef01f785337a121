/*
 * Opens one saved collection entry in its matching result screen. start packs the CollectionBean
 * into the intent, and onCreate reads it back and sets the title. Unless a restored fragment
 * already fills the container, it builds a fragment chosen by the bean's low flags, and for scan
 * results also by its high flags. The bean's content string is passed on as raw text, or for scan
 * results is parsed as JSON into the model class that the high flags select.
 */
package com.zenritec.horoscope.activity.collection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.google.gson.Gson;
import com.zenritec.horoscope.activity.BaseActivity;
import com.zenritec.horoscope.activity.palm.scan.PalmResultFragment;
import com.zenritec.horoscope.activity.palm.test.PalmTestResultFragment;
import com.zenritec.horoscope.activity.palm.test.PalmTopicFragment;
import com.zenritec.horoscope.activity.quiz.QuizResultFragment;
import com.zenritec.horoscope.entity.model.horoscope.CompatibilityDetail;
import com.zenritec.horoscope.entity.model.horoscope.PalmReading;
import com.zenritec.horoscope.entity.model.horoscope.ScanResult;
import com.zenritec.horoscope.entity.model.horoscope.SoulmateResult;
import com.zenritec.horoscope.entity.model.horoscope.dbconverter.CollectionBean;
import com.zenritec.horoscope.utils.StatusBarUtils;
import com.zenritec.horoscope.widget.TitleLayout;

public class CollectDetailActivity extends BaseActivity {

    private TitleLayout titleLayout;

    private TitleLayout.OnTitleClickListener titleClickListener = new TitleLayout.TitleClickAdapter() {
        @Override
        public void onLeftClick(View from) {
            onBackPressed();
        }
    };

    /**
     * The bean travels as a Parcelable extra under "COLLECTION", the key that createFragment
     * reads.
     */
    public static void start(Context context, CollectionBean bean) {
        context.startActivity(new Intent(context, CollectDetailActivity.class).putExtra("COLLECTION", bean));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b1);
        StatusBarUtils.setStatusBar(this);

        titleLayout = (TitleLayout)findViewById(R.id.f_);
        titleLayout.setOnTitleClickListener(titleClickListener);

        addFragment(savedInstanceState);
    }

    private void addFragment(Bundle savedInstanceState) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A new fragment is added on a fresh start, or after a restore that left the container
        // empty. Otherwise the restored fragment is kept, so no duplicate is stacked.
        if (savedInstanceState == null || fragmentManager.findFragmentById(R.id.k1) == null) {
            Fragment fragment = createFragment();
            if (fragment != null) {
                // commitAllowingStateLoss lets the add go through even after state has been saved.
                // The cost is that the add can be lost if the activity is then restored.
                fragmentManager.beginTransaction().add(R.id.k1, fragment, "CollectDetail").commitAllowingStateLoss();
            }
        }
    }

    private Fragment createFragment() {
        CollectionBean bean = getIntent().getParcelableExtra("COLLECTION");
        // The title is set here, so it is set only when a new fragment is built.
        titleLayout.setTitle(bean.getTitle());

        Fragment fragment;
        switch (bean.getLowFlags()) {
            case 0:
                // Only the first character of the order is parsed, so "3-palm" gives 3. A
                // non-digit there throws NumberFormatException.
                fragment = PalmTopicFragment.newInstanceWithArgs("What your " + bean.getSlug() + " represents", Integer.parseInt(bean.getOrder().substring(0, 1)), bean.getContent(), true);
                break;
            case 1:
                String order = bean.getOrder();
                // The number before the first colon is shifted down by 9, so "12:a" gives 3. An
                // order without a colon makes substring throw.
                fragment = PalmTestResultFragment.newInstanceWithContent(Integer.parseInt(order.substring(0, order.indexOf(":"))) - 9, bean.getContent(), true);
                break;
            case 2:
                fragment = createBeanFragment(bean);
                break;
            // Low flag 3, or any other unlisted value, gives no fragment and leaves the container
            // empty. Placing default before case 4 does not change which case matches.
            default:
                fragment = null;
                break;
            case 4:
                fragment = QuizResultFragment.newCollectedInstance(bean.getContent(), true);
                break;
        }

        return fragment;
    }

    private Fragment createBeanFragment(CollectionBean bean) {
        Class beanType;
        int type;
        // High flags 16 and 32 pick the soulmate and compatibility models. 0 and every other value
        // fall through to the palm reading model with type 0.
        switch (bean.getHighFlags()) {
            default:
            case 0:
                beanType = PalmReading.class;
                type = 0;
                break;
            case 16:
                beanType = SoulmateResult.class;
                type = 1;
                break;
            case 32:
                beanType = CompatibilityDetail.class;
                type = 2;
                break;
        }

        // Gson builds the chosen class from the JSON content, and the result is cast to
        // ScanResult, so each class picked above must be a ScanResult.
        ScanResult result = (ScanResult) new Gson().fromJson(bean.getContent(), beanType);
        PalmResultFragment fragment = PalmResultFragment.newInstance(true, type);
        // The parsed result is handed to the fragment before the fragment is added to the
        // container.
        fragment.showResult(result, true);
        return fragment;
    }
}
