/*
 * Sends the acceleration popup's analytics events through KKTracker, each built from the launch
 * parameters held by the data provider. Every event puts launchParam.endTime into ComicID and
 * startTime into TopicID, with both defaulting to 0L when there are no launch parameters.
 * Exposure, click and pay events add CurPage from getTrackPage, and exposure and click also add
 * TriggerItem from getTriggerItem; both helpers branch on pageSource. Each method fetches the
 * launch parameters again, so no state is kept between calls.
 */
package com.cyvetec.pay.comic.waitcoupon.trackmodule

import com.cyvetec.library.arch.base.BaseModule
import com.cyvetec.library.businessbase.util.safeString
import com.cyvetec.library.tracker.KKTracker
import com.cyvetec.pay.comic.waitcoupon.WaitCouponAccelerateDataProvider
import com.cyvetec.pay.comic.waitcoupon.WaitCouponAccelerateMainController

class TrackWaitCouponAccelerateModule : BaseModule<WaitCouponAccelerateMainController, WaitCouponAccelerateDataProvider>(),
        ITrackWaitCouponAccelerateModule {

    /**
     * 加速免费按钮曝光
     */
    override fun trackPopupItemImp(element: String?, elementShowTxt: String?, popupName: String?) {
        // element is nullable here, so it is wrapped in safeString, unlike in trackPopupItemClk.
        val launchParam = dataProvider.getLaunchParamModel()
        KKTracker.with(getActivity())
                .eventName("PopupItemImp")
                .addParam("CurPage", getTrackPage())
                .addParam("TriggerItem", getTriggerItem())
                .addParam("ComicID", launchParam?.endTime ?: 0L)
                .addParam("TopicID", launchParam?.startTime ?: 0L)
                .addParam("popupName", popupName)
                .addParam("Element", safeString(element))
                .addParam("ElementShowTxt", safeString(elementShowTxt))
                .track()
    }

    private fun getTrackPage(): String {
        val launchParam = dataProvider.getLaunchParamModel()
        // Only pageSource 1 and 3 have fixed page names. Any other value, including 2, null or
        // missing launch parameters, reports reportExtra through safeString. Example: pageSource =
        // 2 gives CurPage from reportExtra, while getTriggerItem still returns a fixed trigger
        // name.
        return when (launchParam?.pageSource) {
            1 -> {
                "ComicPage"
            }
            3 -> {
                "TopicPage"
            }
            else -> {
                safeString(dataProvider.getLaunchParamModel()?.reportExtra)
            }
        }
    }

    private fun getTriggerItem(): String {
        val launchParam = dataProvider.getLaunchParamModel()
        // Unlike getTrackPage, value 2 has its own entry here, and any unmatched value, including
        // null, gives an empty string.
        return when (launchParam?.pageSource) {
            1 -> {
                "购买弹窗"
            }
            2 -> {
                "目录页"
            }
            3 -> {
                "专题页"
            }
            else -> {
                ""
            }
        }
    }

    /**
     * 点加速免费按钮
     */
    override fun trackPopupItemClk(element: String, elementShowTxt: String?, popupName: String?) {
        // element is non-null, so it is added without safeString.
        val launchParam = dataProvider.getLaunchParamModel()
        KKTracker.with(getActivity())
                .eventName("PopupItemClk")
                .addParam("CurPage", getTrackPage())
                .addParam("TriggerItem", getTriggerItem())
                .addParam("ComicID", launchParam?.endTime ?: 0L)
                .addParam("TopicID", launchParam?.startTime ?: 0L)
                .addParam("popupName", popupName)
                .addParam("Element", element)
                .addParam("ElementShowTxt", safeString(elementShowTxt))
                .track()
    }

    /**
     * 点加速免费按钮播放结果
     */
    override fun trackSpeedPlayResult(success: Boolean) {
        // Carries only the two ids and a flag mapped to one of two fixed texts, with no page or
        // trigger fields.
        val launchParam = dataProvider.getLaunchParamModel()
        KKTracker.with(getActivity())
                .eventName("SpeedPlayResult")
                .addParam("ComicID", launchParam?.endTime ?: 0L)
                .addParam("TopicID", launchParam?.startTime ?: 0L)
                .addParam("PlayStatus", if (success) "成功" else "失败")
                .track()
    }

    /**
     * 付费行为
     */
    override fun trackPayHappened(speedPackageCount: Int?, happenedType: String?) {
        // A null speedPackageCount reports 0, a null happenedType reports a fixed default text,
        // and HappenedName never changes.
        val launchParam = dataProvider.getLaunchParamModel()
        KKTracker.with(getActivity())
                .eventName("PayHappened")
                .addParam("ComicID", launchParam?.endTime ?: 0L)
                .addParam("TopicID", launchParam?.startTime ?: 0L)
                .addParam("CurPage", getTrackPage())
                .addParam("SpeedPackageCnt", speedPackageCount ?: 0)
                .addParam("HappenedName", "等免加速包")
                .addParam("HappenedType", happenedType ?: "加速失败")
                .track()
    }
}
