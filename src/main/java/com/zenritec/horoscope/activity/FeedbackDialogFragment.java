/*
 * Asks a yes/no feedback question in a dialog with no title, whose message is HTML with tappable
 * links. Yes dismisses, notifies the registered FeedbackListener and logs "c000_feedback_tip_y".
 * No, and the back key through the listener from setupBackKeyListener, dismiss and log
 * "c000_feedback_tip_n". Outside touches do not close it.
 */
package com.zenritec.horoscope.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.utils.ClearUrlUnderlineUtils;
import com.zenritec.horoscope.utils.ScreenUtils;

public class FeedbackDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private FeedbackListener feedbackListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.cq, container, false);

        TextView contentView = (TextView) rootView.findViewById(R.id.pn);
        contentView.setText(Html.fromHtml(getString(R.string.i5)));
        // LinkMovementMethod is what makes links in the HTML text respond to taps; without it they
        // render but do nothing.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        ClearUrlUnderlineUtils.removeUnderline(contentView, true);

        rootView.findViewById(R.id.mz).setOnClickListener(this);
        rootView.findViewById(R.id.po).setOnClickListener(this);

        // Must run while the dialog exists, since it replaces the dialog's key listener.
        setupBackKeyListener();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        final Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Width is 90% of ScreenUtils.screenWidth, truncated to int: a 1080 px width gives 972
            // px. Height wraps the content.
            dialog.getWindow().setLayout((int) (ScreenUtils.screenWidth * 0.9),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.mz:
                // Dismissal starts before the listener runs, so the listener's work happens with
                // the prompt already closing.
                dismiss();
                if (feedbackListener != null) {
                    feedbackListener.onYes();
                }
                StatisticsUploader.getInstance().newBuilder("c000_feedback_tip_y")
                        .upload();

                break;

            case R.id.po:
                dismiss();
                StatisticsUploader.getInstance().newBuilder("c000_feedback_tip_n")
                        .upload();
                break;
        }
    }

    /**
     * 设置back键的监听，按下Back键时关闭弹窗并采集一个埋点
     */
    private void setupBackKeyListener() {
        if (getDialog() != null) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    boolean handled = false;
                    // Only ACTION_DOWN is acted on, so one press, which sends a down and an up
                    // event, logs the "no" event once. The down event is consumed by returning
                    // true; any other key or action returns false and gets default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        dismiss();
                        StatisticsUploader.getInstance().newBuilder("c000_feedback_tip_n")
                                .upload();
                        handled = true;
                    }
                    return handled;
                }
            });
        }
    }

    /**
     * When null, yes still dismisses and logs.
     */
    public void setFeedbackListener(FeedbackListener feedbackListener) {
        this.feedbackListener = feedbackListener;
    }

    public interface FeedbackListener {
        void onYes();
    }
}
