/*
 * Shows a dialog that themes itself by a gender argument, fills in a cached bitmap and two locally
 * stored photos, saves a snapshot of its frame view to the gallery, and closes itself after a
 * short delay. showBabyPredict adds the fragment only once storage permission is granted.
 * onCreateView installs a one-shot pre-draw hook that does the snapshot, and bindViews applies the
 * theme and queues the photo loading. A 2500 ms timer started in onCreate dismisses the dialog,
 * and onDismiss cancels that timer if it has not fired.
 */
package com.zenritec.horoscope.widget.face;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.engine.BitmapCache;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.permissions.PermissionRequest;
import com.zenritec.horoscope.activity.face.scan.ScanFilePaths;
import com.zenritec.horoscope.utils.BitmapUtils;
import com.zenritec.horoscope.utils.RxUtils;
import com.zenritec.horoscope.utils.ViewBlurHelper;
import com.zenritec.horoscope.utils.ViewUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class BabyPredictDialogFragment extends DialogFragment {

    private ImageView backgroundImage, leftPhoto, rightPhoto, photoImage, leftIcon, rightIcon, bannerView;
    private TextView titleText;
    private View topPanel, bottomPanel, frameView;
    private String gender;
    private Subscription timerSubscription;

    /**
     * Both storage permissions are requested together, and the fragment is committed only from the
     * granted callback, so nothing is shown if they are refused. The request code is simply handed
     * to PermissionRequest.
     */
    public static void showBabyPredict(final FragmentManager fragmentManager, final String gender) {
        PermissionRequest.create(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .setDialogMessage(R.string.t_)
                .setRequestCode(500)
                .setGrantedListener(new PermissionRequest.ResultListener() {
                    @Override
                    public void onResult(int requestCode) {
                        commitFragment(fragmentManager, gender);
                    }
                }).execute();
    }

    /**
     * Gender travels in the argument bundle so it survives fragment re-creation; onCreate reads it
     * back under the same "baby_gender" key. commitAllowingStateLoss lets the add go through even
     * when the permission result arrives after the activity has saved its state.
     */
    private static void commitFragment(final FragmentManager fragmentManager, final String gender) {
        Bundle bundle = new Bundle();
        bundle.putString("baby_gender", gender);
        BabyPredictDialogFragment dialogFragment = new BabyPredictDialogFragment();
        dialogFragment.setArguments(bundle);
        fragmentManager.beginTransaction().add(dialogFragment, "baby_predict").commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        assert getArguments() != null;
        gender = getArguments().getString("baby_gender");
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.i1);
        // The auto-close countdown starts when the fragment is created, not when its view appears,
        // and is delivered on the main thread because dismissing touches the UI. For example, the
        // dialog closes 2500 ms after onCreate unless it was closed earlier.
        timerSubscription = Observable.timer(2500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxUtils.SimpleObserver() {
            @Override
            public void onNext(Object o) {
                dismissOnTimeout((Long) o);
            }

            public void dismissOnTimeout(Long second) {
                unsubscribe();
                // The timer can fire after the dialog was closed some other way, so it only
                // dismisses a dialog that is still showing.
                if (getDialog() != null && getDialog().isShowing()) {
                    dismissAllowingStateLoss();
                }
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stops the pending timer so it cannot fire for a dialog that is already gone.
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.b7, container, false);
        // Runs once, just before the first draw, when layout has given frameView its size; the
        // listener removes itself first so the snapshot is saved only once. Returning false
        // cancels that frame, which happens when the save failed and the dialog is being
        // dismissed.
        rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                return isPhotoSaved();
            }
        });
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The window is sized from the same layout resource that was inflated; this happens in
            // onStart because the dialog window exists by then.
            ViewUtils.setWindowSizeFromLayoutSize(R.layout.b7, getDialog().getWindow());
        }
    }

    private void bindViews(View view) {
        backgroundImage = (ImageView) view.findViewById(R.id.lv);
        photoImage = (ImageView) view.findViewById(R.id.lt);
        frameView = view.findViewById(R.id.lm);
        leftPhoto = (ImageView) view.findViewById(R.id.lo);
        rightPhoto = (ImageView) view.findViewById(R.id.lq);
        leftIcon = (ImageView) view.findViewById(R.id.g4);
        rightIcon = (ImageView) view.findViewById(R.id.ls);
        bannerView = (ImageView) view.findViewById(R.id.g3);
        titleText = (TextView) view.findViewById(R.id.lw);
        topPanel = view.findViewById(R.id.lp);
        bottomPanel = view.findViewById(R.id.lr);
        applyGenderTheme(view);
    }

    private void applyGenderTheme(View root) {
        // Gender "2" selects one set of background, panel, banner, text colour, icon and frame
        // resources; any other value, including a missing argument, takes the else branch.
        if ("2".equals(gender)) {
            backgroundImage.setImageResource(R.drawable.ka);
            topPanel.setBackground(getResources().getDrawable(R.drawable.b2));
            bottomPanel.setBackground(getResources().getDrawable(R.drawable.b2));
            bannerView.setBackground(getResources().getDrawable(R.drawable.ra));
            titleText.setTextColor(getResources().getColor(R.color.r));
            leftIcon.setImageResource(R.drawable.ng);
            rightIcon.setImageResource(R.drawable.nh);
            frameView.setBackgroundResource(R.drawable.l0);
        } else {
            backgroundImage.setImageResource(R.drawable.k_);
            topPanel.setBackground(getResources().getDrawable(R.drawable.b0));
            bottomPanel.setBackground(getResources().getDrawable(R.drawable.b0));
            bannerView.setBackground(getResources().getDrawable(R.drawable.r5));
            titleText.setTextColor(getResources().getColor(R.color.q));
            leftIcon.setImageResource(R.drawable.ne);
            rightIcon.setImageResource(R.drawable.nf);
            frameView.setBackgroundResource(R.drawable.ku);
        }
        Bitmap babyBitmap = BitmapCache.getInstance().getBitmap("bitmap_cache");
        photoImage.setImageBitmap(babyBitmap);
        // The side photos are decoded only after the first layout, because loadThumbnail is given
        // the ImageViews' width and height, which are zero before then.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Bitmap firstBitmap = BitmapUtils.loadThumbnail(ScanFilePaths.getLocalPhoto1Path(), leftPhoto.getWidth(), leftPhoto.getHeight());
                Bitmap secondBitmap = BitmapUtils.loadThumbnail(ScanFilePaths.getLocalPhoto2Path(), rightPhoto.getWidth(), rightPhoto.getHeight());
                leftPhoto.setImageBitmap(firstBitmap);
                rightPhoto.setImageBitmap(secondBitmap);
            }
        });
    }

    private boolean isPhotoSaved() {
        // A failed save closes the dialog and a successful one sends the save-success statistics
        // event. The result also decides whether the pending frame is drawn.
        boolean saved = BitmapUtils.saveToGallery(ViewBlurHelper.captureView(frameView), "baby_predict");
        if (!saved) {
            dismissAllowingStateLoss();
        } else {
            StatisticsUploader.getInstance().newBuilder("f000_baby_save_success").upload();
        }
        return saved;
    }

}
