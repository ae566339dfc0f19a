package com.cyvetec.ad.controller.base

/**
 * 列表滚动的感知方式：自动监听，或由业务手动通知
 */
enum class DetectScrollType {
    AUTO_DETECT,
    MANUAL_CALL
}
