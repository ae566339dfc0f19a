/*
 * Common contract for an ad SDK wrapper: a name, a readiness check and initialization.
 */
package com.cyvetec.library.ad

interface SDKAd {
    /// SDK名称
    fun getSdkName() :String

    fun isReady(): Boolean

    /// 初始化SDK
    fun init()
}
