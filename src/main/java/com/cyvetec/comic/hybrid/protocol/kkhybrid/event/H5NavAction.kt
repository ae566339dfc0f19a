/*
 * Turns the page's actionTarget JSON into a Banner and runs it through NavActionHandler with
 * extras that describe the navigation. handleEvent logs the raw JSON, parses it and passes a
 * non-null Banner to handleBanner; if parsing fails, the failure is only logged. handleBanner
 * chooses the extras by actionType, and both of its paths end in execute(). No callback is sent on
 * any path.
 */
package com.cyvetec.comic.hybrid.protocol.kkhybrid.event

import android.text.TextUtils
import com.cyvetec.comic.comicdetails.model.SourceData
import com.cyvetec.comic.hybrid.protocol.kkhybrid.EventProcessor
import com.cyvetec.comic.rest.model.Banner
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.navigation.model.RewardExtraInfo
import com.cyvetec.pay.model.TargetTagParam
import org.json.JSONObject

class H5NavAction(processor: EventProcessor) : Event(processor) {
    override fun handleEvent(callbackId: String?, paramsJo: JSONObject?) {
        val json = paramsJo?.optJSONObject("actionTarget")?.toString()
        LogUtil.logTagged("H5NavAction", "GetJson string is -> $json")
        // A missing params or actionTarget object gives null input to fromJsonLegacy.
        val action = GsonUtil.fromJsonLegacy(
            paramsJo?.optJSONObject("actionTarget")?.toString(),
            Banner::class.java
        )
        if (action != null) {
            handleBanner(action)
        } else {
            val actionJson = paramsJo?.optJSONObject("actionTarget")?.toString()
            LogUtil.logVerboseTagged("H5NavAction", "json to action is null -> $actionJson => $action")
        }
    }

    private fun handleBanner(action: Banner) {
        // actionType 22 携带 targetTag 参数
        if (action.actionType == 22) {
            // targetTag is parsed as TargetTagParam. When that succeeds, its topicId and
            // triggerPage are passed on; otherwise only a fixed triggerPage of HybridPage is set.
            val param = GsonUtil.fromJson(
                action.targetTag,
                TargetTagParam::class.java
            )
            if (param != null) {
                NavActionHandler.Builder(
                    processor.context,
                    action
                )
                    .putExtra("nav_action_topicId", param.topicId)
                    .putExtra("nav_action_triggerPage", param.triggerPage)
                    .execute()
            } else {
                NavActionHandler.Builder(
                    processor.context,
                    action
                )
                    .putExtra("nav_action_triggerPage", "HybridPage")
                    .execute()
            }

        } else {
            //普通的导航链接
            val data = SourceData.create()
                .sourceModule(action.sourceModule)
                .sourceTabModuleType(action.tabModuleType)
            // The source module and tab module type go in as SourceData. activityId and targetType
            // travel as the text and the value of a RewardExtraInfo.
            NavActionHandler.Builder(
                processor.context,
                action
            )
                .putExtra(
                    "nav_action_triggerPage",
                    if (!TextUtils.isEmpty(action.triggerPage)) action.triggerPage else "HybridPage"
                )
                .putExtra("nav_action_sourceData", data)
                .putExtra(
                    "nav_action_rewardExtraInfo",
                    RewardExtraInfo().apply {
                        setExtraText(action.activityId)
                        setExtraValue(action.targetType)
                    }
                )
                .execute()
        }
    }

    companion object {
    }
}
