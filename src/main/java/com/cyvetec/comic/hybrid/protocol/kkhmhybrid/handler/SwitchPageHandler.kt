/*
 * Routes a hybrid request to a native page through NavActionHandler. handle parses extra_params
 * into CommonNavActionModel, sets its action type and pulls TriggerPage from the params string. It
 * passes reward info, the trigger page and the progress-bar flag as extras. It replies right after
 * execute returns, using the action type and a status taken from execute's boolean, and the
 * callback replies again with status 1 on completion.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.navaction.callback.NavActionSimpleCallback
import com.cyvetec.navigation.model.AbstractNavActionModel
import com.cyvetec.navigation.model.RewardExtraInfo
import org.json.JSONObject

@HybridEvent
class SwitchPageHandler : AbsHybridHandler() {

    companion object {
        private const val RESULT_OPEN_SUCCESS = 2
        private const val RESULT_OPEN_NATIVE = 3

        private const val STATUS_SUCCESS = 1

        /**
         * Both replies share this shape: route_source_name holds the action number and status
         * holds the result code.
         */
        private fun buildResultJson(action: Int, status: Int): JSONObject {
            return JSONObject().apply {
                put("route_source_name", action)
                put("status", status)
            }
        }

    }

    /**
     * {
     * "action_type": 35,
     * "extra_params"：XXXXX
     * }
     */
    override fun handle(request: Request, callback: EventCallback) {
        checkParamType(request.data, "action_type", Int::class.java)

        val extraParam = request.data?.optString("extra_params")
        // If parsing gives null, a default model with targetType 0 and a null activityId is used.
        val extra = GsonUtil.fromJson(extraParam, CommonNavActionModel::class.java) ?: CommonNavActionModel()

        val type = request.data!!.getInt("action_type")
        // Only progress_bar equal to 1 turns the flag on; a missing value or any other value gives
        // false.
        val showProgressBar = request.data?.optInt("progress_bar") == 1

        extra.actionType = type
        val pageData = parseParams(request)
        val triggerPage = pageData.optString("TriggerPage")

        val navAction = NavActionHandler.Builder(presenter.getContext(), extra)
            .putExtra(
                "nav_action_rewardExtraInfo",
                RewardExtraInfo().apply {
                    setExtraText(extra.activityId)
                    setExtraValue(extra.targetType)
                }
            )
            .putExtra("nav_action_triggerPage", triggerPage)
            .putExtra("nav_action_showProgressBar", showProgressBar)
            .setCallback(object : NavActionSimpleCallback() {
                override fun onComplete(action: Int) {
                    super.onComplete(action)
                    sendSuccessResponse(
                        buildResultJson(
                            action,
                            STATUS_SUCCESS
                        )
                    )
                }
            })
            .execute()
        // Worked case: with action_type 35, execute returning true replies route_source_name 35
        // and status 3; false gives status 2.
        val status = if (navAction) RESULT_OPEN_NATIVE else RESULT_OPEN_SUCCESS
        sendSuccessResponse(buildResultJson(type, status))
    }

    private fun parseParams(request: Request): JSONObject {
        val params = request.data?.optString("params")
        // Missing or empty params, and text that fails to parse as JSON, both yield an empty
        // object, so TriggerPage then reads as an empty string.
        if (TextUtils.isEmpty(params)) {
            return JSONObject()
        }
        return try {
            JSONObject(params!!)
        } catch (e: Exception) {
            null
        } ?: JSONObject()
    }

    /**
     * Gson fills both fields from target_type and activity_id; the private setters keep them
     * read-only outside the class.
     */
    class CommonNavActionModel : AbstractNavActionModel() {
        @SerializedName("target_type")
        var targetType: Int = 0
            private set

        @SerializedName("activity_id")
        var activityId: String? = null
            private set
    }
}
