/*
 * Saves a captioned copy of a bitmap to the gallery and, if that succeeds, shows it in a
 * borderless centred dialog that closes itself after 2.5 seconds. saveAndShow adds a random title
 * and message, taken from two paired string arrays, saves the result, and adds this fragment with
 * the bitmap already set. onCreate starts the timer, onCreateView displays the bitmap, and onStart
 * sizes and styles the window. onDismiss cancels the timer when the dialog closes before it fires.
 */
package com.zenritec.horoscope.widget;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.utils.BitmapUtils;
import com.zenritec.horoscope.utils.RxUtils;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import rx.Observable;

public class SavedBitmapDialog extends DialogFragment {

    /**
     * Loaded from resources on the first caption and shared by every instance; titles and messages
     * are read at the same index.
     */
    private static String[] titles;
    private static String[] messages;
    private Bitmap bitmap;
    /**
     * Kept so onDismiss can cancel the pending timer.
     */
    private rx.Subscription subscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The timer emits a single value after 2500 ms, and observeOn delivers it on the main
        // thread, where dismissing the dialog is allowed.
        subscription = Observable
                .timer(2500, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new RxUtils.SimpleObserver() {
                    @Override
                    public void onNext(Object o) {
                        dismissDialog((Long) o);
                    }

                    public void dismissDialog(Long o) {
                        // The observer unsubscribes itself, then dismisses only while the dialog
                        // still exists and is showing; allowing state loss lets this run after the
                        // activity has saved its state.
                        unsubscribe();
                        if (getDialog() != null && getDialog().isShowing()) {
                            dismissAllowingStateLoss();
                        }
                    }
                });
    }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            // Needed when the user closes the dialog first, so the timer does not fire against a
            // dismissed fragment.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The no-title feature is requested before the content view is inflated and attached.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            final View view = inflater.inflate(R.layout.c3, container, false);
            ((ImageView) view.findViewById(R.id.nd)).setImageBitmap(bitmap);


            return view;
        }

        @Override
        public void onStart() {
            super.onStart();

            Window window = getDialog().getWindow();
            if (window != null) {
                final WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = Gravity.CENTER;
                params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;

                window.setWindowAnimations(R.style.fl);
                // A transparent window background lets the layout show without the default dialog
                // frame, and WRAP_CONTENT sizes the window to the image.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setAttributes(params);
            }
        }

        public static boolean saveAndShow(AppCompatActivity props, String filename,
                                          Bitmap bitmap) {
            // The caption is added before saving, so the gallery copy and the preview both include
            // it.
            final Bitmap bmp = addCaption(props.getResources(), bitmap);

            final boolean success = BitmapUtils.saveToGallery(bmp, filename);

            if (success) {
                SavedBitmapDialog saved_bitmap_priview = new SavedBitmapDialog();
                // The bitmap is set before the fragment is added, so onCreateView has it when the
                // view is built.
                saved_bitmap_priview.setBitmap(bmp);

                final String tag = "saved_bitmap_preview";
                props.getSupportFragmentManager()
                        .beginTransaction()
                        .add(saved_bitmap_priview, tag)
                        .commitAllowingStateLoss();
            }

            return success;
        }

        private static Bitmap addCaption(Resources resources, Bitmap bitmap) {
            String title = null;
            String message = null;

            if (titles == null) {
                titles = resources.getStringArray(R.array.a);
                messages = resources.getStringArray(R.array.b);
            }
            // If either array is empty, title and message stay null when passed to addWatermark.
            if (titles.length > 0 && messages.length > 0) {
                // The index is drawn from titles.length and reused for messages; for example, 5
                // titles give an index from 0 to 4, and messages is read at that same index.
                int index = new Random().nextInt(titles.length);
                title = titles[index];
                message = messages[index];
            }
            return BitmapUtils.addWatermark(bitmap, title, message);
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

}
