// Stand-in for RxLife's ObservableLife (not served): events reach the observer on the main thread
// while the owner is not destroyed; destroying the owner disposes the subscription.
package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class ObservableLife<T> {
    private final Observable<T> upstream;
    private final LifecycleOwner owner;

    ObservableLife(Observable<T> upstream, LifecycleOwner owner) {
        this.upstream = upstream;
        this.owner = owner;
    }

    /**
     * The stub has only this Observer form of subscribe, which returns nothing. RxLife's
     * ObservableLife also takes consumer callbacks and returns a Disposable.
     */
    public void subscribe(Observer<? super T> observer) {
        Handler main = new Handler(Looper.getMainLooper());
        upstream.subscribe(new Observer<T>() {
            private Disposable disposable;

            private void post(Runnable r) {
                main.post(() -> {
                    if (!disposable.isDisposed()) r.run();
                });
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {
                disposable = d;
                main.post(() -> {
                    if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                        d.dispose();
                        return;
                    }
                    owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                        if (event == Lifecycle.Event.ON_DESTROY) d.dispose();
                    });
                });
                observer.onSubscribe(d);
            }

            @Override
            public void onNext(@NonNull T t) {
                post(() -> observer.onNext(t));
            }

            @Override
            public void onError(@NonNull Throwable e) {
                post(() -> observer.onError(e));
            }

            @Override
            public void onComplete() {
                post(observer::onComplete);
            }
        });
    }
}
