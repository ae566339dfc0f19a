/*
 * Answers show-area queries from the list that the comic service, found through ARouter, provides.
 * The list is fetched afresh on every query. Areas are matched by name, by type or by member
 * class. With no service present, lookups return null, -1, the fallback name or false.
 */
package com.cyvetec.comic.business.entrances

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.modularization.provider.IKKBizComicService

object ShowArea {

    private fun loadShowAreas(): List<ShowAreaBean> {
        // A missing service resolves to an empty list instead of null.
        return (ARouter.getInstance().navigation(IKKBizComicService::class.java)?.getShowAreas()) ?: emptyList()
    }

    fun findBeanByName(name: String): ShowAreaBean? {
        loadShowAreas().forEach {
            if (it.name == name) return it
        }
        return null
    }

    fun getClassesForType(type: Int): List<Class<*>>? {
        loadShowAreas().forEach {
            // The first area with a matching type wins, even if later areas share that type.
            if (it.type == type) return it.classes
        }
        return null
    }

    private fun findAreaType(clazz: Class<*>?): Int {
        loadShowAreas().forEach {
            // -1 means that no area lists clazz; getPageName maps it to the fallback name.
            if (it.classes.contains(clazz)) return it.type
        }
        return -1
    }

    fun getPageName(clazz: Class<*>?): String {
        // For example, a class listed first in an area of type 3 gives FindPage; a class in no
        // area gives the fallback.
        return when (findAreaType(clazz)) {
            1 -> "HomeAttentionPage"
            2 -> "HomeRecommendPage"
            3 -> "FindPage"
            4 -> "CategoryPage"
            5 -> "VCommunityAttentionPage"
            6 -> "VCommunitySquarePage"
            7 -> "MyHomePage"
            else -> "无"
        }
    }

    fun containsShowAreaClass(showAreaClass: Class<*>): Boolean {
        loadShowAreas().forEach {
            if (it.classes.contains(showAreaClass)) return true
        }
        return false
    }
}
