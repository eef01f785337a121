/*
 * Starts an endless horizontal shake on a view: translationX goes 0, -15 dp, 0 over 600 ms, and a
 * repeat count of -1 means the animation never ends on its own.
 */
package com.zenritec.horoscope.activity.premium.helper;

import android.animation.ObjectAnimator;
import android.view.View;

import com.zenritec.horoscope.utils.ScreenUtils;
import com.zenritec.horoscope.utils.helper.PropertyAnimatorBuilder;

public class ShakeAnimation {
    public static void shake(View target) {
        ObjectAnimator shakeFlash = PropertyAnimatorBuilder.create(target).animateProperty(target, "translationX", new float[]{0, -ScreenUtils.dp2px(15), 0});
        shakeFlash.setRepeatCount(-1);
        shakeFlash.setDuration(600);
        shakeFlash.start();
    }
}
