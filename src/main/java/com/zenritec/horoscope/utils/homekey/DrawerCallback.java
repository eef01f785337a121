/*
 * Callbacks for the three close reasons LifecycleHelper reports; OnDestroyListener implements all
 * three as empty methods, so a subclass overrides only the ones it needs.
 */
package com.zenritec.horoscope.utils.homekey;

public interface DrawerCallback {
    void onHomeKey();
    void onRecentApps();
    void onLock();

    public class OnDestroyListener implements DrawerCallback {

        @Override
        public void onHomeKey() {
        }

        @Override
        public void onRecentApps() {

        }

        @Override
        public void onLock() {

        }
    }
}
