// Stand-in for RxAndroid's AndroidSchedulers: work posted to the main looper, delays included.
package rx.android.schedulers;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

public final class AndroidSchedulers {
    private static final Scheduler MAIN_THREAD = new Scheduler() {
        @Override
        public Worker createWorker() {
            return new Worker() {
                private final Handler handler = new Handler(Looper.getMainLooper());
                private volatile boolean unsubscribed;

                @Override
                public Subscription schedule(Action0 action) {
                    return schedule(action, 0, TimeUnit.MILLISECONDS);
                }

                @Override
                public Subscription schedule(Action0 action, long delay, TimeUnit unit) {
                    if (unsubscribed) {
                        return Subscriptions.unsubscribed();
                    }
                    Runnable run = action::call;
                    handler.postDelayed(run, unit.toMillis(delay));
                    return Subscriptions.create(() -> handler.removeCallbacks(run));
                }

                @Override
                public void unsubscribe() {
                    unsubscribed = true;
                    handler.removeCallbacksAndMessages(null);
                }

                @Override
                public boolean isUnsubscribed() {
                    return unsubscribed;
                }
            };
        }
    };

    /**
     * This always returns the same scheduler; the real method lets an RxAndroidPlugins hook supply
     * a replacement.
     */
    public static Scheduler mainThread() {
        return MAIN_THREAD;
    }
}
