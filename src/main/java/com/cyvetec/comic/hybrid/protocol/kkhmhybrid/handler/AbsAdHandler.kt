/*
 * Base for ad-related bridge handlers. It gives subclasses a shared check that the request carries
 * a non-blank ad_pos_id, and replies with an error code and a formatted message when it does not.
 * Every subclass is marked persistent unless it overrides that.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import android.text.TextUtils
import com.dordero.asia.fareast.R
import com.cyvetec.comic.hybrid.uitls.HybridLogger
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.library.base.utils.ResourcesUtils

/**
 * 广告JSBridge处理基类
 */
abstract class AbsAdHandler : AbsHybridHandler() {

    companion object {}

    enum class ErrorMessage(val code: Int, val resId: Int) {
        BLANK_FIELD(1002, R.string.h5_error_message_posid),
        ILLEGAL_CONTENT(1003, R.string.h5_error_message_adtype),
    }

    /**
     * 验证ad_pos_id是否为空
     * @param request
     */
    fun validateAdPosId(request: Request): Boolean {
        val posId = request.params?.optString("ad_pos_id")
        // Null params, a missing key (optString gives "") and a value made only of spaces such as
        // "  " all fail this check.
        if (TextUtils.isEmpty(posId?.trim())) {
            sendResponse(ErrorMessage.BLANK_FIELD.code,
                    ResourcesUtils.getFormattedString(ErrorMessage.BLANK_FIELD.resId, "ad_pos_id"))
            HybridLogger.logInfo("AbsAdHandler", "ad_pos_id 异常")
            return false
        }
        return true
    }

    override fun isPersistent(): Boolean = true

}
