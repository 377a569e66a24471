package com.fendaren.main;

/**
 * A message on the detail screen's EventBus: what it is and its argument.
 */
public class Event {
    public final int what;
    public final Object obj;

    public Event(int what, Object obj) {
        this.what = what;
        this.obj = obj;
    }
}
