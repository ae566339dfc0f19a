/*
 * Sends tracking events for the discovery page: page clicks, feed tab switches, banner visits and
 * discovery clicks. Each track method fetches the model for its event type from KKTrackAgent,
 * fills it, then calls track for the same type. trackFeedTab turns a feed type into a tab label
 * and reuses trackWorldPageClick. isWorldPage is a plain membership test over six page names.
 */
package com.cyvetec.community.track

import android.text.TextUtils
import com.cyvetec.community.utils.CMConstant.FeedV5Type
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.tracker.manager.KKTrackAgent
import com.cyvetec.navigation.action.INavAction
import com.cyvetec.track.entity.ClickWorldModel
import com.cyvetec.track.entity.VisitWorldBannerModel
import com.cyvetec.track.entity.WorldPageClickModel

/**
 * 老世界-发现Tracker
 */
object MainWorldTracker {
    /**
     * 是否发现页
     */
    fun isWorldPage(tab: String?): Boolean {
        // Exact, case-sensitive comparison; null returns false.
        return "WorldPage" == tab || "WGroupHotPage" == tab || ("WAttentionPage" == tab
                || "WGroupRecommendPage" == tab || "WGroupSelectedPage" == tab || "WSvideoFeedPage" == tab)
    }

    fun trackFeedTab(type: FeedV5Type?, tabName: String?, triggerPage: String?) {
        var tab: String? = null
        // Example: LABEL with tabName "A" yields "频道-A". RANKING_CONTENT, LABEL_CATEGORY,
        // SPECIAL_TOPIC and H5 append "Tab" to tabName, so a null tabName gives "nullTab".
        when (type) {
            FeedV5Type.FOLLOWING -> tab = "关注Tab"
            FeedV5Type.RECOMMEND -> tab = "推荐Tab"
            FeedV5Type.HOT -> tab = "热门tab"
            FeedV5Type.V_POST -> tab = "V们Tab"
            FeedV5Type.LABEL -> tab = "频道-$tabName"  // 频道页的tabName单独处理
            FeedV5Type.RANKING_CONTENT,
            FeedV5Type.LABEL_CATEGORY,
            FeedV5Type.SPECIAL_TOPIC -> tab = "${tabName}Tab"
            FeedV5Type.H5 -> tab = "${tabName}Tab"
            else -> {}
        }
        // Types not listed, a null type included, leave tab null and send nothing.
        tab?.let {
            trackWorldPageClick(it, triggerPage)
        }
    }

    /**
     * track world page click
     *
     * @param buttonName 按钮名称
     */
    @JvmOverloads
    fun trackWorldPageClick(buttonName: String, triggerPage: String?, linkForwardType: String? = null) {
        // @JvmOverloads lets Java callers omit linkForwardType, which then stays null on the
        // model.
        val model = KKTrackAgent.getInstance().getModel(EventType.WorldPageClick) as WorldPageClickModel
        model.ButtonName = buttonName
        model.TriggerPage = triggerPage
        model.LinkForwardType = linkForwardType
        KKTrackAgent.getInstance().track(EventType.WorldPageClick)
    }

    /**
     * track 世界Banner页click
     *
     * @param action 跳转action
     */
    fun trackVisitBanner(action: INavAction?, position: Int, triggerPage: String) {
        // A null action ends the method after a debug log, so no banner event is sent.
        if (action == null) {
            LogUtil.logCallerDebug("bannerImg null or inner action null")
            return
        }
        val model: VisitWorldBannerModel =
            KKTrackAgent.getInstance().getModel(EventType.VisitWorldBanner) as VisitWorldBannerModel
        model.TriggerPage = triggerPage
        model.BannerPosition = position
        model.BannerTargetType = action.actionType
        // Concatenating with an empty string turns targetId into text.
        model.BannerTargetId = "" + action.targetId
        model.BannerTargetTitle = action.targetTitle
        // 这两种跳转类型用链接地址作为标题
        if (action.actionType == 18 ||
            action.actionType == 1
        ) {
            // hybridUrl takes priority over targetWebUrl. If both are empty, the targetTitle set
            // above stays.
            if (!TextUtils.isEmpty(action.hybridUrl)) {
                model.BannerTargetTitle = action.hybridUrl
            } else if (!TextUtils.isEmpty(action.targetWebUrl)) {
                model.BannerTargetTitle = action.targetWebUrl
            }
        }
        KKTrackAgent.getInstance().track(EventType.VisitWorldBanner)
    }

    /**
     * track 点击发现
     *
     * @param triggerPage 触发模块
     * @param buttonName  按钮名称
     * @param labelId     标签ID
     */
    fun trackClickWorld(triggerPage: String, buttonName: String, labelId: String) {
        // All three arguments are non-null and copied unchanged before tracking.
        val model: ClickWorldModel = KKTrackAgent.getInstance().getModel(EventType.ClickWorld) as ClickWorldModel
        model.TriggerPage = triggerPage
        model.ButtonName = buttonName
        model.LabelID = labelId
        KKTrackAgent.getInstance().track(EventType.ClickWorld)
    }
}
