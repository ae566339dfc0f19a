/*
 * Process-wide holder for data tied to the opening ad. It records the ad's center view and a
 * video-time listener only while isEnabled is true, and returns the stored related AdModel only
 * while it is younger than the validity window.
 */
package com.cyvetec.ad.model

import android.view.View
import android.view.ViewGroup
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.client.ad.abs.R

/**
 * 用来管理opening ad 展示时记录的下个广告请求相关的数据
 */
object OpenAdRelateAdvManager {

    private const val TAG = "KK-AD-OpenAdRelateAdvManager"

    /**
     * The validity window is 120 000 ms, two minutes, measured from relateAdStartTime.
     */
    private const val RELATE_AD_VALID_DEFAULT_TIME = 120L * 1000

    private var relateAd: AdModel? = null
    private var relateAdStartTime: Long = 0L
    private var adView: View? = null
    private var isEnabled: Boolean = false
    private var videoTimeListener: IVideoTimeListener? = null

    @JvmStatic
    fun reset() {
        // Clears the view and disables saving, but leaves the related ad and the listener in
        // place.
        adView = null
        isEnabled = false
    }

    /**
     * 保存广告view实体
     */
    @JvmStatic
    fun saveAdTarget(itemView: View) {
        LogUtil.e(TAG, "saveAdTarget $isEnabled")
        if (isEnabled) {
            // Assumes itemView is a ViewGroup; any other View makes the cast throw
            // ClassCastException.
            adView = (itemView as ViewGroup).findViewById(R.id.view_ad_center_layout)
        }
    }

    @JvmStatic
    fun setVideoTimeListener(callBack: IVideoTimeListener) {
        if (isEnabled) {
            LogUtil.e(TAG, "setVideoTimeListener : $callBack")
            videoTimeListener = callBack
        }
    }

    fun getRelateAd(): AdModel? {
        LogUtil.e(TAG, "getRelateAd beg")
        if (!isRelateAdValid()) {
            LogUtil.e(TAG, "null 不合法")
            return null
        }
        LogUtil.e(TAG, "getRelateAd $relateAd")
        return relateAd
    }

    fun clearRelateAd() {
        LogUtil.e(TAG, "removeRelateAd")
        relateAd = null
    }

    /**
     * For example, an ad stored 130 s ago is rejected even though relateAd is non-null.
     */
    private fun isRelateAdValid() = null != relateAd && (System.currentTimeMillis() - relateAdStartTime) < RELATE_AD_VALID_DEFAULT_TIME

    interface IVideoTimeListener
}
