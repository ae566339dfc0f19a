/*
 * Receives connectivity broadcasts and acts only when the network type or mobile class differs
 * from what this receiver last saw. It then builds a NetWorkChangeInfo, passes it to every
 * registered listener, and refreshes the cached NetWorkStatusRecord. Listeners are held in the
 * companion, so every receiver instance shares them.
 */
package com.cyvetec.library.base.manager.net

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.NetworkUtil
import com.cyvetec.library.base.utils.WakeLock
import java.util.concurrent.CopyOnWriteArraySet

class NetworkMonitor : BroadcastReceiver() {
    /**
     * Per-instance memory of the last seen values; each receiver created by registerReceiver
     * starts from these defaults.
     */
    private var previousNetworkType: String = "Unknown"
    private var previousNetworkSubType: String = "unknown"

    override fun onReceive(context: Context, intent: Intent) {
        if (isInitialStickyBroadcast) {  // sticky broadcast is delivered when registered with the context.registerReceiver()
            return
        }
        WakeLock.acquireWakeLock(context)
        val oldNetworkType = previousNetworkType
        val oldNetworkSubType = previousNetworkSubType
        previousNetworkType = NetworkUtil.getNetworkType()
        previousNetworkSubType = NetworkUtil.getMobileNetworkClass()
        // Broadcasts with an unchanged type and subtype are dropped, so listeners hear only real
        // transitions.
        if (oldNetworkType == previousNetworkType && previousNetworkSubType == oldNetworkSubType) {
            return
        }
        LogUtils.info(TAG, "NetworkMonitor： from: $oldNetworkType to $previousNetworkType")
        val info = NetWorkChangeInfo().also {
            it.previousNetworkType = oldNetworkType
            it.previousNetworkSubType = oldNetworkSubType
            it.currentNetworkType = previousNetworkType
            it.currentNetworkSubType = previousNetworkSubType
        }
        // Listeners run synchronously before the cache update, so reading NetWorkStatusRecord
        // inside onNetworkChanged still returns the previous snapshot.
        notifyListeners(info)
        NetWorkStatusRecord.updateNetworkStatus(info)
    }

    companion object {
        private val TAG = "KKMH" + NetworkMonitor::class.java.simpleName
        /**
         * registers a receiver for connectivity change broadcasts
         */
        @JvmStatic
        fun registerReceiver() {
            val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            // Each call registers a fresh receiver with its own previous-state fields, while every
            // instance notifies the same listener set.
            Global.getContext().registerReceiver(NetworkMonitor(), filter)
        }

        private val listeners = CopyOnWriteArraySet<NetworkChangedListener>()

        @JvmStatic
        fun addListener(listener: NetworkChangedListener?) {
            if (listener != null) {
                listeners.add(listener)
            }
        }

        fun removeListener(listener: NetworkChangedListener?) {
            if (listener != null) {
                listeners.remove(listener)
            }
        }

        /**
         * dispatch network state change event
         */
        private fun notifyListeners(info: NetWorkChangeInfo) {
            // Iteration works on a snapshot, so listeners may add or remove listeners during
            // dispatch.
            for (listener in listeners) {
                listener.onNetworkChanged(info)
            }
        }
    }


}
