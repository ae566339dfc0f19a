/*
 * Turns an H5 feedback request into a FeedbackRequest and hands it to FeedbackManager. Success is
 * answered as soon as the request is submitted, before any handler, upload or server post
 * finishes.
 */
package com.cyvetec.feedback

import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler.AbsHybridHandler
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import org.json.JSONObject

/**
 * H5反馈请求协议处理
 *
 * 请求格式：
 * {
 *                   //反馈类型
 *             "fb_type":"",
 *                   //场景类型
 *             "fb_scene_type":"",
 *                   //上传日志，true上传KKlog，false不上传
 *             "uploadLog":true,
 *                   //额外传给服务器的参数
 *             "extras":{}
 * }
 */
@HybridEvent
class FeedbackHybridHandler : AbsHybridHandler() {

    override fun handleRequest(request: Request, callback: EventCallback) {
        // fb_type must be present and uploadLog must be a boolean. extras, when sent, is
        // type-checked as a JSON object.
        checkParamsMissing(request.params, "fb_type")
        checkParamType(request.params, "uploadLog", Boolean::class.javaPrimitiveType!!)
        checkParamType(request.params, "extras", JSONObject::class.java, true)

        val feedbackRequest = FeedbackRequest()
        feedbackRequest.feedbackType = request.params!!.getString("fb_type")
        // A missing fb_scene_type becomes "", missing extras becomes null and a missing uploadLog
        // becomes false.
        feedbackRequest.sceneType = request.params!!.optString("fb_scene_type")
        feedbackRequest.extras = request.params!!.optJSONObject("extras")
        feedbackRequest.uploadLog = request.params!!.optBoolean("uploadLog", false)
        FeedbackManager.submitFeedback(feedbackRequest)
        // FeedbackManager reports no result back here, so later upload or post failures never
        // reach the page.
        sendSuccessResponse(null)
    }
}
