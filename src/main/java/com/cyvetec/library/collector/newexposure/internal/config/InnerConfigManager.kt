/*
 * Carries config updates through LocalBroadcastManager to an ExposureConfigReceiver that this
 * object registers and holds. registerReceiver must run before updateExposureConfig, because a
 * local broadcast sent while no receiver is registered is lost.
 */
package com.cyvetec.library.collector.newexposure.internal.config

import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.cyvetec.library.collector.newexposure.constants.ViewExposureConstants

object InnerConfigManager {

    private var mBroadcastReceiver: ExposureConfigReceiver? = null

    /**
     * 动态更新曝光配置
     */
    fun updateExposureConfig(context: Context?, config: String?) {
        // A null context drops the update without sending anything.
        if (context != null) {
            val intent = Intent()
            intent.action = ViewExposureConstants.ACTION_CONFIG_CHANGED
            intent.putExtra(ViewExposureConstants.VIEW_EXPOSURE_CONFIG_KEY, config)
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }

    /**
     * 取消注册广播
     */
    fun unregisterReceiver(context: Context?) {
        if (context == null) {
            return
        }
        // Only the most recently registered receiver is removed, and the field still holds its
        // reference afterwards.
        mBroadcastReceiver?.let {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(it)
        }
    }

    /**
     * 注册广播
     */
    fun registerReceiver(context: Context?) {
        if (context != null) {
            val filter = IntentFilter()
            filter.addAction(ViewExposureConstants.ACTION_CONFIG_CHANGED)
            // Each call creates a fresh receiver and replaces the field, so unregisterReceiver
            // only knows the latest one.
            mBroadcastReceiver = ExposureConfigReceiver()
            LocalBroadcastManager.getInstance(context).registerReceiver(mBroadcastReceiver!!, filter)
        }
    }
}
