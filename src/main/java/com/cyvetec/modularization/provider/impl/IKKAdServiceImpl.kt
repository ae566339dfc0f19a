package com.cyvetec.modularization.provider.impl

import android.content.Context
import com.cyvetec.comic.manager.DataCategoryManager
import com.cyvetec.comic.util.WebUtils
import com.cyvetec.library.base.utils.SystemUtils
import com.cyvetec.library.businessbase.util.Coder
import com.cyvetec.library.client.ad.api.provider.other.IKKAdService

/**
 * Stand-in for the ad service (the ad SDK side is not rebuilt): ads are on, the level is the app's
 * gender edition, the user agent is the system's, the device ids are those the app may read
 * ("" when it may not; the MAC address never), and no ad counts as showing.
 */
class IKKAdServiceImpl : IKKAdService {

    override fun init(context: Context?) {
    }

    override fun isAdEnabled(): Boolean = true

    override fun getAdLevel(context: Context): Int = DataCategoryManager.getInstance().category

    override fun getAdPosition(): String = SystemUtils.getImei()

    override fun getAdDomain(): String = ""

    override fun getAdKey(): String = Coder.md5(SystemUtils.getImei())

    override fun getAdAppId(): String = SystemUtils.getDeviceId()

    override fun getAdSecret(): String = WebUtils.getUserAgent()

    override fun isAdShowing(): Boolean = false
}
