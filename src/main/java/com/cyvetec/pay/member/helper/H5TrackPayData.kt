/*
 * Holds the order-source code and entry category passed on as H5 track data. convert builds an
 * instance from an optional VipExtraInfo and falls back to the default source and an empty
 * category.
 */
package com.cyvetec.pay.member.helper

import com.cyvetec.navigation.model.VipExtraInfo
import com.cyvetec.pay.tripartie.param.VipSource

/**
 * 跳转到H5需要传的H5track 参数的Wrapper 类
 */
class H5TrackPayData {
    /** 订单来源 [com.cyvetec.pay.tripartie.param.VipSource.VIP_SOURCE_DEFAULT]  */
    var vipSouce: Int = VipSource.VIP_SOURCE_DEFAULT.vipSource
    /** 入口分类 对应 [VipExtraInfo.sourcePage]  */
    var noticeType: String = ""

    companion object {

        /**
         * [VipExtraInfo] 转换成 [H5TrackPayData]
         */
        @JvmStatic
        fun convert(info: VipExtraInfo?): H5TrackPayData {
            val data = H5TrackPayData()
            // A null info gives the default source code and an empty category.
            data.vipSouce = info?.vipSource ?: VipSource.VIP_SOURCE_DEFAULT.vipSource
            data.noticeType = info?.sourcePage ?: ""
            return data
        }
    }
}
