/*
 * Holds the process name and content URI for the secondary process, both built once from
 * Global.getPackageName() when the interface is first used.
 */
package com.cyvetec.library.base.secondaryproc;

import android.net.Uri;

import com.cyvetec.library.base.Global;

public interface Constants {
    String packageName = Global.getPackageName();
    /**
     * Name of the process SecondaryProcService runs in (android:process=":secondaryproc").
     */
    String SECONDARY_PROCESS_NAME = packageName + ":secondaryproc";
    /**
     * MainToProcImplProvider sends calls to this URI whenever no bound service is connected.
     */
    Uri secondaryProcUri = Uri.parse("content://" + Global.getPackageName() + ".secondaryproc");
}
