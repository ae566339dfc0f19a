/*
 * Holds the mutable state of the bookshelf screen: filter indexes, paging cursor, layout flags and
 * the edit-mode selection. populateFilters fills the four option lists, and each name getter reads
 * the label at its matching index. sortIndex alone starts from the locally cached value stored
 * under "key_filter_sort_index"; all other fields start at fixed defaults. Views such as the grid
 * decoration and the edit overlay read and change this one shared object.
 */
package com.cyvetec.user.bookshelf.provider

import com.cyvetec.library.arch.base.BaseDataProvider
import com.cyvetec.library.keyValueStorage.sp.KvManager
import com.cyvetec.user.bookshelf.model.BookShelfFilterModel

/**
 * 书架数据提供类
 */
class BookShelfProvider : BaseDataProvider() {

    // 书架分类索引
    var categoryIndex: Int = 0

    // 书架排序索引，初始值取自本地缓存
    var sortIndex: Int = KvManager.getDefaultOperation().getInt("key_filter_sort_index", 0)

    // 书架价格索引
    var priceIndex = 0

    // 书架连载状态索引
    var statusIndex: Int = 0

    // 请求参数
    var cursorId: Long = 0

    // 页面索引
    var pageIndex = 0

    /**
     * Starts at -1, and reset puts it back to -1.
     */
    var pendingIndex: Int = -1

    // 模式
    var viewMode = 0

    // 其他
    var anchorPosition: Int = -1
    var columnCount: Int = 0
    var pageSize: Int = 0

    // 反转布局
    var isReverseLayout = false

    // 是否有更多数据
    var isHasMore = false

    // 查询关键词
    var keyword: String? = null

    // 数据列表
    val categoryFilters: MutableList<BookShelfFilterModel> = mutableListOf()
    val sortFilters: MutableList<BookShelfFilterModel> = mutableListOf()
    val priceFilters: MutableList<BookShelfFilterModel> = mutableListOf()
    val statusFilters: MutableList<BookShelfFilterModel> = mutableListOf()

    // 是否开启编辑状态
    var isEditable = false

    // 选中的漫画
    val selectedIds: MutableList<Long> = mutableListOf()

    companion object {}

    /**
     * 填充筛选数据
     */
    fun populateFilters() {

        // List order defines the indexes, so index 0 is "全部" (all) in category, price and status,
        // which is why isDefaultFilter tests for 0.
        categoryFilters.add(BookShelfFilterModel("全部"))
        categoryFilters.add(BookShelfFilterModel("漫画"))
        categoryFilters.add(BookShelfFilterModel("漫剧"))

        // Only two sort options exist, so getSortName returns a label only for a cached sortIndex
        // of 0 or 1.
        sortFilters.add(BookShelfFilterModel("最近更新"))
        sortFilters.add(BookShelfFilterModel("最近阅读"))

        priceFilters.add(BookShelfFilterModel("全部"))
        priceFilters.add(BookShelfFilterModel("等待免费"))
        priceFilters.add(BookShelfFilterModel("免费"))

        statusFilters.add(BookShelfFilterModel("全部"))
        statusFilters.add(BookShelfFilterModel("连载中"))
        statusFilters.add(BookShelfFilterModel("已完结"))

    }

    /**
     * 是否全部筛选项
     */
    fun isDefaultFilter(): Boolean {
        // sortIndex is not checked, so sortIndex 1 with the other three at 0 still counts as
        // default.
        return categoryIndex == 0
                && priceIndex == 0
                && statusIndex == 0
    }

    /**
     * 获取分类名称
     */
    fun getCategoryName(): String {
        // Before populateFilters runs the list is empty, so every non-negative index fails this
        // check and the result is "". With three entries, index 2 gives the third label.
        return if (categoryIndex < categoryFilters.size) {
            categoryFilters[categoryIndex].text ?: ""
        } else ""
    }

    /**
     * 获取排序名称
     */
    fun getSortName(): String {
        return if (sortIndex < sortFilters.size) {
            sortFilters[sortIndex].text ?: ""
        } else ""
    }

    /**
     * 获取价格名称
     */
    fun getPriceName(): String {
        return if (priceIndex < priceFilters.size) {
            priceFilters[priceIndex].text ?: ""
        } else ""
    }

    /**
     * 获取状态名称
     */
    fun getStatusName(): String {
        return if (statusIndex < statusFilters.size) {
            statusFilters[statusIndex].text ?: ""
        } else ""
    }

    /**
     * 重置参数
     */
    fun reset() {
        // Clears only paging state; filters, keyword, edit mode and selected ids are kept.
        cursorId = 0
        pageIndex = 0
        pendingIndex = -1
    }

}
