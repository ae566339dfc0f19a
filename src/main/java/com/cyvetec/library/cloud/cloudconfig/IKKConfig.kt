package com.cyvetec.library.cloud.cloudconfig

/**
 * 快看云控管理
 */
interface IKKConfig {
    /**
     * 同步云控配置
     */
    fun sync()

    /**
     * 同步云控配置，并回调同步结果
     */
    fun sync(callback: ConfigSyncCallback?)

    /**
     * 注册配置变化监听
     */
    fun registerListener(listener: OnConfigChangeListener?)

    /**
     * 获取Config字符串属性
     *
     * @param key           KEY
     * @param defaultValue  默认值
     */
    fun getString(key: String?, defaultValue: String?): String

    /**
     * 获取Config int属性
     *
     * @param key           KEY
     * @param defaultValue  默认值
     */
    fun getInt(key: String?, defaultValue: Int): Int

    /**
     * 获取Config long属性
     *
     * @param key           KEY
     * @param defaultValue  默认值
     */
    fun getLong(key: String?, defaultValue: Long): Long

    /**
     * 获取Config Boolean属性
     *
     * @param key           KEY
     * @param defaultValue  默认值
     */
    fun getBoolean(key: String?, defaultValue: Boolean): Boolean

    /**
     * 获取Config Object属性，可能为 Null
     *
     * @param key           KEY
     * @param claz          对象类型
     */
    fun <T> getNullableObject(key: String?, claz: Class<T>): T?

    /**
     * 获取Config Object属性，不会为 Null
     *
     * @param key           KEY
     * @param clazz         对象类型
     */
    fun <T> getNotNullObject(key: String?, clazz: Class<T>): T

    /**
     * 判断Config属性 与 某个整数值 是否相等
     *
     * @param key           KEY
     * @param value         整数
     * @return              相等时返回true, 否则返回false
     */
    fun isIntEquals(key: String?, value: Int): Boolean


    /**
     * 判断是否在分组内
     *
     * @param key               配置文件中的一项参数
     * @param currentPercent    当前值
     * @return                  true 命中；false 未命中；
     */
    fun isInPercentHundred(key: String?, currentPercent: Int): Boolean
}
