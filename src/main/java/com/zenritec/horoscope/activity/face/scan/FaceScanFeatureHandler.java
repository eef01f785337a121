/*
 * Routes face-scan feature requests by action id to the screen that starts them. For ids 5, 6, 7,
 * 11, 12 and 14, `handle` first checks `AppStatsHelper` and opens the sample-photo screen if that
 * feature's sample has not been shown yet. Otherwise it passes the request along the `Action`
 * chain through `next`. `next` is set lazily to the inner `handler`, which maps the id with
 * `AdSourceMapper` and starts either `ScanPhotoActivity` or `FaceTakePhotoActivity`. Both paths
 * build screens from the same `getContext()` fallback.
 */
package com.zenritec.horoscope.activity.face.scan;

import android.content.Context;

import com.zenritec.horoscope.HoroscopeApp;
import com.zenritec.horoscope.activity.face.scan.take_photo.FaceTakePhotoActivity;
import com.zenritec.horoscope.activity.face.scan.take_photo.FaceTakeSamplePhotoActivity;
import com.zenritec.horoscope.activity.palm.scan.ScanPhotoActivity;
import com.zenritec.horoscope.activity.premium.PremiumDialogController;
import com.zenritec.horoscope.engine.AppStatsHelper;
import com.zenritec.horoscope.engine.rule.Action;
import com.zenritec.horoscope.engine.rule.Params;
import com.zenritec.horoscope.entity.AdSourceMapper;
import com.zenritec.horoscope.entity.model.horoscope.ScanInfo;

public class FaceScanFeatureHandler extends Action {

    /**
     * Last link of the chain, installed by `ensureInitialized`. It returns true for every id it
     * can launch; any other id throws, so it never returns false.
     */
    private Action handler = new Action() {
        @Override
        public boolean handle(final int actionId, final Params params) {
            final Context context = FaceScanFeatureHandler.this.getContext();
            // The mapped kind is used only for the launched screen's argument. The switch below
            // still tests the raw action id.
            final int scanKind = AdSourceMapper.toInternalId(actionId);

            switch (actionId) {
                case 1:
                case 9:
                case 10:
                    ScanPhotoActivity.start(context, scanKind);
                    break;

                case 5:
                case 6:
                case 7:
                case 11:
                case 12:
                case 14:
                    // The kind is narrowed to a byte because `ScanInfo` stores its flag as a byte.
                    FaceTakePhotoActivity.start(context, new ScanInfo((byte) scanKind));
                    break;

                default:
                    // Unknown ids end here with a `RuntimeException` rather than a false return.
                    FaceScanFeatureHandler.this.throwUnsupported(actionId);
                    break;
            }

            return true;
        }
    };

    /**
     * Always throws, with the unsupported id in the message.
     */
    private void throwUnsupported(final int actionId) {
        throw new RuntimeException("Feature:" + actionId + " not support");
    }

    @Override
    public boolean handle(final int actionId, final Params params) {
        // Must run before the switch, since the delegation at the end dereferences `next`.
        ensureInitialized();

        switch (actionId) {
            case 5:
            case 6:
            case 7:
            case 11:
            case 12:
            case 14:
                // The sample screen is started with the raw action id, not the mapped kind.
                // Returning true here means the take-photo screen is not opened in this call.
                if (!AppStatsHelper.isPhotoSampleShown(actionId)) {
                    FaceTakeSamplePhotoActivity.start(getContext(), actionId);
                    return true;
                }
                break;
        }

        // Reached by ids 1, 9 and 10, by the face ids whose sample was already shown, and by any
        // other id, which the inner handler then rejects.
        return next.handle(actionId, params);
    }

    private Context getContext() {
        // Uses the activity reported by `PremiumDialogController` when there is one, and falls
        // back to the application context when it is null.
        final Context context = PremiumDialogController.getCurrentActivity();
        return context == null ? HoroscopeApp.getAppContext() : context;
    }

    /**
     * 延迟初始化
     */
    private void ensureInitialized() {
        // Only fills an empty `next`, so a handler set earlier by other code is kept.
        if (next == null) {
            setNext(handler);
        }
    }

}
