/*
 * Plain mutable record of one search history row, used by SearchHistoryDaoImplV2.
 */
package com.cyvetec.storage.db.sqlite.model

/**
 * 历史搜索记录数据库存储 Model
 */
class SearchHistoryModelV2 {
    var topicId: Long = -1
    var searchName: String = ""
    var unreadCount: Long = 0
    var searchTime: Long = 0

    companion object {}
}
