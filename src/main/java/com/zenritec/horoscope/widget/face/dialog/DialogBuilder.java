/*
 * Builds a NormalDialog from a numeric type. `create` looks up a `DialogOptions` of string
 * resource ids through `DialogOptionsFactory`, and the constructor copies each non-zero id's
 * resolved string into a wrapped `NormalDialog.DialogBuilder`. The listener setters chain on that
 * same builder. `showInActivity` or `showInManager` then builds the dialog and adds it through a
 * fragment transaction.
 */
package com.zenritec.horoscope.widget.face.dialog;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.zenritec.horoscope.utils.StringUtils;
import com.zenritec.horoscope.widget.NormalDialog;

/**
 * Builder for easy dialog creation
 */
public class DialogBuilder {
    /**
     * Read only by applyOptions during construction; later changes to it have no effect on the
     * dialog.
     */
    private DialogOptions options;
    /**
     * Wrapped builder that every setter and both show methods go through.
     */
    private NormalDialog.DialogBuilder dialog;

    /**
     * Any type the factory does not know still yields a dialog with only the default confirm and
     * cancel texts.
     */
    public static DialogBuilder create(int type) {
        DialogOptions options = DialogOptionsFactory.forType(type);
        return new DialogBuilder(options);
    }

    private DialogBuilder(DialogOptions options) {
        this.options = options;
        dialog = new NormalDialog.DialogBuilder();
        applyOptions();
    }

    /**
     * A resource id of 0 means "not set", and that text is skipped. For example, type 257 leaves
     * titleRes at 0, so setTitle is never called.
     */
    private void applyOptions() {
        if (options.titleRes != 0) {
            dialog.setTitle(StringUtils.getStringById(options.titleRes));
        }

        if (options.contentRes != 0) {
            dialog.setContent(StringUtils.getStringById(options.contentRes));
        }

        if (options.confirmRes != 0) {
            dialog.setConfirmText(StringUtils.getStringById(options.confirmRes));
        }

        if (options.cancelRes != 0) {
            dialog.setCancelText(StringUtils.getStringById(options.cancelRes));
        }
    }

    /**
     * Returns this so the listener calls can be chained after create.
     */
    public DialogBuilder setCancelListener(NormalDialog.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
        return this;
    }

    public DialogBuilder setConfirmListener(NormalDialog.OnConfirmListener listener) {
        dialog.setOnConfirmListener(listener);
        return this;
    }

    /**
     * Show dialog in the given FragmentActivity
     */
    public void showInActivity(FragmentActivity activity) {
        showInManager(activity.getSupportFragmentManager());
    }

    /**
     * Show dialog in the given FragmentManager
     */
    public void showInManager(FragmentManager manager) {
        // A new dialog is built on every call, so showing twice adds two dialogs from one builder.
        NormalDialog build = dialog.build();
        // The builder's toString serves as the fragment tag. commitAllowingStateLoss lets the add
        // succeed even after the activity saved its state, but the dialog is then not restored.
        manager.beginTransaction()
                .add(build, dialog.toString())
                .commitAllowingStateLoss();
    }

    /**
     * Plain holder of string resource ids; a field left at 0 means that text is left unset.
     */
    public static class DialogOptions {
        public int titleRes;
        public int contentRes;
        public int confirmRes;
        public int cancelRes;
    }
}
