/*
 * Builds tracking page names and exposes the three source-page levels kept by RouterHelper. Each
 * property asks RouterHelper again on every read rather than caching a value.
 */
package com.cyvetec.track

import com.cyvetec.library.businessbase.R
import com.cyvetec.library.businessbase.track.RouterHelper
import com.cyvetec.library.businessbase.util.UIUtil

/**
 * 埋点辅助操作类
 */
object TrackHelper {
    /**
     * 获取发现页tab页面的名字
     */
    @JvmStatic
    fun getDynamicTabPageName(tabName: String?): String {
        // Trims surrounding whitespace from the tab name before formatting it into the
        // DynamicTabPageNamePrefix string resource. A null name is passed on as null, not as an
        // empty string.
        return UIUtil.getFormattedString(R.string.DynamicTabPageNamePrefix, if (tabName != null) tabName.trim().toString() else null)
    }

    /**
     * 获取SrcPageLevel1参数值
     *
     * @return String
     */
    @JvmStatic
    val srcPageLevel1: String
        get() = RouterHelper.getSrcPageLevel1()

    /**
     * 获取SrcPageLevel2参数值
     *
     * @return String
     */
    @JvmStatic
    val srcPageLevel2: String
        get() = RouterHelper.getSrcPageLevel2()

    /**
     * 获取SrcPageLevel3参数值
     *
     * @return String
     */
    @JvmStatic
    val srcPageLevel3: String
        get() = RouterHelper.getSrcPageLevel3()
}
