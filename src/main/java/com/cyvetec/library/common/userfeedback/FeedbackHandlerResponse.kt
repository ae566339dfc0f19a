/*
 * Mutable result that a feedback handler returns to FeedbackHandlerCallback. Two responses are
 * equal when errorCode, errorMsg and files match.
 */
package com.cyvetec.library.common.userfeedback

/**
 * 业务方返回给反馈SDK的反馈结果
 *
 * @property[errorCode] 错误码
 * @property[errorMsg] 当且仅当[errorCode]为失败时，才需要读取该字段
 * @property[files] 文件在本地存储的路径
 */
class FeedbackHandlerResponse(
    var errorCode: Int = 0,
    var errorMsg: String = "",
    var files: List<String> = listOf()
) {
    /**
     * files compare by content, so two distinct lists with the same paths in the same order still
     * count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FeedbackHandlerResponse) return false

        if (errorCode != other.errorCode) return false
        if (errorMsg != other.errorMsg) return false
        if (files != other.files) return false

        return true
    }

    /**
     * Hashes the same three fields as equals, so equal responses hash alike. For example,
     * errorCode 0 starts result at 0 before errorMsg and files are folded in with 31.
     */
    override fun hashCode(): Int {
        var result = errorCode
        result = 31 * result + errorMsg.hashCode()
        result = 31 * result + files.hashCode()
        return result
    }

    override fun toString(): String {
        return "FeedbackHandlerResponse(errorCode=$errorCode, errorMsg=$errorMsg, files=$files)"
    }
}
