package com.zenritec.horoscope.utils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Scheduler transformers for RxJava 1 streams and a subscriber with empty defaults.
 */
public final class RxUtils {

    /**
     * Work on the io scheduler, results on the main thread.
     */
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // subscribeOn moves the whole upstream to io wherever it is placed. observeOn
                // affects only what comes after it, so later operators also run on the main
                // thread.
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> Observable.Transformer<T, T> transformer() {
        return applySchedulers();
    }

    /**
     * Results on the main thread; the work stays on the subscribing thread.
     */
    public static <T> Observable.Transformer<T, T> mainThread() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static class SimpleObserver<T> extends Subscriber<T> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // Errors are logged, not rethrown. This spares subscribers that don't handle errors
            // from RxJava's unhandled-error crash. Overriding onError drops the logging.
            Logger.e("RxUtils", "onError", e);
        }

        @Override
        public void onNext(T t) {
        }
    }
}
