/*
 * Base class for events that post themselves to the default EventBus. It can hold a weak reference
 * to a Context, which isSameContext compares by identity, so that receivers can check where an
 * event came from.
 */
package com.cyvetec.library.businessbase.event;

import android.content.Context;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述:事件基类
 */
public class BaseEvent {
    private WeakReference<Context> contextRef;

    public void unregister() {
        post();
    }

    /**
     * 把自己发到默认 EventBus
     */
    public void post() {
        EventBus.getDefault().post(this);
    }

    public BaseEvent setContext(Context context) {
        contextRef = new WeakReference<>(context);
        return this;
    }

    public boolean isSameContext(Context context) {
        return contextRef != null && contextRef.get() == context;
    }
}
