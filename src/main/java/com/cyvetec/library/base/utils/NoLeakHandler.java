package com.cyvetec.library.base.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler that holds its receiver weakly and drops messages once the receiver is gone or no
 * longer valid. Built without a receiver, a subclass handles its own messages and decides through
 * isValid whether they are still delivered.
 */
public class NoLeakHandler extends Handler {

    /**
     * Null when built without a receiver; then every message is delivered and left to subclass
     * overrides.
     */
    private final WeakReference<NoLeakHandlerInterface> receiverRef;

    public NoLeakHandler() {
        this(Looper.getMainLooper());
    }

    public NoLeakHandler(Looper looper) {
        super(looper);
        receiverRef = null;
    }

    public NoLeakHandler(NoLeakHandlerInterface receiver) {
        this(Looper.getMainLooper(), receiver);
    }

    public NoLeakHandler(Looper looper, NoLeakHandlerInterface receiver) {
        super(looper);
        receiverRef = new WeakReference<>(receiver);
    }

    public boolean isValid() {
        if (receiverRef == null) {
            return true;
        }
        NoLeakHandlerInterface receiver = receiverRef.get();
        return receiver != null && receiver.isValid();
    }

    public Handler handler() {
        return this;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // dispatchMessage runs posted Runnables as well as messages, so an invalid receiver
        // silently drops both.
        if (isValid()) {
            super.dispatchMessage(msg);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // With no receiver this does nothing, so a subclass must override it to see messages.
        if (receiverRef == null) {
            return;
        }
        NoLeakHandlerInterface receiver = receiverRef.get();
        if (receiver != null && receiver.isValid()) {
            receiver.handleMessage(msg);
        }
    }
}
