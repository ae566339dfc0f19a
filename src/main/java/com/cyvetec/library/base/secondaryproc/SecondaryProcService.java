/*
 * Serves binds in the secondary process: each bind returns a new Impl, which forwards call to the
 * RMIProcessor table and answers getStartTime with Global.getAppStartTime().
 */
package com.cyvetec.library.base.secondaryproc;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.cyvetec.library.base.Global;

public class SecondaryProcService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new Impl();
    }

    private static class Impl extends ISecondaryProcService.Stub {
        @Override
        public Bundle call(String method, Bundle data) {
            if (data != null) {
                // Sets this class loader on the Bundle so custom Parcelables inside it, such as
                // IPCCallbackImpl, can be unparceled by handlers.
                data.setClassLoader(getClass().getClassLoader());
            }
            try {
                return RMIProcessor.dispatch(method, data);
            } catch (Throwable t) {
                // The trace is printed in this process before the exception goes back to the
                // binder layer.
                t.printStackTrace();
                throw t;
            }
        }

        @Override
        public long getStartTime() {
            return Global.getAppStartTime();
        }
    }
}
