/*
 * Keeps an in-memory list of buttons and looks up report titles by their link type. Callers
 * replace the whole list, and the two title getters scan it for link types 3 and 4. When no button
 * matches, or its name is null, a default string resource is used.
 */
package com.cyvetec.community.authority

import com.cyvetec.comic.social.biz.R
import com.cyvetec.community.bean.remote.ButtonInfo
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.UIUtil

object ReportManager {
    /**
     * Shared by every caller of this object and only changed through replaceReportInfoList.
     */
    private val reportInfoList: MutableList<ButtonInfo> by lazy {
        mutableListOf<ButtonInfo>()
    }

    fun replaceReportInfoList(list: List<ButtonInfo>?) {
        // Clearing first means a null list leaves the list empty, so every title lookup then falls
        // back to the default.
        reportInfoList.clear()
        if (list != null) {
            reportInfoList.addAll(list)
        }
    }

    fun getPrimaryReportTitle(): String {
        return getReportTitleByType(3)
    }

    fun getSecondaryReportTitle(): String {
        return getReportTitleByType(4)
    }

    private fun getReportTitleByType(type: Int): String {
        val button = findButtonByLinkType(type)
        if (LogUtil.enabled) {
            LogUtil.logTagged("ReportManager", "report type is $type, name is ${button?.name}")
        }
        // With debug logging on, the line above logs the looked-up type and the name found, which
        // may be null.
        return button?.name ?: UIUtil.getStringById(R.string.report_title_default)
    }

    /**
     * Linear scan: if several buttons share a link type, the first one in list order wins.
     */
    private fun findButtonByLinkType(type: Int): ButtonInfo? {
        reportInfoList.forEach { button ->
            if (button.linkType == type) {
                return button
            }
        }
        return null
    }
}
