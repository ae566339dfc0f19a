package com.cyvetec.pay.ticket.ticketnew.basemodule

import com.cyvetec.library.arch.action.IDataResult

/**
 * Repository contract used by TicketFragmentBaseModule; results are delivered only through the
 * IDataResult callback, never returned.
 */
interface ITicketFragmentRepository {
    /**
     * 获取我的票券列表
     * @param couponSince 现金券分页游标，下一页需要传上一次返回值
     * @param orderSince  订单分页游标，下一页需要传上一次返回值
     * @param pageSize    每页返回数据数量
     * @param showType    显示类型
     * @param dataResult  返回结果
     */
    fun loadData(
        couponSince: Long,
        orderSince: Long,
        pageSize: Int,
        showType: Int,
        dataResult: IDataResult<MyTicketInfoResponse>
    )
}
