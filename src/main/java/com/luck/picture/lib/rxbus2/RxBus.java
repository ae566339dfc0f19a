package com.luck.picture.lib.rxbus2;

import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The picker's own event bus: an event posted here reaches, on the main thread, every public
 * method annotated with {@link Subscribe} of a registered object whose single parameter accepts
 * it.
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    /**
     * Copy-on-write, so subscribers may register or unregister during a dispatch without breaking
     * its loop.
     */
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static RxBus getDefault() {
        return INSTANCE;
    }

    public boolean isRegistered(Object subscriber) {
        return subscribers.contains(subscriber);
    }

    public void register(Object subscriber) {
        // Equal objects are registered only once.
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        // On the main thread the event is delivered before post returns; from any other thread it
        // is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(event);
                }
            });
        }
    }

    private void dispatch(Object event) {
        for (Object subscriber : subscribers) {
            List<Method> targets = new ArrayList<>();
            // getMethods lists only public methods, inherited ones included, so a non-public
            // @Subscribe method is never called.
            for (Method method : subscriber.getClass().getMethods()) {
                Class<?>[] params = method.getParameterTypes();
                // A parameter of a supertype also matches, so one event can reach several methods
                // of one subscriber.
                if (method.isAnnotationPresent(Subscribe.class) && params.length == 1
                        && params[0].isInstance(event)) {
                    targets.add(method);
                }
            }
            for (Method method : targets) {
                try {
                    method.invoke(subscriber, event);
                } catch (Exception e) {
                    // A throwing method ends this dispatch; methods and subscribers after it get
                    // nothing.
                    throw new RuntimeException("RxBus could not deliver " + event, e);
                }
            }
        }
    }
}
