package com.cyvetec.library.base.ui

/**
 * @实现功能 Back press 事件注册器
 */
interface BackPressedRegistry {
    /**
     * 注册器注册BackPress监听
     */
    fun registerBackPressListener(listener: BackPressedListener)

    /**
     * 注册器取消注册
     */
    fun unRegisterBackPressListener(listener: BackPressedListener)
}
