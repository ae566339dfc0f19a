package com.cyvetec.pay.comic.tip.style;

import com.cyvetec.client.library.pay.R;

/**
 * 漫画内容蒙层弹窗默认样式：提示按钮的背景与各文案的尺寸、边距（单位 dp）。
 * 其它样式继承后覆写需要改变的项，见 {@link StyleConfigFactory}。
 */
public class LayerTipStyleConfig {

    /**
     * All sizes here are dp. Subclasses override only the items whose values differ.
     */
    public int getButtonHeight() {
        return 60;
    }

    /**
     * This returns a drawable resource id, not a size.
     */
    public int getBgImageRes() {
        return R.drawable.bg_vip_pay_tip_button_right_icon;
    }

    public int getBgMarginLeft() {
        return 16;
    }

    public int getBgMarginRight() {
        return 16;
    }

    /**
     * The left tip gets a fixed width, while the current and origin tips only cap theirs at 180
     * dp.
     */
    public int getLeftTipWidth() {
        return 150;
    }

    public int getLeftTipMarginLeft() {
        return 16;
    }

    public int getCurrentTipMaxWidth() {
        return 180;
    }

    public int getCurrentTipMarginBottom() {
        return 30;
    }

    public int getCurrentTipMarginLeft() {
        return 32;
    }

    public int getOriginTipMaxWidth() {
        return 180;
    }

    public int getOriginTipMarginBottom() {
        return 12;
    }

    public int getOriginTipMarginLeft() {
        return 32;
    }

    public int getRightTipMaxWidth() {
        return 110;
    }

    public int getRightTipWidth() {
        return 120;
    }

    public int getRightTipMarginRight() {
        return 16;
    }
}
