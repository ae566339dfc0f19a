package com.luck.picture.lib.tools;

import com.cyvetec.library.base.utils.LogUtils;

/**
 * Debug logging of the picker.
 */
public class DebugUtil {

    private static final String TAG = "PictureSelector";

    /**
     * Logs at debug level under the shared PictureSelector tag.
     */
    public static void log(String msg) {
        LogUtils.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        LogUtils.d(tag, msg);
    }
}
