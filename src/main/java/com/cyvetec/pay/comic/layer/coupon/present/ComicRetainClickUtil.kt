/*
 * Turns a layer's payPopupType into the numbers that retain requests and click handling use; a
 * null layer or an unlisted type gives 0 or false.
 */
package com.cyvetec.pay.comic.layer.coupon.present

import com.cyvetec.pay.comic.layer.base.model.LayerData

/**
 * 漫画页挽留弹窗点击事件处理
 * !!!注*: 仅处理挽留弹层按钮点击事件
 */
class ComicRetainClickUtil {

    companion object {

        /**
         * 点击按钮时是否接口需要带上挽留参数
         */
        fun getRetainFlag(data: LayerData?): Int {
            return if (isCouponRetainType(data)) 1 else 0
        }

        /**
         * 获取挽留类型
         */
        fun getRetainTypeCode(data: LayerData?): Int {
            // For example, payPopupType 3 maps to 1 and payPopupType 7 maps to 6.
            return  when (data?.payPopupType) {
                3 -> 1
                5 -> 2
                1 -> 3
                2 -> 4
                6 -> 5
                7 -> 6
                else -> 0
            }
        }

        fun isCouponRetainType(data: LayerData?): Boolean {
            return data?.payPopupType == 7
        }
    }
}
