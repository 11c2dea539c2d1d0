package com.base.util.rx;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * A small event bus: one subject per tag. Events posted before anyone registers are dropped.
 */
public class RxBusEvent {
    private static final RxBusEvent INSTANCE = new RxBusEvent();

    /**
     * ConcurrentHashMap, so threads can register and post at the same time.
     */
    private final Map<String, Subject<Object>> subjects = new ConcurrentHashMap<>();

    public static RxBusEvent get() {
        return INSTANCE;
    }

    /**
     * The events of a tag. Registering a tag again gives the same stream.
     */
    @SuppressWarnings("unchecked")
    public <T> Observable<T> register(String tag) {
        Subject<Object> subject = subjects.get(tag);
        if (subject == null) {
            // Serialized, so onNext calls from several threads are delivered one at a time.
            subject = PublishSubject.create().toSerialized();
            subjects.put(tag, subject);
        }
        // The cast is unchecked. A wrong T fails only in the subscriber, with ClassCastException.
        return (Observable<T>) subject;
    }

    public void post(String tag, Object event) {
        Subject<Object> subject = subjects.get(tag);
        if (subject != null) {
            subject.onNext(event);
        }
    }

    public void unregister(String tag) {
        // The subject is dropped without completing. Current subscribers get no further events,
        // and a later register makes a new stream.
        subjects.remove(tag);
    }
}
