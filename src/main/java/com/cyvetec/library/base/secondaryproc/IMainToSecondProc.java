package com.cyvetec.library.base.secondaryproc;

import android.os.Bundle;

/**
 * The main process's way to call a method in the secondary process.
 */
interface IMainToSecondProc {
    /**
     * Sends data to the named method and returns its reply Bundle.
     */
    Bundle call(String method, Bundle data);
}
