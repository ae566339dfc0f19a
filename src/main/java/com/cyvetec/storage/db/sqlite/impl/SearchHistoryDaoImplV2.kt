/*
 * Maps search history rows between SQLite and SearchHistoryModelV2 for the provider-backed base
 * DAO. The table name and projection come from SearchHistoryV2. query reads a cursor by fixed
 * positions into a model, and getContentValues goes the other way for writes. getColumns and
 * getIdColumnName describe the schema, which is keyed by an auto-increment "_id" column.
 */
package com.cyvetec.storage.db.sqlite.impl

import android.content.ContentValues
import android.database.Cursor
import com.cyvetec.library.db.AbstractProviderDaoImpl
import com.cyvetec.library.db.Column
import com.cyvetec.storage.db.sqlite.model.SearchHistoryModelV2
import com.cyvetec.storage.db.sqlite.table.SearchHistoryV2

/**
 * 搜索历史存储数据库表
 */
class SearchHistoryDaoImplV2 : AbstractProviderDaoImpl<SearchHistoryModelV2>() {
    override val tableName: String
        get() = SearchHistoryV2.tableName
    override val tableColumns: Array<String>
        get() = SearchHistoryV2.columnNames

    /**
     * Reads by the fixed indices in SearchHistoryV2 rather than by column name, so the cursor's
     * column order must match those indices; index 0 goes into topicId.
     */
    override fun query(cursor: Cursor): SearchHistoryModelV2? {
        val topicId = cursor.getLong(SearchHistoryV2.idIndex)
        val searchName = cursor.getString(SearchHistoryV2.searchNameIndex)
        val unreadCount = cursor.getLong(SearchHistoryV2.unreadCountIndex)
        val searchTime = cursor.getLong(SearchHistoryV2.searchTimeIndex)
        val model = SearchHistoryModelV2().apply {
            this.topicId = topicId
            this.searchName = searchName
            this.unreadCount = unreadCount
            this.searchTime = searchTime
        }
        return model
    }

    /**
     * Leaves out "_id", so an inserted row gets its key from the autoincrement column.
     */
    override fun getContentValues(searchHistoryModelV2: SearchHistoryModelV2): ContentValues {
        val contentValues = ContentValues()
        contentValues.put(SearchHistoryV2.topicIdColumn, searchHistoryModelV2.topicId)
        contentValues.put(SearchHistoryV2.searchNameColumn, searchHistoryModelV2.searchName)
        contentValues.put(SearchHistoryV2.unreadCountColumn, searchHistoryModelV2.unreadCount)
        contentValues.put(SearchHistoryV2.searchTimeColumn, searchHistoryModelV2.searchTime)
        return contentValues
    }

    /**
     * Defaults apply when a value is absent: topic_id gets -1, and unread_count and search_time
     * get 0; search_name has none.
     */
    override fun getColumns(): Array<Column> {
        return arrayOf(
            Column.create("_id").integerType().primaryKeyAuto(),
            Column.create(SearchHistoryV2.topicIdColumn).longType().defaultValue(-1),
            Column.create(SearchHistoryV2.searchNameColumn).textType(),
            Column.create(SearchHistoryV2.unreadCountColumn).longType().defaultValue(0),
            Column.create(SearchHistoryV2.searchTimeColumn).longType().defaultValue(0)
        )
    }

    override fun getIdColumnName(): String {
        return "_id"
    }

}
