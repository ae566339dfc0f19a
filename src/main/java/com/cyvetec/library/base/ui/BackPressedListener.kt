package com.cyvetec.library.base.ui

/**
 * @实现功能 back 键监测
 */
interface BackPressedListener {

    /**
     * back键被按时触发，监听者自处理事件
     */
    fun onBackPressed(): Boolean
}
