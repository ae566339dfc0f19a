/*
 * Debug record of an attempt to launch a page from an ad: whether a confirm dialog showed, its
 * answer, whether the launch succeeded and why it failed.
 */
package com.cyvetec.ad.track

/**
 * CPD 唤起页面日志数据
 */
data class LaunchAppDebugModel(
        private val trigger: String,
        private val alertShow: Boolean,//询问窗显示
        private val alertAgree: Int,//询问窗结果
        val launchSuccess: Boolean,//唤起成功 true/false
        val failedReason: String?//失败原因
) {

    /**
     * Keys are snake_case, and failed_reason may be null.
     */
    fun toMap(): Map<String, Any?> {
        return mutableMapOf<String, Any?>().apply {
            put("trigger", trigger)
            put("alert_show", alertShow)
            put("alert_agree", alertAgree)
            put("launch_success", launchSuccess)
            put("failed_reason", failedReason)
        }
    }

    companion object {}
}
