package com.cyvetec.library.common.abtest

import com.cyvetec.android.arouter.facade.template.IProvider

/**
 * 功能：AB实验服务
 */
interface IAbTestService: IProvider {

    /**
     * 获取实验参数
     * @param[key] 实验参数key
     * @return 若没有实验参数，则返回空串；
     *         若实验参数存在，但值为空，则返回字符串长度为零（即：isEmpty = true）的字符串；
     *         若实验参数存在，且值不为空，则返回非空字符串。
     */
    fun getValue(key: String): String

    /**
     * 获取所有实验key
     */
    fun getKeys(): List<String>

    /**
     * 获取所属实验组下的所有参数key
     */
    fun getKeysByGroup(group: Long): List<String>

    /**
     * 设置调试模式
     * @param[enable] true:打开debug模式，false：关闭debug模式。
     */
    fun setDebugMode(enable: Boolean)

    /**
     * key属于某个实验组，即value获取到的key的值不为空
     */
    fun isInGroup(key: String): Boolean

    /**
     * key属于debug模式
     */
    fun isOverride(key: String): Boolean

    /**
     * key的值存在服务端返回的实验列表中
     */
    fun hasFeature(key: String): Boolean

    /**
     * 判断当前用户是否在实验对照组
     * @param[key] 实验参数key
     * @return 若没有实验参数，则返回false；
     *         若没有实验参数，或当前用户不在对照组，则返回false；
     *         若当前用户在对照组中，则返回true。
     */
    fun isWhitelisted(key: String): Boolean
}
