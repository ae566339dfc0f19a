/*
 * Tracks which float-window requests are currently shown, bucketed by group name. groupMap maps
 * each group to the distinctIds that belong to it, and shownMap maps the same group names to the
 * requests now shown there. showWindow and dismissWindow act only on groups whose member list
 * already contains the request's distinctId, so ids must be added through getOrCreateGroup first.
 * shownMap is a WeakHashMap keyed by the same String instances that groupMap holds.
 */
package com.cyvetec.library.businessbase.floatwindow

import android.text.TextUtils

import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.utils.removeMatching

import java.util.WeakHashMap

class FloatWindowPosManager {
    private val prefix = ""
    /**
     * Used in place of a blank group name; getWindowsByDistinctId ignores this group.
     */
    private val defaultGroup = "unSpecWindowGroup"
    private val groupMap = mutableMapOf<String, MutableList<String>>()
    private val shownMap = WeakHashMap<String, MutableSet<FloatWindowRequest>>()

    /**
     * Returns the live list stored in groupMap, so callers add member ids straight into it; "" or
     * null resolves to "unSpecWindowGroup".
     */
    fun getOrCreateGroup(group: String): MutableList<String> {
        val name = if (TextUtils.isEmpty(group)) {
            defaultGroup
        } else {
            group
        }
        var list = groupMap[name]
        if (list == null) {
            list = mutableListOf<String>().also {
                groupMap[name] = it
            }
        }
        LogUtils.trace("FloatWindowManager", "on kk_float_window : createGroupMap is : $name")
        return list
    }

    /**
     * Merges every group's shown set into one set, so a request object shown in two groups is
     * returned once, then copies it to a new list.
     */
    fun getAllShownWindows(): List<FloatWindowRequest> {
        val list = mutableSetOf<FloatWindowRequest>()
        shownMap.values.forEach {
            list.addAll(it)
        }
        return list.toMutableList()
    }

    /**
     * Returns the shown requests of each non-default group that lists distinctId; with groups
     * A=[x, y] and B=[z], asking for x returns everything shown in A, including y's requests.
     */
    fun getWindowsByDistinctId(distinctId: String): List<FloatWindowRequest> {
        val shownFloats = mutableSetOf<FloatWindowRequest>()
        val slaveMap = mutableMapOf<String, MutableList<String>>().apply {
            groupMap.forEach {
                if (it.key != defaultGroup) {
                    put(it.key, it.value)
                }
            }
        }
        slaveMap.forEach {
            if (it.value.contains(distinctId)) {
                shownMap[it.key]?.let { list ->
                    shownFloats.addAll(list)
                }
            }
        }
        return shownFloats.toMutableList()
    }

    /**
     * A null request is ignored; each group containing the id gets its shown set created on first
     * use.
     */
    fun showWindow(request: FloatWindowRequest?) {
        request ?: return
        groupMap.forEach {
            if (it.value.contains(request.distinctId)) {
                val shownList = shownMap[it.key] ?: mutableSetOf<FloatWindowRequest>().apply {
                    shownMap[it.key] = this
                }
                // Removing by distinctId first keeps at most one request per id in each group, so
                // showing again replaces the earlier request.
                shownList.removeMatching {
                    it.distinctId == request.distinctId
                }
                shownList.add(request)
            }
        }
    }

    /**
     * Removal matches by distinctId, not identity, and groups with no shown set are skipped.
     */
    fun dismissWindow(request: FloatWindowRequest?) {
        request ?: return
        LogUtils.trace("FloatWindowManager", "隐藏window....source：${request.describe()} ")
        groupMap.forEach {
            if (it.value.contains(request.distinctId)) {
                LogUtils.trace("FloatWindowManager", "隐藏window.... 从showMap. ${it.key}: 中移除成功${request.describe()}")
                shownMap[it.key]?.let { list ->
                    list.removeMatching {
                        it.distinctId == request.distinctId
                    }
                }
            }
        }
    }
}
