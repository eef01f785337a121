/*
 * An abstract premium page that forwards every PolicyHost call to a delegate and gives empty
 * lifecycle hooks that subclasses may override. Subclasses supply a layout id and view setup, and
 * read the popup content of the host's premium product through getViewData. Events go to the
 * statistics uploader. setDelegate must run before any forwarding method or getViewData, because
 * each of them uses the delegate directly.
 */
package com.zenritec.horoscope.activity.premium;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.zenritec.horoscope.activity.premium.offer.PremiumProductBase;
import com.zenritec.horoscope.activity.premium.policy.PremiumPolicyFactory;
import com.zenritec.horoscope.engine.StatisticsUploader;

public abstract class BasePremiumPage<T extends Fragment> implements PremiumPolicyFactory.PolicyHost<T> {

    /**
     * Receives every forwarded PolicyHost call. It stays null until setDelegate runs, so a
     * forwarding call before then throws NullPointerException.
     */
    private PremiumPolicyFactory.PolicyHost<T> delegate;

    public abstract int getLayoutId();

    public abstract void initViews();

    public void onPageSelected(int selectedPosition) {

    }

    public boolean isLoading() {
        return false;
    }

    public void onDestroy() {

    }

    public void onResume() {

    }

    public void onStop() {

    }

    public void onPause() {

    }

    public boolean canGoBack() {
        return true;
    }

    public void setDelegate(PremiumPolicyFactory.PolicyHost<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public ViewGroup getContentView() {
        return delegate.getContentView();
    }

    @Override
    public <V extends View> V findViewById(int id) {
        return delegate.findViewById(id);
    }

    @Override
    public AppCompatActivity getHostActivity() {
        return delegate.getHostActivity();
    }

    @Override
    public T getFragment() {
        return delegate.getFragment();
    }

    @Override
    public PremiumProductBase getPremiumPage() {
        return delegate.getPremiumPage();
    }

    @Override
    public int getEntrance() {
        return delegate.getEntrance();
    }

    @Override
    public void dismissSafely() {
        delegate.dismissSafely();
    }

    /**
     * An unchecked cast: the caller picks D, so a wrong type only fails with ClassCastException
     * where the value is used. Call checkViewDataValidity first, since a null premium page here
     * throws NullPointerException.
     */
    protected <D> D getViewData() {
        return (D) getPremiumPage().getPopupContent();
    }

    /**
     * Fails fast with a RuntimeException whose message says which step was null: the premium page
     * or its popup content.
     */
    protected void checkViewDataValidity() {
        if (getPremiumPage() == null) {
            throw new RuntimeException("checkViewDataValidity: Entrance is Null!");
        }

        if (getPremiumPage().getPopupContent() == null) {
            throw new RuntimeException("checkViewDataValidity: ViewData is Null!");
        }
    }

    /**
     * Sends "-1" as the value when the event has none.
     */
    public void trackEvent(String event) {
        trackEventWithValue(event, "-1");
    }

    public void trackEventWithValue(String event, String value) {
        StatisticsUploader.getInstance()
                .newBuilder(event)
                .setValue(value)
                .upload();
    }
}
