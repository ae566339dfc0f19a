/*
 * Overrides the default tip-layer style with fixed sizes and margins and its own button background
 * drawable. StyleConfigFactory returns this config for style code 1.
 */
package com.cyvetec.pay.comic.tip.style

import com.cyvetec.client.library.pay.R

/**
* VIP优惠蒙层弹窗样式，相关配置类
*/
class VipCounponDialogStyleConfig : LayerTipStyleConfig() {
    override fun getButtonHeight(): Int {
        return 87
    }

    override fun getBgImageRes(): Int {
        return R.drawable.vip_coupon_dialog_btn
    }

    override fun getBgMarginLeft(): Int {
        return 30
    }

    override fun getBgMarginRight(): Int {
        return 30
    }

    override fun getLeftTipWidth(): Int {
        return 150
    }

    override fun getLeftTipMarginLeft(): Int {
        return 30
    }

    /**
     * The current and origin tips share a left margin of 42 and a max width of 180. They differ
     * only in bottom margin, 20 versus 44.
     */
    override fun getCurrentTipMaxWidth(): Int {
        return 180
    }

    override fun getCurrentTipMarginBottom(): Int {
        return 20
    }

    override fun getCurrentTipMarginLeft(): Int {
        return 42
    }

    override fun getOriginTipMaxWidth(): Int {
        return 180
    }

    override fun getOriginTipMarginBottom(): Int {
        return 44
    }

    override fun getOriginTipMarginLeft(): Int {
        return 42
    }

    override fun getRightTipMaxWidth(): Int {
        return 110
    }

    /**
     * This width of 120 differs from the 110 returned as the right tip's max width.
     */
    override fun getRightTipWidth(): Int {
        return 120
    }

    override fun getRightTipMarginRight(): Int {
        return 30
    }
}
