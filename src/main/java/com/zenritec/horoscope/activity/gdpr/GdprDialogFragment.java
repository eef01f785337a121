/*
 * Consent dialog whose texts depend on an int "from" argument and whose three buttons report to a
 * GdprListener. show() puts from in the arguments, sets the listener and adds the fragment under
 * the tag "from " plus from. onCreateView inflates the layout and fills it through bindTexts, and
 * onStart makes the window transparent and 80 percent of the screen width.
 */
package com.zenritec.horoscope.activity.gdpr;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.BaseDialogFragment;
import com.zenritec.horoscope.engine.AppDataCleaner;
import com.zenritec.horoscope.utils.ScreenUtils;

public class GdprDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private TextView titleView;
    private TextView contentView;
    private TextView policyView;
    private TextView declineView;

    private GdprListener listener;

    public static void show(FragmentManager manager, int from, GdprListener listener) {
        GdprDialogFragment fragment = new GdprDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        fragment.setArguments(bundle);
        fragment.setListener(listener);

        // commitAllowingStateLoss lets this run even after the host has saved its state, at the
        // cost of losing the transaction if that state is restored.
        manager.beginTransaction().add(fragment, "from " + from).commitAllowingStateLoss();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no title, and outside touches ignored, the dialog is meant to be closed through its
        // buttons.
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.cx, container, false);
        titleView = rootView.findViewById(R.id.hu);
        contentView = rootView.findViewById(R.id.n9);
        policyView = rootView.findViewById(R.id.jg);
        declineView = rootView.findViewById(R.id.q2);
        rootView.findViewById(R.id.q1).setOnClickListener(this);
        policyView.setOnClickListener(this);
        declineView.setOnClickListener(this);

        bindTexts();
        return rootView;
    }

    private void bindTexts() {
        assert getArguments() != null;

        // A from other than 1 or 2, including 0 when the key is missing, matches no case and
        // leaves the layout's own texts.
        int from = getArguments().getInt("from");
        switch (from) {
            case 1:
                titleView.setText(R.string.j5);
                // Uses the same isBelowMinVersion check that GDPRPolicyActivity uses to choose its
                // deletion path.
                contentView.setText(AppDataCleaner.isBelowMinVersion() ? R.string.j6 : R.string.j4);
                declineView.setText(R.string.j7);
                break;
            case 2:
                // With the policy link hidden for from 2, its click cannot fire there.
                policyView.setVisibility(View.GONE);
                if (AppDataCleaner.isBelowMinVersion()) {
                    titleView.setText(R.string.j3);
                    contentView.setText(R.string.iz);
                    declineView.setText(R.string.j1);
                } else {
                    titleView.setText(R.string.j2);
                    contentView.setText(R.string.iy);
                    declineView.setText(R.string.j0);
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // For example, a screenWidth of 1080 gives (int)(1080 * 0.8) = 864, and the height
            // wraps the content.
            dialog.getWindow().setLayout((int) (ScreenUtils.screenWidth * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener, any tap, the policy link included, only dismisses the dialog.
        if (listener == null) {
            dismiss();
            return;
        }

        switch (v.getId()) {
            case R.id.jg:
                listener.onPolicyClick(v);
                break;
            case R.id.q1:
                // Accept and decline disable themselves before calling the listener and dismiss
                // afterwards, so a double tap cannot fire twice. The policy link does neither, so
                // the dialog stays up.
                v.setClickable(false);
                listener.onAccept(v);
                dismiss();
                break;
            case R.id.q2:
                v.setClickable(false);
                listener.onDecline(v);
                dismiss();
                break;
        }
    }

    public interface GdprListener {
        void onAccept(View v);

        void onPolicyClick(View v);

        void onDecline(View v);
    }

    /**
     * Empty callbacks, so callers override only the ones they need.
     */
    public static class NoOpGdprListener implements GdprListener {

        @Override
        public void onAccept(View v) {

        }

        @Override
        public void onPolicyClick(View v) {

        }

        @Override
        public void onDecline(View v) {

        }
    }

    public void setListener(GdprListener listener) {
        this.listener = listener;
    }
}
