/*
 * Creates float ObjectAnimators for views and records each under its view's id, so they can be
 * checked with isAnimating and cancelled together. create is the only way to get an instance; it
 * binds the builder to a view through AnimatorLifecycle, whose clear callback cancels running
 * animators and forgets them all. The animators are returned unstarted, for callers to configure
 * and start.
 */
package com.zenritec.horoscope.utils.helper;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.util.SparseArray;
import android.view.View;

import com.zenritec.horoscope.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class PropertyAnimatorBuilder implements AnimatorLifecycle.Clearable {

    /**
     * Ids handed to views that have none, counting up from 10000.
     */
    private int nextId = 10_000;
    private SparseArray<List<Animator>> animatorsByView = new SparseArray<>();

    private PropertyAnimatorBuilder() {
    }

    public static PropertyAnimatorBuilder create(View view) {
        PropertyAnimatorBuilder builder = new PropertyAnimatorBuilder();
        AnimatorLifecycle.bind(view, builder);
        return builder;
    }


    public ObjectAnimator animateProperty(View target, String propertyName, float... properties) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, propertyName, properties);
        track(target, animator);
        return animator;
    }


    public ObjectAnimator animateTranslationY(View target, float... properties) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationY", properties);
        track(target, animator);
        return animator;
    }

    public Animator fadeIn(View target) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "alpha", 0f, 1f);
        track(target, animator);
        return animator;
    }

    public Animator fadeOut(View target) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "alpha", 1f, 0f);
        track(target, animator);
        return animator;
    }

    /**
     * A view without an id gets the next generated one, so later lookups by getId find its list;
     * views that share an id share one list.
     */
    private void track(View target, Animator animator) {
        int id = target.getId();
        if (id == View.NO_ID) {
            id = nextId++;
            target.setId(id);
        }
        List<Animator> animators = animatorsByView.get(id);
        if (animators == null) {
            animators = new ArrayList<>();
            animatorsByView.put(id, animators);
        }
        animators.add(animator);
    }

    /**
     * Only animators created by this builder count; a view never passed to it gives false.
     */
    public boolean isAnimating(View view) {
        List<Animator> animators = animatorsByView.get(view.getId());
        if (animators != null) {
            for (Animator animator : animators) {
                if (animator.isRunning()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Running animators are cancelled, finished ones are just dropped; afterwards the builder
     * holds no records and can track new animators.
     */
    private void cancelAll() {
        int count = animatorsByView.size();
        for (int i = 0; i < count; i++) {
            List<Animator> animators = animatorsByView.valueAt(i);
            for (Animator animator : animators) {
                if (animator.isRunning()) {
                    animator.cancel();
                }
            }
            animators.clear();
        }
        animatorsByView.clear();
    }

    @Override
    public void clear() {
        Logger.log("AnimatorSupport","Clear Animator...:"+animatorsByView.size());
        cancelAll();
    }
}
