/*
 * Keeps a process-wide table from method name to Processor and routes each call to the handler
 * registered under its name; an unknown name yields null.
 */
package com.cyvetec.library.base.secondaryproc;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RMIProcessor {
    private static final Map<String, Processor> processors = new HashMap<String, Processor>();

    public static Bundle dispatch(String method, Bundle data) {
        Processor callback = getProcessor(method);
        if (callback != null) {
            // The handler runs outside the lock, so a slow handler does not block registration or
            // other lookups.
            return callback.handle(method, data);
        }
        return null;
    }

    public static Processor getProcessor(String method) {
        synchronized (processors) {
            return processors.get(method);
        }
    }

    public static void register(String method, Processor callback) {
        synchronized (processors) {
            // Registering the same name again replaces the earlier Processor.
            processors.put(method, callback);
        }
    }

    public interface Processor {
        Bundle handle(String method, Bundle data);
    }
}
