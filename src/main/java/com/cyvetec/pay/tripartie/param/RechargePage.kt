package com.cyvetec.pay.tripartie.param

/**
 * The page a recharge starts from.
 */
enum class RechargePage {
    RECHARGE_CENTER,
    COMIC_LAYER,
    COMIC_CENTER,
    VIP_CENTER,
    HYBRID
}
