package com.cyvetec.library.collector.model

import android.text.TextUtils

/**
 * Describes one value to collect: the key it is uploaded under, an optional separate lookup key,
 * how far up the page chain to search, a default value, extra and base flags, and a sampling
 * number. Setters return the item so they can be chained.
 */
class CollectItem(var uploadKey: String, var type: String ?= "Object") {

    // 向上级页面寻找的最远层级
    var findPageLevel = -1

    // 查找用的key, 为空表示使用uploadKey
    private var searchKey: String ?= null

    var findFromParent = false

    var defaultValue: String ?= null

    var isSpecialExtra = false

    var isBaseProperty = false

    var isCommonExtra = false

    fun isExtraKey(): Boolean {
        // True if either extra flag is set.
        return isSpecialExtra || isCommonExtra
    }

    var sampling = 0

    fun getSearchKey() : String {
        // A null or empty search key falls back to the upload key. For example, ref("") on an item
        // uploaded as "a" still searches for "a".
        return if (!TextUtils.isEmpty(searchKey)) {
            searchKey!!
        } else {
            uploadKey
        }
    }

    override fun equals(other: Any?): Boolean {
        return if (other == null) {
            false
        } else if (other !is CollectItem) {
            false
        } else {
            // Equality depends only on uploadKey, so two items with the same upload key but
            // different flags or defaults are equal.
            other.uploadKey == uploadKey
        }
    }

    fun findFromParent(fromParent: Boolean): CollectItem {
        this.findFromParent = fromParent
        return this
    }

    fun findPageLevel(pageLevel: Int): CollectItem {
        this.findPageLevel = pageLevel
        return this
    }

    fun type(type: String): CollectItem {
        this.type = type
        return this
    }

    fun ref(key: String ?): CollectItem {
        this.searchKey = key
        return this
    }

    fun defaultValue(default: String?): CollectItem {
        this.defaultValue = default
        return this
    }

    fun isSpecialExtra(special: Boolean) : CollectItem {
        this.isSpecialExtra = special
        return this
    }

    fun isBaseProperty(special: Boolean) : CollectItem {
        this.isBaseProperty = special
        return this
    }

    fun isCommonExtra(common: Boolean) : CollectItem {
        this.isCommonExtra = common
        return this
    }

    fun sampling(value: Int): CollectItem {
        sampling = value
        return this
    }
}
