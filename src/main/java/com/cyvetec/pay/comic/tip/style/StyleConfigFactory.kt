/*
 * Maps a nullable style code to a tip-layer style config. Code 1 gives the VIP coupon config, and
 * any other value, including null, gives the default LayerTipStyleConfig.
 */
package com.cyvetec.pay.comic.tip.style

/**
 * 漫画内容蒙层弹窗样式工厂
 * 
 * [styleType] 0：默认样式     1：VIP优惠券类型弹窗
 */
class StyleConfigFactory(private var styleType : Int?) {

    fun createStyleConfig() : LayerTipStyleConfig {
        val config : LayerTipStyleConfig
        when(styleType){
            STYLE_VIP_COUPON -> config = VipCounponDialogStyleConfig()
            else -> config = LayerTipStyleConfig()
        }
        return config
    }

    companion object {
        const val STYLE_VIP_COUPON = 1
    }

}
