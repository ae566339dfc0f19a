/*
 * One row of d_s_table: a stored string value under a unique key_name, with a modification time
 * and a value-size column.
 */
package com.cyvetec.library.webview.biz.processor.datastorage

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.cyvetec.library.base.proguard.IKeepClass

/**
 * h5数据存储实体类
 */
@Entity(tableName = "d_s_table")
class DataStorageEntity : IKeepClass{

    /**
     * 存储数据
     */
    @ColumnInfo(name = "storage_value")
    var storageValue: String = ""

    /**
     * KEY 值
     */
    @PrimaryKey
    @ColumnInfo(name = "key_name")
    var keyName: String = ""

    /**
     * 更新时间
     */
    @ColumnInfo(name = "modify_time")
    var modifyTime: Long = 0L

    @ColumnInfo(name = "item_value_size")
    var itemValueSize: Int = 0

}
