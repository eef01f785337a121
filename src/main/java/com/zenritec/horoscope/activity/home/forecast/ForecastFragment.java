/*
 * Shows one forecast type as a list of cards in a RecyclerView and reports a read-more statistic.
 * The type comes in through the arguments bundle. onCreateView passes it to a fragment-scoped
 * ForecastViewModel, and that view model's LiveData fills the adapter. A null or empty result
 * turns the list into a retry row, which clears the list, shows the loading view and asks the view
 * model to refresh. The adapter is built in onCreate, and an EventBus registration held from
 * onCreate to onDestroy rebinds all rows on NameHolder events.
 */
package com.zenritec.horoscope.activity.home.forecast;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.BaseFragment;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.viewmodel.ForecastViewModel;
import com.zenritec.horoscope.entity.AdSourceMapper;
import com.zenritec.horoscope.entity.data.NameHolder;
import com.zenritec.horoscope.entity.model.horoscope.BaseForecast;
import com.zenritec.horoscope.entity.model.horoscope.SignDetail;
import com.zenritec.horoscope.utils.CollectionUtils;
import com.zenritec.horoscope.widget.LoadingView;
import com.zenritec.horoscope.widget.card.MenuHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForecastFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private LoadingView loadingView;

    private ForecastItemAdapter adapter;
    private ForecastViewModel viewModel;

    private int fragmentType;
    /**
     * Optional listener supplied by the host. It is attached only while onCreateView runs, so
     * setScrollListener must be called before this fragment's view is created to have any effect.
     */
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * The type is stored under the "type" key, which onCreateView reads back. For example,
     * newInstance(1) gives a fragment whose view model is built with type 1.
     */
    public static ForecastFragment newInstance(int forecastType) {
        ForecastFragment fragment = new ForecastFragment();
        Bundle args = new Bundle();
        args.putInt("type", forecastType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ForecastItemAdapter(getActivity());
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.cv, container, false);
        recyclerView = root.findViewById(R.id.q0);
        recyclerView.setAdapter(adapter);
        loadingView = root.findViewById(R.id.hd);

        assert getArguments() != null;
        fragmentType = getArguments().getInt("type");

        bindViewModel(fragmentType);
        return root;
    }

    @Override
    protected void onFragmentShow() {
        super.onFragmentShow();
        trackReadMoreIfNeeded();
    }

    private void bindViewModel(int forecastType) {
        assert getActivity() != null;
        // The factory passes the application and the type into the view model. Scoping it to this
        // fragment gives each page fragment its own instance, holding its own type.
        viewModel = ViewModelProviders.of(this, new ForecastViewModel.Factory(getActivity().getApplication(), forecastType))
                .get(ForecastViewModel.class);
        viewModel.getForecast().observe(this, new Observer<BaseForecast>() {
            @Override
            public void onChanged(BaseForecast data) {
                // Every delivery ends the loading state, empty or not, including the loading state
                // started by retryListener.
                loadingView.setVisibilityState(false);
                if (data == null || CollectionUtils.isNullOrEmpty(data.getDetails())) {
                    adapter.showLoadMore(retryListener);
                } else {
                    adapter.setItems(data.getDetails());
                    // Data that arrives for a page the user already sees is tracked here. Pages
                    // that load while hidden are tracked when onFragmentShow runs for them.
                    if (isUserVisible()) {
                        trackReadMoreIfNeeded();
                    }
                }
            }
        });
        if (scrollListener != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    /**
     * Bound into the retry row. The refresh result comes back through the same observer, which
     * hides the loading view again and then either fills the list or shows this row once more.
     */
    private MenuHolder.MenuActionListener retryListener = new MenuHolder.MenuActionListener() {
        @Override
        public void onAction() {
            adapter.clearItems();
            loadingView.setVisibilityState(true);
            viewModel.refresh();
        }
    };

    /**
     * Delivered on the main thread, so the adapter can be notified directly; every row is rebound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubSuccess(NameHolder holder) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void setScrollListener(RecyclerView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Only the first item is checked. When it is a SignDetail of type 5 and AdSourceMapper reports
     * enabled, its count becomes the read-more label. The null check covers calls made before
     * onCreate has built the adapter.
     */
    private void trackReadMoreIfNeeded() {
        if (adapter == null) {
            return;
        }
        if (adapter.getItem(0) instanceof SignDetail) {
            SignDetail signDetail = (SignDetail) adapter.getItem(0);
            if (signDetail.getType() == 5
                    && AdSourceMapper.isEnabled()) {
                trackReadMore(signDetail.getCount());
            }
        }
    }

    /**
     * Maps the count to a label: 2→"1", 3→"2", 4→"3", 6→"4", and any other count to an empty
     * label. For example, a count of 4 uploads f000_forecast_readmore with label "3".
     */
    private void trackReadMore(int count) {
        String key;
        switch (count) {
            case 2:
                key = "1";
                break;
            case 3:
                key = "2";
                break;
            case 4:
                key = "3";
                break;
            case 6:
                key = "4";
                break;
            default:
                key = "";
        }
        StatisticsUploader.getInstance().newBuilder("f000_forecast_readmore").setLabel(key).upload();
    }
}
