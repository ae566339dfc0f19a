/*
 * Keeps the VIP opening banner as JSON in per-account preferences and parses it lazily into a
 * memory cache. The key names join the user id, the current date and a suffix once, when the
 * object initializes.
 */
package com.cyvetec.ad.controller.biz.openadv.pay

import com.cyvetec.client.library.pay.util.KKPayManager
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.businessbase.util.DateUtil
import com.cyvetec.utils.KKDelegates

object PayBirthDayGiftCache {

    private var vipOpeningBanner by KKDelegates.createVipAccountPrefs(Global.getApplication(), KKPayManager.getUserId().toString() + DateUtil.getCurrentDate() + "_pay_opening_banner", "")
    private var showBirthDialogTimes by KKDelegates.createVipAccountPrefs(Global.getApplication(), KKPayManager.getUserId().toString() + DateUtil.getCurrentDate() + "_show_opening_banner", 0)

    private var bannerCache: VipOpeningBanner? = null

    /**
     * Synchronized so that concurrent callers parse at most once; a null parse result is not
     * cached and is retried on the next call.
     */
    @Synchronized
    fun getBanner(): VipOpeningBanner? {
        if (bannerCache == null) {
            bannerCache = GsonUtil.fromJson<VipOpeningBanner>(getBannerJson(), VipOpeningBanner::class.java)
        }
        return bannerCache
    }

    private fun getBannerJson(): String {
        return vipOpeningBanner
    }

}
