package com.cyvetec.pay.ticket.ticketnew.basemodule

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

import java.util.ArrayList

/**
 * 票券数据
 */
data class MyTicketInfoResponse(

    //本次新增票券数量
    @SerializedName("newly_increased_count")
    val newlyIncreasedCount: Int,

    @SerializedName("list")
    val ticketList: ArrayList<TicketInfo>?,

    //现金券游标
    @SerializedName("coupon_since")
    val couponSince: Long,

    //订单游标
    @SerializedName("order_since")
    val orderSince: Long,

) : BaseModel()
