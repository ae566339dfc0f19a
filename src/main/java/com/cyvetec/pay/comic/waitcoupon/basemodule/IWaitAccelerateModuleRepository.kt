package com.cyvetec.pay.comic.waitcoupon.basemodule

import com.cyvetec.library.arch.action.IDataResult
import com.cyvetec.pay.comic.waitcoupon.WaitAccelerateSuccess

/**
 * 领取限免券加速模块
 */
interface IWaitAccelerateModuleRepository{

    /**
     * 广告优惠券（检验广告阅读状态，同步到服务端）
     */
    fun postAdvTask(id: Long, orderId:String, attach:String, sign:String,dataResult: IDataResult<WaitAccelerateSuccess>)

    /**
     * VIP优惠券（检验会员身份同步到服务端）
     */
    fun postVipTask(id:Long, type: Int, extra: Int?,dataResult: IDataResult<WaitAccelerateSuccess>)

}
