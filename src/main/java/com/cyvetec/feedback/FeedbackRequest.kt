/*
 * Stores one feedback submission as a Gson-serialized record, kept on disk by FeedbackManager's
 * request cache. state holds one of the STATE_ constants. filePath, logPath and fileKeys are
 * filled in as the request is archived and uploaded.
 */
package com.cyvetec.feedback

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class FeedbackRequest {

    //反馈类型
    @SerializedName("fb_type")
    var feedbackType = ""

    //场景类型
    @SerializedName("fb_scene_type")
    var sceneType = ""

    //上传动作时，希望额外传过去的参数
    @SerializedName("extras")
    var extras: JSONObject? = null

    //状态 1 处理中 2 上传文件中 3 上传反馈到服务器中
    @SerializedName("state")
    var state = 0

    //上传日志
    @SerializedName("uploadLog")
    var uploadLog = false

    //文件key
    @SerializedName("file_keys")
    var fileKeys: List<String>? = null

    /**
     * Has no serialized name annotation. FeedbackManager sets it to true for each request read
     * back from disk and resumes only those.
     */
    var resumable = false

    //待上传日志地址,默认为空
    @SerializedName("pendingUploadLogUrl")
    var pendingUploadLogUrl = ""
        /**
         * Nothing in this class assigns it, so it keeps its default or the value Gson loaded.
         */
        private set

    //文件路径,默认为空，全路径
    @SerializedName("file_path")
    var filePath = ""

    //日志路径,默认为空，全路径
    @SerializedName("log_path")
    var logPath = ""

    companion object {
        // 处理中
        const val STATE_PROCESSING = 1
        // 上传文件中
        const val STATE_UPLOADING_FILE = 2
        // 上传反馈到服务器中
        const val STATE_POSTING_TO_SERVER = 3
    }
}
