/*
 * Maps numeric module and source codes to tracking labels, and pushes exposure, click and
 * page-open properties through the search service fetched from the router on each call.
 * reportExtMap stores the last entry-parameter string, and reportContentClick resends it by
 * default, so a click carries the most recent extMap, or an empty string before any.
 */
package com.cyvetec.search.utils

import android.view.View
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.librarysearch.ISearchService

object SearchTrackUtil {

    private var lastExtMap = ""

    /**
     * Returns null for a null type or any code that is not listed; 11_01 is the Int 1101, so 1101
     * and 1102 give the same label.
     */
    fun getTrackTitle(type: Int?): String? {
        type?.run {
            when (this) {
                1 -> return "泛搜索相关漫画"
                6 -> return "精品IP头部大卡片"
                8 -> return "精搜索普通IP"
                9 -> return "大V卡片"
                10 -> return "漫画分类"
                11 -> return "无漫画提示"
                13 -> return "无作品特型"
                17 -> return "六图模块"
                19 -> return "漫剧"
                20 -> return "泛搜索相关漫剧"
                21 -> return "漫剧分类"
                11_01, 1102 -> return "猜你喜欢"
                2001 -> return "精搜索小说"
                2002 -> return "精搜索作者"
                2003 -> return "精搜索卡片"
                2004 -> return "精搜索标签"
                2005 -> return "精搜索周边"
                2006 -> return "精搜索游戏"
                22 -> return "搜索指向漫画"
                else -> {}
            }
        }
        return null
    }

    /**
     * Covers only the recommendation codes and 2001–2006, a subset of getTrackTitle; for example,
     * type 1 returns null here but has a title there.
     */
    fun getSubTitle(type: Int?): String? {
        type?.run {
            when (this) {
                11_01, 1102 -> return "猜你喜欢"
                2001 -> return "小说"
                2002 -> return "作者"
                2003 -> return "卡片"
                2004 -> return "标签"
                2005 -> return "周边"
                2006 -> return "游戏"
                else -> {}
            }
        }
        return null
    }

    /**
     * dataSource 2001, 2002 and 2003 share one label; null or any other code returns null.
     */
    fun getHotSearchSourceName(dataSource: Int?): String? {
        if (dataSource == 1000) {
            return "搜索历史"
        } else if (dataSource == 9) {
            return "全站热搜"
        } else if (dataSource == 10) {
            return "搜索一级页轮播"
        } else if (dataSource == 2001 ||dataSource == 2002 || dataSource == 2003) {
            return "热搜标签模块"
        }
        return null
    }

    /**
     * @param extMap 搜索入口的补充参数
     */
    fun reportExtMap(extMap: String, view: View) {
        lastExtMap = extMap
        ARouter.getInstance().navigation(ISearchService::class.java).trackExposure(view, "ExtMap", extMap)
    }

    /**
     * Sends the position, shown text and element name as separate properties on the view, then
     * calls hideSearchView; if inItemPos is omitted, -99999 is sent.
     */
    fun reportElement(view: View, showText: String, name: String, inItemPos: Int = -99999) {
        ARouter.getInstance().navigation(ISearchService::class.java).trackExposure(view, "InItemPos", inItemPos)
        ARouter.getInstance().navigation(ISearchService::class.java).trackExposure(view, "ElementShowText", showText)
        ARouter.getInstance().navigation(ISearchService::class.java).trackExposure(view, "ElementName", name)
        ARouter.getInstance().navigation(ISearchService::class.java).hideSearchView(view)
    }

    /**
     * Sends ExtMap only when isReportExtMap is true, then ContentID, ClkItemType and InItemPos,
     * and last the common-item payload; when arguments are omitted, the default strings and -99999
     * are reported.
     */
    fun reportContentClick(view: View, myTrackCommon: Any?, contentId: String = "无", clkItemType: String = "无", inItemPos: Int = -99999, isReportExtMap: Boolean = true) {
        if (isReportExtMap) {
            ARouter.getInstance().navigation(ISearchService::class.java).trackExposure(view, "ExtMap", lastExtMap)
        }
        ARouter.getInstance().navigation(ISearchService::class.java).trackExposure(view, "ContentID", contentId)
        ARouter.getInstance().navigation(ISearchService::class.java).trackExposure(view, "ClkItemType", clkItemType)
        ARouter.getInstance().navigation(ISearchService::class.java).trackExposure(view, "InItemPos", inItemPos)
        ARouter.getInstance().navigation(ISearchService::class.java).trackCommonItem(view, myTrackCommon)
    }
    fun reportPageEvent(view: View?, trackPageNames: String?, source: String?, sourceModule: Int?) {
        // A null view returns before the service is fetched, so nothing is tracked.
        ARouter.getInstance().navigation(ISearchService::class.java).trackOpenCommon(view ?: return, trackPageNames, source, sourceModule)
    }
}
