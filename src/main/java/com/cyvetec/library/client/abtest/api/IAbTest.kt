/*
 * Contract for an A/B test client: it looks up experiment groups and parameter schemes by key or
 * identity, keeps listeners that can be added and removed, and offers an explicit refresh and a
 * diagnostic dump to a PrintWriter.
 */
package com.cyvetec.library.client.abtest.api

import java.io.PrintWriter

interface IAbTest {
    /**
     * 获取实验组
     */
    fun getGroup(key: String): String

    /**
     * 获取方案内的所有实验
     */
    fun getABTestList(): List<String>

    fun getABTestList(flags: Long): List<String>

    /**
     * 获取已经注册列表中的参数方案
     */
    fun <T> getActiveModelFromIdentity(
        identity: String,
        cls: Class<T>
    ): T?

    fun registerChangeListener(listener: OnKKABTestChangeListener)
    fun unRegisterChangeListener(listener: OnKKABTestChangeListener)

    /**
     * 获取所有的实验组
     */
    fun getAllScheme(): Map<String, Any>

    /**
     * 刷新实验
     */
    fun refresh(force: Boolean)

    fun dump(args: Array<String>, writer: PrintWriter)
}
