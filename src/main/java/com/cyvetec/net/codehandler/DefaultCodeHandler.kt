/*
 * A fallback handler that turns an error code into a short toast and always returns true. Its
 * annotation order of Int.MIN_VALUE, the smallest Int, puts it at the far end of handler ordering.
 * It uses the same domain whitelist as the other handlers.
 */
package com.cyvetec.net.codehandler

import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import com.cyvetec.annotation.net.GlobalCodeHandler
import com.cyvetec.comic.network.DomainConfig
import com.cyvetec.library.ad.R
import com.cyvetec.library.base.manager.ToastManager
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.net.codeprocessor.NetCodeHandler
import com.cyvetec.library.net.filter.NetFilterConfigBuilder
import com.cyvetec.library.net.interceptor.INetFilter
import com.cyvetec.net.codeconstant.CodeErrorType

/**
 * 默认的错误码处理器
 */
@GlobalCodeHandler(order = Int.MIN_VALUE)
public class DefaultCodeHandler : NetCodeHandler, INetFilter {

    override fun handleCode(context: Context, code: Int, msg: String?, showDefaultMsg: Boolean): Boolean {
        // When showDefaultMsg is true, the method returns true at once and shows nothing.
        if (showDefaultMsg) {
            return true
        }
        // The message comes from the first non-empty source: the local text mapped for the code,
        // then the server msg, then the generic error string. For example, an unmapped code whose
        // msg is null ends up showing R.string.error_code_other.
        var message = CodeErrorType.getMsg(code)
        message = if (TextUtils.isEmpty(message)) msg ?: "" else message
        message = if (TextUtils.isEmpty(message)) UIUtil.getStringById(R.string.error_code_other) else message
        showToast(message)
        return true
    }

    /**
     * Null or empty messages are dropped, so no blank toast is shown.
     */
    fun showToast(message: String?) {
        if (TextUtils.isEmpty(message)) {
            return
        }
        ToastManager.show(message, Toast.LENGTH_SHORT)
    }

    override fun getFilterConfig(): NetFilterConfigBuilder {
        return NetFilterConfigBuilder.create().setWhiteListEnabled(true).setWhiteList(DomainConfig.getAllUrlList().toMutableList())
    }
}
