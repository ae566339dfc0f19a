/*
 * Tracks which free-data card, if any, the current mobile connection is using, and broadcasts
 * changes. A refresh is driven only by message 0x01 on the main-thread handler. It derives a type
 * from freeStatusMap, and updateFlowType then stores it, sets the tracker profile, sends a
 * FlowTraffic event and posts FreeFlowStatusChangeEvent, but only when the type changed.
 * currentFlowType starts empty, which the getters treat as "NotFree".
 */
package com.cyvetec.library.freeflow

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.NetworkUtil
import com.cyvetec.library.freeflow.event.FreeFlowStatusChangeEvent
import com.cyvetec.library.freeflow.track.FlowTrafficModel
import com.cyvetec.library.tracker.api.TrackerApi
import org.greenrobot.eventbus.EventBus
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap

internal object FreeFlowManager {

    //当前处于什么免流状态
    @Volatile
    private var currentFlowType = ""

    //所有免流卡的状态
    private val freeStatusMap = ConcurrentHashMap<String, Boolean>()

    //所有的免流卡，key为免流卡名称
    private val cardRegistry: MutableMap<String, FreeCardInterface> = LinkedHashMap()

    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0x01 -> refreshFreeStatus()
                else -> {
                }
            }
        }
    }

    /**
     * Empty and "NotFree" both mean inactive; any card name means active.
     */
    fun isFreeFlowActive() = currentFlowType.isNotEmpty() && currentFlowType != "NotFree"

    fun getFlowType() = if (currentFlowType.isNotEmpty()) currentFlowType else "NotFree"

    /**
     * Does nothing unless a card is registered under "TXKingCard".
     */
    fun activateKingCard(context: Context) {
        cardRegistry["TXKingCard"]?.apply {
            activate(context)
        }
    }


    /**
     * 刷新免流状态，仅在handler中使用
     */
    private fun refreshFreeStatus() {
        val netWorkConnected: Boolean = NetworkUtil.isMobileConnectedRecorded()
        var flowType = "NotFree"
        //只有在网络连接的情况下才检查免流卡状态，否则视为不免流
        if (netWorkConnected) {
            // If several cards report true, the last one visited wins, and ConcurrentHashMap
            // iteration has no fixed order.
            for ((key, value) in freeStatusMap.entries) {
                if (value) {
                    flowType = key
                }
            }
        }
        //更新免流状态
        updateFlowType(flowType)
    }

    /**
     * 更新免流状态
     */
    private fun updateFlowType(flowType: String) {
        // Because currentFlowType starts empty, the first refresh always counts as a change, even
        // when it yields "NotFree".
        if (currentFlowType == flowType) {
            //没有变化
            return
        }
        // The volatile write lets threads calling isFreeFlowActive or getFlowType see the new
        // type.
        currentFlowType = flowType
        LogUtils.trace("FreeFlowManager", "new free flow type: $currentFlowType")
        val tracker = ARouter.getInstance().navigation(TrackerApi::class.java)
        tracker?.setSensorProfile("FlowTrafficType", currentFlowType)
        trackFlowTraffic()
        EventBus.getDefault().post(FreeFlowStatusChangeEvent(currentFlowType))
    }

    /**
     * 上传埋点
     */
    private fun trackFlowTraffic() {
        // The model carries only the new type, which is serialized to JSON for the FlowTraffic
        // event.
        val model = FlowTrafficModel()
        model.flowTrafficType = currentFlowType
        val sensorTracker = ARouter.getInstance().navigation(TrackerApi::class.java)
        sensorTracker?.track2Sensor("FlowTraffic", GsonUtil.toJsonObject(model))
    }

}
