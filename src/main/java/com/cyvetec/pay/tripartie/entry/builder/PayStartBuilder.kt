/*
 * Provides the two entry points that start a pay flow. Each one posts its parameters as a sticky
 * EventBus event and then opens TranslucentPayActivity, which receives the event when it
 * registers.
 */
package com.cyvetec.pay.tripartie.entry.builder

import android.content.Context
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.pay.comic.event.SentCommonGoodParamEvent
import com.cyvetec.pay.sms.event.SentSmsGoodParamEvent
import com.cyvetec.pay.tripartie.core.flow.PayFlowManager
import com.cyvetec.pay.tripartie.entry.activity.TranslucentPayActivity
import com.cyvetec.pay.tripartie.param.PayTypeParam
import com.cyvetec.pay.tripartie.param.SmsPayParam
import org.greenrobot.eventbus.EventBus

/**
 * 用于统一构建外部参数逻辑
 */
class PayStartBuilder {

    companion object {

        /**
         * 构建常规充值参数
         */
        fun startWithGood(
            context: Context?,
            param: PayTypeParam?,
            callbackKey: String? = null
        ) {
            // Returns early when either argument is null, so no sticky event is left behind for a
            // screen that never opens.
            if (context == null || param == null) {
                LogUtil.logTagged("PayFlowManager", "startWithGood id, but context null or payType param null")
                return
            }
            // The event is posted before the activity starts, and being sticky it reaches the
            // activity when it registers in onCreate.
            EventBus.getDefault().postSticky(SentCommonGoodParamEvent(param))
            // The key is stored even when it is null, so a null here overwrites any key set by an
            // earlier call.
            PayFlowManager.setCallbackKey(callbackKey)
            TranslucentPayActivity.start(context)
        }

        /**
         * 短信充值入口
         */
        fun startWithSmsGoodInfo(context: Context?, param: SmsPayParam?) {
            if (context == null || param == null) {
                LogUtil.logTagged("PayFlowManager", "startWithSmsGoodInfo, but context null or payType param null")
                return
            }
            // Unlike startWithGood, this path sets no callback key.
            EventBus.getDefault().postSticky(
                SentSmsGoodParamEvent(param)
            )
            TranslucentPayActivity.start(context)
        }
    }

}
