/*
 * Reports whether three A/B feature flags are on by querying the IAbTestService resolved through
 * ARouter, each method checking one fixed feature key. When the service cannot be resolved, every
 * method returns false, so the features stay off by default.
 */
package com.cyvetec.pay.member.helper

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.common.abtest.IAbTestService

/**
 *
 * 提醒的abTest 帮助类
 *
 */
class VipPayTipAbTestHelper {

    companion object {
        /**
         * 新的会员提醒浮层
         */
        fun isNewVipTipEnabled(): Boolean {
            ARouter.getInstance().navigation(IAbTestService::class.java)?.let {
                return it.hasFeature("s_vipnew_a03")
            }
            return false
        }

        fun isFreeBtnEnabled(): Boolean {
            ARouter.getInstance().navigation(IAbTestService::class.java)?.let {
                return it.hasFeature("s_vipfreebtn")
            }
            return false
        }

        fun isPointFreeEnabled(): Boolean {
            ARouter.getInstance().navigation(IAbTestService::class.java)?.let {
                return it.hasFeature("s_point_free")
            }
            return false
        }
    }
}
