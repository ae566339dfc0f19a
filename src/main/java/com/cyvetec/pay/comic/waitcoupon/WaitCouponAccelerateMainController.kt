/*
 * Main controller that holds the base and track modules. Both lateinit fields stay unassigned
 * until initArch runs the generated binding, so reading them earlier throws.
 */
package com.cyvetec.pay.comic.waitcoupon

import com.cyvetec.library.arch.base.BaseMainController
import com.cyvetec.pay.comic.waitcoupon.basemodule.IBaseWaitCouponAccelerateModule
import com.cyvetec.pay.comic.waitcoupon.trackmodule.ITrackWaitCouponAccelerateModule

class WaitCouponAccelerateMainController: BaseMainController<Unit>() {

    /**
     * 功能模块
     */
    lateinit var baseModule: IBaseWaitCouponAccelerateModule
    lateinit var trackModule: ITrackWaitCouponAccelerateModule

    /**
     * 初始化主控制层
     */
    override fun initArch() {
        super.initArch()
        WaitCouponAccelerateMainController_arch_binding(this)
    }
}
