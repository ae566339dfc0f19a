/*
 * Builds a slash-separated path for a clicked view by walking up its parents and labeling each
 * view with its simple class name and an index. The index comes from the container's own position
 * for RecyclerView, ListView and ViewPager, and otherwise from counting same-class siblings. The
 * walk stops at a view already linked in TrackContextLinkManager or at a view whose parent is not
 * a ViewGroup.
 */
package com.cyvetec.library.tracker.util

import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.cyvetec.library.collector.trackcontext.TrackContextLinkManager
import com.sensorsdata.analytics.android.sdk.util.AopUtil

object AopUtils {

    private val TAG = AopUtils::class.java.simpleName

    /**
     * 获取View路径，一直向上到已关联追踪上下文的 View 或没有 ViewGroup 父节点为止
     */
    fun getViewPath(clickView: View): String {
        // Entries are prepended, so the list runs from the topmost recorded view down to the
        // clicked view.
        val vList = mutableListOf<String>()
        var curV: View = clickView
        while (true) {
            // 已关联追踪上下文的 View 时停止
            if (TrackContextLinkManager.containsView(curV)) {
                break
            }

            val p = curV.parent
            val cIndex = getChildIndex(p, curV)
            vList.add(0, curV.javaClass.simpleName + "[" + cIndex + "]")
            // The current view has already been recorded, with index -1, before the walk stops
            // here. A view linked in TrackContextLinkManager is never recorded.
            val stop = p !is ViewGroup
            if (!stop) {
                curV = p as View
            }
            if (stop) {
                break
            }
        }

        val sb = StringBuilder()
        // Example: for linked L > A > B, the list is [A[i], B[j]] and the result is "B[j]". For a
        // clicked view that is itself linked, or for a single entry, the result is "".
        for (i in 1 until vList.size) { // skip the topmost entry
            sb.append(vList[i])
            if (i != vList.size - 1) {
                sb.append("/")
            }
        }
        return sb.toString()
    }

    /**
     *  获取ChildIndex，重复view取index获取
     */
    private fun getChildIndex(p: ViewParent?, view: View): Int {
        try {
            if (p !is ViewGroup) {
                return -1
            }
            when (p) {
                is RecyclerView -> return p.getChildAdapterPosition(view)
                is ListView -> return p.getPositionForView(view)
                is ViewPager -> return p.currentItem
            }
            val idStr = getViewId(view)
            val className = view.javaClass.canonicalName
            // Index counts every sibling whose class chain contains the view's class, whatever its
            // id. For example, in TextView, Button, TextView(target), the result is 2 because
            // Button extends TextView.
            var index = 0
            (0 until p.childCount).forEach { i ->
                val childView = p.getChildAt(i)
                if (hasClassName(childView, className)) {
                    val viewId = AopUtil.getViewId(childView)
                    // A null id accepts any same-class sibling; a non-null id must match the
                    // sibling's id before the identity check.
                    if (idStr == null || idStr == viewId) {
                        // Id 相同（如有 Id）且为同一个对象时认为相等
                        if (childView == view) {
                            return index
                        }
                    }
                    index++
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return -1
    }

    /**
     * Null when the view has no id or its resource entry name cannot be looked up.
     */
    fun getViewId(view: View): String? {
        var idStr: String? = null
        try {
            if (view.id != View.NO_ID) {
                idStr = view.context.resources.getResourceEntryName(view.id)
            }
        } catch (ex: Exception) {
        }
        return idStr
    }

    /**
     * Walks the superclass chain up to Any. A class with no canonical name, such as an anonymous
     * class, ends the loop and returns false.
     */
    private fun hasClassName(o: Any, canonicalName: String?): Boolean {
        var cls: Class<*> = o.javaClass
        while (cls.canonicalName != null) {
            if (cls.canonicalName == canonicalName) {
                return true
            }
            if (cls == Any::class.java) {
                break
            }
            cls = cls.superclass
        }
        return false
    }
}
