// Stand-in for the Tencent push SDK (com.tencent.android.tpush): there is no push service here, so
// registration registers nothing and reports failure to the callback.
package com.tencent.android.tpush

import android.content.Context
import android.os.Handler
import android.os.Looper

interface XGIOperateCallback {
    fun onSuccess(data: Any, flag: Int)
    fun onFail(data: Any, errCode: Int, msg: String)
}

object XGPushConfig {
    /**
     * Does nothing here, unlike the SDK, which turns on debug logging.
     */
    @JvmStatic
    fun enableDebug(context: Context, debug: Boolean) {
    }

    @JvmStatic
    fun enableOtherPush(context: Context, enable: Boolean) {
    }
}

object XGPushManager {
    const val NO_PUSH_SERVICE = -1

    @JvmStatic
    fun registerPush(context: Context, callback: XGIOperateCallback?) {
        if (callback == null) return
        Handler(Looper.getMainLooper()).post {
            callback.onFail(context.packageName, NO_PUSH_SERVICE, "no push service")
        }
    }
}
