package com.cyvetec.library.base.utils;

import android.os.Message;

/**
 * Receives the messages of a NoLeakHandler while isValid() holds.
 */
public interface NoLeakHandlerInterface {
    /**
     * Checked before every message; false drops the message without calling handleMessage.
     */
    boolean isValid();

    void handleMessage(Message msg);
}
