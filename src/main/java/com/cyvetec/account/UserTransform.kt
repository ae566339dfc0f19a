/*
 * Caches the topic list parsed from a user's topics JSON, keyed by the user's hash code, so that
 * repeat calls skip Gson parsing. Access goes through a lazily created, process-wide instance.
 */
package com.cyvetec.account

import com.google.gson.reflect.TypeToken
import com.cyvetec.comic.rest.model.Topic
import com.cyvetec.community.ugc.grouppost.feed.GroupPostItemModel
import com.cyvetec.library.account.api.model.User
import com.cyvetec.library.base.utils.GsonUtil

/**
 * 缓存用户数据的 Gson 转换结果，减少Json转换次数
 */
class UserTransform {

    private val topicsCache = HashMap<Int, List<Topic>>()

    private val groupPostCache = HashMap<Int, List<GroupPostItemModel>>()

    @Synchronized
    fun transformTopic(accountInfo: User?): List<Topic> {
        accountInfo?.let {
            val hashCode = it.hashCode()
            var cacheModel: List<Topic>? = topicsCache[hashCode]
            if (null == cacheModel) {
                val type = object : TypeToken<List<Topic>>() {}.type
                // A null parse result is stored as an empty list, so that user is not parsed
                // again. A null user gets a fresh empty list that is not cached.
                cacheModel = GsonUtil.fromJson<List<Topic>>(it.topics, type) ?: arrayListOf()
                topicsCache[hashCode] = cacheModel
            }
            return cacheModel
        }
        return arrayListOf()
    }

    companion object {
        val instance: UserTransform by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UserTransform() }
    }
}
