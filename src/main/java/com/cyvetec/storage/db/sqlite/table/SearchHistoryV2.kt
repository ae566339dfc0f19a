/*
 * Names the search history table and its columns for SearchHistoryDaoImplV2.
 */
package com.cyvetec.storage.db.sqlite.table

/**
 * 历史搜索记录存储数据库表结构
 */
interface SearchHistoryV2 {

    companion object {

        val tableName = "search_history_v2"

        /**
         * These are the cursor positions read by the DAO's query, so they must follow the cursor's
         * column order.
         */
        val idIndex = 0

        val searchNameIndex = 1

        val unreadCountIndex = 2

        val searchTimeIndex = 3

        val topicIdColumn = "topic_id"

        val searchNameColumn = "search_name"

        val unreadCountColumn = "unread_count"

        val searchTimeColumn = "search_time"

        val columnNames =
            arrayOf(topicIdColumn, searchNameColumn, unreadCountColumn, searchTimeColumn)
    }
}
