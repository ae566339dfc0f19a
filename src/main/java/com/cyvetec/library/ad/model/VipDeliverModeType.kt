package com.cyvetec.library.ad.model

/**
 * 会员广告投放模式，type 为服务端下发的 vip_deliver_mode 值
 */
enum class VipDeliverModeType(val type: Int) {
    /**
     * Match the server value through type, not through ordinal.
     */
    VIP_DELIVER_MODE_UNVIP(1)
}
