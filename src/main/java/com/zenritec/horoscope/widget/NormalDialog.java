/*
 * Builds a confirm/cancel dialog whose texts, touch-outside flag and callbacks travel in an
 * OrdinaryDialogBean. DialogBuilder fills the bean, and build stores it as a Parcelable in the
 * fragment arguments. onCreateDialog reads the bean back, fills a blank title or confirm text from
 * string resources, inflates the view and binds the texts. Clicks and cancels report back through
 * three Parcelable callback classes whose methods do nothing unless overridden.
 */
package com.zenritec.horoscope.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.entity.model.OrdinaryDialogBean;
import com.zenritec.horoscope.utils.StringUtils;

public class NormalDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Loaded from the arguments in fillDefaultTexts. onCancel and onClick both read it, so they
     * rely on onCreateDialog having run first.
     */
    private OrdinaryDialogBean dialogBean;


    public static class DialogBuilder {

        OrdinaryDialogBean dialogBean = new OrdinaryDialogBean();

        public DialogBuilder setTitle(String title) {
            dialogBean.setTitle(title);
            return this;
        }

        public DialogBuilder setContent(String content) {
            dialogBean.setMessage(content);
            return this;
        }

        public DialogBuilder setConfirmText(String confirm) {
            dialogBean.setConfirmText(confirm);
            return this;
        }

        public DialogBuilder setCancelText(String cancel) {
            dialogBean.setCancelText(cancel);
            return this;
        }

        /**
         * Writes the bean's cancel-on-touch-outside flag, which onCreateDialog passes to
         * setCanceledOnTouchOutside.
         */
        public DialogBuilder setCancelable(boolean cancelable) {
            dialogBean.setCancelOnTouchOutside(cancelable);
            return this;
        }

        public DialogBuilder setOnCancelListener(OnCancelListener listener) {
            dialogBean.setCancelListener(listener);
            return this;
        }

        public DialogBuilder setOnConfirmListener(OnConfirmListener listener) {
            dialogBean.setConfirmListener(listener);
            return this;
        }

        public DialogBuilder setOnShowListener(OnShowListener listener) {
            dialogBean.setShowListener(listener);
            return this;
        }

        public NormalDialog build() {
            return NormalDialog.newInstance(dialogBean);
        }
    }


    /**
     * Reached only through DialogBuilder.build. The bean is stored under "arg_title", the key that
     * fillDefaultTexts reads.
     */
    private static NormalDialog newInstance(OrdinaryDialogBean dialogBean) {
        NormalDialog dialog = new NormalDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("arg_title", dialogBean);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Must come first, since everything below reads dialogBean.
        fillDefaultTexts();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.c0, null, false);
        Dialog dialog = new AlertDialog.Builder(getActivity()).setView(view).create();

        TextView mTitleTv = view.findViewById(R.id.hu);
        TextView mContentTv = view.findViewById(R.id.n9);
        TextView mConfirmTv = view.findViewById(R.id.n_);
        TextView mCancelTv = view.findViewById(R.id.na);

        mTitleTv.setText(dialogBean.getTitle());
        mContentTv.setText(dialogBean.getMessage());
        mConfirmTv.setText(dialogBean.getConfirmText());
        mCancelTv.setText(dialogBean.getCancelText());

        // A blank cancel text hides the cancel button and leaves only confirm.
        if (StringUtils.isBlank(dialogBean.getCancelText())) {
            mCancelTv.setVisibility(View.GONE);
        } else {
            mCancelTv.setVisibility(View.VISIBLE);
        }

        mConfirmTv.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);

        dialog.setCanceledOnTouchOutside(dialogBean.isCancelOnTouchOutside());

        // Returning true consumes the key. A back-key press is therefore swallowed only while the
        // bean's cancelable flag is false; key-up events and other keys pass through.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                return (i == KeyEvent.KEYCODE_BACK) &&
                        (keyEvent.getAction() == KeyEvent.ACTION_DOWN) &&
                        !dialogBean.isCancelable();

            }
        });

        // Called while the dialog is still being built, before it is returned and shown.
        if (dialogBean.getShowListener() != null) {
            dialogBean.getShowListener().onShow();
        }
        return dialog;
    }

    private void fillDefaultTexts() {
        dialogBean = getArguments().getParcelable("arg_title");
        if (StringUtils.isBlank(dialogBean.getTitle())) {
            dialogBean.setTitle(getString(R.string.mh));
        }
        if (StringUtils.isBlank(dialogBean.getConfirmText())) {
            dialogBean.setConfirmText(getString(R.string.m_));
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Type 2 marks a cancel that comes from outside the buttons, such as the back key or a
        // touch outside. The cancel button reports type 1 instead.
        if (dialogBean.getCancelListener() != null) dialogBean.getCancelListener().onCancel(2);
    }

    @Override
    public void onClick(View v) {
        // Every click ends in the dismissAllowingStateLoss below, whether or not a listener is
        // set. Confirm with a listener also calls dismiss first.
        switch (v.getId()) {
            case R.id.n_:
                if (dialogBean.getConfirmListener() != null) {
                    dialogBean.getConfirmListener().onConfirm();
                    dismiss();
                }
                break;
            case R.id.na:
                if (dialogBean.getCancelListener() != null)
                    dialogBean.getCancelListener().onCancel(1);
                break;
        }
        this.dismissAllowingStateLoss();
    }

    /**
     * Parcelable so it can travel inside the bean. writeToParcel writes nothing and the Parcel
     * constructor reads nothing, so no fields survive a parcel. onConfirm does nothing unless a
     * subclass overrides it.
     */
    public static class OnConfirmListener implements Parcelable {
        public static final Creator<OnConfirmListener> CREATOR = new Creator<OnConfirmListener>() {
            @Override
            public OnConfirmListener createFromParcel(Parcel in) {
                return new OnConfirmListener(in);
            }

            @Override
            public OnConfirmListener[] newArray(int size) {
                return new OnConfirmListener[size];
            }
        };

        public OnConfirmListener() {
        }

        protected OnConfirmListener(Parcel in) {
        }

        public void onConfirm() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }

    /**
     * Follows the same pattern as OnConfirmListener. onCancel receives 1 from the cancel button
     * and 2 from the fragment's onCancel.
     */
    public static class OnCancelListener implements Parcelable {
        public static final Creator<OnCancelListener> CREATOR = new Creator<OnCancelListener>() {
            @Override
            public OnCancelListener createFromParcel(Parcel in) {
                return new OnCancelListener(in);
            }

            @Override
            public OnCancelListener[] newArray(int size) {
                return new OnCancelListener[size];
            }
        };

        public OnCancelListener() {
        }

        protected OnCancelListener(Parcel in) {
        }

        public void onCancel(int type) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }

    /**
     * Follows the same pattern. onShow is called from onCreateDialog.
     */
    public static class OnShowListener implements Parcelable {
        public static final Creator<OnShowListener> CREATOR = new Creator<OnShowListener>() {
            @Override
            public OnShowListener createFromParcel(Parcel in) {
                return new OnShowListener(in);
            }

            @Override
            public OnShowListener[] newArray(int size) {
                return new OnShowListener[size];
            }
        };

        public OnShowListener() {
        }

        protected OnShowListener(Parcel in) {
        }

        public void onShow() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }

}
