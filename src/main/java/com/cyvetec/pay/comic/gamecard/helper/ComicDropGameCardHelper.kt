/*
 * Opens the drop-card web page with every transition animation turned off, and gates the whole
 * feature on an A/B value. It also fills the tracker's models from a DropCardTrackParam and sends
 * the view and click events. When no URL is passed, the page address comes from the property
 * cached in UserDropGameCardManager. That means openCardPageDefault only has a real address after
 * refreshCardProperty has succeeded at least once. The tracking methods follow a fixed order:
 * fetch the model for the event type, set its fields, then call track for the same event type.
 */
package com.cyvetec.pay.comic.gamecard.helper

import android.content.Context
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.config.WebConfigController
import com.cyvetec.client.library.webagent.KKWebAgent
import com.cyvetec.comic.rest.model.API.ComicDetailResponse
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.businessbase.animation.ActivityAnimation
import com.cyvetec.library.common.abtest.IAbTestService
import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.tracker.manager.KKTrackAgent
import com.cyvetec.library.webview.model.HybridParam
import com.cyvetec.pay.comic.gamecard.model.DropCardTrackParam
import com.cyvetec.track.entity.KKcardClkModel
import com.cyvetec.track.entity.VisitKKcardModel

/**
 * Des: 漫画掉落游戏类卡片相关内容的帮助类
 */
object ComicDropGameCardHelper {

    /**
     * 打开卡片页面
     * @param url 卡片的跳转链接，如果为空，就打开默认页面
     */
    @JvmStatic
    fun openCardPage(context: Context?, url: String?) {
        // An invalid context ends the call before anything is built or opened.
        if (ActivityUtils.isInvalid(context)) return
        // A null or empty url falls back to the cached cardPageUrl. If no property is cached, or
        // its cardPageUrl is null, realUrl is "" and the page is still opened with that empty
        // address.
        val realUrl = if (url.isNullOrEmpty()) {
            UserDropGameCardManager.getCardProperty()?.cardPageUrl ?: ""
        } else {
            url
        }

        val newConfig = WebConfigController.newConfig()
        // All four animations (enter, exit, pop-enter, pop-exit) use NO_ANIM, so the page appears
        // and leaves without any transition.
        newConfig.withParam(
            HybridParam()
                .setEnterAnim(ActivityAnimation.NO_ANIM.aniNo)
                .setExitAnim(ActivityAnimation.NO_ANIM.aniNo)
                .setPopEnterAnim(ActivityAnimation.NO_ANIM.aniNo)
                .setPopExitAnim(ActivityAnimation.NO_ANIM.aniNo)
                .setUrl(realUrl)
        )
        KKWebAgent.open(context, newConfig)
    }

    /**
     * 打开卡片页面，采用默认路径跳转
     */
    @JvmStatic
    fun openCardPageDefault(context: Context?) {
        // Passing null forces the fallback branch in openCardPage, so the cached cardPageUrl is
        // used.
        openCardPage(context, null)
    }

    /**
     * 是否启用漫画掉落类的卡片
     */
    @JvmStatic
    fun isCardDropEnabled(): Boolean {
        // The service lookup is nullable. A missing service or a missing value both become "",
        // which disables the feature.
        val service = ARouter.getInstance().navigation(IAbTestService::class.java)
        val value = service?.getValue("s_carddrop") ?: ""
        // Only the exact, case-sensitive value "show" enables drop cards. Any other value, for
        // example "hide" or "", returns false.
        return value == "show"
    }

    /**
     * 曝光事件
     */
    @JvmStatic
    fun trackVisitCard(param: DropCardTrackParam) {
        // The model held by the tracker is filled in place. Its fields must be set before track is
        // called for the same event type, or the event goes out with stale values. ButtonName is
        // not set for this view event.
        val model = KKTrackAgent.getInstance().getModel(EventType.VisitKKcard) as VisitKKcardModel
        model.CurPage = param.curPage
        model.TopicName = param.topicName
        model.TopicID = param.topicId
        model.MaterialName = param.materialName
        model.MaterialID = param.materialId
        model.ComicID = param.comicId
        model.ComicName = param.comicName
        model.CardName = param.cardName
        model.CardType = param.cardType
        model.Userlevel = param.userLevel

        // Sends the model that was just filled.
        KKTrackAgent.getInstance().track(EventType.VisitKKcard)
    }

    /**
     * 用漫画详情上报点击事件
     */
    @JvmStatic
    fun trackCardClickFromDetail(comicDetail: ComicDetailResponse?) {
        // A null detail records nothing. Otherwise the param is built only from the comic detail,
        // so its material and card fields stay null.
        if (comicDetail == null) return
        trackCardClick(DropCardTrackParam().fillFromComicDetail(comicDetail))
    }

    /**
     * 点击事件
     */
    @JvmStatic
    fun trackCardClick(param: DropCardTrackParam) {
        // Same fill-then-track order as the view event, plus ButtonName.
        val model = KKTrackAgent.getInstance().getModel(EventType.KKcardClk) as KKcardClkModel
        model.CurPage = param.curPage
        model.ButtonName = param.buttonName
        model.TopicName = param.topicName
        model.TopicID = param.topicId
        model.MaterialName = param.materialName
        model.MaterialID = param.materialId
        model.ComicID = param.comicId
        model.ComicName = param.comicName
        model.CardName = param.cardName
        model.CardType = param.cardType
        model.Userlevel = param.userLevel

        KKTrackAgent.getInstance().track(EventType.KKcardClk)
    }
}
