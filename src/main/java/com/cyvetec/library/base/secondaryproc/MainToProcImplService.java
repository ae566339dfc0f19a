/*
 * Adapts a bound ISecondaryProcService to IMainToSecondProc; both a thrown failure and a null
 * reply become an empty Bundle, so callers always get a non-null result.
 */
package com.cyvetec.library.base.secondaryproc;

import android.os.Bundle;

import com.cyvetec.library.base.utils.ErrorReporter;

/**
 * 此类会在多个线程中调用
 */
class MainToProcImplService implements IMainToSecondProc {
    public MainToProcImplService(ISecondaryProcService service) {
        this.service = service;
    }

    @Override
    public Bundle call(String method, Bundle data) {
        Bundle result = null;
        try {
            result = service.call(method, data);
        } catch (Throwable t) {
            ErrorReporter.getInstance().handle(t);
        }
        if (result == null) {
            result = new Bundle();
        }
        return result;
    }

    private ISecondaryProcService service;
}
