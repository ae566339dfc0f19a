/*
 * Maps each view type number of the horizontal list to the layout it inflates, and looks a layout
 * up from a view type.
 */
package com.cyvetec.pay.member.intf

import com.cyvetec.client.library.pay.R

enum class HorizontalRvData(var viewType: Int, var layoutId: Int) {
    COMMON_GOOD_ITEM(16, R.layout.listitem_vip_good_info_list_common),
    SMS_GOOD_ITEM(17, R.layout.listitem_vip_good_info_list_sms),
    GOOD_AWARD_ITEM(18, R.layout.listitem_vip_recharge_goods_award_info),
    GOOD_DISPLAY_ITEM(19, R.layout.listitem_vip_recharge_goods_display_info),
    /**
     * The two bottom rows share one layout but keep distinct view types, 20 and 21.
     */
    COMMON_BOTTOM_VIEW_ITEM(20, R.layout.listitem_vip_recharge_bottom_view),
    SMS_BOTTOM_VIEW_ITEM(21, R.layout.listitem_vip_recharge_bottom_view);

    companion object {
        fun findLayoutId(viewType: Int): Int {
            val values = HorizontalRvData.values()
            for (value in values) {
                if (value.viewType == viewType) {
                    return value.layoutId
                }
            }
            // A view type with no matching entry gives 0 instead of throwing, so callers must
            // handle that result.
            return 0
        }
    }
}
