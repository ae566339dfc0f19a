/*
 * Holds one process-wide on/off flag, which stays false until setEnabled(true) is called.
 */
package com.cyvetec.utils

object KKGlobalControlValue {

    /** 全局控制开关
     * */
    private var enabled = false

    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    @JvmStatic
    fun isEnabled(): Boolean {
        return enabled
    }
}
