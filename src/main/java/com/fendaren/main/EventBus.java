package com.fendaren.main;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Hands each posted Event to the subscribers of observable() at the time.
 */
public class EventBus {
    private final PublishSubject<Event> subject = PublishSubject.create();

    public void post(Event event) {
        subject.onNext(event);
    }

    public Observable<Event> observable() {
        return subject.asObservable();
    }
}
