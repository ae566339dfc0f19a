package com.cyvetec.pay.comic.event

/**
 * A membership good was selected; [type] tells which list posted it (1 common, 2 SMS).
 */
class VipGoodSelectEvent(
    val type: Int,
    val position: Int,
    val goodId: Long
)
