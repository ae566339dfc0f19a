/*
 * Holds one search-result entry for display: a type code, a typed payload, an optional mixed
 * provider, a count and a Context. Items are made with create and then set up through the chained
 * with* methods, each of which changes this same instance and returns it. Setting type also
 * recomputes the read-only label through typeLabel, so label always follows the last type set.
 * Before the first assignment label stays null, because the -1 initializer writes the field
 * without running the setter.
 */
package com.cyvetec.search.result

import android.content.Context
import com.cyvetec.search.result.mixed.SearchResultMixedProvider

class ActionItem<T> {

    /**
     * Only create fills this in; the plain constructor leaves it null.
     */
    var context: Context? = null

    /**
     * The setter keeps label in step with the code; for example, type = 7 sets label to "大话题卡片",
     * and an unmapped code such as 999 sets it to null.
     */
    var type: Int = -1
        set(value) {
            field = value
            label = ActionItem.typeLabel(value)
        }

    /**
     * The private setter means label can change only through the type setter.
     */
    var label: String? = null
        private set

    var payload: T? = null

    var provider: SearchResultMixedProvider? = null

    var count: Int = 0

    /**
     * This goes through the type setter, so label is refreshed as well.
     */
    fun withType(type: Int): ActionItem<T> {
        this.type = type
        return this
    }

    fun withPayload(payload: T): ActionItem<T> {
        this.payload = payload
        return this
    }

    fun withProvider(provider: SearchResultMixedProvider?): ActionItem<T> {
        this.provider = provider
        return this
    }

    fun withCount(count: Int): ActionItem<T> {
        this.count = count
        return this
    }

    companion object {
        fun <T> create(context: Context): ActionItem<T> {
            val item = ActionItem<T>()
            item.context = context
            return item
        }

        /**
         * Maps a type code to its display label, and any code without a branch, including the
         * initial -1, gives null. Several codes share one label; for example, TYPE_HOT_COMIC and
         * TYPE_IP both give "精搜索普通IP". Because of this, a label cannot be mapped back to a single
         * code.
         */
        fun typeLabel(type: Int): String? {
            return when (type) {

                // 精搜索普通IP
                TYPE_HOT_COMIC -> "精搜索普通IP"
                // 猜你喜欢
                TYPE_GUESS_YOU_LIKE -> "猜你喜欢"

                // 精准IP
                TYPE_IP -> "精搜索普通IP"

                // 帖子tab
                TYPE_FEED_TAB -> "帖子tab"

                // 话题
                TYPE_TOPIC -> "大话题卡片"
                TYPE_RELATED_FEEDS -> "相关帖子"

                // 泛搜索
                TYPE_WIDE -> "泛搜索相关漫画"

                // ip头部
                TYPE_IP_HEAD -> "精品IP头部大卡片"

                // 大V
                TYPE_USER -> "大V卡片"

                // 游戏
                TYPE_GAME_MODULE -> "游戏"
                TYPE_GAME -> "游戏"
                TYPE_NO_COMIC -> "无作品特型"
                TYPE_COMIC_CATEGORY -> "漫画分类"
                TYPE_COMIC_TIPS -> "无漫画提示"

                // 小说模块
                TYPE_NOVEL_CATEGORY -> "小说模块"
                TYPE_NOVEL -> "小说"

                // 六图模块
                TYPE_CARD_MODULE -> "六图模块"
                TYPE_CARD -> "卡片"

                TYPE_AUTHOR -> "作者"
                TYPE_TAG -> "标签"
                TYPE_DANMAKU -> "周边"

                TYPE_CARTOON_MODULE -> "漫剧"
                TYPE_CARTOON -> "漫剧"
                TYPE_CORRELATION_CARTOON -> "泛搜索相关漫剧"
                TYPE_CARTOON_CATEGORY -> "漫剧分类"
                else -> null
            }
        }

        /**
         * These codes must stay distinct, because the when in typeLabel takes the first matching
         * branch.
         */
        const val TYPE_HOT_COMIC = 18 // 精搜索普通IP
        const val TYPE_GUESS_YOU_LIKE = 1101 // 猜你喜欢
        const val TYPE_IP = 8 // 精准IP
        const val TYPE_FEED_TAB= 1105 // 帖子tab
        const val TYPE_TOPIC= 7 // 大话题卡片
        const val TYPE_RELATED_FEEDS = 5 // 相关帖子

        const val TYPE_WIDE = 1 // 泛搜索相关漫画
        const val TYPE_CORRELATION_CARTOON=20// 泛搜索相关漫剧
        const val TYPE_CARTOON_MODULE = 19 // 漫剧
        const val TYPE_CARTOON=2007// 漫剧
        const val TYPE_CARTOON_CATEGORY=21 // 漫剧分类
        const val TYPE_IP_HEAD = 6 // 精品IP头部大卡片
        const val TYPE_USER = 9 // 大V卡片

        const val TYPE_NO_COMIC = 13 // 无作品特型
        const val TYPE_COMIC_CATEGORY = 10 // 漫画分类
        const val TYPE_COMIC_TIPS = 11 // 无漫画提示

        const val TYPE_NOVEL_CATEGORY = 15 // 小说模块
        const val TYPE_NOVEL = 2001 // 小说

        const val TYPE_GAME_MODULE = 4 // 游戏
        const val TYPE_GAME = 2006 // 游戏

        const val TYPE_CARD_MODULE = 17 // 六图模块
        const val TYPE_CARD = 2003 // 卡片

        const val TYPE_AUTHOR = 2002 // 作者
        const val TYPE_TAG = 2004 // 标签
        const val TYPE_DANMAKU = 2005 // 周边

    }

}
