package com.cyvetec.pay.comic.tip.style

import com.cyvetec.client.library.pay.R

/**
* VIP优惠蒙层弹窗样式，相关配置类
*/
class VipCounponDialogStyleConfig : LayerTipStyleConfig() {
    /**
     * These values are plain Ints with no unit conversion here; the caller decides how to scale
     * them.
     */
    override fun getPaddingTop(): Int {
        return 87
    }

    override fun getButtonBackground(): Int {
        return R.drawable.vip_coupon_dialog_btn
    }

    override fun getButtonPaddingTop(): Int {
        return 30
    }

    override fun getButtonPaddingBottom(): Int {
        return 30
    }

    override fun getButtonWidth(): Int {
        return 150
    }

    override fun getButtonMarginStart(): Int {
        return 30
    }

    override fun getTitleWidth(): Int {
        return 180
    }

    override fun getTitleMarginTop(): Int {
        return 20
    }

    override fun getSubtitleHeight(): Int {
        return 42
    }

    override fun getContentWidth(): Int {
        return 180
    }

    override fun getContentHeight(): Int {
        return 44
    }

    override fun getIconSize(): Int {
        return 42
    }

    override fun getPriceWidth(): Int {
        return 110
    }

    override fun getActionWidth(): Int {
        return 120
    }

    override fun getBottomMargin(): Int {
        return 30
    }
}
