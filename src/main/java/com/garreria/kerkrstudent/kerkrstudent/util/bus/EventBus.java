/*
 * Routes every posted object through one serialized PublishSubject. Each subscribe call filters
 * that stream by class, moves delivery to the Android main thread and files the resulting
 * Disposable in a CompositeDisposable kept per tag. unsubscribe(tag) removes that group and
 * disposes all its subscriptions at once. Subscribers receive only events posted after they
 * subscribe.
 */
package com.garreria.kerkrstudent.kerkrstudent.util.bus;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * App-wide event bus: events posted anywhere reach, on the main thread, the callbacks subscribed
 * for their type; subscriptions are kept under a tag and released together.
 */
public class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    /**
     * toSerialized lets post be called from several threads at once without breaking the subject's
     * one-at-a-time delivery.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();
    private final Map<Object, CompositeDisposable> subscriptions = new HashMap<>();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public static void post(Object event) {
        INSTANCE.bus.onNext(event);
    }

    public static <T> void subscribe(Object tag, Class<T> type, final EventCallback<T> callback) {
        CompositeDisposable group;
        // The lock covers only looking up and inserting the group; repeated subscribe calls with
        // an equal tag share one group.
        synchronized (INSTANCE.subscriptions) {
            group = INSTANCE.subscriptions.get(tag);
            if (group == null) {
                group = new CompositeDisposable();
                INSTANCE.subscriptions.put(tag, group);
            }
        }
        // ofType also passes instances of subclasses, so subscribing to a supertype receives its
        // subtypes' events too.
        group.add(INSTANCE.bus.ofType(type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T event) {
                        callback.onEvent(event);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        callback.onError();
                    }
                }, new Action() {
                    @Override
                    public void run() {
                        callback.onComplete();
                    }
                }));
        // Runs on the caller's thread right after the subscription exists, whereas onEvent always
        // runs on the main thread.
        callback.subscribed();
    }

    public void unsubscribe(Object tag) {
        CompositeDisposable group;
        synchronized (subscriptions) {
            group = subscriptions.remove(tag);
        }
        // An unknown tag, or one already unsubscribed, finds no group and does nothing.
        if (group != null) {
            group.dispose();
        }
    }

    /** A subscriber overrides onEvent, and onError or onComplete only when it cares. */
    public interface EventCallback<T> {
        void onEvent(T event);

        /** The subscription has started. */
        default void subscribed() {
            onSubscribed();
            onEventStart();
        }

        default void onSubscribed() {
        }

        default void onEventStart() {
        }

        default void onError() {
        }

        default void onComplete() {
        }
    }
}
