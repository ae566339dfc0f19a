/*
 * Attaches tracking context to views through ViewTrackContextHelper and binds exposure reporting.
 * Each method returns at once on a null view. Content, module and sub-module data are written as
 * fixed key sets in which a missing value becomes "无" or -99999, so every key is always present.
 * bindExposure then links the view to IDataViewExposureImp so that exposures produce CommonItemImp
 * reports.
 */
package com.cyvetec.comic.track.content

import android.view.View
import com.cyvetec.comic.business.tracker.bean.KKCommonItemImpEvent
import com.cyvetec.comic.track.IDataViewExposureImp
import com.cyvetec.library.collector.newexposure.api.KKViewExposureManager
import com.cyvetec.library.collector.trackcontext.ViewTrackContextHelper
import com.cyvetec.navigation.model.AbstractNavActionModel

object ComicContentTracker {
    /**
     * This is the same key that IDataViewExposureImp looks up in its callback map.
     */
    private val isCacheKey = "IsCache"

    /**
     * 增加有关内容
     * @param clkItemType 内容类型
     * @param contentId 内容id, 可为null
     * @param contentName 内容名称
     * @param relatedContentId 关联内容id, 可为null
     * @param relatedContentName 关联内容名称
     */
    fun addContentData(view: View?, clkItemType: String?, contentId: Long?, contentName: String?, relatedContentId: Long?, relatedContentName: String?) {
        if (view == null) return
        val map = mutableMapOf<String, Any>().apply {
            put("ClkItemType", clkItemType ?: "无")
            // Ids are stored as strings, so 123L becomes "123" and null becomes "无".
            put("ContentID", contentId?.toString() ?: "无")
            put("ContentName", contentName ?: "无")
            put("RelatedContentID", relatedContentId?.toString() ?: "无")
            put("RelatedContentName", relatedContentName ?: "无")
        }
        ViewTrackContextHelper.addData(view, map)
    }

    /**
     * 增加导航
     * @param contentName 内容名称, 可为null
     */
    fun addNavData(view: View?, model: AbstractNavActionModel?, contentName: String? = null) {
        if (view == null) return
        val map = mutableMapOf<String, Any>().apply {
            // All values except the name come from the action; the name comes from the caller. For
            // example, actionType 68 with parentTargetId 7 and targetId 9 stores ContentID "7" and
            // RelatedContentID "9".
            put("ClkItemType", ComicContentTrackHelper.getContentType(model))
            put("ContentID", ComicContentTrackHelper.getContentId(model)?.toString() ?: "无")
            put("ContentName", contentName ?: "无")
            put("RelatedContentID", ComicContentTrackHelper.getRelatedContentId(model)?.toString() ?: "无")
            put("RelatedContentName", ComicContentTrackHelper.getContentTitle(model) ?: "无")
        }
        ViewTrackContextHelper.addData(view, map)
    }

    /**
     * 增加模块
     */
    fun addModuleData(view: View?, moduleType: String?, moduleTitle: String?, modulePosition: Int?) {
        if (view == null) return
        val map = mutableMapOf<String, Any>().apply {
            put("HL_ModuleType", moduleType ?: "无")
            put("HL_ModuleTitle", moduleTitle ?: "无")
            // A given position is stored as the Int value, and a missing one as -99999.
            put("HL_ModulePos", modulePosition ?: -99999L)
        }
        ViewTrackContextHelper.addData(view, map)
    }

    /**
     * 增加子模块
     */
    @JvmStatic
    fun addSubModuleData(view: View?, subModuleType: String?, subModuleTitle: String?, subModulePosition: Int?) {
        if (view == null) return
        val map = mutableMapOf<String, Any>().apply {
            put("HL_SubModuleType", subModuleType ?: "无")
            put("HL_SubModuleTitle", subModuleTitle ?: "无")
            put("HL_SubModulePos", subModulePosition ?: -99999)
        }
        ViewTrackContextHelper.addData(view, map)
    }

    /**
     * 添加其他
     */
    @JvmStatic
    fun addData(view: View?, key: String, data: Any?) {
        if (view == null) return
        // The value is passed through unchanged, including null.
        ViewTrackContextHelper.addData(view, key, data)
    }

    /**
     * 内部位置
     */
    fun addItemPos(view: View?, pos: Int?) {
        if (view == null) return
        // Unlike addRecMap, a null position is passed on as null rather than being replaced.
        ViewTrackContextHelper.addData(view, "InItemPos", pos)
    }

    /**
     * 算法数据
     */
    fun addRecMap(view: View?, recMap: String?) {
        if (view == null) return
        ViewTrackContextHelper.addData(view, "RecMap", recMap ?: "无")
    }

    /**
     * 曝光
     * @param any 事件对象
     * @param isCache 是否是缓存数据 默认是否
     */
    fun bindExposure(view: View?, any: Any?, isCache: Boolean? = false) {
        if (view == null) return
        val extMap = hashMapOf<String, Any?>()
        // A null isCache counts as false.
        extMap[isCacheKey] = isCache == true
        if (any == null) {
            // Passing null removes any earlier exposure binding on the view instead of binding
            // nothing.
            KKViewExposureManager.instance.unVeBindData(view)
        } else {
            // Each binding gets its own new KKCommonItemImpEvent, so start reports from different
            // views never share one event object.
            KKViewExposureManager.instance.veBindData(view, any, 0.0f, extMap, IDataViewExposureImp(KKCommonItemImpEvent(), ""))
        }
    }
}
