/*
 * Declares the one data loading contract the module calls, so the repo implementation sits behind
 * it.
 */
package com.cyvetec.pay.member.vipsuccess.basemodule

import com.cyvetec.library.arch.action.IDataResult
import com.cyvetec.pay.member.model.MemberPaySuccessResponse

/**
 *
 *
 * 获取数据接口定义
 */
interface IBaseVipRechargeSuccessRepo {

    fun loadData(sourcePage: String?, dataResult: IDataResult<MemberPaySuccessResponse>)
}
