package com.cyvetec.pay.comic.layer.consume.view.payitem.view

/**
 * 多item批量购买item显示信息
 */
class ComicBatchPayItemData {
    /**
     * 0：默认
     * 1：促销(折扣券)
     * 2：促销（超级vip专享）
     * 4: 普通或月票 VIP 专享
     */
    var type: Int = 0
    /**
     * 标题
     */
    var title: String? = null
    /**
     * 优惠文案
     */
    var tips: String? = null
    /**
     * 折扣价
     */
    var price: String? = null
}
