/*
 * Keeps a weak reference to the latest created or resumed AppCompatActivity, updated from
 * application-wide lifecycle callbacks, and uses it to show premium guide dialogs, guide fragments
 * and reward ad dialogs without the caller passing an activity. register must run before any show
 * method; until then activityRef is null and every show method does nothing. Most named helpers
 * pass fixed entrance and policy numbers to showPolicyDialog. showDelayedDialog instead posts to
 * the main thread and checks before showing that the fragment still belongs to the tracked
 * activity.
 */
package com.zenritec.horoscope.activity.premium;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.zenritec.horoscope.HoroscopeApp;
import com.zenritec.horoscope.activity.premium.base.PremiumGuideFragment;
import com.zenritec.horoscope.activity.premium.policy.PremiumGuideDialog;
import com.zenritec.horoscope.activity.premium.policy.PremiumPolicyFactory;
import com.zenritec.horoscope.activity.premium.reward.RewardAdDialog;
import com.zenritec.horoscope.utils.Logger;
import com.zenritec.horoscope.utils.ThreadUtils;

import java.lang.ref.WeakReference;

public class PremiumDialogController {

    /**
     * Held weakly, so tracking an activity does not stop it from being garbage collected. It is
     * null until register has run and an AppCompatActivity is created or resumed.
     */
    private static WeakReference<AppCompatActivity> activityRef;

    /**
     * Call this with the application context from HoroscopeApp before any show method. Each call
     * adds one more callbacks instance.
     */
    public static void register() {
        ((Application) HoroscopeApp.getAppContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // Other activity types are ignored because every show path needs
                // getSupportFragmentManager.
                if (activity instanceof AppCompatActivity) {
                    if (isActivityAlive()) {
                        activityRef.clear();
                    }
                    activityRef = new WeakReference<>((AppCompatActivity) activity);
                    Logger.log("PremiumDialogController", "Get Activity:" + activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // On resume the reference moves back to an earlier activity. For example, when a
                // second activity finishes and the first one resumes, creation alone would leave
                // the reference on the second.
                if (activity instanceof AppCompatActivity) {
                    if (!isActivityAlive()) {
                        activityRef = new WeakReference<>((AppCompatActivity) activity);
                    } else if (activityRef.get() != activity) {
                        activityRef.clear();
                        activityRef = new WeakReference<>((AppCompatActivity) activity);
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Does nothing when no activity is tracked. With mutex true, any fragment tagged
     * BasePremiumGuideDialog is removed first, so a new guide does not stack on an old one.
     */
    public static void showPolicyDialog(int entrance, int policy, boolean mutex) {
        if (isActivityAlive()) {
            AppCompatActivity activity = activityRef.get();
            if (mutex) {
                removeDialog(activity.getSupportFragmentManager());
            }
            // Special policies are shown as a fragment over the content view
            boolean special = PremiumPolicyFactory.isSpecialType(policy);
            if (special) {
                PremiumGuideFragment.show(activity.getSupportFragmentManager(), android.R.id.content, entrance, policy);
            } else {
                PremiumGuideDialog.show(activity.getSupportFragmentManager(), entrance, policy);
            }
            Logger.log("PremiumDialogController", "Show Fragment entrance:" + entrance + ", policy:" + policy);
        }
    }

    public static void showDefaultDialog() {
        showPolicyDialog(1, 1, true);
    }

    public static void showEntranceDialog(int entrance) {
        showPolicyDialog(entrance, 2, true);
    }

    /**
     * The delay is fixed at 1000 ms.
     */
    public static void showDelayedDialog(Fragment fragment, int entrance, int policy) {
        showPolicyDelayed(fragment, entrance, policy, 1000);
    }

    public static void showEntranceWithPolicy3(int entrance) {
        showPolicyDialog(entrance, 3, true);
    }

    public static void showPolicy12Dialog() {
        showPolicyDialog(18, 12, true);
    }

    public static void showRewardAdDialog(int entrance) {
        if (isActivityAlive()) {
            RewardAdDialog.show(activityRef.get().getSupportFragmentManager(), entrance);
        }
    }

    public static void showPolicy6Dialog() {
        showPolicyDialog(20, 6, true);
    }

    public static void showPolicy7Dialog() {
        showPolicyDialog(12, 7, false);
    }

    public static void showPolicy11Dialog() {
        showPolicyDialog(25, 11, false);

    }

    /**
     * Removes any current guide dialog at once, but shows the new one only after delay ms. The
     * posted runnable holds the fragment weakly, so the pending post does not keep it alive.
     * Nothing is shown if the fragment is gone or detached by then.
     */
    private static void showPolicyDelayed(Fragment fragment, final int entrance, final int policy, long delay) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            final WeakReference<Fragment> fragmentRef = new WeakReference<>(fragment);
            removeDialog(fragment.getFragmentManager());
            ThreadUtils.postToMainDelayed(new Runnable() {
                @Override
                public void run() {
                    Fragment fragment = fragmentRef.get();
                    if (fragment == null || fragment.isDetached()) {
                        fragmentRef.clear();
                        return;
                    }

                    if (isActivityAlive()) {
                        AppCompatActivity activity = activityRef.get();
                        // If the user opened another activity during the delay, activityRef now
                        // points there, the two activities differ, and the dialog is dropped.
                        if (fragment.getActivity() == activity) {
                            PremiumGuideDialog.show(activity.getSupportFragmentManager(), entrance, policy);
                        } else {
                            fragmentRef.clear();
                        }
                    }
                }
            }, delay);
        }
    }

    /**
     * Finds the dialog by the tag BasePremiumGuideDialog and skips one that is already being
     * removed. commitAllowingStateLoss lets this run after the activity has saved its state, where
     * commit would throw IllegalStateException.
     */
    public static void removeDialog(FragmentManager fm) {
        Fragment existing = fm.findFragmentByTag("BasePremiumGuideDialog");
        if (existing != null && !existing.isRemoving()) {
            fm.beginTransaction().remove(existing).commitAllowingStateLoss();
            Logger.log("PremiumDialogController", "remove fragment:" + existing);
        }
    }

    /**
     * True only when an activity was recorded and its referent has not been collected. It does not
     * check whether that activity is finishing.
     */
    private static boolean isActivityAlive() {
        return activityRef != null && activityRef.get() != null;
    }

    /**
     * Returns null before the first activity is recorded or after the referent is collected.
     */
    public static Activity getCurrentActivity() {
        return activityRef != null ? activityRef.get() : null;
    }
}
