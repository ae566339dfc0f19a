/*
 * Exposes the shared LogUtil.enabled flag as the danmu logging switch, fixed at class
 * initialization.
 */
package com.cyvetec.danmu;

import com.cyvetec.library.businessbase.util.LogUtil;

public class DanmuConstant {
    public static final boolean LOG_ENABLED = LogUtil.enabled;
}
