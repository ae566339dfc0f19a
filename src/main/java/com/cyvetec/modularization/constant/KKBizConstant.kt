/*
 * Holds one process-wide boolean flag, false until setFlag changes it.
 */
package com.cyvetec.modularization.constant

/**
 * 该类用于提供业务模块需要用到的参数
 * */
object KKBizConstant {
    private var flag = false

    fun setFlag(flag: Boolean) {
        this.flag = flag
    }

    fun getFlag() = flag
}
