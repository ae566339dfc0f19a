package com.cyvetec.library.common.db

import com.cyvetec.android.arouter.facade.template.IProvider
import com.cyvetec.library.db.DaoCallback

/**
 * 功能描述：当前模块对外的服务接口
 *
 */
interface IDBService : IProvider {

    /**
     * 查询
     * @param[whereClause] 例如 mission_id=? and mission_name=?
     * @param[whereArgs] 例如 arrayOf(1, "a")
     */
    fun <T> query2(classOfT: Class<T>?, whereClause: String?, whereArgs: Array<String>?): T?

    fun <T> query(classOfT: Class<T>?, whereClause: String?, whereArgs: Array<String>?): T? = query2(classOfT, whereClause, whereArgs)

    /**
     * 清空某个表的数据
     */
    fun <T> clearTable(classOfT: Class<T>)

    /**
     * 同步更新，根据主键更新任意字段
     *
     * @param[obj] 需要保存的对象，完整比保存全部内容
     * @param[whereClause] 例如 mission_id=? and mission_name=?
     * @param[whereArgs] 例如：如果为空就传递空数组
     */
    fun <T> update(obj: T, whereClause: String?, whereArgs: Array<String>?): Boolean

    /**
     * 异步更新，根据主键更新所有字段
     *
     * @param[obj] 需要保存的对象，完整比保存全部内容
     * @param[whereClause] 例如 mission_id=? and mission_name=?
     * @param[whereArgs] 例如 arrayOf(1, "a")
     */
    fun <T> updateAsync(obj: T, whereClause: String, whereArgs: Array<String>?, callback: DaoCallback<Boolean>?)
}
