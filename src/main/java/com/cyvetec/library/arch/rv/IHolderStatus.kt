package com.cyvetec.library.arch.rv

/**
 * Des：ViewHolder内可见性回调定义
 */
interface IHolderStatus {
    /**
     * ViewHolder展示回调
     * @param isFirstShow  是否初次曝光
     */
    fun onExposed(isFirstShow: Boolean)

    /**
     * ViewHolder不可见回调
     */
    fun onHidden()
}
