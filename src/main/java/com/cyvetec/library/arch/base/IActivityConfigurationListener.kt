package com.cyvetec.library.arch.base

/**
 * Activity尺寸变化监听器
 */
interface IActivityConfigurationListener {
    /**
     * 当Activity尺寸发生变化
     *
     * @param width
     * @param height
     */
    fun onSizeChanged(width: Int, height: Int)
}
