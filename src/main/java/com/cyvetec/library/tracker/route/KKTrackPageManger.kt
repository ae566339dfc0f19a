/*
 * Keeps a tree of PageNode records for activities, fragments and web pages, plus a pointer to the
 * current node. The lifecycle monitors call addNewPage or goBackToPage, which set each node's
 * parent, previous, wrapper and level links. The getters then walk those links to answer the
 * current page name, the previous page name and a map from level to page name. Because the
 * object's init block registers both monitors, the first access to this object, for example
 * through the empty init, is what starts tracking.
 */
package com.cyvetec.library.tracker.route

import android.app.Activity

import androidx.fragment.app.Fragment

import com.cyvetec.library.tracker.annotation.KKTrackPage

/**
 * 页面管理类
 */
internal object KKTrackPageManger {

    internal const val TAG = "KKTrackPageManger"

    /**
     * This is null until the first page is added, and every getter falls back to it when given a
     * null page.
     */
    private var mCurrPageNode: PageNode? = null

    init {

        ActivityLifecycleMonitor.init()

        FragmentLifecycleMonitor.init()
    }

    /**
     * 添加新的页面
     */
    fun addNewPage(newPage: Any, pageName: String, level: Level?) {
        val pageNode = PageNode.getOrCreate(newPage)
        // findParentPage can return null when a fragment's host has no node yet, and the current
        // node is then used as the parent.
        var parentPageNode = findParentPage(newPage) ?: mCurrPageNode

        val wrapperPageNode = findWrapperParent(newPage)

        // Only a node whose className is still empty gets its links set and becomes current. A
        // node seen before keeps its parent and previous links, and the current pointer is left
        // alone.
        if (pageNode.className.isEmpty()) {
            //更新页面维表
            pageNode.apply {
                // This throws if the page's class has no canonical name, which is the case for
                // anonymous and local classes.
                className = newPage.javaClass.canonicalName!!
                parent = parentPageNode //设置父亲节点
                previous = mCurrPageNode
                wrapperPage = wrapperPageNode
                note = Utils.parsePageNote(newPage)
                isActivity = newPage is Activity
            }
            mCurrPageNode = pageNode
        }
        // The name and level are rewritten on every call, even for a node that already existed, so
        // a later web or manual call can rename a page.
        pageNode.page = pageName
        // A node under a wrapper is set to IGNORE, and its name lookups resolve to the wrapper
        // page (see getPageNameForPageNode).
        if (wrapperPageNode == null) {
            //不需要经过wrapper父节点的，计算新的页面等级层次
            pageNode.level = calculatePageLevel(level, parentPageNode)
        } else {
            pageNode.level = Level.IGNORE
        }

    }

    /**
     * 添加页面
     */
    internal fun addNewPage(newPage: Any) {
        addNewPage(newPage, Utils.parsePageName(newPage), Utils.parsePageLevel(newPage))
    }

    /**
     * 添加新的页面
     */
    internal fun addNewPage(newPage: Any, pageName: String) {
        addNewPage(newPage, pageName, Utils.parsePageLevel(newPage))
    }

    /**
     * 回到该页面
     */
    internal fun goBackToPage(o: Any?) {
        if (o == null) {
            return
        }

        // Nothing happens until at least one page has been added.
        val currPageNode = mCurrPageNode ?: return

        val pageNode = PageNode[o] ?: return

        if (pageNode == currPageNode) {
            return
        }

        // Example: the current node is child fragment C inside fragment F inside activity A. When
        // F becomes visible again, the climb from C finds F before it reaches A, so C stays
        // current.
        if (isAncestorNodeInSinglePage(pageNode, currPageNode)) {
            //当前节点是在单页的祖先节点中，不做处理
            return
        }

        //设置前驱节点
        pageNode.previous = mCurrPageNode
        // The page being left becomes the previous page of the page returned to.
        mCurrPageNode = pageNode

    }

    /**
     * 当前节点是否在同一个页面中的祖先节点中
     * @param pageNode 调用方法的节点
     * @param start 开始寻找祖先节点
     */
    private fun isAncestorNodeInSinglePage(pageNode: PageNode, start: PageNode?): Boolean {
        // Climbs parent links from start and stops at the first activity node, which is never
        // compared.
        var node: PageNode? = start
        while (node != null && !node.isActivity) {
            if (node == pageNode) {
                return true
            }
            node = node.parent
        }
        return false
    }

    /**
     * 获取当前页面名称
     */
    fun getCurrPageName(): String {
        return getPageNameForPageNode(mCurrPageNode)
    }

    fun getPageName(o: Any?): String {
        return if (o != null) {
            getPageNameForPageNode(PageNode[o])
        } else {
            getCurrPageName()
        }
    }

    private fun getPageNameForPageNode(pageNode: PageNode?): String {
        if (pageNode == null) {
            return ""
        }
        //要去掉ignore等级的页面
        pageNode.wrapperPage?.let {
            // A wrapped node reports the wrapper's name, so fragments inside a wrapper share one
            // page name.
            return it.page
        }
        return pageNode.page
    }

    /**
     * 获取前一个页面名称
     */
    fun getPrevPageName(): String {
        return getPrevPageNameForPageNode(mCurrPageNode)
    }

    fun getPrevPageName(o: Any?): String {
        return if (o != null) {
            getPrevPageNameForPageNode(PageNode[o])
        } else {
            getPrevPageName()
        }
    }

    private fun getPrevPageNameForPageNode(pageNode: PageNode?): String {
        if (pageNode == null || pageNode.previous == null) {
            return ""
        }
        // Here the first pass of the loop already breaks, because previous differs from parent, so
        // this returns the name of pageNode.previous.
        if (pageNode.previous != pageNode.parent) {
            //说明是跳转进来的页面，则无需排除非必要页面
            var node: PageNode? = pageNode
            var previous: PageNode? = null
            while (node != null) {
                previous = node.previous
                if (previous == node.parent && previous?.level == Level.IGNORE) {
                    node = node.parent
                } else {
                    break
                }
            }
            return getPageNameForPageNode(previous)
        } else if (pageNode.level == Level.IGNORE) {
            //非必要节点，直接返回父节点的前页面
            return getPrevPageNameForPageNode(pageNode.parent)
        }

        // Example: P has previous equal to parent Q, Q is IGNORE and P is not an activity, so the
        // walk moves to Q. If Q.previous is R and R is not Q's parent, the walk stops and R's name
        // is returned.
        var node: PageNode? = pageNode
        var prevPageNode: PageNode? = null
        //排除非核心页面
        while (node != null) {
            prevPageNode = node.previous
            if (prevPageNode == node.parent && prevPageNode?.level == Level.IGNORE && !node.isActivity) {
                node = node.parent
            } else {
                break
            }

        }
        return getPageNameForPageNode(prevPageNode)
    }

    /**
     * 获取当前的6级维表
     */
    fun getCurrLevelPages(): Map<Level, String> {
        return getLevelPagesForPageNode(mCurrPageNode)
    }

    fun getLevelPagesForPage(o: Any?): Map<Level, String> {
        if (o != null) {
            return PageNode[o]?.run {
                getLevelPagesForPageNode(this)
            } ?: HashMap()
        } else {
            return getCurrLevelPages()
        }
    }

    /**
     * 获取6级维表,如果出现两个相同等级的pageName，取上一级的pageName
     */
    private fun getLevelPagesForPageNode(pageNode: PageNode?): Map<Level, String> {
        // Insertion order runs from the given node up toward the root.
        val levelPageNames = LinkedHashMap<Level, String>()
        if (pageNode != null) {
            var prevIndex: Level? = null
            var node: PageNode? = pageNode
            while (node != null) {
                //大于NORMAL时才生效
                if (node.level > Level.NORMAL && !levelPageNames.containsKey(node.level)
                        && (prevIndex == null || node.level < prevIndex)) {
                    // An ancestor is recorded only if its level compares above NORMAL, is not yet
                    // present and compares below the last recorded level. The deepest node of a
                    // given level therefore wins.
                    levelPageNames[node.level] = node.page
                    prevIndex = node.level
                }
                node = node.parent
            }
        }
        return levelPageNames
    }

    private fun findParentPage(o: Any?): PageNode? {
        // For a fragment, the parent is its parent fragment's node or else its activity's node,
        // which may be null. Any other page, or a fragment with no host, gets the current node.
        if (o is Fragment) {
            //寻找最近的parent节点
            val parent = o.parentFragment ?: o.activity
            parent?.let {
                return PageNode[it]
            }
        }
        return mCurrPageNode
    }

    /**
     * 计取页面等级层次
     */
    private fun calculatePageLevel(reqLevel: Level?, parentNode: PageNode?): Level {
        // Traced examples for DYNAMIC: a parent at LEVEL2 gives LEVEL3, and LEVEL5 or LEVEL6 caps
        // at LEVEL6. A missing parent or any other parent level gives LEVEL1. A NORMAL or IGNORE
        // parent is skipped by recomputing against the grandparent, which gives IGNORE when there
        // is none.
        return if (reqLevel == Level.DYNAMIC) {//动态计算
            val level = if (parentNode != null) {
                when (parentNode.level) {
                    Level.IGNORE,
                        Level.NORMAL -> return parentNode.parent?.let { calculatePageLevel(reqLevel, it) } ?: Level.IGNORE
                    // The return inside the branch above exits calculatePageLevel directly, so
                    // only the remaining branches reach this assignment.
                    Level.LEVEL1 -> Level.LEVEL2
                    Level.LEVEL2 -> Level.LEVEL3
                    Level.LEVEL3 -> Level.LEVEL4
                    Level.LEVEL4 -> Level.LEVEL5
                    Level.LEVEL5,
                        Level.LEVEL6 -> Level.LEVEL6
                    else -> Level.LEVEL1
                }
            } else {
                Level.LEVEL1
            }
            level
        } else {
            // Any other requested level is used as given, and a null level becomes IGNORE.
            reqLevel ?: Level.IGNORE
        }
    }


    private fun findWrapperParent(o: Any?): PageNode? {
        //寻找当前节点的wrapper父节点
        if (o is Fragment) {
            // Only fragments that have a host can have a wrapper; all other pages get null.
            var parent: Any? = o.parentFragment ?: o.activity
            if (parent != null) {
                val pageLevel = Utils.parsePageLevel(o)
                // A fragment with its own real level looks upward for an annotated wrapper. A
                // fragment with no level, or with IGNORE, takes its direct parent's wrapper or the
                // parent itself.
                if (pageLevel != null && pageLevel != Level.IGNORE) {
                    //寻找父亲中wrapper节点
                    while (parent != null) {
                        // Reads the annotation from the ancestor's runtime class through
                        // reflection.
                        val trackPage = parent.javaClass.getAnnotation(KKTrackPage::class.java)
                        if (trackPage != null && trackPage.isWrapper) {

                            // If the wrapper is itself wrapped, the outer wrapper is returned, so
                            // nested wrappers resolve to the outermost node that is recorded.
                            return PageNode[parent]?.wrapperPage ?: PageNode[parent]

                        }

                        // The climb goes through parent fragments up to the activity and stops
                        // after the activity has been checked.
                        if (parent is Fragment) {
                            parent = parent.parentFragment ?: parent.activity
                        } else {
                            break
                        }

                    }
                } else {
                    // This can return null when the parent has no node yet.
                    return PageNode[parent]?.wrapperPage ?: PageNode[parent]
                }
            }
        }
        return null
    }

    /**
     * Builds a text snapshot for debugging, made of the current node, the previous and current
     * names, the level map and the parent chain.
     */
    fun dump(): List<String> {
        val dumpLog = ArrayList<String>()
        dumpLog.add("===================页面维表信息: start=======================")
        dumpLog.add("当前节点: $mCurrPageNode")
        dumpLog.add("前一页面: ${getPrevPageName()}")
        dumpLog.add("当前页面: ${getCurrPageName()}")
        dumpLog.add("当前6级维表: ${getCurrLevelPages()}")
        dumpParent(dumpLog)
        dumpLog.add("===================页面维表信息: end=======================")
        return dumpLog
    }

    private fun dumpParent(dumpLog: MutableList<String>) {
        dumpLog.add("层级信息")
        var node = mCurrPageNode
        var index = 0
        while (node != null) {
            // Numbering starts at 1 for the current node and rises toward the root.
            dumpLog.add("#${++index}: pageName: ${node.page}, note: ${node.note}, level: ${node.level}, previous: ${node.previous?.page}, class: ${node.className}")
            node = node.parent
        }
    }

    /**
     * Has an empty body; calling it only forces the object's init block, and with it the monitor
     * registration, to run.
     */
    fun init(){}

}
