/*
 * Runs a Clearable's clear() when its view is first detached from the window: bind adds an
 * attach-state listener that removes itself and then clears, while attaching does nothing and
 * later reattaches are not watched.
 */
package com.zenritec.horoscope.utils.helper;

import android.view.View;

/**
 * Clears a holder of animators when its view leaves the window.
 */
public final class AnimatorLifecycle {

    public interface Clearable {
        void clear();
    }

    public static void bind(View view, final Clearable clearable) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                clearable.clear();
            }
        });
    }
}
