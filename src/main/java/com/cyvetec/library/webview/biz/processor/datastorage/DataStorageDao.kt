/*
 * Room queries over d_s_table, keyed by key_name. Inserting a row replaces any row with the same
 * key. Rows can be deleted by one key, by a list of keys or as the oldest modify_time rows, and
 * read by key or all at once. Counts and database size can also be queried.
 */
package com.cyvetec.library.webview.biz.processor.datastorage

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.cyvetec.library.base.proguard.IKeepClass
import com.cyvetec.library.db.BaseDao

/**
 * Dao
 */
@Dao
interface DataStorageDao : IKeepClass, BaseDao {
    /**
     * 存储数据
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDataStorage(dataStorage: DataStorageEntity)
    /**
     * 根据key删除数据
     */
    @Query("DELETE FROM d_s_table WHERE key_name = :key")
    fun removeStorageByKey(key:String)
    /**
     * 批量删除数据
     */
    @Query("DELETE FROM d_s_table WHERE key_name in (:keys)")
    fun removeStorageByKeys(keys:List<String>)
    /**
     * 删除最旧的数据
     * @param pageSize size
     */
    @Query("DELETE FROM d_s_table order by modify_time ASC limit :pageSize")
    fun removeOldestStorages(pageSize: Int)
    /**
     * 根据key读取数据
     */
    @Query("SELECT * FROM d_s_table WHERE key_name = :key")
    fun getStorageValue(key:String):DataStorageEntity?

    @Query("SELECT * FROM d_s_table")
    fun getAllStorageValue():List<DataStorageEntity?>
    /**
     * 查询 数据库大小
     */
    @Query("select page_count * page_size as size from pragma_page_count, pragma_page_size \n")
    fun getTableSize(): Int

    /**
     * Returns only the page size in bytes, as a one-element list; getTableSize multiplies it by
     * the page count to give the whole file size.
     */
    @Query("select page_size from pragma_page_size\n")
    fun getTableSizeRow() : List<Int>

    /**
     * Number of rows currently stored, whatever their size.
     */
    @Query("select count(*) as size from d_s_table")
    fun getEntityCount() : Int
}
