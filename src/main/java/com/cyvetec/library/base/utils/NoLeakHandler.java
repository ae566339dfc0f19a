package com.cyvetec.library.base.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler that holds its receiver weakly and drops messages once the receiver is gone or no
 * longer valid.
 */
public class NoLeakHandler extends Handler {

    private final WeakReference<NoLeakHandlerInterface> receiverRef;

    public NoLeakHandler(NoLeakHandlerInterface receiver) {
        this(Looper.getMainLooper(), receiver);
    }

    public NoLeakHandler(Looper looper, NoLeakHandlerInterface receiver) {
        super(looper);
        receiverRef = new WeakReference<>(receiver);
    }

    @Override
    public void handleMessage(Message msg) {
        NoLeakHandlerInterface receiver = receiverRef.get();
        if (receiver != null && receiver.isValid()) {
            receiver.handleMessage(msg);
        }
    }
}
