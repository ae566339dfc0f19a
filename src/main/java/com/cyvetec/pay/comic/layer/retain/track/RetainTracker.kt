/*
 * Sends two analytics events for the retain popup on a comic page: one when it appears and one
 * when a button in it is clicked. Both methods take the retain detail from the layer data first,
 * then ask KKBRechargeManager for the user's recharge and spending data, and build and send the
 * event inside that callback. The two events share most parameters, and the click event adds the
 * button name and the take result and supplies its own default page name.
 */
package com.cyvetec.pay.comic.layer.retain.track

import com.cyvetec.library.base.Global
import com.cyvetec.library.businessbase.util.toNonNullString
import com.cyvetec.library.tracker.KKTracker
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.retain.model.RetainActivityTypeEnum
import com.cyvetec.pay.kkb.track.getLastChargeTime
import com.cyvetec.pay.kkb.track.getLastMonthConsumeKkb
import com.cyvetec.pay.kkb.track.getTotalConsumeKkb
import com.cyvetec.pay.kkb.track.getVipDescription
import com.cyvetec.pay.kkb.track.present.KKBRechargeManager

object RetainTracker {
    /**
     * Curpage is passed through toNonNullString, and TextType falls back to activity type -1 when
     * the detail or its activity type is missing.
     */
    fun trackRetainPop(data: LayerData?, curPage: String?) {
        // Captured before the asynchronous request, so ActivityName and TextType use the detail
        // present at call time, while the other layer fields are read only when the callback runs.
        val detail = data?.retainNativeData?.detail
        // The event is built and sent only inside this callback, because the four recharge and VIP
        // parameters come from the returned data.
        KKBRechargeManager.getTrackKKBData(Global.getApplication()) { trackKKBData ->
            KKTracker.with(data?.payLayerCreator?.baseActivity).eventName("RetainPopup")
                .addParam("ActivityName", detail?.title)
                .addParam("ComicName", data?.comicImage)//漫画名
                .addParam("NoticeType", data?.payNoteOrDefault.toNonNullString())//提示语类型
                .addParam("TopicName", data?.comicName)//漫画名
            .addParam("TriggerPage", "ComicPage")//触发页面
            .addParam("LastRechargeTime", trackKKBData.getLastChargeTime())//上次充值时间
            .addParam("LastMonthConsumeKK", trackKKBData.getLastMonthConsumeKkb())//当月消费KK贝
            .addParam("TotalConsumeKK", trackKKBData.getTotalConsumeKkb())//累计消费KK贝
            .addParam("VIPRight", trackKKBData.getVipDescription())//VIP权利
            .addParam("Curpage", curPage.toNonNullString())//当前页面
            .addParam("TextType",RetainActivityTypeEnum.getActivityTypeNameByType(detail?.retainActivityType?:-1))//挽留活动类型
            .track()
        }
    }

    /**
     * Unlike trackRetainPop, a missing curPage falls back to the popup's own name. For example,
     * calling with only data, a button name and 1 sends Curpage as 挽留弹框 and IsTakeSuccess as 1.
     */
    fun trackClickRetainPayPop(
        data: LayerData?,
        buttonName: String, isTakeSuccess: Int , curPage : String? = null
    ) {
        val detail = data?.retainNativeData?.detail
        // Sends the event asynchronously, the same way trackRetainPop does. A missing layer,
        // activity or detail still sends the event, with null parameters or type -1.
        KKBRechargeManager.getTrackKKBData(Global.getApplication()) { trackKKBData ->
            KKTracker.with(data?.payLayerCreator?.baseActivity)
                .eventName("ClickRetainPopup")
                .addParam("ActivityName", detail?.title)
                .addParam("ComicName", data?.comicImage)//漫画名
                .addParam("NoticeType", data?.payNoteOrDefault.toNonNullString())//提示语类型
                .addParam("TopicName", data?.comicName)//漫画名
                .addParam("ButtonName", buttonName)
                .addParam("IsTakeSuccess", isTakeSuccess)//是否领取成功
                .addParam("TriggerPage", "ComicPage")//触发页面
                .addParam("LastRechargeTime", trackKKBData.getLastChargeTime())//上次充值时间
                .addParam("LastMonthConsumeKK", trackKKBData.getLastMonthConsumeKkb())//当月消费KK贝
                .addParam("TotalConsumeKK", trackKKBData.getTotalConsumeKkb())//累计消费KK贝
                .addParam("VIPRight", trackKKBData.getVipDescription())//VIP权利
                .addParam("Curpage", curPage ?: "挽留弹框")//挽留弹框
                .addParam("TextType",RetainActivityTypeEnum.getActivityTypeNameByType(detail?.retainActivityType?:-1))//挽留活动类型
                .track()
        }
    }
}
