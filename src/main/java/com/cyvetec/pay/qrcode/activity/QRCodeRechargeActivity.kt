/*
 * Entry screen for a QR-code share recharge. It reads a LaunchQRCodeAcData from the launch intent,
 * rejects it when it is missing or its goodId is not positive, and hands it to the data provider
 * created by the binding class. parse() builds that binding, which fills the lateinit controller
 * and dataProvider, so parse() has to run before handleCreate reads dataProvider. The activity
 * listens on the default EventBus from handleCreate until onDestroy, and closes itself with a
 * toast when a SUCCESS or FAIL QRResultEvent arrives.
 */
package com.cyvetec.pay.qrcode.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import butterknife.ButterKnife

import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.ui.GestureBaseActivity
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.pay.model.LaunchQRCodeAcData
import com.cyvetec.pay.qrcode.QRCodeRechargeController
import com.cyvetec.pay.qrcode.QRCodeRechargeProvider
import com.cyvetec.pay.qrcode.QRResultEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 分享商品充值 扫码入口页
 */
class QRCodeRechargeActivity : GestureBaseActivity() {

    lateinit var dataProvider: QRCodeRechargeProvider
    lateinit var controller: QRCodeRechargeController

    private var launchData: LaunchQRCodeAcData? = null

    companion object {
        private val TAG = "QRCodeRechargeActivity"
        private var launchDataKey = "key_launch_data"

        fun getLaunchDataKey(): String {
            return launchDataKey
        }

        /**
         * Does nothing for a null context. A context that is not an Activity gets
         * FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from outside
         * an activity.
         */
        fun startActivity(context: Context?, data: LaunchQRCodeAcData) {
            if (context == null) return
            val intent = Intent()
            intent.setClass(context, QRCodeRechargeActivity::class.java)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.putExtra(getLaunchDataKey(), data)
            context.startActivity(intent)
        }
    }

    override fun handleCreate(savedInstanceState: Bundle?) {
        super.handleCreate(savedInstanceState)
        setContentView(R.layout.activity_qr_recharge)
        ButterKnife.bind(this)
        EventBus.getDefault().register(this)
        dataProvider.launchData = launchData
    }

    override fun parseParams(intent: Intent): Boolean {
        // Returns false when the extra is absent or its goodId is zero or negative (for example
        // goodId 0), so only valid data reaches the base check.
        launchData = intent.getParcelableExtra(launchDataKey)
        launchData?.let {
            if (it.goodId <= 0) {
                return false
            }
        } ?: return false
        return super.parseParams(intent)
    }

    override fun paramErrorTip(): String {
        return UIUtil.getStringById(R.string.qr_share_recharge_order_error)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread, so the toast and finish happen on the UI thread; any other event
     * value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveQrResult(resultEvent: QRResultEvent) {
        when (resultEvent) {
            QRResultEvent.SUCCESS -> {
                UIUtil.showToastResId(this, R.string.query_share_order_success)
                finish()
            }
            QRResultEvent.FAIL -> {
                UIUtil.showToastResId(this, R.string.query_share_order_failed)
                finish()
            }
            else -> {
            }
        }
    }

    override fun parse() {
        super.parse()
        QRCodeRechargeActivity_arch_binding(this)
    }
}
