package com.cyvetec.library.ui.tips

/**
 * KKTips的操作逻辑
 */
interface KKTipsOperation {

    /**
     * 绑定需要操作的KKTips
     */
    fun bind(tips: KKTips)

    /**
     * 显示
     */
    fun show()

    /**
     * 隐藏
     */
    fun dismiss()

}
