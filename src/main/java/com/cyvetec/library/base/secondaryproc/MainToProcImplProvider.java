/*
 * Sends a call to the secondary process through ContentResolver.call on secondaryProcUri instead
 * of a bound service.
 */
package com.cyvetec.library.base.secondaryproc;

import android.content.ContentResolver;
import android.os.Bundle;

import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.utils.ErrorReporter;

/**
 * 此类会在多个线程中调用
 */
class MainToProcImplProvider implements IMainToSecondProc {

    private ContentResolver resolver = Global.getContext().getContentResolver();

    @Override
    public Bundle call(String method, Bundle data) {
        try {
            // Any Throwable is reported and answered with an empty Bundle, so callers get no
            // exception from here.
            return resolver.call(Constants.secondaryProcUri, method, null, data);
        } catch (Throwable e) {
            ErrorReporter.getInstance().report(e);
            return new Bundle();
        }
    }
}
